/*
 * Robolectric tests of the floating overlay's lifecycle. The main screen's switch starts and stops
 * FloatingDrawService, and the tests check its three windows, its haptic pulse, touch pass-through
 * while collapsed, panel dragging, live scaling, error toasts and the retention reminder. Each
 * test builds the main activity and flips the switch, then reads state back through shadows of the
 * vibrator, activity, WorkManager and NotificationManager. Work posted to the main looper shows
 * only after idle() or idleFor(). One test uses a WindowManagerImpl shadow whose addView throws,
 * so that the service's failure path runs.
 */
package xyz.lannelix.drawix.pro

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.SystemClock
import android.os.Vibrator
import android.os.VibratorManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.overlay.ServiceErrorHandler
import app.overlay.SettingsSeekListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

class OverlayLifecycleTest : AppTestBase() {

    /**
     * Goes through VibratorManager's default vibrator, which is the same device vibrator whose
     * shadow records the duration of the last vibrate call.
     */
    private fun vibrator(): Vibrator = (app.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator

    @Test
    fun switchOnStartsOverlayWindowsAndVibrates() {
        val main = startMain()
        val service = switchOn(main)
        assertTrue(FloatingDrawService.isRunning)
        assertEquals(service, FloatingDrawService.instance)
        for (window in listOf(service.buttonWrapper, service.panelWrapper, service.drawingSurface)) {
            assertTrue(window.isAttachedToWindow)
        }
        assertNotNull(service.panelBinding.colorPreview)
        assertEquals(app.getString(R.string.main_status_running), main.binding.labelF.text.toString())
        // Switching on gives a single 30 ms pulse.
        assertEquals(30L, shadowOf(vibrator()).milliseconds)
    }

    @Test
    fun noVibrationWhileHapticsOff() {
        prefs.edit().putBoolean("haptic_enabled", false).commit()
        switchOn(startMain())
        assertFalse(shadowOf(vibrator()).isVibrating)
        // A duration of 0 means no vibrate call was made at all during this test.
        assertEquals(0L, shadowOf(vibrator()).milliseconds)
    }

    @Test
    fun switchOnWithoutPermissionAsksAndStartsOnReturn() {
        val main = startMain()
        ShadowSettings.setCanDrawOverlays(false)
        main.binding.switchMain.isChecked = true
        // Without overlay permission, the switch's listener turns the switch straight back off, so
        // it reads false right after being set.
        assertFalse(main.binding.switchMain.isChecked)
        val asked = shadowOf(main).nextStartedActivityForResult
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", asked.intent.action)
        assertEquals(app.getString(2131755251), lastToast())
        // Nothing is started until permission exists, so the service queue is still empty.
        assertEquals(null, shadowOf(main).nextStartedService)

        ShadowSettings.setCanDrawOverlays(true)
        // The result is RESULT_CANCELED, yet the service starts and the switch turns on. The
        // return path therefore depends on the overlay permission, not on the result code.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        assertEquals(FloatingDrawService::class.java.name, shadowOf(main).nextStartedService.component?.className)
        assertTrue(main.binding.switchMain.isChecked)
    }

    @Test
    fun switchOffStopsOverlayAndRemindsLater() {
        val main = startMain()
        val service = switchOn(main)
        main.binding.switchMain.isChecked = false
        assertEquals(FloatingDrawService::class.java.name, shadowOf(main).nextStoppedService.component?.className)
        // Stopping through the activity is only recorded by the shadow, so the test calls
        // onDestroy itself. It then idles so the window removals run.
        service.onDestroy()
        idle()
        assertFalse(service.drawingSurface.isAttachedToWindow)
        assertFalse(FloatingDrawService.isRunning)

        // single() fails if the unique work name holds no record or more than one.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("RetentionReminder").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertTrue(work.tags.contains("RETENTION_WORK"))
        // Marking the initial delay as met runs the reminder worker at once. It should post
        // notification 102 on the channel checked below.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        val manager = app.getSystemService(NotificationManager::class.java)
        val posted = shadowOf(manager).getNotification(102)
        assertEquals("DrawixSmartNotifications", posted.channelId)
        assertNotNull(manager.getNotificationChannel("DrawixSmartNotifications"))
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component?.className)
    }

    @Test
    fun eachSwitchOffCountsTheReminderAgain() {
        val main = startMain()
        // Runs one full on/off cycle and returns the reminder still pending. The filter keeps only
        // ENQUEUED records, because records from earlier cycles can stay under the same unique
        // name in other states.
        fun pendingReminder(): WorkInfo {
            switchOn(main)
            main.binding.switchMain.isChecked = false
            FloatingDrawService.instance!!.onDestroy()
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork("RetentionReminder").get().single { it.state == WorkInfo.State.ENQUEUED }
        }
        val first = pendingReminder()
        // A new id proves the second switch-off enqueued a fresh request rather than keeping the
        // first one.
        assertNotEquals(first.id, pendingReminder().id)
    }

