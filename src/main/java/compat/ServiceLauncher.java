/*
 * Hands the intent to Context.startForegroundService, which needs API 26; the started service must
 * then call startForeground.
 */
package compat;

import android.content.Context;
import android.content.Intent;

/** Starts a service as a foreground service (API 26 and up). */
public final class ServiceLauncher {
    private ServiceLauncher() {
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
