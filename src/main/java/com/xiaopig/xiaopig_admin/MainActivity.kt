/*
 * Sets up the Flutter engine by adding the map plugin and binding three method channels. Two
 * channels share one handler class, told apart by an integer, and the third speaks text through a
 * speaker that lives as long as the activity.
 */
package com.xiaopig.xiaopig_admin

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import app.admin.AdminChannelHandler
import app.admin.TtsSpeaker

import com.tencent.map.flutter_tencent_map.FlutterTencentMapPlugin

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

/** The app's start: registers the map plugin and the app's own channels. */
class MainActivity : FlutterActivity() {
    private val speaker = TtsSpeaker(this)

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(FlutterTencentMapPlugin())
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        MethodChannel(messenger, "admin/keep_alive").setMethodCallHandler(AdminChannelHandler(this, 0))
        MethodChannel(messenger, "admin/push").setMethodCallHandler(AdminChannelHandler(this, 1))
        // Only speak is handled; a missing or non-string argument is spoken as an empty string,
        // and speak's return value goes back to Dart.
        MethodChannel(messenger, "admin/tts").setMethodCallHandler { call, result ->
            if (call.method == "speak") {
                result.success(speaker.speak(call.arguments as? String ?: ""))
            } else {
                result.notImplemented()
            }
        }
    }

    /** Opens this app's system settings page; false when it could not be started. */
    fun openAppSettings(): Boolean = try {
        // The package: URI selects this app's own details page rather than a general settings
        // screen.
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
        true
    } catch (_: Exception) {
        false
    }
}
