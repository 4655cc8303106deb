/*
 * Holds stroke settings: line style (solid by default), an ArgbUtils color built from
 * PathItem.BLACK and 1, and a width of 1. It offers a copy constructor, value equality over all
 * three fields, and width checks.
 */
package app.util;

import com.milavan.print.graphics.basic.LineStyle;

public class Pen {

//    LineStyle
    LineStyle lineStyle = LineStyle.solid;

    //    Color
    ArgbUtils color = new ArgbUtils(PathItem.BLACK, 1);

    //    width
    double width = 1D;

    public Pen() {
    }

    /**
     * Builds a new ArgbUtils from rhs's color and that color's alpha, so the two pens never hold
     * the same color object. The line style is taken over as is. A null rhs throws.
     */
    public Pen(Pen rhs) {
        this.setColor(new ArgbUtils(rhs.getColor(), rhs.getColor().getAlpha()));
        this.setWidth(rhs.getWidth());
        this.setLineStyle(rhs.getLineStyle());
    }


    protected boolean canEqual(Object other) {
        return other instanceof Pen;
    }

    public ArgbUtils getColor() {
        return this.color;
    }

    public LineStyle getLineStyle() {
        return this.lineStyle;
    }

    public double getWidth() {
        return this.width;
    }

    /**
     * Replaces the color with one built from pathItem, reusing the current color's alpha as the
     * second argument. The width field is untouched.
     */
    public void setColorKeepWidth(PathItem pathItem){
        this.setColorAndWidth(pathItem, this.getColor().getAlpha());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Pen)) return false;
        final Pen other = (Pen) o;
        if (!other.canEqual((Object) this)) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(this.getWidth(), other.getWidth()) != 0) return false;
        final Object this$lineStyle = this.getLineStyle();
        final Object other$lineStyle = other.getLineStyle();
        if (this$lineStyle == null ? other$lineStyle != null : !this$lineStyle.equals(other$lineStyle)) return false;
        final Object this$color = this.getColor();
        final Object other$color = other.getColor();
        if (this$color == null ? other$color != null : !this$color.equals(other$color)) return false;
        return true;
    }

    /**
     * Only the color changes here: the width argument becomes the new ArgbUtils's second value,
     * and the width field is left as it was.
     */
    public void setColorAndWidth(PathItem pathItem, double width){
        this.color = new ArgbUtils(pathItem, width);
    }

    public void setColor(ArgbUtils color){
        this.color = color;
    }

    public void setLineStyle(LineStyle lineStyle){
        this.lineStyle = lineStyle;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Width is hashed by its bit pattern folded to 32 bits, matching the Double.compare test
        // in equals. For example, 1.0 has bits 0x3FF0000000000000, which folds to 0x3FF00000 =
        // 1072693248.
        final long $width = Double.doubleToLongBits(this.getWidth());
        result = result * PRIME + (int) ($width >>> 32 ^ $width);
        final Object $lineStyle = this.getLineStyle();
        result = result * PRIME + ($lineStyle == null ? 43 : $lineStyle.hashCode());
        final Object $color = this.getColor();
        result = result * PRIME + ($color == null ? 43 : $color.hashCode());
        return result;
    }

    public void setWidth(double width){
        this.width = width;
    }

    /**
     * Zero, negative and NaN widths all count as having no width.
     */
    public boolean hasWidth(){
        return this.width > 0;
    }

    /**
     * A pen with a width draws; the same test as hasWidth.
     */
    public boolean isActive(){
        return hasWidth();
    }

    public double getStrokeWidth(){
        return this.width;
    }

    public String toString() {
        return "Pen(lineStyle=" + this.getLineStyle() + ", color=" + this.getColor() + ", width=" + this.getWidth() + ")";
    }
}