    @Test
    fun mainPadsInsetsAndNavigates() {
        val main = startMain()
        assertPadsInsets(main.binding.root)
        assertOpens(main.binding.iconB to GalleryActivity::class.java, main.binding.iconC to PermissionsActivity::class.java,
            main.binding.iconD to SettingsActivity::class.java)
    }

    @Test
    fun buttonExpandsAndCollapseLetsTouchesThrough() {
        val service = switchOn(startMain())
        // While only the button shows, the 0x10 bit of the drawing surface's window flags is set.
        // Expanding the panel clears it.
        assertTrue(service.drawParams.flags and 0x10 != 0)
        service.buttonWrapper.childView.performClick()
        idle()
        assertEquals(View.VISIBLE, service.panelWrapper.visibility)
        assertEquals(View.GONE, service.buttonWrapper.visibility)
        assertEquals(0, service.drawParams.flags and 0x10)

        service.panelBinding.collapseButton.performClick()
        // Runs the delayed work posted by the collapse. Only after that do the flag, the
        // visibilities and the panel's y position return to their collapsed values.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(service.drawParams.flags and 0x10 != 0)
        assertEquals(View.GONE, service.panelWrapper.visibility)
        assertEquals(View.VISIBLE, service.buttonWrapper.visibility)
        assertEquals(service.collapsedPanelY, service.panelParams.y)
    }

    @Test
    fun draggingMovesPanelWithinScreen() {
        val service = switchOn(startMain())
        service.buttonWrapper.childView.performClick()
        idle()
        val handle = service.panelBinding.dragHandle
        val start = service.panelParams.x to service.panelParams.y
        val now = SystemClock.uptimeMillis()
        // DOWN at (100, 100), then MOVE to (130, 150). The panel must move by the same delta, +30
        // in x and +50 in y.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 130f, 150f, 0))
        assertEquals(start.first + 30, service.panelParams.x)
        assertEquals(start.second + 50, service.panelParams.y)
        // An extreme move is clamped. x stops at screenWidth minus the panel's width, and y stops
        // at 0.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 99999f, -99999f, 0))
        assertEquals(service.screenWidth - service.panelWrapper.width, service.panelParams.x)
        assertEquals(0, service.panelParams.y)
    }

    @Test
    fun savedScalesApplyAtStartAndLive() {
        // Values saved before the service starts are read when its windows are built.
        prefs.edit().putFloat("button_scale", 0.6f).putFloat("btn_alpha_value", 0.4f).commit()
        val main = startMain()
        val service = switchOn(main)
        assertEquals(0.6f, service.buttonWrapper.targetScale, 0.001f)
        assertEquals(0.4f, service.buttonWrapper.alpha, 0.001f)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Progress 20 given to the listener with 1 yields a panel scale of 0.7, consistent with
        // 0.5 + 20/100.
        SettingsSeekListener(settings, prefs, 1).onProgressChanged(null, 20, true)
        assertEquals(0.7f, service.panelWrapper.targetScale, 0.001f)
        // Layout changes are batched. The pending flag stays set until a delayed pass runs within
        // 100 ms, and that pass empties pendingLayoutViews.
        assertTrue(service.layoutUpdatePending)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(service.layoutUpdatePending)
        assertTrue(service.pendingLayoutViews.isEmpty())
    }

    @Test
    fun errorMessagesShowAsToasts() {
        val service = switchOn(startMain())
        ServiceErrorHandler(service).invoke("capture broke")
        // The handler posts its toast to the main looper, so nothing shows until the looper idles.
        assertEquals(null, lastToast())
        idle()
        assertEquals("capture broke", lastToast())
    }

    @Test
    @Config(shadows = [RefusingWindowManager::class])
    fun failureToAddWindowsToastsAndStops() {
        // The service is created directly, without the main screen. Under the refusing shadow,
        // adding its first window throws, the exception's message ends up in the toast, and the
        // service stops itself.
        val service = Robolectric.buildService(FloatingDrawService::class.java).create().get()
        assertEquals("Could not show the overlay: denied", lastToast())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    /**
     * Replaces addView on the platform's WindowManagerImpl, so every window add throws
     * BadTokenException with the message "denied".
     */
    @Implements(className = "android.view.WindowManagerImpl")
    class RefusingWindowManager {
        @Implementation
        fun addView(view: View, params: ViewGroup.LayoutParams) {
            throw WindowManager.BadTokenException("denied")
        }
    }
}
