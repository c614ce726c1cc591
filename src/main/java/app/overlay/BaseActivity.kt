package app.overlay

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

/** Every screen: shown in the saved language, navigates with a fade and vibrates on request. */
open class BaseActivity : AppCompatActivity() {

    /** The vibrator that [vibrate] uses; screens that vibrate supply it. */
    protected open val hapticVibrator: Vibrator? get() = null

    /** The wrapper that [localize] built for an imported language; AppCompat may wrap it in turn. */
    private var localeWrapper: LocaleContextWrapper? = null

    override fun attachBaseContext(newBase: Context) {
        val localized = localize(newBase)
        localeWrapper = localized as? LocaleContextWrapper
        super.attachBaseContext(localized)
    }

    override fun getResources(): Resources = localeWrapper?.resources ?: super.getResources()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Texts that layouts set from @string go through the imported language too.
        if (localeWrapper != null) {
            LayoutInflater.from(this).factory2 = object : LayoutInflater.Factory2 {
                override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
                    val view = delegate.createView(parent, name, context, attrs)
                    val id = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0)
                    if (view is TextView && id != 0) view.text = resources.getText(id)
                    return view
                }

                override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? =
                    onCreateView(null, name, context, attrs)
            }
        }
        super.onCreate(savedInstanceState)
    }

    fun navigate(intent: Intent) {
        startActivity(intent)
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions.overrideFadeTransition(this, OVERRIDE_TRANSITION_OPEN)
        }
    }

    /** Vibrates for [ms] while haptics are on. */
    fun vibrate(ms: Long) {
        if (getSharedPreferences("DrawSettings", 0).getBoolean("haptic_enabled", true)) {
            hapticVibrator?.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    companion object {
        private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"

        /**
         * The context for the language saved under app_language: a built-in code sets the locale;
         * an imported "custom_..." code serves strings from its JSON through LocaleContextWrapper.
         */
        @JvmStatic
        fun localize(base: Context): Context {
            val code = base.getSharedPreferences("DrawSettings", 0).getString("app_language", "ar") ?: "ar"
            val config = Configuration(base.resources.configuration)
            if (code.startsWith("custom_")) {
                config.setLocale(Locale.ENGLISH)
                if (code.startsWith("custom_rtl_")) config.setLayoutDirection(Locale("ar"))
                return LocaleContextWrapper(base.createConfigurationContext(config))
            }
            config.setLocale(Locale(code))
            return base.createConfigurationContext(config)
        }
    }
}
