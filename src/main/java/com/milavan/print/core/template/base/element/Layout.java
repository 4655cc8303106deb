/*
 * Holds a container's children in two lists, plain elements and nested layouts, and lays them out
 * in passes. Relative layout first stacks floating children along the orientation and scales them
 * to fill this layout, then fills any unset size from the children's extents. Absolute layout
 * sorts nested layouts by z-index and then passes this layout's position down to each child. split
 * moves whatever fits a page window into a new page layout and reports what is left for later
 * pages.
 */
package com.milavan.print.core.template.base.element;

import com.milavan.print.core.template.base.Style;
import com.milavan.print.core.template.base.annotation.Expose;
import com.milavan.print.core.template.base.annotation.Name;
import com.milavan.print.core.template.base.enums.OverflowPolicy;
import com.milavan.print.core.template.base.enums.SplitStatus;
import com.milavan.print.graphics.basic.Orientation;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.util.AbsoluteCoordinatesConsumer;
import app.util.BoundingBox;
import app.util.CacheUtils;
import app.util.Consumer2;
import app.util.CoordinateOrigin;
import app.util.FloatingElementConsumer;
import app.util.ItemGroup;
import app.util.LayoutConsumer;
import app.util.LayoutConsumer2;
import app.util.LayoutElementConsumer;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.PathItem;
import app.util.RectConsumer;
import app.util.Size2;
import app.util.StringUtils3;
import app.util.ZIndexComparator;

/**
 * 容器
 */
public class Layout extends Element {

    private static final Logger4 log = LogManager2.getLogger("template_print");
    /**
     * calculateAbsoluteCoordinates uses this comparator to sort the layouts list in place.
     */
    public static final Comparator<Layout> Z_INDEX_COMPARATOR = CacheUtils.toComparator(new ZIndexComparator());

    /**
     * Children that are not Layout instances; addElement puts each child in this list or in
     * layouts, never in both.
     */
    @Expose
    final protected List<Element> elements = new LinkedList<Element>();
    /**
     * Nested containers; split walks and prunes this list, and idsMap and needRef recurse only
     * through it.
     */
    @Expose
    protected final List<Layout> layouts = new LinkedList<Layout>();
    @Expose
    protected ItemGroup bordersPenStyle;
    protected String id;

    protected String ref;
    /**
     * Axis along which calculateFloating and accumulateRectFor stack floating children; any value
     * other than vertical stacks them horizontally.
     */
    protected com.milavan.print.graphics.basic.Orientation orientation = com.milavan.print.graphics.basic.Orientation.horizontal;

    protected BigInteger zIndex = new BigInteger("0");
    protected OverflowPolicy overflow = OverflowPolicy.visible;
    protected PathItem backgroundColor = PathItem.WHITE;

    /**
     * Exposed under the name splitable; merge zeroes this layout's height when the merged-in
     * layout has it set, and Page.split paginates only when it is true.
     */
    @Name("splitable")
    protected boolean divisible = false;


    /**
     * These public static forwarders let code outside the class run the private per-child steps
     * below, with the given layout as context.
     */
    public static void applyAbsoluteCoordinates(Layout layout, Element item) {
        layout.absoluteCoordinatesFor(item);
    }

    public static void collectFloatingLayout(List result, Layout layout) {
        addIfFloatingLayout(result, layout);
    }

    public static void copyElementInto(Layout result, Element item) {
        addDeepCopyTo(result, item);
    }

    public static void applyRelativeCoordinates(Layout layout, Element item) {
        layout.relativeCoordinatesFor(item);
    }

    public static void accumulateRect(Layout layout, Size2 parentSize, BoundingBox rect, Element item) {
        layout.accumulateRectFor(parentSize, rect, item);
    }

    public static void collectFloatingElement(List result, Element item) {
        addIfFloatingElement(result, item);
    }

    /**
     * The child's absolute position is derived with this layout's own point as the origin.
     */
    private void absoluteCoordinatesFor(Element item) {
        item.calculateAbsoluteCoordinates(new CoordinateOrigin(point.copy()));
    }

    private static void addIfFloatingLayout(List result, Layout layout) {
        if (layout.isFloating()) {
            result.add(layout);
        }
    }

    private static void addIfFloatingElement(List result, Element item) {
        if (item.isFloating()) {
            result.add(item);
        }
    }

    /**
     * A child's relative coordinates are computed against this layout's size, not against the
     * parent's.
     */
    private void relativeCoordinatesFor(Element item) {
        item.calculateRelativeCoordinates(size);
    }

