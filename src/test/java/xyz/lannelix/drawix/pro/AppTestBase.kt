package xyz.lannelix.drawix.pro

import android.app.Application
import android.content.SharedPreferences
import android.os.Looper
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

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()
}
