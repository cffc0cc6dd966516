/*
 * Routes Flutter method-channel calls to Android according to channelId. When channelId is 0, it
 * starts and stops KeepAliveService and opens the battery-optimization, notification and app
 * settings pages. Any other channelId drives JPush: initialization, the registration ID, and
 * setting or deleting the alias. Each branch answers its Result exactly once, and unknown method
 * names get notImplemented. Exceptions are caught and reported as false, an empty string or null,
 * so Dart never receives a channel error from these methods. Initialization is guarded by the
 * shared PushInitState flag, so JPush is set up at most once no matter how many "init" calls
 * arrive.
 */
package app.admin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.xiaopig.xiaopig_admin.KeepAliveService
import com.xiaopig.xiaopig_admin.MainActivity

import compat.ServiceLauncher

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import push.PushInitState

/**
 * channelId 为 0 时处理后台常驻服务与电池/通知/应用设置页；其他值处理 JPush 初始化与别名。
 */
class AdminChannelHandler(
    val activity: MainActivity,
    val channelId: Int,
) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (channelId) {
            0 -> {
                when (call.method) {
                    "start" -> {
                        val intent = Intent(activity, KeepAliveService::class.java)
                        var ok = true
                        try {
                            // From API 26 (O) onward, the start goes through
                            // ServiceLauncher.startForegroundService, because Android limits plain
                            // background service starts on those versions. Older versions use
                            // startService directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ServiceLauncher.startForegroundService(activity, intent)
                            } else {
                                activity.startService(intent)
                            }
                        } catch (_: Exception) {
                            // Any failure to start the service becomes false, so the Dart side
                            // always gets a boolean.
                            ok = false
                        }
                        result.success(ok)
                    }
                    "stop" -> {
                        // Errors from stopService are swallowed, so "stop" reports true even if
                        // the service could not be stopped.
                        try {
                            activity.stopService(Intent(activity, KeepAliveService::class.java))
                        } catch (_: Exception) {
                        }
                        result.success(true)
                    }
                    "isIgnoringBatteryOptimizations" -> {
                        // Tells Dart whether this package is already exempt from battery
                        // optimization.
                        val pm = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
                        result.success(pm.isIgnoringBatteryOptimizations(activity.packageName))
                    }
                    "requestIgnoreBatteryOptimizations" -> {
                        var ok = true
                        try {
                            activity.startActivity(
                                Intent(
                                    Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                                    Uri.parse("package:${activity.packageName}"),
                                ),
                            )
                        } catch (_: Exception) {
                            // If the per-app exemption dialog cannot be opened, the general
                            // battery-optimization list is tried instead. ok becomes false only
                            // when both launches throw.
                            try {
                                activity.startActivity(
                                    Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
                                )
                            } catch (_: Exception) {
                                ok = false
                            }
                        }
                        result.success(ok)
                    }
                    "openAppSettings" -> {
                        // The Boolean returned by openAppSettings is passed straight back to Dart.
                        result.success(activity.openAppSettings())
                    }
                    "openNotificationSettings" -> {
                        var ok = true
                        try {
                            activity.startActivity(
                                Intent(
                                    Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                                    Uri.parse("package:${activity.packageName}"),
                                ).putExtra(
                                    Settings.EXTRA_APP_PACKAGE,
                                    activity.packageName,
                                ),
                            )
                        } catch (_: Exception) {
                            // If the app's notification settings page fails to open, it falls back
                            // to the app settings page, and that call's Boolean becomes the
                            // result.
                            ok = activity.openAppSettings()
                        }
                        result.success(ok)
                    }
                    else -> result.notImplemented()
                }
            }
            else -> {
                when (call.method) {
                    "init" -> {
                        // The flag is set before calling init, so a failed init is only logged and
                        // is never retried by later "init" calls.
                        if (!PushInitState.initialized) {
                            PushInitState.initialized = true
                            try {
                                JPushInterface.setDebugMode(false)
                                JPushInterface.init(activity.applicationContext)
                                Log.i("admin-jpush", "JPushInterface.init 完成")
                            } catch (t: Throwable) {
                                Log.w("admin-jpush", "JPushInterface.init 失败: ${t.message}")
                            }
                        }
                        // Replies null whether or not init ran or succeeded.
                        result.success(null)
                    }
                    "registrationId" -> {
                        val id = try {
                            // A null ID and a thrown error both become "", so Dart cannot tell
                            // "not registered yet" from a failure.
                            JPushInterface.getRegistrationID(activity.applicationContext).orEmpty()
                        } catch (_: Throwable) {
                            ""
                        }
                        result.success(id)
                    }
                    "setAlias" -> {
                        // A missing or non-string argument turns into an empty alias, which is
                        // still submitted.
                        val alias = call.arguments as? String ?: ""
                        try {
                            JPushInterface.setAlias(activity.applicationContext, 1, alias)
                            // Only the first 8 characters of the alias are written to the log.
                            Log.i(
                                "admin-jpush",
                                "setAlias 已提交: ${alias.take(8)}…",
                            )
                        } catch (t: Throwable) {
                            Log.w("admin-jpush", "setAlias 失败: ${t.message}")
                        }
                        result.success(null)
                    }
                    "deleteAlias" -> {
                        try {
                            // The alias delete is only submitted here; any error is logged, and
                            // null is returned either way.
                            JPushInterface.deleteAlias(activity.applicationContext, 2)
                        } catch (t: Throwable) {
                            Log.w("admin-jpush", "deleteAlias 失败: ${t.message}")
                        }
                        result.success(null)
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }
}