    /**
     * Goes through addElement, so the copy's unset sizes are filled from result's size.
     */
    private static void addDeepCopyTo(Layout result, Element item) {
        result.addElement(item.deepCopy());
    }

    /**
     * Grows rect by one child. Floating children are stacked along the orientation: horizontally,
     * floating children of 10x20 and 30x5 give width 40 and height 20. Positioned children are
     * unioned in at their own point and size.
     */
    private void accumulateRectFor(Size2 parentSize, BoundingBox rect, Element item) {
        Size2 itemSize = item.bounding(parentSize);

        if (item.isFloating()) {
            if (CacheUtils.isEqual(orientation, Orientation.vertical)) {
                rect.height = rect.height + itemSize.getHeight();
                rect.width = Math.max(itemSize.getWidth(), rect.width);
            } else {
                rect.width = rect.width + itemSize.getWidth();
                rect.height = Math.max(itemSize.getHeight(), rect.height);
            }
        } else {
            rect.unionWithPointSize(item.getPoint(), itemSize);
        }
    }

    /**
     * 添加子元素
     *
     * @param item 子元素
     */
    public void addElement(Element item) {
        // A width or height of zero or less counts as unset and is replaced by this layout's value
        // before the child is stored.
        Size2 sz = item.getSize();
        //子元素高度
        if (sz.getHeight() <= 0) {
            sz.setHeight(this.size.getHeight());
        }
        //子元素宽度
        if (sz.getWidth() <= 0) {
            sz.setWidth(this.size.getWidth());
        }
        if (item instanceof Layout) {
            layouts.add((Layout) item);
        } else {
            elements.add(item);
        }
    }

    @Override
    public void calculateAbsoluteCoordinates(CoordinateOrigin origin) {
        super.calculateAbsoluteCoordinates(origin);
        // Sorting before the visit means children are handled, and afterwards stored, in z-index
        // order.
        CacheUtils.sort(this.layouts, Z_INDEX_COMPARATOR);
        forEach(new AbsoluteCoordinatesConsumer(this));
    }

    /**
     * 浮游式布局
     *
     * @param origin 坐标起始点
     */
    public void calculateFloating(CoordinateOrigin origin) {
        // Floating children are gathered from nested layouts first and then from plain elements,
        // which fixes their stacking order.
        List<Element> floatingLayoutElements = new ArrayList<Element>();
        CacheUtils.forEach(this.layouts, new LayoutConsumer(floatingLayoutElements));
        CacheUtils.forEach(this.elements, new FloatingElementConsumer(floatingLayoutElements));

        if (floatingLayoutElements.isEmpty()) {
            log.debug("{} no floating element", simpleName());
            return;
        }
        //单一元素采用默认大小
        if (floatingLayoutElements.size() == 1) {
            for (Element item : floatingLayoutElements) {
                log.debug("{} one floating child {} bounding apply this size {}", simpleName(), item.simpleName(), size);
                item.bounding(size);
                item.point.setFrom(origin);
            }
        } else {
            if (CacheUtils.isEqual(orientation, Orientation.vertical)) {
                //垂直方向的计算
                double itemsTotalHeight = 0;
                double itemMaxWidth = 0;
                for (Element item : floatingLayoutElements) {
                    itemsTotalHeight = itemsTotalHeight + item.bounding(size).getHeight();
                    itemMaxWidth = Math.max(itemMaxWidth, item.bounding(size).getWidth());
                }
                // A zero total would make the scale divide by zero, so the method stops here and
                // the children keep their floating flag.
                if (itemsTotalHeight == 0) {
                    return;
                }
                // The target size falls back from this layout's size to its own bounding, then to
                // the children's total height and widest width.
                Size2 newSize = new Size2(size);
                if (newSize.isUnset()) {
                    newSize = new Size2(bounding(size));
                    if (newSize.isUnset()) {
                        newSize.setHeight(itemsTotalHeight);
                        newSize.setWidth(itemMaxWidth);
                    }
                }
                double heightScale = newSize.getHeight() / itemsTotalHeight;

                //计算坐标系
                CoordinateOrigin originPoint = new CoordinateOrigin(origin);

                for (Element item : floatingLayoutElements) {
                    double height = item.bounding(size).getHeight() * heightScale;
                    item.point.setFrom(originPoint);
                    // Every child takes the full target width, written into the object that
                    // bounding returns.
                    item.bounding(size).setSize(newSize.getWidth(), height);
                    originPoint.setY(originPoint.y + height);
                }

                // This layout's height becomes the stacked extent, which is the target height.
                size.height = originPoint.getY() - origin.getY();
            } else {
                //水平方向的计算
                double itemsTotalWidth = 0;
                double itemMaxHeight = 0;
                for (Element item : floatingLayoutElements) {
                    itemsTotalWidth = itemsTotalWidth + item.bounding(size).getWidth();
                    itemMaxHeight = Math.max(itemMaxHeight, item.bounding(size).getHeight());
                }
                if (itemsTotalWidth == 0) {
                    return;
                }
                Size2 newSize = new Size2(size);
                if (newSize.isUnset()) {
                    newSize = new Size2(bounding(size));
                    if (newSize.isUnset()) {
                        newSize.setHeight(itemMaxHeight);
                        newSize.setWidth(itemsTotalWidth);
                    }
                }
                double widthScale = newSize.getWidth() / itemsTotalWidth;
                //阔度计算
                CoordinateOrigin originPoint = new CoordinateOrigin(origin);
                for (Element item : floatingLayoutElements) {
                    double width = item.bounding(size).getWidth() * widthScale;
                    item.point.setFrom(originPoint);
                    item.bounding(size).copyFrom(new Size2(width, newSize.getHeight()));
                    originPoint.setX(originPoint.x + width);
                }
                size.width = originPoint.getX() - origin.getX();
            }
        }

        // Each placed child's floating flag is cleared here; the early returns above skip this
        // step.
        for (Element item : floatingLayoutElements) {
            item.setFloating(false);
        }
    }

