/*
 * Keeps one listener, fixed at construction, to which messages are passed as a what code and a
 * payload object.
 */
package app.result;

/** Holds the listener that messages are forwarded to. */
public final class MessageSource {
    public final Listener listener;

    public MessageSource(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onMessage(int what, Object obj);
    }
}
