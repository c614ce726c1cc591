/*
 * Tests language handling from the settings screen: picking a built-in language, exporting a JSON
 * template of the strings and importing an edited template as a custom language. Dialogs are
 * driven through the latest one shown, and file pickers through recorded requests answered by
 * hand. Screens started afterwards, the overlay service and the accessibility service are then
 * checked for the chosen strings.
 */
package xyz.lannelix.drawix.pro

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sun.misc.Unsafe
import java.io.File

class LanguageTest : AppTestBase() {

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Exports the template in the language at [index] (0 English, 1 Arabic) to [target]. */
    private fun export(settings: SettingsActivity, index: Int, target: Uri) {
        settings.binding.colorPrimaryButton.performClick()
        // The item picks the template language, 0 English and 1 Arabic. The file name suggested to
        // the picker follows that choice.
        dialog().listView.performItemClick(null, index, index.toLong())
        val request = shadowOf(settings).nextStartedActivityForResult
        assertEquals("drawix_template_" + (if (index == 0) "en" else "ar") + ".json", request.intent.getStringExtra(Intent.EXTRA_TITLE))
        // The recorded document request is answered with RESULT_OK and the target Uri, as a file
        // picker would answer it.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(target))
    }

    /** Imports [file] under [name] and [code] through the import row's picker and dialog. */
    private fun import(settings: SettingsActivity, file: File, name: String, code: String) {
        settings.binding.colorSecondaryButton.performClick()
        val request = shadowOf(settings).nextStartedActivityForResult
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The form is the dialog's custom view: a name field, a code field and a checkbox, in that
        // order. The checkbox is left unchecked.
        val form = dialog().findViewById<android.widget.FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as LinearLayout
        (form.getChildAt(0) as EditText).setText(name)
        (form.getChildAt(1) as EditText).setText(code)
        (form.getChildAt(2) as CheckBox).isChecked = false
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Saves [json] as the imported language [code] and makes it the app's language. */
    private fun useImported(code: String, json: String) {
        File(app.filesDir, "custom_langs/$code.json").apply { parentFile!!.mkdirs(); writeText(json) }
        prefs.edit().putString("app_language", code).commit()
    }

    /** Sets AppCompat's flag that lets it wrap an activity's base context, as it is on a phone. */
    private fun wrapContextsAsOnAPhone(on: Boolean) {
        val field = Class.forName("androidx.appcompat.app.AppCompatDelegateImpl").getDeclaredField("sCanReturnDifferentContext")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        // The static field is written through Unsafe at its static base and offset rather than
        // through reflection's setter.
        unsafe.putBoolean(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), on)
    }

    @Test
    fun freshStartIsArabic() {
        // @Before saves English, so removing the key is what stands for a fresh install.
        prefs.edit().remove("app_language").commit()
        val main = startMain()
        assertEquals("ar", main.resources.configuration.locales[0].language)
        assertEquals("ارسم فوق أي شاشة", main.binding.labelB.text.toString())
    }

    @Test
    fun builtInPickShowsThatLanguage() {
        val settings = openSettings()
        settings.binding.colorRow.performClick()
        // Index 2 is French. The choice is saved and shows once MainActivity starts again.
        dialog().listView.performItemClick(null, 2, 2)
        assertEquals("fr", prefs.getString("app_language", null))
        val main = startMain()
        assertEquals("fr", main.resources.configuration.locales[0].language)
        assertEquals("Dessinez sur n’importe quel écran", main.binding.labelB.text.toString())
    }

    @Test
    fun arabicTemplateHoldsArabic() {
        val template = File(app.cacheDir, "template_ar.json")
        export(openSettings(), 1, Uri.fromFile(template))
        // The exported Arabic template holds the same subtitle text that a fresh start shows.
        assertEquals("ارسم فوق أي شاشة", JSONObject(template.readText()).getString("main_subtitle"))
    }

    @Test
    fun importedLanguageHoldsWhenAppCompatWrapsTheContext() {
        useImported("custom_ltr_dv", """{"main_title": "Device Drawix", "settings_title": "Device settings"}""")
        wrapContextsAsOnAPhone(true)
        // The flag is turned off again in finally, so a failing assertion does not leave it set.
        try {
            val main = startMain()
            assertEquals("Device Drawix", main.binding.labelA.text.toString())
            assertEquals("Device Drawix", main.getString(R.string.main_title))
            assertEquals("Device settings", openSettings(main).getString(R.string.settings_title))
        } finally {
            wrapContextsAsOnAPhone(false)
        }
    }

