/*
 * Exercises MainActivity's keep-alive, push and speech channels, plus the map initializer channel,
 * by calling them through the binary messenger as Dart would. It then checks the Android side
 * effects that Robolectric records: started and stopped services, the foreground notification,
 * launched settings intents, shared preferences and spoken text. start() builds a fresh activity
 * before each test. call() fails fast on any reply that is not a success, so tests only read
 * values.
 */
package com.xiaopig.xiaopig_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import io.flutter.plugin.common.BinaryMessenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import push.PushInitState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These names must match the channels MainActivity registers. A mismatch shows up as a
     * notImplemented or failed reply.
     */
    private static final String KEEP = "admin/keep_alive", PUSH = "admin/push", TTS = "admin/tts";
    private MainActivity activity;
    private BinaryMessenger messenger;
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    /**
     * Asserting kind "success" first means an error or notImplemented reply fails the test here
     * rather than at a later value check.
     */
    private Object call(String channel, String method, Object args) {
        BinaryMessenger.Reply reply = messenger.call(channel, method, args);
        assertEquals("success", reply.kind);
        return reply.value;
    }

    /**
     * Pops the oldest recorded startActivity intent, so each call consumes one launch. It gives
     * null when nothing was started.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Lets only intents of these actions resolve to an activity. */
    private void resolvable(Intent... intents) {
        // With checking on, Robolectric throws ActivityNotFoundException for any started intent
        // that resolves to no activity. Called with no intents, it makes every page fail to open.
        // Any ResolveInfo carrying an activity is enough to make the matching intent resolve.
        shadowOf(app).checkActivities(true);
        for (Intent intent : intents) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = "com.android.settings";
            info.activityInfo.name = "Settings";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        }
    }

    @Test
    public void keepAliveServiceStartsWithItsNotificationAndStops() {
        assertEquals(true, call(KEEP, "start", null));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records startService, so the test builds the service and calls
        // onStartCommand by hand to reach the foreground notification.
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class, started).create().get();
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(KeepAliveService.CHANNEL_ID, notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        assertEquals(true, call(KEEP, "stop", null));
        assertEquals(KeepAliveService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void batteryOptimisationIsQueriedAndRequestedWithItsFallback() {
        // The PowerManager shadow reports false until the app's own package is marked as ignoring
        // optimisations.
        assertEquals(false, call(KEEP, "isIgnoringBatteryOptimizations", null));
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertEquals(true, call(KEEP, "isIgnoringBatteryOptimizations", null));

        assertEquals(true, call(KEEP, "requestIgnoreBatteryOptimizations", null));
        Intent request = nextStarted();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:com.xiaopig.xiaopig_admin", request.getDataString());

        // From here on, only the optimisation-list intent resolves. The direct request is now
        // refused, and the app must fall back to the list. Before this point checking was off, so
        // the direct request itself was launched.
        resolvable(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        assertEquals(true, call(KEEP, "requestIgnoreBatteryOptimizations", null));
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void settingsPagesOpenAndFallBackToTheAppPage() {
        assertEquals(true, call(KEEP, "openAppSettings", null));
        Intent details = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.xiaopig.xiaopig_admin", details.getDataString());

        assertEquals(true, call(KEEP, "openNotificationSettings", null));
        Intent notifications = nextStarted();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        assertEquals(app.getPackageName(), notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // Only the app-details intent resolves now, so opening notification settings falls back to
        // the app's details page.
        resolvable(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + app.getPackageName())));
        assertEquals(true, call(KEEP, "openNotificationSettings", null));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void pagesAnswerFalseWhenNoneOpens() {
        // Nothing resolves now, so each page request must report false instead of throwing.
        resolvable();
        assertEquals(false, call(KEEP, "requestIgnoreBatteryOptimizations", null));
        assertEquals(false, call(KEEP, "openAppSettings", null));
        assertEquals(false, call(KEEP, "openNotificationSettings", null));
    }

    @Test
    public void pushInitGivesARegistrationIdAndKeepsTheAlias() {
        // PushInitState.initialized is static and survives from one test's activity to the next,
        // so it is reset to make init run again. Before init the channel answers an empty string.
        // After init it answers a non-empty id, and a second init keeps that same id.
        PushInitState.initialized = false;
        assertEquals("", call(PUSH, "registrationId", null));
        assertNull(call(PUSH, "init", null));
        String id = (String) call(PUSH, "registrationId", null);
        assertFalse(id.isEmpty());
        call(PUSH, "init", null);
        assertEquals(id, call(PUSH, "registrationId", null));

        // Through JPushInterface, the alias lands in the "jpush" preferences under the key alias,
        // and deleteAlias removes that key entirely.
        call(PUSH, "setAlias", "driver-42");
        assertEquals("driver-42", app.getSharedPreferences("jpush", 0).getString("alias", null));
        call(PUSH, "deleteAlias", null);
        assertFalse(app.getSharedPreferences("jpush", 0).contains("alias"));
    }

    @Test
    public void speechQueuesUntilTheEngineIsReadyAndSkipsARepeat() {
        // Both texts arrive before the engine is ready, yet only the later one, 新订单, is spoken on
        // init. The pending queue therefore holds just the latest text.
        assertEquals(true, call(TTS, "speak", "  第一条  "));
        assertEquals(true, call(TTS, "speak", "新订单"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech engine = shadowOf(tts);
        assertTrue(engine.getSpokenTextList().isEmpty());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(java.util.Arrays.asList("新订单"), engine.getSpokenTextList());

        // Text made only of spaces, including the ideographic space U+3000, is refused with false
        // and nothing is spoken.
        assertEquals(false, call(TTS, "speak", " \u3000 "));
        // This repeat of the text just spoken still answers true but is not spoken again. The list
        // afterwards is [新订单, 第三条], not three entries.
        assertEquals(true, call(TTS, "speak", "新订单"));
        assertEquals(true, call(TTS, "speak", "第三条"));
        assertEquals(java.util.Arrays.asList("新订单", "第三条"), engine.getSpokenTextList());
    }

    @Test
    public void unknownMethodsAnswerNotImplemented() {
        for (String channel : new String[]{KEEP, PUSH, TTS,
                "com.tencent.map/initializer"}) {
            // The channel name is the assertion message, so a failure says which channel answered
            // wrongly.
            assertEquals(channel, "notImplemented", messenger.call(channel, "nope", null).kind);
        }
    }
}
