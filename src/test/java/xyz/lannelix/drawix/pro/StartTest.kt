/*
 * Checks the launch path, where the splash screen starts the main screen and finishes itself, and
 * the main screen then opens showing the stopped status.
 */
package xyz.lannelix.drawix.pro

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTestBase() {
    @Test
    fun splashOpensMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)
        // Building from the captured intent starts the main screen exactly as the splash screen
        // requested it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(app.getString(R.string.main_status_stopped), main.binding.labelF.text.toString())
    }
}