    @Test
    fun textWindowHintIsInTheSavedLanguage() {
        useImported("custom_ltr_de", """{"text_hint": "Text eingeben"}""")
        val service = openOverlay()
        service.panelBinding.tools[6].performClick()
        touch(service.drawingSurface, MotionEvent.ACTION_DOWN, 400f, 900f)
        touch(service.drawingSurface, MotionEvent.ACTION_UP, 400f, 900f)
        // The text window's hint comes from the imported file even though it is built in a
        // service.
        assertEquals("Text eingeben", service.textInputBinding!!.input.hint.toString())
    }

    @Test
    fun exportImportAndTheScreensSpeakIt() {
        val settings = openSettings()
        val template = File(app.cacheDir, "template.json")
        export(settings, 0, Uri.fromFile(template))
        assertEquals(app.getString(2131755331), lastToast())
        val json = JSONObject(template.readText())
        assertEquals(app.getString(R.string.main_overlay_switch), json.getString("main_overlay_switch"))
        // The edit renames the title, changes one error string and drops main_subtitle, which then
        // falls back to the built-in text.
        json.put("main_title", "Bonjour Drawix").put("overlay_start_error", "Erreur : ").remove("main_subtitle")
        template.writeText(json.toString())

        import(settings, template, "Franglais", "FX")
        // Code FX is saved lowercased as custom_ltr_fx, and the name is saved under
        // custom_lang_name_ plus that code. Settings then restarts through SplashActivity.
        assertEquals("custom_ltr_fx", prefs.getString("app_language", null))
        assertEquals("Franglais", prefs.getString("custom_lang_name_custom_ltr_fx", null))
        assertEquals(SplashActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
        assertTrue(settings.isFinishing)

        val main = startMain()
        assertEquals("Bonjour Drawix", main.binding.labelA.text.toString())
        assertEquals(app.getString(R.string.main_subtitle), main.binding.labelB.text.toString())
        val service = switchOn(main)
        // Both services read the imported strings through their own localized contexts.
        assertEquals("Erreur : ", service.locContext.getString(2131755346))
        val accessibility = Robolectric.buildService(ScreenshotAccessibilityService::class.java).create().get()
        assertEquals("Bonjour Drawix", accessibility.localContext.getString(R.string.main_title))
    }

    @Test
    fun importRejectsMissingFieldsAndNonJson() {
        val settings = openSettings()
        val good = File(app.cacheDir, "good.json").apply { writeText("{}") }
        import(settings, good, " ", "xx")
        // Valid JSON with a blank name is rejected with one toast, and text that is not JSON with
        // another. The language stays English and settings stays open.
        assertEquals(app.getString(2131755333), lastToast())
        val bad = File(app.cacheDir, "bad.json").apply { writeText("not json") }
        import(settings, bad, "Bad", "xx")
        assertEquals(app.getString(2131755334), lastToast())
        assertEquals("en", prefs.getString("app_language", null))
        assertFalse(settings.isFinishing)
    }

    @Test
    fun exportFailureToasts() {
        val settings = openSettings()
        // The target's parent folders do not exist, so writing fails and the failure toast shows.
        export(settings, 1, Uri.fromFile(File(app.cacheDir, "missing/dir/template.json")))
        assertEquals(app.getString(2131755330), lastToast())
    }

    @Test
    fun languageRowListsChecksPicksAndRestarts() {
        prefs.edit().putString("custom_lang_name_custom_rtl_kb", "Kabyle").commit()
        val settings = openSettings()
        settings.binding.colorRow.performClick()
        val list = dialog().listView
        // Eight built-in entries plus the one custom name saved in preferences, labelled with "
        // (Community)". English, the current language, is checked at position 1.
        assertEquals(9, list.adapter.count)
        assertEquals("Kabyle (Community)", list.adapter.getItem(8).toString())
        assertEquals(1, list.checkedItemPosition)

        // Picking the language already in use starts nothing. Picking another saves it and
        // restarts from SplashActivity.
        list.performItemClick(null, 1, 1)
        assertEquals(null, shadowOf(settings).nextStartedActivity)
        assertFalse(settings.isFinishing)

        settings.binding.colorRow.performClick()
        dialog().listView.performItemClick(null, 8, 8)
        assertEquals("custom_rtl_kb", prefs.getString("app_language", null))
        assertEquals(SplashActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
        assertTrue(settings.isFinishing)
    }
}
