/*
 * Posts one notification each time the work runs. It makes sure the channel exists, builds an
 * intent to PermissionsActivity and wraps it in a PendingIntent. It then reports success so that
 * this run is not retried.
 */
package xyz.lannelix.drawix.pro

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import platform.OsCompat

/** Reminds the user that a permission is still missing; the tap opens PermissionsActivity. */
class PermissionWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val context = applicationContext
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists does not add a second one, so this is repeated on
        // every run.
        manager.createNotificationChannel(OsCompat.createChannel(context.getString(R.string.channel_retention_name)))
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // starts it in a fresh task.
        val intent = Intent(context, PermissionsActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val pendingIntent = PendingIntent.getActivity(context, 1, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, OsCompat.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_palette)
            .setContentTitle(context.getString(R.string.permission_notif_title))
            .setContentText(context.getString(R.string.permission_notif_text))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        // A fixed id, so a later run replaces the earlier notification instead of adding another.
        manager.notify(101, notification)
        return Result.success()
    }
}
