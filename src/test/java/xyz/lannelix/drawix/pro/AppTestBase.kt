package xyz.lannelix.drawix.pro

import android.app.Application
import android.content.SharedPreferences
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowSettings
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Starts each test the way the app starts: WorkManager up, then SplashActivity. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs: SharedPreferences get() = app.getSharedPreferences("DrawSettings", 0)

    @Before
    fun initWorkManager() {
        // The tests read English text; a fresh install's Arabic default has its own test.
        prefs.edit().putString("app_language", "en").commit()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun closeWorkManager() {
        FloatingDrawService.instance?.onDestroy()
        ScreenshotAccessibilityService.instance = null
        WorkManagerTestInitHelper.closeWorkDatabase()
    }

    /** Launches SplashActivity and follows it to MainActivity. */
    fun startMain(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    /** Switches the overlay on from the main screen and creates the service that it starts. */
    fun switchOn(main: MainActivity): FloatingDrawService {
        ShadowSettings.setCanDrawOverlays(true)
        main.binding.switchMain.isChecked = true
        val intent = shadowOf(main).nextStartedService
        assertEquals(FloatingDrawService::class.java.name, intent.component?.className)
        val service = Robolectric.buildService(FloatingDrawService::class.java, intent).create().startCommand(0, 1).get()
        idle()
        return service
    }

    /** The overlay from the app's start, with its panel open. */
    fun openOverlay(): FloatingDrawService {
        val service = switchOn(startMain())
        service.buttonWrapper.childView.performClick()
        idle()
        return service
    }

    fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /** SettingsActivity opened from [main]'s nav icon. */
    fun openSettings(main: MainActivity = startMain()): SettingsActivity {
        main.binding.iconD.performClick()
        return Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** The accessibility service, created and connected as the system connects it. */
    fun connectAccessibility(): ScreenshotAccessibilityService {
        val service = Robolectric.buildService(ScreenshotAccessibilityService::class.java).create().get()
        ScreenshotAccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
        return service
    }

    /** Lets work on another thread finish, then runs what it posted to the main thread. */
    fun settle() {
        repeat(100) {
            Thread.sleep(20)
            idle()
        }
    }

    /** Each icon's click opens its screen. */
    fun assertOpens(vararg targets: Pair<View, Class<*>>) {
        for ((icon, screen) in targets) {
            icon.performClick()
            assertEquals(screen.name, shadowOf(app).nextStartedActivity.component?.className)
        }
    }

    /** The root takes the system bars' insets as its padding. */
    fun assertPadsInsets(root: View) {
        ViewCompat.dispatchApplyWindowInsets(root, WindowInsetsCompat.Builder().setInsets(7, Insets.of(1, 2, 3, 4)).build())
        assertEquals(listOf(1, 2, 3, 4), listOf(root.paddingLeft, root.paddingTop, root.paddingRight, root.paddingBottom))
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()
}
