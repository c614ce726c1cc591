/*
 * Robolectric tests of the settings screen. They check that saved preferences load into its
 * labels, seek bars, switches and engine radios. Slider and switch changes must be saved and
 * pushed live into a running overlay, and changes made from the overlay must flow back. Dark mode
 * must apply at once and again on the next SplashActivity start. The engine radios are tested
 * through confirmation dialogs, a root check and EngineTypeRunnable, and the screen's info dialog,
 * navigation and insets are checked too.
 */
package xyz.lannelix.drawix.pro

import android.content.ComponentName
import android.content.pm.PackageManager
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.overlay.EngineTypeRunnable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shell.RootShell

class SettingsTest : AppTestBase() {

    /**
     * Finds the title of the latest dialog by appcompat's alertTitle id. It throws if no dialog
     * has been shown.
     */
    private fun dialogTitle(): String =
        ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    @Test
    fun opensWithSavedValues() {
        prefs.edit().putInt("button_scale_progress", 30).putInt("btn_opacity_progress", 40).putInt("laser_duration_progress", 4)
            .putBoolean("save_as_png", true).putBoolean("haptic_enabled", false).putBoolean("laser_comet_mode", true)
            .putInt("core_engine_type", 1).commit()
        val b = openSettings().binding
        // Progress 30 gives "80%" (0.5 + 0.3). With no panel progress saved, labelB shows "100%".
        // Opacity progress 40 gives "60%" (100 - 40). Laser progress 4 gives 5 seconds (progress +
        // 1).
        assertEquals(listOf("80%", "100%", "60%", "5 " + app.getString(2131755293)),
            listOf(b.labelA, b.labelB, b.labelC, b.labelD).map { it.text.toString() })
        assertEquals(30, (b.seekA as SeekBar).progress)
        // Order of the switches: switchA is dark mode, switchB is png saving, switchC is haptics,
        // switchD is comet mode, then switchMain.
        assertEquals(listOf(false, true, false, true, false), listOf(b.switchA, b.switchB, b.switchC, b.switchD, b.switchMain).map { (it as Switch).isChecked })
        assertFalse(b.seekC.isEnabled)
        // With comet mode on, seekC is disabled and sectionC is dimmed to half alpha.
        assertEquals(0.5f, b.sectionC.alpha)
        // Engine type 1 checks radioC. Types 0 and 2 map to radioA and radioB, so the radio order
        // does not follow the type numbers.
        assertEquals(listOf(false, false, true, false), listOf(b.radioA, b.radioB, b.radioC, b.radioD).map { (it as RadioButton).isChecked })
    }

    @Test
    fun slidersSaveLabelAndApplyToTheRunningOverlay() {
        val main = startMain()
        val service = switchOn(main)
        val b = openSettings(main).binding
        (b.seekA as SeekBar).progress = 30
        assertEquals("80%", b.labelA.text.toString())
        assertEquals(0.8f, prefs.getFloat("button_scale", 0f))
        // The running service takes the new button scale right away, not at its next start.
        assertEquals(0.8f, service.buttonWrapper.targetScale)
        (b.seekB as SeekBar).progress = 70
        // Progress 70 gives a panel scale of 1.2 (0.5 + 0.7).
        assertEquals(1.2f, service.panelWrapper.targetScale, 0.001f)
        (b.seekD as SeekBar).progress = 90
        assertEquals("10%", b.labelC.text.toString())
        assertEquals(0.2f, prefs.getFloat("btn_alpha_value", 0f))
        assertEquals(0.2f, service.buttonWrapper.alpha)
        (b.seekC as SeekBar).progress = 6
        // Progress 6 saves 7 seconds, and labelD follows with the same value.
        assertEquals(7, prefs.getInt("laser_duration_seconds", 0))
        assertEquals("7 " + app.getString(2131755293), b.labelD.text.toString())
    }

