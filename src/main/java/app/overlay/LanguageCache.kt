package app.overlay

import android.content.Context
import android.content.res.Configuration
import org.json.JSONObject
import java.io.File
import java.util.Locale
import xyz.lannelix.drawix.pro.R

/** Imported languages: JSON objects that map a string resource's name to its text. */
object LanguageCache {
    /** Loaded language files by their app_language code and modification time. */
    @JvmField
    val cache = HashMap<String, JSONObject>()

    /** The app's strings as a template, in English or in Arabic; an import reads it back. */
    @JvmStatic
    fun toJson(context: Context, isEnglish: Boolean): String {
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(if (isEnglish) "en" else "ar"))
        val resources = context.createConfigurationContext(config).resources
        val json = JSONObject()
        for (field in R.string::class.java.fields) {
            json.put(field.name, resources.getString(field.getInt(null)))
        }
        return json.toString(2)
    }

    /** The imported text for string [id], or [text] when the language has no such key. */
    @JvmStatic
    fun translate(wrapper: LocaleContextWrapper, id: Int, text: String): String {
        val code = wrapper.getSharedPreferences("DrawSettings", 0).getString("app_language", null) ?: return text
        val file = File(File(wrapper.filesDir, "custom_langs"), "$code.json")
        val json = synchronized(cache) {
            // Keyed by the file's time too, so a language imported again under its code is read anew.
            cache.getOrPut("$code@${file.lastModified()}") { if (file.exists()) JSONObject(file.readText()) else JSONObject() }
        }
        return json.optString(wrapper.resources.getResourceEntryName(id), text)
    }
}
