/*
 * Wraps a Context so that getResources hands out a LocaleResources instead of the base Resources.
 * It is built on the first call from the base resources' assets, display metrics and
 * configuration, then reused, so string lookups through this context reach LanguageCache.
 */
package app.overlay;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class LocaleContextWrapper extends ContextWrapper {

    public LocaleResources localeResources;

    public LocaleContextWrapper(Context context) {
        super(context);
    }

    @Override // android.content.ContextWrapper, android.content.Context
    public final Resources getResources() {
        if (this.localeResources == null) {
            Resources resources = super.getResources();
            this.localeResources = new LocaleResources(this, resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        }
        LocaleResources localeResources = this.localeResources;
        Intrinsics.checkNotNull(localeResources);
        return localeResources;
    }
}
