/*
 * Builds a Handler whose messages are asynchronous, so sync barriers don't hold them back; it
 * requires API 28.
 */
package app.result;

import android.os.Handler;
import android.os.Looper;

/** Handler.createAsync, API 28 and up. */
public final class HandlerApi28 {
    private HandlerApi28() {
    }

    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
