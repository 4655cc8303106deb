/*
 * Table cell that lays out its children inside its own box, starting with hidden overflow and
 * tracking row and column spans plus two exposed show flags. Tr reads boundingHeight and
 * boundingWidth to size rows and columns, then calls calculateAbsoluteCoordinates to place the
 * cell and, through it, its children.
 */
package com.milavan.print.core.template.base.element.table;

import com.milavan.print.core.template.base.annotation.Expose;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Layout;
import com.milavan.print.core.template.base.enums.OverflowPolicy;

import app.util.ChildCoordinatesConsumer;
import app.util.CoordinateOrigin;
import app.util.Size2;

public class Td extends Layout {
    /**
     * Spans default to 1; Tr.calculateTdHeight reads rowspan, while Tr.paddingTd and searchCol
     * read colspan.
     */
    int rowspan = 1;
    int colspan = 1;

    @Expose
    boolean showTop = true;
    @Expose
    boolean showLeft = true;

    public Td(){
        this.overflow = OverflowPolicy.hidden;
    }

    private static void calculateElementCoordinates(CoordinateOrigin origin, Element element) {
        element.calculateAbsoluteCoordinates(origin);
    }

    /**
     * Applies the given origin to a child element.
     */
    public static void calculateChildCoordinates(CoordinateOrigin origin, Element element) {
        calculateElementCoordinates(origin, element);
    }

    /**
     * The height is the larger of the set height and the content bound measured over the whole
     * spanned area plus padding and margin; e.g. height 20 with rowspan 2 measures content within
     * 40.
     */
    double boundingHeight(){
        double h = size.getHeight();
        Size2 size2=new Size2(size);
        size2.height *= rowspan;
        size2.width *= colspan;

        h = Math.max(h,bounding(size2).expand(padding,margin).outerHeight());

        return h;
    }

    /**
     * Returns -1 when no width is set; otherwise the width is resolved against the parent width
     * first, so getValue reflects that parent.
     */
    double visibleWidth(double parentWidth){
        if(width==null){
            return -1;
        }
        this.width.resolve(parentWidth);
        return this.width.getValue();
    }
    double boundingWidth(){
        return size.getWidth();
    }


    @Override
    public void calculateAbsoluteCoordinates(CoordinateOrigin origin) {
        // The cell is positioned before the padded origin is derived, since children are placed
        // relative to it.
        this.point.addMargin(this.margin).translate(origin);
        CoordinateOrigin point2 = this.point.withPadding(this.padding);
        this.forEach(new ChildCoordinatesConsumer(point2));
    }

    /**
     * Only the two show flags carry over: spans reset to 1, no children are copied and overflow is
     * hidden again.
     */
    public Td copy() {
        Td td = new Td();
        td.showLeft = this.showLeft;
        td.showTop = this.showTop;
        return td;
    }

    public int getColspan() {
        return colspan;
    }

    public int getRowspan() {
        return rowspan;
    }

    public boolean isShowLeft() {
        return this.showLeft;
    }

    public boolean isShowTop() {
        return this.showTop;
    }

    public void setShowLeft(boolean val) {
        this.showLeft = val;
    }

    public void setShowTop(boolean val) {
        this.showTop = val;
    }


}
