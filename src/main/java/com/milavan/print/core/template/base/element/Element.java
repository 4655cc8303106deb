/*
 * Base layout model for a printable element: a point, size, margin and padding, a cached bounding
 * size, floating flags and a style Context, from which the inner drawing box and the outer margin
 * box are derived. init binds style values into every declared field of the class chain by
 * reflection, then sets the floating flags from whether top and left are present. Sizing helpers
 * fill unset dimensions from a parent size, and bounding caches the margin-expanded size on its
 * first call. Copying, equality and hashing cover the same base layout fields, and everyone walks
 * this element plus whatever forEach yields.
 */
package com.milavan.print.core.template.base.element;

import com.milavan.print.core.helper.BeanHelper;
import com.milavan.print.core.template.base.Style;
import com.milavan.print.core.template.base.annotation.Expose;
import com.milavan.print.core.template.base.context.Context;

import java.lang.reflect.Field;
import java.util.Stack;

import app.util.BoundingBox;
import app.util.CacheUtils;
import app.util.Consumer2;
import app.util.CoordinateOrigin;
import app.util.DoubleValues;
import app.util.Insets;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.Measurable;
import app.util.Size2;

public class Element implements DrawAop, Measurable {

    @Override
    public void afterDraw(Context context) {

    }

    @Override
    public void beforeDraw(Context context) {

    }

    /**
     * Recomputed only while bounding is empty, so later calls return the cached size even if size,
     * margin or the parent size change; the rect is taken inside the parent size shrunk by margin
     * and its size expanded by margin again.
     */
    public Size2 bounding(Size2 size2) {
        if (Size2.isEmpty(bounding)) {
            final BoundingBox rect = rect(size2.shrink(margin));
            bounding.copyFrom(rect.getSize().expand(margin));
            log.debug("{} calculate bounding {}", simpleName(), bounding);
        }
        return bounding;
    }

    public void calculateAbsoluteCoordinates(CoordinateOrigin parentPoint) {
        log.debug("{} absolute coordinate {}", simpleName(), point);
        // The debug line shows the point before this step; the chained call then applies the
        // margin offset and the parent's origin.
        point.offset(margin).add(parentPoint);
    }

