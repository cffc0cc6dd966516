/*
 * A static flag only; the private constructor stops instances.
 */
package push;

/** Whether push init has been tried in this process. */
public final class PushInitState {
    public static boolean initialized;

    private PushInitState() {
    }
}
