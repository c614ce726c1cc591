package platform

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.VibrationEffect

/** Platform objects that need API 26+. */
object OsCompat {
    /** The channel every reminder notification is posted on. */
    const val CHANNEL_ID = "DrawixSmartNotifications"

    /** A short 20 ms tap. */
    @JvmStatic
    fun vibrationEffect(): VibrationEffect = VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE)

    @JvmStatic
    fun createChannel(name: String): NotificationChannel =
        NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
}
