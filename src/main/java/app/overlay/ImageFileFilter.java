package app.overlay;

import java.io.File;
import java.io.FileFilter;

import xyz.lannelix.drawix.pro.GalleryActivity;

/**
 * Accepts a file only when A1.l_2.d0 of its name equals "png" or "jpg", ignoring case. A ".jpeg"
 * name never matches.
 */
public final class ImageFileFilter implements FileFilter {
    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        int i = GalleryActivity.NO_FLAG;
        u1.h.b(file);
        String name = file.getName();
        u1.h.d(name, "getName(...)");
        if (A1.l_2.d0(name, "").equalsIgnoreCase("png")) {
            return true;
        }
        String name2 = file.getName();
        u1.h.d(name2, "getName(...)");
        return A1.l_2.d0(name2, "").equalsIgnoreCase("jpg");
    }
}
