/*
 * Routes activity results to callbacks registered under string keys, and keeps any result that
 * cannot be delivered yet. A request code maps to a key, and the key maps to a CallbackEntry.
 * launchedKeys records which keys are waiting for a result. All of these collections are public
 * and are shared with whoever registers and reads them.
 */
package activity;

import android.app.Instrumentation;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Activity-result callbacks by key, and results that came before their callback. */
public class HostResultRegistry {
    public final Map<Integer, String> requestCodeToKey = new HashMap<>();
    public final Map<String, CallbackEntry> keyToCallback = new HashMap<>();
    public final Map<String, Object> pendingResults = new HashMap<>();
    public final Map<String, Object> parsedPendingResults = new HashMap<>();
    public final List<String> launchedKeys = new ArrayList<>();

    /**
     * Hands the result code with its Intent to the callback of a launched key; otherwise keeps it
     * in pendingResults.
     */
    public void dispatchResult(int requestCode, int resultCode, Intent data) {
        // An unregistered request code means the result belongs to no key, so it is dropped
        // without being stored.
        String key = requestCodeToKey.get(requestCode);
        if (key == null) {
            return;
        }
        CallbackEntry entry = keyToCallback.get(key);
        Instrumentation.ActivityResult result = new Instrumentation.ActivityResult(resultCode, data);
        // Removing the key from launchedKeys makes delivery one-shot: a second result for the same
        // key, or a result for a key never launched, goes to pendingResults instead.
        if (entry != null && entry.callback != null && launchedKeys.remove(key)) {
            entry.callback.onResult(result);
        } else {
            // Clears any parsed value kept for this key, so that only the newest raw result
            // remains for it.
            parsedPendingResults.remove(key);
            pendingResults.put(key, result);
        }
    }

    public static final class CallbackEntry {
        public final Callback callback;

        public CallbackEntry(Callback callback) {
            this.callback = callback;
        }
    }

    public interface Callback {
        void onResult(Object result);
    }
}
