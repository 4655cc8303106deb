/*
 * Describes a rotatable image element: a source string, optional SVG text, a supplier yielding a
 * pair of ResourceSurface and Throwable, an alpha value, an image code, an image type and an
 * allowFailure flag. It implements Alpha by returning the alpha field, which defaults to 1. Its
 * only layout change is that relative sizing always takes the parent's full size. Everything else
 * is plain state with accessors.
 */
package com.milavan.print.core.template.base.element;

import com.milavan.print.core.common.Pair;
import com.milavan.print.core.template.base.annotation.Expose;
import com.milavan.print.core.template.base.annotation.Name;

import app.util.Supplier2;
import app.util.ResourceSurface;
import app.util.Size2;

public class Image extends RotationElement implements Alpha {

    @Override
    public double alpha() {
        return alpha;
    }

    @Override
    public void calculateRelativeCoordinates(Size2 parentSize) {
        // Copies the parent's size even when a size was already set, unlike Element, which fills
        // in only non-positive dimensions.
        size.copyFrom(parentSize);
    }

    public double getAlpha() {
        return alpha;
    }

    public Supplier2<Pair<ResourceSurface, Throwable>> getImage() {
        return image;
    }

    public String getImageCode() {
        return imageCode;
    }

    public int getImageType() {
        return imageType;
    }

    public String getSrc() {
        return src;
    }

    public String getSvg() {
        return svg;
    }

    public boolean isAllowFailure() {
        return allowFailure;
    }

    public void setAllowFailure(boolean allowFailure) {
        this.allowFailure = allowFailure;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public void setImage(Supplier2<Pair<ResourceSurface, Throwable>> image) {
        this.image = image;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setSvg(String svg) {
        this.svg = svg;
    }

    @Name(value = {"value", "src"})
    volatile String        src;
    @Expose
    transient volatile Supplier2<Pair<ResourceSurface, Throwable>> image;
    @Expose
    volatile String        svg;
    volatile boolean 	   allowFailure = true;
    volatile double        alpha        = 1D;
    volatile String imageCode = "";
    /**
     * Starts as IMAGE_TYPE_STATIC (1); the other constant shown is IMAGE_TYPE_DYNAMIC (2).
     */
    volatile int             imageType = IMAGE_TYPE_STATIC;

    public static final int IMAGE_TYPE_STATIC  = 1;
    public static final int IMAGE_TYPE_DYNAMIC = 2;

}
