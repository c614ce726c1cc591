/*
 * Builds the settings screen. onCreate binds all views and registers two document launchers. It
 * then restores each slider, switch, engine radio and the language label from the DrawSettings
 * preferences before attaching listeners, so restoring a value does not trigger them. A
 * SwitchSyncListener stays registered on those preferences from onCreate to onDestroy. Engine
 * radios are marked by updateEngineType from the saved core_engine_type, both at start and before
 * each click's action.
 */
package xyz.lannelix.drawix.pro

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.*
import androidx.core.widget.NestedScrollView
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Switch
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import app.overlay.BaseActivity
import app.overlay.CheckedChangeHandler
import app.overlay.LaserCometToggleListener
import app.overlay.ModeClickListener
import app.overlay.NoOpClickListener
import app.overlay.PrefToggleListener
import app.overlay.SettingsClickListener
import app.overlay.SettingsResultHandler
import app.overlay.SettingsSeekListener
import app.overlay.SwitchSyncListener
import app.panel.PanelBinding

/** Settings: sliders, switches, the screenshot engine, languages and the information dialog. */
class SettingsActivity : BaseActivity() {
    lateinit var binding: PanelBinding
    /** The language of the template being exported: true for English, false for Arabic. */
    @JvmField var templateIsEnglish = true
    /**
     * Launched with a suggested file name, and its result goes to SettingsResultHandler type 0.
     */
    lateinit var templateLauncher: ActivityResultLauncher<String>
    /**
     * Launched with an array of MIME types, and its result goes to SettingsResultHandler type 1.
     */
    lateinit var openLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Kept in a field so the same instance that was registered can be unregistered in onDestroy.
     */
    private lateinit var switchSync: SwitchSyncListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        binding = PanelBinding(v<RelativeLayout>(R.id.root), v<LinearLayout>(R.id.header),
            v<LinearLayout>(R.id.sectionA), v<LinearLayout>(R.id.sectionB), v<LinearLayout>(R.id.sectionC),
            v<LinearLayout>(R.id.sectionD), v<LinearLayout>(R.id.sectionE), v<Button>(R.id.colorPrimaryButton),
            v<Button>(R.id.colorSecondaryButton), v<ImageView>(R.id.colorIcon), v<LinearLayout>(R.id.colorRow),
            v<ImageView>(R.id.iconA), v<ImageView>(R.id.iconB), v<ImageView>(R.id.iconC), v<ImageView>(R.id.iconD),
            v<RadioButton>(R.id.radioA), v<RadioButton>(R.id.radioB), v<RadioButton>(R.id.radioC),
            v<RadioButton>(R.id.radioD), v<NestedScrollView>(R.id.scrollView), v<SeekBar>(R.id.seekA),
            v<SeekBar>(R.id.seekB), v<SeekBar>(R.id.seekC), v<SeekBar>(R.id.seekD), v<Switch>(R.id.switchMain),
            v<Switch>(R.id.switchA), v<Switch>(R.id.switchB), v<Switch>(R.id.switchC), v<Switch>(R.id.switchD),
            v<TextView>(R.id.labelA), v<TextView>(R.id.labelB), v<TextView>(R.id.labelC), v<TextView>(R.id.labelD),
            v<TextView>(R.id.labelE), v<TextView>(R.id.labelF), v<TextView>(R.id.labelG))
        // Both launchers must be registered during onCreate, before the activity is started.
        @Suppress("UNCHECKED_CAST")
        templateLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument(),
            SettingsResultHandler(this, 0) as ActivityResultCallback<Uri?>)
        @Suppress("UNCHECKED_CAST")
        openLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument(),
            SettingsResultHandler(this, 1) as ActivityResultCallback<Uri?>)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, SettingsResultHandler(this, 0))
        val prefs = getSharedPreferences("DrawSettings", 0)

        // Each row first shows its saved value, then gets its listener.
        val seeks = listOf(binding.seekA to "button_scale_progress", binding.seekB to "ui_scale_progress",
            binding.seekD to "btn_opacity_progress", binding.seekC to "laser_duration_progress")
        // Defaults by position in seeks: 50 for seekA and seekB, 0 for seekD and 2 for seekC. The
        // same index is the listener's type, so the two lists must keep the same order.
        val seekDefaults = intArrayOf(50, 50, 0, 2)
        seeks.forEachIndexed { type, (view, key) ->
            val seek = view as SeekBar
            val listener = SettingsSeekListener(this, prefs, type)
            seek.progress = prefs.getInt(key, seekDefaults[type])
            // The listener is not attached yet when progress is set, so it is called once by hand,
            // with fromUser false, to react to the restored value.
            listener.onProgressChanged(seek, seek.progress, false)
            seek.setOnSeekBarChangeListener(listener)
        }
        // Read once here because it drives both switchD and the initial state of the seekC row
        // below.
        val comet = prefs.getBoolean("laser_comet_mode", false)
        bindSwitch(binding.switchA, prefs.getBoolean("dark_mode_enabled", false), PrefToggleListener(prefs, 0))
        bindSwitch(binding.switchB, prefs.getBoolean("save_as_png", false), PrefToggleListener(prefs, 1))
        // haptic_enabled is the only switch that defaults to on.
        bindSwitch(binding.switchC, prefs.getBoolean("haptic_enabled", true), PrefToggleListener(prefs, 2))
        bindSwitch(binding.switchD, comet, LaserCometToggleListener(prefs, this))
        bindSwitch(binding.switchMain, prefs.getBoolean("hide_app_icon", false), CheckedChangeHandler(this, 1))
        // While comet mode is on, seekC is disabled and sectionC is drawn at half opacity. These
        // lines only set the state at start.
        binding.seekC.isEnabled = !comet
        binding.sectionC.alpha = if (comet) 0.5f else 1.0f
        switchSync = SwitchSyncListener(this)
        prefs.registerOnSharedPreferenceChangeListener(switchSync)

        // Marks the saved engine before the radios get their listeners. An engine value outside 0
        // to 3 leaves every radio unchecked.
        updateEngineType(this, prefs.getInt("core_engine_type", 0))
        bindEngine(binding.radioA, ModeClickListener(prefs, this))
        bindEngine(binding.radioC, ModeClickListener(this, prefs, 1))
        bindEngine(binding.radioB, ModeClickListener(this, prefs, 2))
        // radioD gets a no-op action, so a click on it only restores the saved engine's mark.
        bindEngine(binding.radioD, NoOpClickListener())

        // Falls back to "ar" both when the key is missing and when it holds null.
        val code = prefs.getString("app_language", "ar") ?: "ar"
        // A custom name saved for the code takes precedence. Otherwise the name at the code's
        // position is used, and an unknown code (indexOf -1) is raised to 0, the first name. For
        // example, "fr" gives index 2, which is "Français".
        binding.labelE.text = prefs.getString("custom_lang_name_$code", null)
            ?: LANGUAGE_NAMES[LANGUAGE_CODES.indexOf(code).coerceAtLeast(0)]
        binding.colorRow.setOnClickListener(SettingsClickListener(this, 5))
        binding.colorPrimaryButton.setOnClickListener(SettingsClickListener(this, 0))
        binding.colorSecondaryButton.setOnClickListener(SettingsClickListener(this, 1))
        binding.iconA.setOnClickListener(SettingsClickListener(this, 2))
        binding.iconB.setOnClickListener(SettingsClickListener(this, 3))
        binding.iconC.setOnClickListener(SettingsClickListener(this, 4))
        binding.iconD.setOnClickListener(NoOpClickListener())
        binding.sectionE.setOnClickListener(SettingsClickListener(prefs, this))
    }

    override fun onDestroy() {
        // Unregisters the same instance registered in onCreate so that it stops receiving
        // preference changes once the screen is gone.
        getSharedPreferences("DrawSettings", 0).unregisterOnSharedPreferenceChangeListener(switchSync)
        super.onDestroy()
    }

    private fun <T : View> v(id: Int): T = findViewById<T>(id)!!

    private fun bindSwitch(view: View, checked: Boolean, listener: android.widget.CompoundButton.OnCheckedChangeListener) {
        (view as Switch).isChecked = checked
        view.setOnCheckedChangeListener(listener)
    }

    /** A radio click first undoes its own check: only the engine's action marks the saved engine. */
    private fun bindEngine(view: View, action: View.OnClickListener) {
        view.setOnClickListener {
            // Reapplies the saved engine first, undoing the check the click just put on this
            // radio. The action then runs and may change the saved engine.
            updateEngineType(this, getSharedPreferences("DrawSettings", 0).getInt("core_engine_type", 0))
            action.onClick(it)
        }
    }

    companion object {
        const val NO_FLAG = 0
        /** The built-in languages: codes and their names, position by position. */
        @JvmField val LANGUAGE_CODES = listOf("ar", "en", "fr", "es", "pt", "ru", "hi", "zh")
        /**
         * Must keep the same length and order as LANGUAGE_CODES, since a name is looked up by its
         * code's index.
         */
        @JvmField val LANGUAGE_NAMES = listOf("العربية", "English", "Français", "Español", "Português", "Русский", "हिन्दी", "中文")

        /** Marks the radio of engine [type]: 0 radioA, 1 radioC, 2 radioB, 3 radioD. */
        @JvmStatic
        fun updateEngineType(activity: SettingsActivity, type: Int) {
            val radios = listOf(activity.binding.radioA, activity.binding.radioC, activity.binding.radioB, activity.binding.radioD)
            // Exactly one radio is checked when type is 0 to 3. For example, type 2 checks radioB,
            // the third entry. Any other value unchecks all four.
            radios.forEachIndexed { engine, radio -> (radio as RadioButton).isChecked = engine == type }
        }
    }
}
