/*
 * Provides three orderings, chosen by mode: files newest-first by modification time, views by
 * ascending top edge, or views by descending Z.
 */
package app.overlay;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.io.File;
import java.util.Comparator;
import java.util.WeakHashMap;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int i) {
        this.mode = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        int i = 1;
        int i2 = 0;
        int i3 = 0;
        switch (this.mode) {
            case 0:
                // Mode 0 compares the second file's time with the first's, so times 2000 and 1000
                // put the 2000 file first.
                Long lastModified2 = ((File) t2).lastModified();
                Long lastModified1 = ((File) t).lastModified();
                return lastModified2.compareTo(lastModified1);
            case 1:
                View view = (View) t;
                View view2 = (View) t2;
                // Mode 1 subtracts the top edges, so a view at top 10 comes before one at top 40.
                return view.getTop() - view2.getTop();
            default:
                View view3 = (View) t;
                View view4 = (View) t2;
                // The default mode puts the higher ViewCompat.getZ value first. A NaN on either side
                // compares as equal.
                float z1 = ViewCompat.getZ(view3);
                float z2 = ViewCompat.getZ(view4);
                if (z1 > z2) {
                    return -1;
                }
                if (!(z1 < z2)) {
                    return i2;
                }
                return 1;
        }
    }
}