    @Override
    public void calculateRelativeCoordinates(Size2 size) {
        // Floating children are placed from a zero origin before rect measures the children.
        calculateFloating(new CoordinateOrigin());
        rect(size);
        super.calculateRelativeCoordinates(size);
        forEach(new LayoutElementConsumer(this));
    }

    @Override
    public void forEach(Consumer2<Element> consumer) {
        // Plain elements are visited before nested layouts.
        CacheUtils.forEach(this.elements, consumer);
        CacheUtils.forEach(this.layouts, consumer);
    }

    public PathItem getBackgroundColor() {
        return backgroundColor;
    }

    public ItemGroup getBordersPenStyle() {
        return bordersPenStyle;
    }

    public List<Element> getElements() {
        return elements;
    }

    public String getId() {
        return id;
    }

    public List<Layout> getLayouts() {
        return this.layouts;
    }

    public com.milavan.print.graphics.basic.Orientation getOrientation() {
        return orientation;
    }

    public OverflowPolicy getOverflow() {
        return overflow;
    }

    public String getRef() {
        return ref;
    }

    public BigInteger getZIndex() {
        return zIndex;
    }

    /**
     * Maps ids to layouts for this layout and every nested layout, but not for plain elements. On
     * a duplicate id the entry put last wins, so descendants win over ancestors and later siblings
     * over earlier ones.
     */
    Map<String, Layout> idsMap() {
        Map<String, Layout> id2LayoutMap = new HashMap<>();
        if (null != id) {
            id2LayoutMap.put(id, this);
        }
        for (Layout layout : this.layouts) {
            id2LayoutMap.putAll(layout.idsMap());
        }
        return id2LayoutMap;
    }

    @Override
    public void init(Style style) throws IllegalAccessException {
        super.init(style);
        bordersPenStyle = style.styleBorders("borderStyle", "borderWidth");
    }

    public boolean isDivisible() {
        return divisible;
    }

    /**
     * Moves, rather than copies, the other layout's children into this one and empties its lists,
     * so each child ends up in one container. Clearing ref means needRef no longer returns this
     * layout. A zero height is a value rect treats as missing when it fills dimensions from the
     * children.
     */
    public void merge(Layout layout) {
        this.layouts.addAll(layout.getLayouts());
        this.elements.addAll(layout.getElements());
        layout.getLayouts().clear();
        layout.getElements().clear();
        if (this.ref != null) {
            this.ref = null;
        }
        if (layout.isDivisible()) {
            this.getSize().setHeight(0.0);
        }
        overflow = layout.overflow;
    }

    /**
     * Returns the outermost layouts with a non-empty ref; once a layout has one, its descendants
     * are not searched.
     */
    List<Layout> needRef() {
        List<Layout> layouts1;
        if (StringUtils3.isNotEmpty(ref)) {
            layouts1 = new LinkedList<>();
            layouts1.add(this);
        } else {
            layouts1 = new LinkedList<>();

            for (Layout layout : this.layouts) {
                layouts1.addAll(layout.needRef());
            }
        }
        return layouts1;
    }

