/*
 * Compares the z-index objects of two layouts, so a sort puts lower z-indexes first; a null
 * z-index throws.
 */
package app.util;

import com.milavan.print.core.template.base.element.Layout;

import java.util.Comparator;

/**
 * Orders layouts by z-index, lowest first.
 */
public final class ZIndexComparator implements Comparator<Layout> {
    @Override
    public int compare(Layout a, Layout b) {
        return a.getZIndex().compareTo(b.getZIndex());
    }
}