    /**
     * Each non-positive dimension is replaced on its own: size 0x30 inside a 200x100 parent
     * becomes 200x30, while a set 50x30 stays unchanged.
     */
    public void calculateRelativeCoordinates(Size2 parentSize) {
        if (size.height <= 0) {
            size.height = parentSize.height;
            log.debug("{} use super height {}", simpleName(), parentSize.height);
        }
        if (size.width <= 0) {
            size.width = parentSize.width;
            log.debug("{} use super width {}", simpleName(), parentSize.width);
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof com.milavan.print.core.template.base.element.Element;
    }

    /**
     * width and height end up sharing element's objects, bounding is copied into this element's
     * own final instance, and the other geometry gets new objects built from element's values;
     * local is not copied.
     */
    protected void copyProperties(Element element) {
        width = element.width;
        height = element.height;
        bounding.copyFrom(element.bounding);
        point = new CoordinateOrigin(element.point);
        size = new Size2(element.size);
        margin = new Insets(element.margin);
        padding = new Insets(element.padding);
    }

    /**
     * Needs an accessible no-argument constructor on the runtime class. BeanHelper.copy runs
     * first, then the layout fields are replaced by new objects so the copy's point, size, margin
     * and padding are not the original's, while width and height remain shared references. Any
     * failure, checked or not, leaves unwrapped through rethrow.
     */
    protected Element deepCopy() {
        try {
            final com.milavan.print.core.template.base.element.Element element = this.getClass().newInstance();
            BeanHelper.copy(this, element);
            element.width = width;
            element.height = height;
            element.bounding.copyFrom(bounding);
            element.point = new CoordinateOrigin(point);
            element.size = new Size2(size);
            element.margin = new Insets(margin);
            element.padding = new Insets(padding);
            return element;
        } catch (Throwable throwable) {
            throw com.milavan.print.core.template.base.element.Element.rethrow(throwable);
        }
    }

    /**
     * Inner box inside padding: point (10, 20), size 100x50, padding left 2, top 3, right 4,
     * bottom 5 gives x 12, y 23, width 94, height 42.
     */
    public BoundingBox drawingRect() {
        double x = point.x + padding.getLeft();
        double y = point.y + padding.getTop();
        double width = size.width - padding.getLeft() - padding.getRight();
        double height = size.height - padding.getTop() - padding.getBottom();
        return new BoundingBox(x, y, width, height);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof com.milavan.print.core.template.base.element.Element)) {
            return false;
        }
        com.milavan.print.core.template.base.element.Element element = (com.milavan.print.core.template.base.element.Element) other;
        // Asking the other object's canEqual keeps the result symmetric when a subclass narrows
        // what it equals; only base fields are compared, so subclass fields such as Circle's
        // radius count only through the size they set.
        if (!element.canEqual(this)) {
            return false;
        }
        if (isFloating() != element.isFloating()) {
            return false;
        }
        if (isHorizontalFloating() != element.isHorizontalFloating()) {
            return false;
        }
        if (isVerticalFloating() != element.isVerticalFloating()) {
            return false;
        }
        Object object = getLocal();
        Object object2 = element.getLocal();
        if (object == null ? object2 != null : !object.equals(object2)) {
            return false;
        }
        String string = getName();
        String string2 = element.getName();
        if (string == null ? string2 != null : !string.equals(string2)) {
            return false;
        }
        object = getBounding();
        object2 = element.getBounding();
        if (object == null ? object2 != null : !object.equals(object2)) {
            return false;
        }
        object = getPoint();
        object2 = element.getPoint();
        if (object == null ? object2 != null : !object.equals(object2)) {
            return false;
        }
        object = getSize();
        object2 = element.getSize();
        if (object == null ? object2 != null : !object.equals(object2)) {
            return false;
        }
        object = getWidth();
        object2 = element.getWidth();
        if (object == null ? object2 != null : !object.equals(object2)) {
            return false;
        }
        object = getHeight();
        object2 = element.getHeight();
        if (object == null ? object2 != null : !object.equals(object2)) {
            return false;
        }
        object = getMargin();
        object2 = element.getMargin();
        if (object == null ? object2 != null : !object.equals(object2)) {
            return false;
        }
        object = getPadding();
        object2 = element.getPadding();
        if (object == null ? object2 != null : !object.equals(object2)) {
            return false;
        }
        object = getStyle();
        object2 = element.getStyle();
        if (object == null ? object2 != null : !object.equals(object2)) {
            return false;
        }
        return true;
    }

    /**
     * Pre-order walk: this element first, then each element forEach yields, recursively; the base
     * forEach yields nothing, so on a plain Element the consumer runs once.
     */
    public void everyone(Consumer2<Element> consumer) {
        consumer.accept(this);
        forEach(element -> element.everyone(consumer));
    }

    public void forEach(Consumer2<Element> consumer2) {
    }

    public Size2 getBounding() {
        return bounding;
    }

    public DoubleValues getHeight() {
        return height;
    }

    public CoordinateOrigin getLocal() {
        return local;
    }

    public Insets getMargin() {
        return margin;
    }

    public String getName() {
        return name;
    }

    public Insets getPadding() {
        return padding;
    }

    public CoordinateOrigin getPoint() {
        return point;
    }

    public Size2 getSize() {
        return size;
    }

    public Context getStyle() {
        return style;
    }

    public DoubleValues getWidth() {
        return width;
    }

    /**
     * Reports size, not bounding, so margin is not counted here.
     */
    @Override
    public double height() {
        return size.getHeight();
    }

    /**
     * Covers the same fields as equals, so equal elements hash alike; these fields are mutable, so
     * the hash changes whenever layout or style state changes.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + (isFloating() ? 79 : 97);
        result = result * 59 + (isHorizontalFloating() ? 79 : 97);
        result = result * 59 + (isVerticalFloating() ? 79 : 97);
        Object object = getLocal();
        result = result * 59 + (object == null ? 43 : object.hashCode());
        String string = getName();
        result = result * 59 + (string == null ? 43 : string.hashCode());
        object = getBounding();
        result = result * 59 + (object == null ? 43 : object.hashCode());
        object = getPoint();
        result = result * 59 + (object == null ? 43 : object.hashCode());
        object = getSize();
        result = result * 59 + (object == null ? 43 : object.hashCode());
        object = getWidth();
        result = result * 59 + (object == null ? 43 : object.hashCode());
        object = getHeight();
        result = result * 59 + (object == null ? 43 : object.hashCode());
        object = getMargin();
        result = result * 59 + (object == null ? 43 : object.hashCode());
        object = getPadding();
        result = result * 59 + (object == null ? 43 : object.hashCode());
        object = getStyle();
        result = result * 59 + (object == null ? 43 : object.hashCode());
        return result;
    }

    /**
     * 初始化样式
     */
    public void init(Style style) throws IllegalAccessException {
        // 绑定属性
        autoInit(style);
        // Set after autoInit so these values replace anything injected into the floating fields: a
        // style with left but no top gives horizontalFloating true, verticalFloating false and
        // floating true; with both present all three are false.
        horizontalFloating = !style.property("top").isPresent();
        verticalFloating = !style.property("left").isPresent();
        floating = horizontalFloating || verticalFloating;
    }

    public boolean isFloating() {
        return floating;
    }

    public boolean isHorizontalFloating() {
        return horizontalFloating;
    }

    public boolean isVerticalFloating() {
        return verticalFloating;
    }

    public void move(double dx, double dy) {
    }

    /**
     * Unlike calculateRelativeCoordinates, only negative dimensions take the parent's value, so
     * zero stays zero: size -1x20 in an 80x60 parent becomes 80x20.
     */
    public BoundingBox rect(Size2 parent) {
        if (size.width < 0) {
            size.width = parent.width;
        }
        if (size.height < 0) {
            size.height = parent.height;
        }
        return new BoundingBox(size, point);
    }

    /**
     * bounding, width and height are not scaled, so a bounding already cached keeps its earlier
     * value.
     */
    public void scale(double factor) {
        size.scale(factor, factor);
        point.scale(factor, factor);
        padding.scale(factor, factor);
        margin.scale(factor, factor);
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
    }

    public void setHeight(DoubleValues height) {
        this.height = height;
    }

    public void setHorizontalFloating(boolean horizontalFloating) {
        this.horizontalFloating = horizontalFloating;
    }

    public void setLocal(int local1, int local2) {
        local.set(local1, local2);
    }

    public void setMargin(Insets margin) {
        this.margin = margin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPadding(Insets padding) {
        this.padding = padding;
    }

    public void setPoint(CoordinateOrigin point) {
        this.point = point;
    }

    public void setSize(Size2 size) {
        this.size = size;
    }

    public void setStyle(Context style) {
        this.style = style;
    }

    public void setVerticalFloating(boolean verticalFloating) {
        this.verticalFloating = verticalFloating;
    }

    public void setWidth(DoubleValues width) {
        this.width = width;
    }

    /**
     * Label for log lines: local (3, 1) on a Circle gives [3,1]Circle, %.0f rounding each
     * coordinate to a whole number.
     */
    public String simpleName() {
        return String.format("[%.0f,%.0f]%s", local.x, local.y, getClass().getSimpleName());
    }

    @Override
    public String toString() {
        return "point " + point + " size " + size;
    }

    /**
     * Outer box including margin: point (10, 20), size 100x50, margin left 2, top 3, right 4,
     * bottom 5 gives x 8, y 17, width 106, height 58.
     */
    public BoundingBox usingRect() {
        double x = point.x - margin.getLeft();
        double y = point.y - margin.getTop();
        double width = size.width + margin.getLeft() + margin.getRight();
        double height = size.height + margin.getTop() + margin.getBottom();
        return new BoundingBox(x, y, width, height);
    }

    @Override
    public double width() {
        return size.getWidth();
    }

    String                          name;
    protected volatile DoubleValues width;
    protected volatile DoubleValues height;
    @Expose
    protected final Size2           bounding         = new Size2();
    @Expose
    boolean                         horizontalFloating;
    @Expose
    boolean                         verticalFloating;
    @Expose
    protected volatile boolean      floating;
    /**
     * Final and changed in place by setLocal; it feeds simpleName, equals and hashCode.
     */
    final CoordinateOrigin          local            = new CoordinateOrigin();
    /**
     * volatile makes a replaced point, size, margin, padding or style visible across threads, but
     * in-place changes such as scale or rect writing into size are not covered by it.
     */
    protected volatile CoordinateOrigin point            = new CoordinateOrigin();
    protected volatile Size2            size             = new Size2();
    protected volatile Insets           margin           = new Insets();
    protected volatile Insets           padding          = new Insets();
    protected volatile Context style;

    // Injects style values into every declared field, from the topmost superclass down
    private void autoInit(Context style) throws IllegalAccessException {
        this.style = style;
        Class<?> clazz = getClass();
        java.util.Stack<Class<?>> sk = new Stack<>();
        // Climbs to but excludes Object; popping the stack then visits Element's fields before a
        // subclass's, and static or private fields such as log are passed to injectValue as well.
        while (!CacheUtils.areEqual(clazz, Object.class)) {
            sk.push(clazz);
            clazz = clazz.getSuperclass();
        }
        while (!sk.isEmpty()) {
            Class<?> c = sk.pop();
            for (Field v : c.getDeclaredFields()) {
                style.injectValue(v, this);
            }
        }
    }

    private static final Logger4 log = LogManager2.getLogger("element");
    
    /**
     * T is inferred as an unchecked type at the call site, so a checked exception passes without
     * wrapping or a throws clause, and the RuntimeException return type lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable tThrowable) throws T {
        throw (T) tThrowable;
    }
}
