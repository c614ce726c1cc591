/*
 * Shows the permissions screen and keeps each permission's button in step with what the system
 * reports. onCreate inflates and binds the layout once, then gives every navigation icon and
 * permission button a PermissionClickListener carrying this activity and its own integer. onResume
 * reads each grant again (the accessibility service instance, overlay, storage or media,
 * notifications, battery optimization) and sets that button's text, colour and enabled flag, so
 * changes made in system settings show up on return. onPause queues a reminder worker while the
 * accessibility service has no instance, and vibrate2 is public for haptic feedback.
 */
package xyz.lannelix.drawix.pro

import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest

import platform.OsCompat

import app.overlay.BaseActivity
import app.overlay.ContentInsetsHandler
import app.overlay.PermissionClickListener
import app.overlay.ScrollAnimationListener

import app.panel.ActivityPermissionsBinding

import androidx.core.view.ViewCompat


import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.Vibrator
import android.provider.Settings
import android.view.View

import java.util.Collections
import java.util.concurrent.TimeUnit

import androidx.work.WorkManager

class PermissionsActivity : BaseActivity() {
    /**
     * Assigned in onCreate before anything reads it; reading it earlier throws
     * UninitializedPropertyAccessException, so onResume and the listeners depend on onCreate
     * running first.
     */
    lateinit var binding: ActivityPermissionsBinding

    /**
     * Looked up only on the first vibrate2 call, so a visit that never vibrates never fetches the
     * service.
     */
    private val vibrator by lazy { getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

    companion object {
        const val NO_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, then passed both to bind and to setContentView, so the binding
        // refers to the views that are actually on screen.
        val view = layoutInflater.inflate(R.layout.activity_permissions, null, false)
        binding = ActivityPermissionsBinding.bind(view)
        setContentView(view)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ContentInsetsHandler(1, this))

        // The nine controls get the integers 0 through 8, one each, with no repeats; a new control
        // needs an integer the listener handles.
        binding.secondNavIcon.setOnClickListener(PermissionClickListener(this, 7))
        binding.firstNavIcon.setOnClickListener(PermissionClickListener(this, 8))
        binding.thirdNavIcon.setOnClickListener(PermissionClickListener(this, 0))
        binding.fourthNavIcon.setOnClickListener(PermissionClickListener(this, 1))
        binding.accessibilityButton.setOnClickListener(PermissionClickListener(this, 2))
        binding.overlayButton.setOnClickListener(PermissionClickListener(this, 3))
        binding.storageButton.setOnClickListener(PermissionClickListener(this, 4))
        binding.notificationButton.setOnClickListener(PermissionClickListener(this, 5))
        binding.batteryButton.setOnClickListener(PermissionClickListener(this, 6))

        // Scrolling the content drives the header layout, passed with 0 as its second argument.
        binding.scrollView.setOnScrollChangeListener(ScrollAnimationListener(binding.headerLayout, 0))
    }

    /**
     * The reminder is scheduled only while the accessibility service has no live instance. It is
     * enqueued under the fixed name "PermissionReminder", so the policy passed beside that name
     * decides how a reminder that is still queued from an earlier pause is handled.
     */
    override fun onPause() {
        super.onPause()
        if (ScreenshotAccessibilityService.instance == null) {
            // The four-hour delay starts at the pause, and the tag lets the request be found or
            // cancelled by tag as well as by its unique name.
            val request = OneTimeWorkRequest.Builder(PermissionWorker::class.java)
                .setInitialDelay(4, TimeUnit.HOURS)
                .addTag("PERMISSION_WORK")
                .build()
            // With KEEP, a reminder that is still pending stays and its delay is not restarted, so
            // pausing again does not push the reminder later.
            WorkManager.getInstance(this).beginUniqueWork(
                "PermissionReminder",
                ExistingWorkPolicy.KEEP,
                Collections.singletonList(request)
            ).enqueue()
        }
    }