    @Override
    public BoundingBox rect(Size2 parentSize) {
        // Only an unset size is measured from the children. Child extents are computed against a
        // working size whose non-positive dimensions take the parent's values. Afterwards only
        // this layout's non-positive dimensions are replaced by the measured ones.
        if (Size2.isUnset(size)) {
            BoundingBox rect = new BoundingBox();
            Size2 s = new Size2(size);
            if (s.width <= 0) {
                s.width = parentSize.width;
            }
            if (s.height <= 0) {
                s.height = parentSize.height;
            }
            RectConsumer consumer = new RectConsumer(this, s, rect);
            CacheUtils.forEach(this.elements, consumer);
            CacheUtils.forEach(this.layouts, consumer);
            if (size.getWidth() <= 0) {
                size.setWidth(rect.getWidth());
            }
            if (size.getHeight() <= 0) {
                size.setHeight(rect.getHeight());
            }
        }
        // Returns a new box built from the current size and point.
        return new BoundingBox(size, point);
    }

    public void setBackgroundColor(PathItem backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBordersPenStyle(ItemGroup borders) {
        this.bordersPenStyle = borders;
    }

    public void setDivisible(boolean divisible) {
        this.divisible = divisible;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setOverflow(OverflowPolicy overflow) {
        this.overflow = overflow;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setZIndex(BigInteger zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * Fits this layout into the window from offset to offset + height, in the coordinates of
     * point, and moves whatever fits into newPageLayout. CurrentLayout and InvalidLayout tell the
     * caller to drop this layout, NextLayout to keep it whole for a later page, and SplitLayout to
     * keep the part not yet placed.
     */
    protected SplitStatus split(double height, Layout newPageLayout, double offset,
                                AtomicReference<Double> lastPageOverflowHeight) {
        double vbottom = offset + height;
        // The layout lies wholly inside the window, so it goes on this page as it is.
        if (point.getY() + size.getHeight() <= vbottom) {
            newPageLayout.addElement(this);
            return SplitStatus.CurrentLayout;
        }
        // The layout starts at or below the window bottom, so nothing of it belongs on this page.
        if (point.getY() >= vbottom) {
            log.info("next page {} because {} > {}", id, point.getY(), vbottom);
            return SplitStatus.NextLayout;
        }
        // A leaf that straddles the bottom edge cannot be cut. If it is taller than a full page it
        // would never fit, so it is put on this page anyway; an empty one is dropped.
        if (layouts.isEmpty()) {
            if (size.getHeight() > height) {
                if (elements.isEmpty()) {
                    return SplitStatus.InvalidLayout;
                }
                newPageLayout.addElement(this);
                return SplitStatus.CurrentLayout;
            } else {
                if (elements.isEmpty()) {
                    return SplitStatus.InvalidLayout;
                }
                // Otherwise the leaf moves whole to the next page, and the space left under its
                // top is recorded so the caller starts the next window there. With height 100,
                // offset 0 and a layout at y 80, 20 is recorded and the next offset becomes 80.
                lastPageOverflowHeight.set(Math.max(vbottom - point.getY(), lastPageOverflowHeight.get()));
                return SplitStatus.NextLayout;
            }
        }

        // The page part of this layout takes all its plain elements, which are cleared here so
        // they appear on one page only.
        Layout firstChildLayout = new Layout();
        firstChildLayout.copyProperties(this);
        firstChildLayout.elements.addAll(this.elements);
        elements.clear();
        Iterator<Layout> iterator = layouts.iterator();
        while (iterator.hasNext()) {
            // The window is moved into child coordinates by subtracting this layout's y.
            SplitStatus flag = iterator.next().split(height, firstChildLayout,
                    offset - point.getY(), lastPageOverflowHeight);
            if (flag == SplitStatus.SplitLayout) {
                continue;
            }
            // Children that were fully placed or dropped are removed; split and deferred ones stay
            // for later pages.
            if (flag == SplitStatus.CurrentLayout || flag == SplitStatus.InvalidLayout) {
                iterator.remove();
            }
        }
        // The part is added only when it received something, so no empty copy lands on the page.
        if (!firstChildLayout.layouts.isEmpty() || !firstChildLayout.elements.isEmpty()) {
            newPageLayout.addElement(firstChildLayout);
        }
        if (!layouts.isEmpty()) {
            return SplitStatus.SplitLayout;
        }
        // No children remain, so the caller drops this layout.
        return SplitStatus.InvalidLayout;
    }

    @Override
    public Layout deepCopy() {
        // Children are handed to LayoutConsumer2 with the copy as target, elements before layouts.
        Layout depCopy = (Layout) super.deepCopy();
        forEach(new LayoutConsumer2(depCopy));
        return depCopy;
    }

}
