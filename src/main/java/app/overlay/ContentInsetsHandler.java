/*
 * Serves three unrelated callback roles from one object: padding an activity's root view by the
 * system bar insets, building a framework SQLite open helper, and routing content committed by an
 * input method into the view's receive-content pipeline. No state is shared between the roles.
 * Each method casts owner to the type it needs (a view, a Context, or GalleryActivity or
 * PermissionsActivity), and onApplyWindowInsets also reads kind. A wrong owner for the called
 * method fails with a ClassCastException.
 */
package app.overlay;

import kotlin.jvm.internal.Intrinsics;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;
import app.panel.ActivityGalleryBinding;
import app.panel.ActivityPermissionsBinding;
import xyz.lannelix.drawix.pro.GalleryActivity;
import xyz.lannelix.drawix.pro.PermissionsActivity;

/**
 * kind selects which binding onApplyWindowInsets pads; onCommitContent and create cast owner, so owner
 * must match the method that gets called.
 */
public final class ContentInsetsHandler implements OnApplyWindowInsetsListener, SupportSQLiteOpenHelper.Factory, InputConnectionCompat.OnCommitContentListener {
    /**
     * Read only by onApplyWindowInsets: 0 selects the gallery screen, any other value selects the
     * permissions screen.
     */
    public final int kind;
    /**
     * Cast at call time, so its type is checked only when a callback runs.
     */
    public final Object owner;

    public ContentInsetsHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Turns content committed by an input method into a clip with source 2 and passes it on.
     * Returns true only when ViewCompat.performReceiveContent returns null.
     */
    public boolean onCommitContent(InputContentInfoCompat contentInfoCompat, int i, Bundle bundle) {
        // The extra step runs only on API 25+ and only when bit 0 of i is set. If the permission
        // request throws, false is returned and nothing is delivered.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                contentInfoCompat.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // The platform object is placed in the extras under the compat key so a receiver can
            // reach the original input-method info.
            Parcelable parcelable = (Parcelable) contentInfoCompat.unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                // Adding to a copy leaves the caller's bundle unchanged.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        // The clip has exactly one item, the content URI, and uses the input method's description
        // for its MIME types.
        ClipData clipData = new ClipData(contentInfoCompat.getDescription(), new ClipData.Item(contentInfoCompat.getContentUri()));
        // The compat builder picks the platform builder on API 31+ itself.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(contentInfoCompat.getLinkUri());
        builder.setExtras(bundle);
        // performReceiveContent returns the part that no receiver consumed, so null means
        // everything was accepted.
        return ViewCompat.performReceiveContent((View) this.owner, builder.build()) == null;
    }

    @Override // SupportSQLiteOpenHelper.Factory
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        // owner must be a Context here. An empty or null configuration name is rejected before any
        // helper is built.
        Context context = (Context) this.owner;
        SupportSQLiteOpenHelper.Callback callback = configuration.callback;
        Intrinsics.checkNotNullParameter(callback, "callback");
        String str = configuration.name;
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        // The first true selects the no-backup directory, which is why an unnamed database is
        // refused above.
        return new FrameworkSQLiteOpenHelper(context, str, callback, true, true);
    }

    @Override // OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Object obj = this.owner;
        // Both branches do the same thing for different activities: the root gets padding equal to
        // the system bar insets, so a 24 px status bar and a 48 px navigation bar give top 24 and
        // bottom 48.
        switch (this.kind) {
            case 0:
                int i = GalleryActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(view, "<unused var>");
                Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(barInsets, "getInsets(...)");
                ActivityGalleryBinding galleryBinding = ((GalleryActivity) obj).binding;
                // If the activity has not assigned its binding yet, this throws
                // UninitializedPropertyAccessException and no padding is applied.
                if (galleryBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                galleryBinding.root.setPadding(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom);
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            default:
                int i2 = PermissionsActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(view, "<unused var>");
                Insets barInsets2 = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(barInsets2, "getInsets(...)");
                ActivityPermissionsBinding activityPermissionsBinding = ((PermissionsActivity) obj).binding;
                if (activityPermissionsBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activityPermissionsBinding.root.setPadding(barInsets2.left, barInsets2.top, barInsets2.right, barInsets2.bottom);
                return insets;
        }
    }
}
