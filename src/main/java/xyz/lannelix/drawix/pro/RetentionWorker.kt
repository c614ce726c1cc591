/*
 * Posts a notification that opens MainActivity when tapped, built each time the worker runs. On
 * Android O and later it registers the channel first, then builds the tap intent and posts with a
 * fixed id, always returning success.
 */
package xyz.lannelix.drawix.pro

import androidx.core.app.NotificationCompat

import platform.OsCompat

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.work.Worker
import androidx.work.WorkerParameters

class RetentionWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        val context = applicationContext

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.channel_retention_name)
            val descriptionText = context.getString(R.string.channel_retention_desc)
            // Re-creating a channel that already exists only updates its name and description, so
            // running this on every invocation is harmless.
            val channel = OsCompat.createChannel(name).apply {
                description = descriptionText
            }
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        val intent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK
            // makes the tap open a fresh MainActivity task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // FLAG_IMMUTABLE is required on Android 12 and later; request code 0 with UPDATE_CURRENT
        // reuses a single PendingIntent.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // This channel id must match the one OsCompat.createChannel gives its channel, or the
        // notification is not shown on Android O and later.
        val builder = NotificationCompat.Builder(context, "DrawixSmartNotifications").apply {
            setSmallIcon(R.drawable.ic_palette)
            setContentTitle(context.getString(R.string.retention_notif_title))
            setContentText(context.getString(R.string.retention_notif_text))
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            setAutoCancel(true)
            setContentIntent(pendingIntent)
        }

        val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 102 means a later run replaces this notification instead of stacking a
        // second one.
        notificationManager.notify(102, builder.build())

        return Result.success()
    }
}
