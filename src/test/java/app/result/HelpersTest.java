/*
 * Robolectric tests for result delivery, message forwarding, staged profile writing and view-model
 * clearing. Each registry maps request code 7 to key pick and marks pick as launched. With a
 * callback, a result goes straight to that callback; without one, it is parked in the registry's
 * pending maps. The profile test waits for delayed work, then checks the header, the profile size
 * and the three write outcomes.
 */
package app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Context;
import android.content.IntentSender;
import android.os.Build;

import activity.HostResultRegistry;
import app.viewmodel.HolderViewModel;
import contract.ImmediateResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Collects, in order, everything the callbacks and listeners under test hand over.
     */
    private final List<Object> received = new ArrayList<>();

    private HostResultRegistry registry(boolean withCallback) {
        HostResultRegistry registry = new HostResultRegistry();
        registry.requestCodeToKey.put(7, "pick");
        registry.launchedKeys.add("pick");
        if (withCallback) {
            // Without this entry the task has nowhere to deliver, so it must store the result as
            // pending.
            registry.keyToCallback.put("pick", new HostResultRegistry.CallbackEntry(received::add));
        }
        return registry;
    }

    @Test
    public void immediateResultReachesALaunchedCallbackOnce() {
        HostResultRegistry registry = registry(true);
        new ActivityResultTask(7, 1, registry, new ImmediateResult("photo")).run();
        // A second result for the same key must not reach the callback, so the list holds photo
        // once.
        new ActivityResultTask(7, 1, registry, new ImmediateResult("again")).run();
        assertEquals(List.of("photo"), received);

        HostResultRegistry waiting = registry(false);
        new ActivityResultTask(7, 1, waiting, new ImmediateResult("photo")).run();
        assertEquals("photo", waiting.parsedPendingResults.get("pick"));
    }

    @Test
    public void intentSenderFailureIsReportedAsCancelled() {
        IntentSender.SendIntentException failure = new IntentSender.SendIntentException("gone");
        HostResultRegistry registry = registry(true);
        new ActivityResultTask(7, 2, registry, failure).run();
        Instrumentation.ActivityResult result = (Instrumentation.ActivityResult) received.get(0);
        // 0 is Activity.RESULT_CANCELED; the exception itself rides in the data intent under the
        // extra name of the androidx intent-sender contract.
        assertEquals(0, result.getResultCode());
        assertSame(failure, result.getResultData()
                .getSerializableExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION"));
        assertTrue(registry.launchedKeys.isEmpty());

        HostResultRegistry waiting = registry(false);
        new ActivityResultTask(7, 2, waiting, failure).run();
        // Unlike the immediate case, the failure lands in pendingResults rather than
        // parsedPendingResults.
        assertEquals(0, ((Instrumentation.ActivityResult) waiting.pendingResults.get("pick")).getResultCode());
    }

    @Test
    public void messageIsForwardedToTheListener() {
        // The listener receives the task's first argument and the object, formatted here as
        // what:obj.
        new ActivityResultTask(3, 0, new MessageSource((what, obj) -> received.add(what + ":" + obj)), "ready").run();
        assertEquals(List.of("3:ready"), received);
    }

    @Test
    public void stagedInitWritesTheProfileWithItsHeaderOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File profile = new File(context.getFilesDir(), ProfileWriter.PROFILE_FILE);
        new StagedInitTask(null, context).run();
        // Runs main-looper work, including tasks delayed up to six seconds, then polls up to 100
        // times at 50 ms (about five seconds) until the profile file appears.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && !profile.exists(); i++) {
            Thread.sleep(50);
        }
        // The header holds the app's last update time, the length 32, the format version and the
        // SDK level; 32 also matches the profile size asserted below.
        FileHeader expected = new FileHeader(context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).lastUpdateTime, 32, ProfileWriter.FORMAT_VERSION,
                Build.VERSION.SDK_INT);
        assertEquals(expected, FileHeader.read(new File(context.getFilesDir(), ProfileWriter.HEADER_FILE)));
        assertEquals(32, profile.length());

        ResultCallback record = new ResultCallback() {
            @Override
            public void onFinish() {
                received.add("finish");
            }

            @Override
            public void onResult(int code, Object data) {
                received.add(code);
            }
        };
        // With false and an unchanged profile the writer reports up to date, and with true it
        // writes again. Each outcome is followed by onFinish.
        ProfileWriter.write(context, new ProfileWriteExecutor(), record, false);
        ProfileWriter.write(context, new ProfileWriteExecutor(), record, true);
        profile.delete();
        // A directory at the profile path makes the next write report failure.
        profile.mkdir();
        ProfileWriter.write(context, new ProfileWriteExecutor(), record, true);
        assertEquals(List.of(ProfileWriter.RESULT_UP_TO_DATE, "finish", ProfileWriter.RESULT_WRITTEN, "finish",
                ProfileWriter.RESULT_FAILED, "finish"), received);
    }

    @Test
    public void holderViewModelClearsItsEntries() {
        HolderViewModel model = (HolderViewModel) HolderViewModel.FACTORY.create();
        model.holder.values = new Object[]{"a", "b", "c"};
        model.holder.size = 2;
        // Clearing nulls the first size slots and sets size to 0; slot 2 lies beyond size and is
        // not checked.
        model.onCleared();
        assertEquals(0, model.holder.size);
        assertNull(model.holder.values[0]);
        assertNull(model.holder.values[1]);
    }
}