    override fun onResume() {
        super.onResume()

        // The selected id is always thirdNavIcon's, so the when below always takes its third
        // branch; the other branches only matter if this line changes.
        val selectedViewId = binding.thirdNavIcon.id
        val selectedColor = Color.parseColor("#299E94")
        // Icons are reset to this theme colour first, so only the highlighted icon shows the
        // selected colour.
        val unselectedColor = ContextCompat.getColor(this, R.color.textColor)

        // Reset all navigation icons, then highlight the one of this screen
        binding.secondNavIcon.setBackgroundResource(R.drawable.bg_settings_item_start)
        binding.secondNavIcon.setColorFilter(unselectedColor)

        binding.firstNavIcon.setBackgroundResource(R.drawable.bg_settings_item_start)
        binding.firstNavIcon.setColorFilter(unselectedColor)

        binding.thirdNavIcon.setBackgroundResource(R.drawable.bg_settings_item_start)
        binding.thirdNavIcon.setColorFilter(unselectedColor)

        binding.fourthNavIcon.setBackgroundResource(R.drawable.bg_settings_item_start)
        binding.fourthNavIcon.setColorFilter(unselectedColor)

        when {
            selectedViewId == binding.secondNavIcon.id -> {
                binding.secondNavIcon.setBackgroundResource(R.drawable.bg_settings_item_middle)
                binding.secondNavIcon.setColorFilter(selectedColor)
            }
            selectedViewId == binding.firstNavIcon.id -> {
                binding.firstNavIcon.setBackgroundResource(R.drawable.bg_settings_item_middle)
                binding.firstNavIcon.setColorFilter(selectedColor)
            }
            selectedViewId == binding.thirdNavIcon.id -> {
                binding.thirdNavIcon.setBackgroundResource(R.drawable.bg_settings_item_middle)
                binding.thirdNavIcon.setColorFilter(selectedColor)
            }
            selectedViewId == binding.fourthNavIcon.id -> {
                binding.fourthNavIcon.setBackgroundResource(R.drawable.bg_settings_item_middle)
                binding.fourthNavIcon.setColorFilter(selectedColor)
            }
        }

        // Access counts as granted whenever the static instance is non-null, and the button is
        // then disabled so it cannot be tapped again.
        if (ScreenshotAccessibilityService.instance != null) {
            binding.accessibilityButton.text = getString(R.string.permission_granted)
            binding.accessibilityButton.setTextColor(Color.parseColor("#4CAF50"))
            binding.accessibilityButton.isEnabled = false
        } else {
            binding.accessibilityButton.text = getString(R.string.permission_enable)
            binding.accessibilityButton.setTextColor(Color.parseColor("#3B82F6"))
            binding.accessibilityButton.isEnabled = true
        }

        // Overlay permission is read live from Settings.canDrawOverlays, so a grant made in system
        // settings shows on the next resume.
        if (Settings.canDrawOverlays(this)) {
            binding.overlayButton.text = getString(R.string.permission_granted)
            binding.overlayButton.setTextColor(Color.parseColor("#4CAF50"))
            binding.overlayButton.isEnabled = false
        } else {
            binding.overlayButton.text = getString(R.string.permission_allow)
            binding.overlayButton.setTextColor(Color.parseColor("#F59E0B"))
            binding.overlayButton.isEnabled = true
        }

        // From Android 13 the storage row checks READ_MEDIA_IMAGES; older releases check
        // WRITE_EXTERNAL_STORAGE, because media access is granted through different permissions
        // there.
        val isGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }

        if (isGranted) {
            binding.storageButton.text = getString(R.string.permission_granted)
            binding.storageButton.setTextColor(Color.parseColor("#4CAF50"))
            binding.storageButton.isEnabled = false
        } else {
            binding.storageButton.text = getString(R.string.permission_allow)
            binding.storageButton.setTextColor(Color.parseColor("#10B981"))
            binding.storageButton.isEnabled = true
        }

        // POST_NOTIFICATIONS is a runtime permission only from Android 13; on older releases the
        // whole row is hidden, since the notification button would have nothing to ask for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            binding.notificationLayout.visibility = View.VISIBLE
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                binding.notificationButton.text = getString(R.string.permission_granted)
                binding.notificationButton.setTextColor(Color.parseColor("#4CAF50"))
                binding.notificationButton.isEnabled = false
            } else {
                binding.notificationButton.text = getString(R.string.permission_allow)
                binding.notificationButton.setTextColor(Color.parseColor("#8B5CF6"))
                binding.notificationButton.isEnabled = true
            }
        } else {
            binding.notificationLayout.visibility = View.GONE
        }

        // A package on the battery-optimization exemption list counts as granted; otherwise the
        // button stays enabled.
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
            binding.batteryButton.text = getString(R.string.permission_granted)
            binding.batteryButton.setTextColor(Color.parseColor("#4CAF50"))
            binding.batteryButton.isEnabled = false
        } else {
            binding.batteryButton.text = getString(R.string.permission_allow)
            binding.batteryButton.setTextColor(Color.parseColor("#EF4444"))
            binding.batteryButton.isEnabled = true
        }
    }

    /**
     * Android O and later use the VibrationEffect from OsCompat; older releases fall back to the
     * plain 20 millisecond duration overload.
     */
    public fun vibrate2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(OsCompat.vibrationEffect())
        } else {
            vibrator.vibrate(20L)
        }
    }
}
