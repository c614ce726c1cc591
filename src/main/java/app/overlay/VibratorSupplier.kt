/*
 * Supplies the default vibrator for one of three activities chosen by kind, or reports the
 * activity as fully drawn. Kinds 0, 1 and 2 cast the activity to GalleryActivity, MainActivity and
 * PermissionsActivity, so a kind that doesn't match the activity throws ClassCastException. The
 * vibrator lookup is the same in each case.
 */
package app.overlay

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.appcompat.app.AppCompatActivity
import xyz.lannelix.drawix.pro.GalleryActivity
import xyz.lannelix.drawix.pro.MainActivity
import xyz.lannelix.drawix.pro.PermissionsActivity

class VibratorSupplier(val activity: AppCompatActivity, val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val context: Context = activity as GalleryActivity
                // From API 31 the vibrator comes from VibratorManager; earlier releases ask for
                // the Vibrator service.
                val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= 31) {
                    (context.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
                } else {
                    context.getSystemService("vibrator") as Vibrator
                }
                return vibrator
            }
            1 -> {
                val context: Context = activity as MainActivity
                val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= 31) {
                    (context.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
                } else {
                    context.getSystemService("vibrator") as Vibrator
                }
                return vibrator
            }
            2 -> {
                val context: Context = activity as PermissionsActivity
                val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= 31) {
                    (context.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
                } else {
                    context.getSystemService("vibrator") as Vibrator
                }
                return vibrator
            }
            else -> activity.reportFullyDrawn()
        }
        // Only kinds other than 0 to 2 reach this line, after reportFullyDrawn, so callers get
        // null.
        return null
    }
}
