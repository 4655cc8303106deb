/*
 * Represents one printable page as a layout whose single header and footer are kept apart from the
 * body children. Relative layout measures the page, lays out the header at the top and the footer
 * at the bottom once, and gives the body the height left between them. split cuts a divisible
 * page's nested layouts into numbered pages of that body height. Each page carries a running
 * offset that absolute layout subtracts to bring its part of the body into view.
 */
package com.milavan.print.core.template.base.element;

import com.milavan.print.core.message.PropertyConstant;
import com.milavan.print.core.template.base.annotation.Expose;
import com.milavan.print.core.template.base.context.Context;
import com.milavan.print.core.template.base.context.PageContext;
import com.milavan.print.core.template.base.enums.SplitStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.util.CacheUtils;
import app.util.Consumer2;
import app.util.CoordinateOrigin;
import app.util.PageAbsoluteConsumer;
import app.util.PageElementConsumer;
import app.util.Size2;

/**
 * 单页的布局，可分割
 */
public class Page extends Layout {

    public static final String PAGE_CONFIG = "_page_config";
    /**
     * Caps the outer loop of split, which runs at most MAX_SPLIT_PAGE_SIZE + 1 times because count
     * is tested before it is increased.
     */
    static final int MAX_SPLIT_PAGE_SIZE = 10000;
    @Expose
    Footer footer;
    @Expose
    Header header;
    @Expose
    Integer index;
    @Expose
    PageContext pageContext;
    @Expose
    Integer total;
    @Expose
    double visibleHeight;
    /**
     * Body y at which this page's window starts; calculateAbsoluteCoordinates shifts the content
     * up by this amount.
     */
    @Expose
    volatile double offset = 0;

    {
        // Pages stay single unless divisible is later set to true.
        divisible = false;
    }

    private static void absoluteCoordinatesFor(CoordinateOrigin origin, Element item) {
        item.calculateAbsoluteCoordinates(origin);
    }

    private static void relativeCoordinatesFor(Size2 size, Element item) {
        item.calculateRelativeCoordinates(size);
    }

    public static void applyRelativeCoordinates(Size2 size, Element item) {
        relativeCoordinatesFor(size, item);
    }

    public static void applyAbsoluteCoordinates(CoordinateOrigin origin, Element item) {
        absoluteCoordinatesFor(origin, item);
    }

    @Override
    public void addElement(Element item) {
        // Only the first header and the first footer are kept; later ones are ignored, and neither
        // goes into the body lists.
        if (item instanceof Header) {
            if (this.header == null) {
                this.header = (Header) item;
            }
        } else if (item instanceof Footer) {
            if (this.footer == null) {
                this.footer = (Footer) item;
            }
        } else {
            super.addElement(item);
        }
    }

    public void bodyForEach(Consumer2<Element> consumer) {
        super.forEach(consumer);
    }

    @Override
    public void calculateAbsoluteCoordinates(CoordinateOrigin origin) {
        // Header and footer are not positioned here because relative layout already did that. The
        // body origin moves up by offset and down by the header height: origin (0,0), offset 200
        // and a header 30 high give (0,-170).
        CacheUtils.sort(layouts, Z_INDEX_COMPARATOR);
        CoordinateOrigin origin1 = new CoordinateOrigin(origin);
        origin1.translate(0, -offset);
        if (this.header != null) {
            origin1.translate(0, this.header.size.height);
        }
        bodyForEach(new PageAbsoluteConsumer(origin1));
    }

    @Override
    public void calculateRelativeCoordinates(Size2 size) {
        rect(size);
        // The body height is the page height minus the header and footer heights.
        this.visibleHeight = this.size.getHeight();

        if (header != null) {
            visibleHeight -= header.size.height;
        }
        // The calculated flag means the header is laid out only once, even when split pages share
        // the same header object.
        if (header != null && !this.header.isCalculated()) {
            header.getPoint().setPosition(0, 0);
            header.getSize().width = this.size.width;
            CoordinateOrigin origin = new CoordinateOrigin();
            header.calculateRelativeCoordinates(this.header.size);
            header.calculateAbsoluteCoordinates(origin);
            header.setCalculated(true);
        }
        if (this.footer != null) {
            visibleHeight -= footer.size.height;
        }
        if (this.footer != null && !this.footer.isCalculated()) {
            footer.getPoint().setPosition(0, 0);
            footer.getSize().width = this.size.width;
            CoordinateOrigin origin = new CoordinateOrigin();
            // The footer is placed so its bottom meets the page bottom: a page height of 800 and a
            // footer of 40 put it at y 760.
            origin.setPosition(0, this.size.height - footer.getSize().height);
            footer.calculateRelativeCoordinates(this.footer.size);
            footer.calculateAbsoluteCoordinates(origin);
            footer.setCalculated(true);
        }

        // Body children are measured against the page width and the body height only.
        Size2 cs = new Size2(this.size);
        cs.height = visibleHeight;

        bodyForEach(new PageElementConsumer(cs));
    }

    @Override
    protected void copyProperties(Element element) {
        // Header, footer and context are shared by reference with the source page, so all split
        // pages use the same objects.
        if (element instanceof Page) {
            Page from = (Page) element;
            header = from.header;
            this.footer = from.footer;
            this.pageContext = from.pageContext;
        }
        super.copyProperties(element);
    }