    @Test
    fun switchesSaveAndTakeEffect() {
        val main = startMain()
        val service = switchOn(main)
        val b = openSettings(main).binding
        (b.switchB as Switch).isChecked = true
        assertTrue(prefs.getBoolean("save_as_png", false))
        (b.switchC as Switch).isChecked = false
        assertFalse(prefs.getBoolean("haptic_enabled", true))
        (b.switchD as Switch).isChecked = true
        assertTrue(service.laserCometMode && service.drawingSurface.cometMode)
        assertFalse(b.seekC.isEnabled)
        assertEquals(0.5f, b.sectionC.alpha)
        // Toggling comet mode from the overlay flows back into the open settings screen. Its
        // switch turns off and seekC is enabled again.
        service.panelBinding.cometButton.performClick()
        assertFalse((b.switchD as Switch).isChecked)
        assertTrue(b.seekC.isEnabled)

        (b.switchMain as Switch).isChecked = true
        val splash = ComponentName(app, SplashActivity::class.java)
        // Turning switchMain on disables the SplashActivity component and shows a toast. Turning
        // it off enables the component again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(splash))
        assertEquals(app.getString(2131755332), lastToast())
        (b.switchMain as Switch).isChecked = false
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(splash))

    }

    @Test
    fun darkModeAppliesNowAndAtTheNextStart() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Follows the real start chain, splash to main to settings, each screen built from the
        // intent the previous one started.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        main.get().binding.iconD.performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
        (settings.get().binding.switchA as Switch).isChecked = true
        assertTrue(prefs.getBoolean("dark_mode_enabled", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The next start, with no screen left open: SplashActivity applies the saved mode again.
        settings.destroy()
        main.destroy()
        splash.destroy()
        // Forces light mode, so the fresh SplashActivity below has to restore the saved dark mode
        // on its own.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        Robolectric.buildActivity(SplashActivity::class.java).create().destroy()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The night mode is static: later tests start from the light mode that is the default.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    @Test
    fun engineChoices() {
        val settings = openSettings()
        val b = settings.binding
        b.radioC.performClick()
        // radioC first asks in a dialog. Nothing is saved, and the selection goes back to radioA.
        assertEquals(app.getString(2131755087), dialogTitle())
        assertEquals(0, prefs.getInt("core_engine_type", 0))
        assertEquals(listOf(true, false), listOf(b.radioA, b.radioC).map { (it as RadioButton).isChecked })

        b.radioB.performClick()
        assertEquals(app.getString(2131755340), lastToast())
        // Whether the root engine is kept depends on whether su works on the machine running the
        // test, so the expected value is computed the same way.
        val rooted = RootShell.exec("su -c id").code == 0
        settle()
        assertEquals(if (rooted) 2 else 0, prefs.getInt("core_engine_type", 0))

        // EngineTypeRunnable with false shows a dialog. With true it saves type 2, checks only
        // radioB and shows a toast.
        EngineTypeRunnable(false, prefs, settings).run()
        assertEquals(app.getString(2131755085), dialogTitle())
        EngineTypeRunnable(true, prefs, settings).run()
        assertEquals(2, prefs.getInt("core_engine_type", 0))
        assertEquals(listOf(false, true, false, false), listOf(b.radioA, b.radioB, b.radioC, b.radioD).map { (it as RadioButton).isChecked })
        assertEquals(app.getString(2131755342), lastToast())

        b.radioA.performClick()
        // radioA saves type 0 at once, with no dialog.
        assertEquals(0, prefs.getInt("core_engine_type", -1))
        assertTrue((b.radioA as RadioButton).isChecked)
        assertEquals(app.getString(2131755328), lastToast())
    }

    @Test
    fun infoDialogNavigationAndInsets() {
        val settings = openSettings()
        val b = settings.binding
        b.sectionE.performClick()
        assertEquals(app.getString(2131755083), dialogTitle())
        assertOpens(b.iconA to MainActivity::class.java, b.iconB to GalleryActivity::class.java, b.iconC to PermissionsActivity::class.java)
        b.iconD.performClick()
        // iconD starts nothing.
        assertEquals(null, shadowOf(settings).nextStartedActivity)
        assertPadsInsets(b.root)
    }
}
