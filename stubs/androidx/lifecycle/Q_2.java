// Stand-in for the obfuscated androidx view model base Q_2: b() is its cleared hook.
package androidx.lifecycle;

public abstract class Q_2 {
    public void b() {
    }
}
