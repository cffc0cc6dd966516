/*
 * Keeps the process in the foreground behind a low-importance, ongoing notification that is
 * rebuilt and posted again on every start. The service cannot be bound, and START_STICKY asks the
 * system to recreate it after it is killed.
 */
package com.xiaopig.xiaopig_admin

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

/** Foreground service that keeps the app's process alive behind an ongoing notification. */
class KeepAliveService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist from API 26 on; creating one with an id that already
            // exists does not add a second channel.
            getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "后台常驻", NotificationManager.IMPORTANCE_LOW),
            )
            Notification.Builder(this, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
        val notification = builder
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("后台运行中")
            .setOngoing(true)
            .build()
        // A service started with startForegroundService must call this promptly, and the
        // notification id must be non-zero.
        startForeground(NOTIFICATION_ID, notification)
        return START_STICKY
    }

    companion object {
        const val CHANNEL_ID = "keep_alive"
        const val NOTIFICATION_ID = 1
    }
}
