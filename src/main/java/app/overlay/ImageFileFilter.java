package app.overlay;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileFilter;

import kotlin.text.StringsKt;

import xyz.lannelix.drawix.pro.GalleryActivity;

/**
 * Accepts a file only when the extension of its name equals "png" or "jpg", ignoring case. A ".jpeg"
 * name never matches.
 */
public final class ImageFileFilter implements FileFilter {
    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        int i = GalleryActivity.NO_FLAG;
        Intrinsics.checkNotNull(file);
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        if (StringsKt.substringAfterLast(name, '.', "").equalsIgnoreCase("png")) {
            return true;
        }
        String name2 = file.getName();
        Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
        return StringsKt.substringAfterLast(name2, '.', "").equalsIgnoreCase("jpg");
    }
}