    @Override
    public void forEach(Consumer2<Element> consumer) {
        if (this.header != null) {
            consumer.accept(header);
        }

        if (this.footer != null) {
            consumer.accept(footer);
        }

        bodyForEach(consumer);
    }

    public Footer getFooter() {
        return footer;
    }

    public Header getHeader() {
        return header;
    }

    public Integer getIndex() {
        return index;
    }

    public PageContext getPageContext() {
        return pageContext;
    }

    public Integer getTotal() {
        return total;
    }

    @Override
    public void merge(Layout layout) {
        // Resolves each outermost ref in this page against the id map of the given layout and
        // merges the matching layout into it. Refs with no match are left unchanged, and nothing
        // else is taken from the given layout.
        List<Layout> neddRefs = needRef();

        Map<String, Layout> id2LayoutMap = layout.idsMap();
        for (Layout need : neddRefs) {
            Layout ref = id2LayoutMap.get(need.ref);
            if (ref != null) {
                need.merge(ref);
            }
        }
    }

    public Context newContext() {
        Context context = new Context(2);
        context.put(PropertyConstant.TOTAL_PAGE_NUMBER, getTotal());
        context.put(PropertyConstant.CURRENT_PAGE_NUMBER, getIndex());
        return context;
    }

    Size2 printableSize() {
        return size;
    }

    public void setPageContext(PageContext context) {
        this.pageContext = context;
    }

    /**
     * A non-divisible page is returned itself as page 1 of 1. Otherwise the nested layouts are
     * used up page by page, and this page's layouts list ends empty.
     */
    public List<Page> split() {
        if (!this.divisible) {
            total = 1;
            index = 1;
            return Collections.singletonList(this);
        }
        // 单页纸张高度
        double pageHeight = printableSize().getHeight();
        if (this.header != null) {
            Element head = this.header;
            pageHeight = pageHeight - head.getSize().getHeight();
        }
        if (this.footer != null) {
            Element foot = this.footer;
            pageHeight = pageHeight - foot.getSize().getHeight();
        }
        List<Page> pages = new LinkedList<Page>();
        // 切分打印内容
        double offset = 0.0D;
        int count = 0;
        while (!this.layouts.isEmpty() && count <= MAX_SPLIT_PAGE_SIZE) {
            ++count;
            AtomicReference<Double> lastPageOverflowHeight = new AtomicReference<Double>(0.0D);
            Page newPage = new Page();
            newPage.copyProperties(this);
            // Plain elements are repeated on every page.
            newPage.getElements().addAll(getElements());

            newPage.offset = offset;
            Iterator<Layout> iterator = this.layouts.iterator();
            while (iterator.hasNext()) {
                Layout layout = iterator.next();
                SplitStatus splitStatus = layout.split(pageHeight, newPage, offset, lastPageOverflowHeight);
                if (splitStatus == SplitStatus.InvalidLayout || splitStatus == SplitStatus.CurrentLayout) {
                    // 之前已经处理好，或是超过最大尺寸了
                    iterator.remove();
                }
            }
            Page page = newPage;

            // A page that got no nested layout is dropped, even though it holds the repeated
            // elements.
            if (!page.layouts.isEmpty()) {
                pages.add(page);
            }
            // 下一页需要被flush Layout的Y坐标start的值
            offset += (pageHeight - lastPageOverflowHeight.get());
        }

        // Pages are numbered from 1, and each one gets the final count.
        int i = 1;
        int total = pages.size();
        for (Page p : pages) {
            p.index = i;
            p.total = total;
            i = i + 1;
        }
        return new ArrayList<Page>(pages);
    }

    /**
     * Recomputes the body height from the current size instead of reading the visibleHeight field
     * set during relative layout.
     */
    public double visibleHeight() {
        double h = this.size.getHeightValue();
        if (header != null) {
            h -= header.getSize().getHeight();
        }
        if (footer != null) {
            h -= footer.getSize().getHeight();
        }
        return h;
    }

    //页眉
    public static class Header extends HeaderFooter {
    }


    //页脚
    public static class Footer extends HeaderFooter {
    }

    /**
     * 页眉页脚
     */
    public static class HeaderFooter extends Layout {

        /**
         * Page sets this after the first layout so that pages sharing this object skip it.
         */
        @Expose
        boolean calculated = false;

        public boolean isCalculated() {
            return calculated;
        }

        /**
         * Always reports floating, whatever value setFloating was given.
         */
        @Override
        public boolean isFloating() {
            return true;
        }

        public void setCalculated(boolean calculated) {
            this.calculated = calculated;
        }
    }

    //页码
    public static final class Index extends Text {

        String format;

        @Override
        public void beforeDraw(Context context) {
            this.value = this.format;
            if (this.value != null) {
                Map<String, Object> properties = context.getProperties();
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    String key = entry.getKey();
                    String v = CacheUtils.toStringOrDefault(entry.getValue(), null);
                    this.value = this.value.replace(key, v);
                }
            }
            this.textBlock.setText(this.value);
            this.textBlock.getSize().setSize(this.size.getWidth(), this.size.getHeight());
            this.textBlock.layout();
        }
    }


}
