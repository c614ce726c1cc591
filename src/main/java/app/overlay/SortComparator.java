package app.overlay;

import android.view.View;

import java.io.File;
import java.util.Comparator;
import java.util.WeakHashMap;

/**
 * mode selects both the ordering and the element type. Mixing element types throws
 * ClassCastException.
 */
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
                // Mode 0 puts the newest files first: a lastModified of 2000 sorts before 1000.
                Long lastModified2 = ((File) t2).lastModified();
                Long lastModified1 = ((File) t).lastModified();
                return lastModified2.compareTo(lastModified1);
            case 1:
                View view = (View) t;
                View view2 = (View) t2;
                // Mode 1 sorts views by ascending top edge.
                return view.getTop() - view2.getTop();
            case 2:
                d0.n_2 first = (d0.n_2) t;
                d0.n_2 second = (d0.n_2) t2;
                // Mode 2 puts entries with non-null d first, then those with a true, then orders
                // by b descending and c ascending. Entries equal on all of these give 0.
                if ((first.d == null ? 1 : 0) != (second.d == null ? 1 : 0)) {
                    return first.d == null ? 1 : -1;
                } else if (first.a == second.a) {
                    int i4 = second.b - first.b;
                    if (i4 != 0) {
                        return i4;
                    }
                    i = first.c - second.c;
                    if (i != 0) {
                        return i;
                    }
                    return i3;
                } else if (first.a) {
                    return -1;
                } else {
                    return 1;
                }
            case 3:
                // Mode 3 sorts ascending by c.
                return ((r.f_2) t).c - ((r.f_2) t2).c;
            default:
                View view3 = (View) t;
                View view4 = (View) t2;
                WeakHashMap weakHashMap = L.P_2.a;
                // The default mode puts the higher L.E_2.m value first. A NaN on either side
                // compares as equal.
                float m3 = L.E_2.m(view3);
                float m4 = L.E_2.m(view4);
                if (m3 > m4) {
                    return -1;
                }
                if (!(m3 < m4)) {
                    return i2;
                }
                return 1;
        }
    }
}
