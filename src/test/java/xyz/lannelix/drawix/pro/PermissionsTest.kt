/*
 * Robolectric tests of the permissions screen, opened through the intent the main screen sends
 * from iconC. With nothing granted and then with everything granted, each access row's label, text
 * colour, enabled state and contrast are checked. Button clicks must open the matching system
 * screen or raise a runtime request, with a short vibration. Touches on the bottom navigation are
 * dispatched through the window, and the header's translation must follow the scroll. Pausing the
 * screen without a connected accessibility service schedules one WorkManager reminder; a connected
 * service prevents it.
 */
package xyz.lannelix.drawix.pro

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.os.PowerManager
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

class PermissionsTest : AppTestBase() {

    /**
     * Builds the activity from the intent the main screen really started, so its extras and target
     * are the ones the app sends.
     */
    private fun openPermissions(): ActivityController<PermissionsActivity> {
        val main = startMain()
        main.binding.iconC.performClick()
        return Robolectric.buildActivity(PermissionsActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    @Test
    fun showsEachAccessNoneGranted() {
        val b = openPermissions().get().binding
        assertEquals(app.getString(R.string.permission_enable), b.accessibilityButton.text.toString())
        // The accessibility row uses the "enable" label, while every other row uses "allow" with
        // its own colour.
        assertEquals(Color.parseColor("#3B82F6"), b.accessibilityButton.currentTextColor)
        val rows = listOf(b.overlayButton to "#F59E0B", b.storageButton to "#10B981", b.notificationButton to "#8B5CF6", b.batteryButton to "#EF4444")
        for ((button, color) in rows) {
            assertEquals(app.getString(R.string.permission_allow), button.text.toString())
            assertEquals(Color.parseColor(color), button.currentTextColor)
            assertTrue(button.isEnabled)
        }
        // Each row's colour reads on its button's fill.
        for (button in listOf(b.accessibilityButton) + rows.map { it.first }) {
            // Reads the tint for the button's current drawable state, with 0 used when the tint
            // list has no matching entry.
            val fill = button.backgroundTintList!!.getColorForState(button.drawableState, 0)
            assertTrue(ColorUtils.calculateContrast(button.currentTextColor, fill) >= 4.5)
        }
        assertEquals(View.VISIBLE, b.notificationLayout.visibility)
    }

    @Test
    fun showsEachAccessAllGranted() {
        // Each access is granted through its own source: a connected accessibility service, the
        // overlay setting, runtime permissions and the power manager's battery exemption.
        connectAccessibility()
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        val b = openPermissions().get().binding
        for (button in listOf(b.accessibilityButton, b.overlayButton, b.storageButton, b.notificationButton, b.batteryButton)) {
            assertEquals(app.getString(R.string.permission_granted), button.text.toString())
            assertEquals(Color.parseColor("#4CAF50"), button.currentTextColor)
            // Granted rows are disabled, so they can no longer be tapped.
            assertFalse(button.isEnabled)
        }
    }

    @Test
    fun buttonsOpenTheSystemScreensOrAskAndVibrate() {
        val activity = openPermissions().get()
        val b = activity.binding
        val vibrator = app.getSystemService(Vibrator::class.java)
        b.accessibilityButton.performClick()
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(activity).nextStartedActivity.action)
        // The first click gives a 20 ms pulse.
        assertEquals(20L, shadowOf(vibrator).milliseconds)
        b.overlayButton.performClick()
        val overlay = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.action)
        // The overlay and battery screens are aimed at this app through a "package:" data URI. The
        // notification screen gets the package name as an extra instead.
        assertEquals("package:" + app.packageName, overlay.dataString)
        b.storageButton.performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        // Storage is not a settings screen but a runtime request, with code 101 and only
        // READ_MEDIA_IMAGES.
        assertEquals(101, asked.requestCode)
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), asked.requestedPermissions.toList())
        b.notificationButton.performClick()
        val notifications = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notifications.action)
        assertEquals(app.packageName, notifications.getStringExtra("android.provider.extra.APP_PACKAGE"))
        b.batteryButton.performClick()
        val battery = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", battery.action)
        assertEquals("package:" + app.packageName, battery.dataString)
    }

    @Test
    fun navTapsInsetsAndHeaderFollowsTheScroll() {
        val activity = openPermissions().get()
        val b = activity.binding
        // A finger tap at each icon's place, through the window.
        fun tap(icon: View): String? {
            // Taps at the icon's centre in window coordinates. The touch therefore goes through
            // the activity's dispatch and hit testing rather than a direct performClick.
            val at = IntArray(2).also { icon.getLocationInWindow(it) }
            val x = at[0] + icon.width / 2f
            val y = at[1] + icon.height / 2f
            val now = SystemClock.uptimeMillis()
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            // UP comes 50 ms after DOWN, well under the long-press timeout, so the gesture counts
            // as a tap.
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
            idle()
            // Reads the application's shadow, so a start from any context is seen. It returns null
            // when nothing was started.
            return shadowOf(app).nextStartedActivity?.component?.className
        }
        assertEquals(MainActivity::class.java.name, tap(b.secondNavIcon))
        assertEquals(GalleryActivity::class.java.name, tap(b.firstNavIcon))
        assertEquals(SettingsActivity::class.java.name, tap(b.fourthNavIcon))
        // The third icon starts no activity.
        assertNull(tap(b.thirdNavIcon))

        assertPadsInsets(b.root)

        val looper = shadowOf(Looper.getMainLooper())
        // A short viewport, so that the rows scroll.
        fun scrollTo(y: Int) {
            // Lays the scroll view out again at 100 px high before each scroll, so the rows are
            // taller than the viewport and can scroll.
            b.scrollView.layout(0, 0, b.scrollView.width, 100)
            b.scrollView.scrollTo(0, y)
        }
        scrollTo(100)
        looper.idleFor(Duration.ofMillis(400))
        // Scrolling to 100 moves the header to a translationY of 250 within 400 ms.
        assertEquals(250f, b.headerLayout.translationY)
        scrollTo(90)
        looper.idleFor(Duration.ofMillis(400))
        // Scrolling back by only 10 px leaves the header at 250. Only a return to the top brings
        // it back to 0.
        assertEquals(250f, b.headerLayout.translationY)
        scrollTo(0)
        looper.idleFor(Duration.ofMillis(400))
        assertEquals(0f, b.headerLayout.translationY)
    }

    @Test
    fun leavingWithoutAccessibilityRemindsOnceLater() {
        // Three pauses still leave a single record under the unique name, which single() enforces.
        openPermissions().pause().resume().pause().resume().pause()
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("PermissionReminder").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertTrue(work.tags.contains("PERMISSION_WORK"))
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        // After the delay is met, exactly one notification is posted. Its title and its target
        // screen are checked.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.permission_notif_title), shadowOf(posted).contentTitle.toString())
        val opens: Intent = shadowOf(posted.contentIntent).savedIntent
        assertEquals(PermissionsActivity::class.java.name, opens.component?.className)
    }

    @Test
    fun accessibilityInstanceFollowsTheServiceAndStopsReminders() {
        val service = connectAccessibility()
        // The connected service registers itself as the static instance.
        assertEquals(service, ScreenshotAccessibilityService.instance)
        openPermissions().pause()
        // With accessibility connected, pausing schedules no reminder.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("PermissionReminder").get().isEmpty())
        service.onUnbind(Intent())
        assertNull(ScreenshotAccessibilityService.instance)
    }
}
