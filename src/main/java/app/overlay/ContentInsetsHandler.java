package app.overlay;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import L.u0_2;
import app.panel.ActivityGalleryBinding;
import app.panel.ActivityPermissionsBinding;
import xyz.lannelix.drawix.pro.GalleryActivity;
import xyz.lannelix.drawix.pro.PermissionsActivity;

/**
 * kind selects which activity binding d() pads. a() and b() cast owner to other types, so owner
 * must match the method that gets called.
 */
public final class ContentInsetsHandler implements L.q_2, i0.b_2 {
    public final int kind;
    public final Object owner;

    public ContentInsetsHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Turns content committed by an input method into a clip with source 2 and passes it on.
     * Returns true only when L.P_2.h returns null.
     */
    public boolean a(D.h contentInfoCompat, int i, Bundle bundle) {
        // On API 25+, when bit 1 of the flags is set, permission is requested first. If that
        // throws, nothing is inserted and false is returned.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                ((Q.g) contentInfoCompat.d).b();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((Q.g) contentInfoCompat.d).e();
            // The caller's bundle is copied rather than modified before the content-info extra is
            // added. A null bundle becomes a new empty one.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ClipData clipData = new ClipData(((Q.g) contentInfoCompat.d).a(), new ClipData.Item(((Q.g) contentInfoCompat.d).f()));
        L.c builder;
        // API 31+ uses one builder; older versions fill the compat builder's fields directly with
        // the same clip and source 2.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new D.h(clipData, 2);
        } else {
            L.d_2 compatBuilder = new L.d_2();
            builder = compatBuilder;
            compatBuilder.d = clipData;
            compatBuilder.e = 2;
        }
        builder.e(((Q.g) contentInfoCompat.d).c());
        builder.b(bundle);
        return L.P_2.h((k.w_2) this.owner, builder.n()) == null;
    }

    @Override // i0.b_2
    public i0.c b(i0.a_2 configuration) {
        Context context = (Context) this.owner;
        C.d_2 callback = configuration.c;
        u1.h.e(callback, "callback");
        String str = configuration.b;
        // A null or empty database name is rejected before the helper is created, because this
        // factory asks for the no-backup directory.
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new j0.g(context, str, callback, true, true);
    }

    @Override // L.q_2
    public u0_2 d(View view, u0_2 insets) {
        Object obj = this.owner;
        switch (this.kind) {
            case 0:
                int i = GalleryActivity.NO_FLAG;
                u1.h.e(view, "<unused var>");
                // binding must be set before insets are dispatched, or the null check below
                // throws.
                D.d_2 barInsets = insets.a.f(7);
                u1.h.d(barInsets, "getInsets(...)");
                ActivityGalleryBinding galleryBinding = ((GalleryActivity) obj).binding;
                if (galleryBinding == null) {
                    u1.h.g("binding");
                    throw null;
                }
                // Pads the root by the left, top, right and bottom insets. The insets are returned
                // unchanged rather than consumed.
                galleryBinding.root.setPadding(barInsets.a, barInsets.b, barInsets.c_2, barInsets.d);
                return insets;
            default:
                int i2 = PermissionsActivity.NO_FLAG;
                u1.h.e(view, "<unused var>");
                D.d_2 barInsets2 = insets.a.f(7);
                u1.h.d(barInsets2, "getInsets(...)");
                ActivityPermissionsBinding activityPermissionsBinding = ((PermissionsActivity) obj).binding;
                if (activityPermissionsBinding == null) {
                    u1.h.g("binding");
                    throw null;
                }
                activityPermissionsBinding.root.setPadding(barInsets2.a, barInsets2.b, barInsets2.c_2, barInsets2.d);
                return insets;
        }
    }
}
