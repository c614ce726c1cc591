/*
 * Reads the saved dark-mode flag, sets the app-wide night mode from it, then opens MainActivity
 * and finishes, so the splash screen leaves the back stack.
 */
package xyz.lannelix.drawix.pro

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import app.overlay.BaseActivity

/** The launcher: applies the saved night mode, then opens MainActivity. */
class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val dark = getSharedPreferences("DrawSettings", 0).getBoolean("dark_mode_enabled", false)
        // The mode is set before super.onCreate, so this activity is created under it.
        AppCompatDelegate.setDefaultNightMode(if (dark) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)
        navigate(Intent(this, MainActivity::class.java))
        finish()
    }
}
