/*
 * Resources subclass whose getString and getText send each looked-up text through
 * LanguageCache.translate, along with the owning wrapper and the resource id.
 */
package app.overlay;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import kotlin.jvm.internal.Intrinsics;

public final class LocaleResources extends Resources {

    public final LocaleContextWrapper contextWrapper;

    public LocaleResources(LocaleContextWrapper localeContextWrapper, AssetManager assetManager, DisplayMetrics displayMetrics, Configuration configuration) {
        super(assetManager, displayMetrics, configuration);
        this.contextWrapper = localeContextWrapper;
    }

    @Override // android.content.res.Resources
    public final String getString(int i2) {
        // The text comes from super.getText converted to a String rather than from
        // super.getString; the id and that text then go to LanguageCache.translate.
        String string = super.getText(i2).toString();
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return LanguageCache.translate(this.contextWrapper, i2, string);
    }

    @Override // android.content.res.Resources
    public final CharSequence getText(int i2) {
        // toString drops any styling spans, so callers of getText get plain translated text, not a
        // styled CharSequence.
        String string = super.getText(i2).toString();
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return LanguageCache.translate(this.contextWrapper, i2, string);
    }
}
