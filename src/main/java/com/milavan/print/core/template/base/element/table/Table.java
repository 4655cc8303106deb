/*
 * Lays out a table made of a header row and a list of Tr body rows, and splits it across pages.
 * The nested Help, created on the first bounding or calculateRelativeCoordinates call, prepares
 * the rows in a fixed order: th extraction, row-span copies, column padding, column widths and
 * then total height. Help holds the same header row and row list as the table, so its insertions
 * and removals change the table itself. calculateAbsoluteCoordinates stacks the header and then
 * each row downward, and split moves the rows that fit in the current page window into a new
 * table.
 */
package com.milavan.print.core.template.base.element.table;

import com.milavan.print.base.exception.ErrorCode;
import com.milavan.print.core.message.exception.MessageException;
import com.milavan.print.core.template.base.Style;
import com.milavan.print.core.template.base.annotation.Expose;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Layout;
import com.milavan.print.core.template.base.enums.SplitStatus;
import com.milavan.print.graphics.basic.Orientation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.util.StringValue;
import app.util.BorderValues;
import app.util.CacheUtils;
import app.util.Consumer2;
import app.util.CoordinateOrigin;
import app.util.DoubleValues;
import app.util.ItemGroup;
import app.util.Logger4;
import app.util.LogManager2;
import app.util.Size2;

public class Table extends Layout {
    private static final Logger4 log = LogManager2.getLogger("template_print");

    StringValue borderStyle;
    StringValue borderWidth;

    StringValue cellBorderStyle;
    StringValue cellBorderWidth;

    @Expose
    ItemGroup cellBordersPenStyle;

    @Expose
    boolean hasTh;

    StringValue headerBorderStyle;
    StringValue headerBorderWidth;

    @Expose
    ItemGroup headerBordersPenStyle;

    /**
     * Body rows in display order; extractTh and split remove rows from this list.
     */
    @Expose
    final List<Tr> trs = new LinkedList<>();

    /**
     * Stays null until first needed and is only assigned while null, so rows added after that
     * point are not measured again.
     */
    @Expose
    Help help = null;

    /**
     * Header row; starts empty and receives every th cell from the body rows when Help runs.
     */
    @Expose
    Tr thr = new Tr();

    @Override
    public void addElement(Element element) {
        if (element instanceof Tr) {
            trs.add((Tr) element);
        } else {
            throw new IllegalStateException("must be tr in table");
        }
    }

    @Override
    public Size2 bounding(Size2 parent) {
        if (Size2.isUnresolved(bounding)) {
            if (help == null) {
                help = new Help(this, thr, trs, size.width());
                help.rect();
            }
            bounding.set(size).normalize().grow(margin, padding);
        }
        return bounding;
    }

    @Override
    public void calculateAbsoluteCoordinates(CoordinateOrigin rc) {
        // The header sits at the padded content origin and each row starts where the one above
        // ends: with a header of 20 and rows of 15 and 15, the rows start 20 and 35 below it.
        point.applyMargin(margin).add(rc);

        CoordinateOrigin node = point.contentOrigin(padding);

        thr.calculateAbsoluteCoordinates(node);
        node.y += thr.getSize().height();

        for (Tr tr : trs) { // table children are tr
            tr.calculateAbsoluteCoordinates(node);
            node.y += tr.getSize().height();
        }
    }

    @Override
    public void calculateRelativeCoordinates(Size2 pb) {
        if (help == null) {
            help = new Help(this, thr, trs, size.width());
            help.rect();
        }

        help.calculateRelativeCoordinates();
    }

    @Override
    protected void copyProperties(Element element) {
        if (element instanceof Table) {
            Table src = (Table) element;

            thr = src.thr.deepCopy();

            headerBorderStyle = src.headerBorderStyle;
            headerBorderWidth = src.headerBorderWidth;

            cellBorderStyle = src.cellBorderStyle;
            cellBorderWidth = src.cellBorderWidth;

            cellBordersPenStyle = src.cellBordersPenStyle;
            headerBordersPenStyle = src.headerBordersPenStyle;

            hasTh = src.hasTh;
        }
        super.copyProperties(element);
    }

    @Override
    public void forEach(Consumer2<Element> pg) {
        pg.accept(thr);

        CacheUtils.forEach(trs, pg);
    }

    public StringValue getBorderStyle() {
        return borderStyle;
    }

    public StringValue getBorderWidth() {
        return borderWidth;
    }

    public StringValue getCellBorderStyle() {
        return cellBorderStyle;
    }

    public StringValue getCellBorderWidth() {
        return cellBorderWidth;
    }

    public ItemGroup getCellBordersPenStyle() {
        return cellBordersPenStyle;
    }

    public StringValue getHeaderBorderStyle() {
        return headerBorderStyle;
    }

    public StringValue getHeaderBorderWidth() {
        return headerBorderWidth;
    }

    public ItemGroup getHeaderBordersPenStyle() {
        return headerBordersPenStyle;
    }

    public Help getHelp() {
        return help;
    }

    public Tr getThr() {
        return thr;
    }

    public List<Tr> getTrs() {
        return trs;
    }

    /**
     * The -1 height marks the height as unknown until Help.calculateHeight sums the rows.
     */
    @Override
    public void init(Style style) throws IllegalAccessException {
        super.init(style);

        // auto height
        size.setHeight(-1);

        setOrientation(Orientation.vertical);

        if (cellBorderStyle == null) {
            cellBorderStyle = new StringValue("solid");
        }

        if (cellBorderWidth == null) {
            cellBorderWidth = new StringValue("1");
        }

        cellBordersPenStyle = Style.str2Borders(BorderValues.asString(cellBorderStyle), BorderValues.asString(cellBorderWidth));

        // Header and outer borders fall back to the cell values, which is why the cell defaults
        // above are settled first.
        if (headerBorderStyle == null) {
            headerBorderStyle = cellBorderStyle;
        }

        if (headerBorderWidth == null) {
            headerBorderWidth = cellBorderWidth;
        }

        headerBordersPenStyle = Style.str2Borders(BorderValues.asString(headerBorderStyle), BorderValues.asString(headerBorderWidth));

        if (borderWidth == null) {
            borderWidth = cellBorderWidth;
        }

        if (borderStyle == null) {
            borderStyle = cellBorderStyle;
        }

        bordersPenStyle = Style.str2Borders(BorderValues.asString(borderStyle), BorderValues.asString(borderWidth));
    }

    public boolean isHasTh() {
        return hasTh;
    }

    /**
     * Checks the table against the page window from top to top + limitHeight: if the whole table
     * fits it goes on layout, if it starts below the window it waits for the next layout, and with
     * no body rows it is invalid. Otherwise the rows that fit move into a new table that keeps the
     * header, and this table keeps the rest.
     */
    @Override
    protected SplitStatus split(double top, Layout layout, double limitHeight, AtomicReference<Double> reference) {
        double limit = top + limitHeight;
        if (point.getTop() + size.height() <= limit) {
            layout.addElement(this);
            return SplitStatus.CurrentLayout;
        }
        if (point.getTop() > limit) {
            log.info("next page {} because {} > {}", id, point.getTop(), limit);
            return SplitStatus.NextLayout;
        }
        if (!trs.isEmpty()) {
            // move the rows that still fit into a new table on the current layout
            Table table = new Table();
            table.copyProperties(this);
            Iterator<Tr> iterator = trs.iterator();
            // bottom tracks where the moved rows end, starting below the new table's header, and
            // each row leaves this table once it is moved.
            double bottom = point.getTop() + table.thr.getSize().height();
            while (iterator.hasNext()) {
                Tr tr = iterator.next();
                bottom += tr.getSize().height;
                // A first row that cannot fit even on an empty layout is kept, so the table shrinks.
                boolean fitsNowhere = table.trs.isEmpty() && table.thr.getSize().height() + tr.getSize().height > top;
                if (bottom > limit && !fitsNowhere) {
                    bottom -= tr.getSize().height;
                    break;
                }
                table.trs.add(tr);
                iterator.remove();
            }
            // No row fit, so the whole table waits for the next layout, and reference keeps the
            // larger of the space left on this page and any earlier value.
            if (table.trs.isEmpty()) {
                log.info("next page {} because first row exceeds {}", id, limit);
                reference.set(Math.max(limit - point.getTop(), reference.get()));
                return SplitStatus.NextLayout;
            }
            // With the table at 100, a header of 20, rows of 30 and a limit of 150, one row moves:
            // the new table is 50 high, movedHeight is 30, this table shrinks by 30 and moves down
            // to 130, and reference becomes at least 150 - 130 = 20.
            if (!trs.isEmpty()) {
                table.size.setHeight(bottom - point.getTop());
                double movedHeight = table.size.height() - table.thr.getSize().height();
                size.setHeight(size.height() - movedHeight);
                point.translate(0.0, movedHeight);
                layout.addElement(table);
                reference.set(Math.max(limit - point.getTop(), reference.get()));
                log.info("split table {} line {} offset {} limit {}", id, table.trs.size(), bottom, limit);
                return SplitStatus.SplitLayout;
            }
            layout.addElement(table);
            return SplitStatus.CurrentLayout;
        }
        return SplitStatus.InvalidLayout;
    }

    static class Help {

        final Table table;

        /**
         * Gives an element of a row its size relative to the row size.
         */
        static void applyRelativeCoordinates(Size2 size, Element item) {
            item.calculateRelativeCoordinates(size);
        }

        final Tr thr;
        final List<Tr> trs;
        final double totalWidth;

        double[] heights;
        double[] widths;

        Help(Table table, Tr thr, List<Tr> trs, double totalWidth) {
            this.table = table;
            this.thr = thr;
            this.trs = trs;
            this.totalWidth = totalWidth;
        }

        /**
         * Sums each body row's and the header's cell heights and stores the total as the table
         * height, replacing the -1 set in init.
         */
        void calculateHeight() {
            double h = 0;
            for (Tr tr : trs) {
                h += tr.calculateTdHeight();
            }
            h += thr.calculateTdHeight();

            table.getSize().setHeight(h);
        }

        /**
         * Walks the header and then the body rows, placing each cell at a running origin that
         * moves right by the cell's spanned width and down by the row height. The span adds the
         * widths of the next colspan - 1 cells in the row and the heights of the next rowspan - 1
         * rows, stopping at the end; a 50-wide cell with colspan 2 beside a 70-wide cell gets 120,
         * and its children get that size less the cell padding.
         */
        void calculateRelativeCoordinates() {

            CoordinateOrigin node = new CoordinateOrigin();

            List<Tr> all = new ArrayList<>();
            all.add(thr);
            all.addAll(this.trs);

            double maxW = -1;

            for (int rowIndex = 0; rowIndex < all.size(); rowIndex++) {
                Tr tr = all.get(rowIndex);
                tr.setFloating(false);

                double w = 0;

                int colIndex = 0;

                for (Td td : tr.tds) {
                    td.setFloating(false);
                    td.getPoint().set(node);
                    double width = td.getSize().width;
                    double height = td.getSize().height;

                    for (int r = 1; r < td.rowspan; r++) {
                        int index = rowIndex + r;
                        if (index >= all.size()) {
                            break;
                        }
                        height += all.get(index).getSize().height();
                    }

                    for (int c = 1; c < td.colspan; c++) {
                        int index = colIndex + c;
                        if (index >= tr.tds.size()) {
                            break;
                        }
                        width += tr.tds.get(index).getSize().width();
                    }

                    Size2 ts = new Size2(width, height).shrink(td.getPadding());

                    td.forEach(element -> element.calculateRelativeCoordinates(ts));

                    node.x += width;

                    colIndex++;
                    w += width;
                }

                maxW = Math.max(w, maxW);

                node.y += tr.getSize().height();
                node.x = 0;
            }
        }

        /**
         * Sets each header cell width and copies it by position to the cells of every body row. A
         * header cell with its own width is widened to the widest width any body row reports for
         * that column. Otherwise the column takes the widest given or measured width among its
         * single-column body cells. Columns still without a width share what is left of totalWidth
         * equally; otherwise any positive leftover goes to the measured columns, or to every
         * column if none was measured.
         */
        void calculateWidth() { // for crossCol
            double remainWidth = totalWidth;

            List<Td> noCols = new LinkedList<>();
            List<Td> autoCols = new LinkedList<>();
            int len = thr.tds.size();
            double[] tdWidths = new double[len];

            // The first pass records a provisional width per column, from the header cell or else
            // from the last body cell in that column that gives one; the second pass uses these to
            // size a spanning cell for measurement.
            int colIndex = 0;
            for (Td td : thr.tds) {
                if (null == td.getWidth()) {
                    for (Tr tr : this.trs) {
                        Td firstRowTd = tr.searchCol(colIndex);
                        if (null != firstRowTd && null != firstRowTd.getWidth()) {
                            tdWidths[colIndex] = firstRowTd.getWidth().resolve(totalWidth).getValue();
                        }
                    }
                } else {
                    tdWidths[colIndex] = td.getWidth().resolve(totalWidth).getValue();
                }
                ++colIndex;
            }

            colIndex = 0;
            for (Td td : thr.tds) { // for auto width
                if (null == td.getWidth()) {
                    double colWidth = 0;
                    boolean canAutoResize = false;

                    for (Tr tr : this.trs) {
                        // 使用绝对值，主要是要计算出一列中最宽的值
                        Td tmp = tr.searchCol(colIndex);
                        if (null == tmp) {
                            continue;
                        }
                        double fw = tmp.visibleWidth(totalWidth);
                        if (fw > 0) {
                            // 有自定义宽度
                            if (fw > colWidth) {
                                // 不处理crossCol列，后面统一处理
                                if (tmp.colspan == 1) {
                                    colWidth = fw;
                                }
                                canAutoResize = false;
                            }
                        } else { // 自动计算宽度
                            // A spanning cell is measured in its column's width so far plus the
                            // provisional widths of the columns it spans, stopping at the last
                            // column.
                            double realTotal = colWidth;

                            for (int r = colIndex + 1; r < colIndex + tmp.colspan && r < len; r++) {
                                realTotal += tdWidths[r];
                            }

                            fw = tmp.bounding(new Size2(realTotal, 0)).width();

                            if (fw > colWidth) {
                                if (tmp.colspan == 1) {
                                    colWidth = fw;
                                }
                                canAutoResize = true;
                            }
                        }
                    }

                    if (colWidth > 0) {
                        td.getSize().setWidth(colWidth);

                        if (canAutoResize) {
                            autoCols.add(td);
                        }

                        remainWidth -= colWidth;
                    } else { // 不能自动计算宽度
                        noCols.add(td);
                    }
                } else { // 如果有自定义宽度，那么就按自定义的最大的那个来
                    DoubleValues tdLength = td.getWidth();
                    tdLength.resolve(totalWidth);
                    double maxW = tdLength.getValue();

                    for (Tr tr : this.trs) {
                        maxW = Math.max(maxW, tr.colWidth(colIndex));
                    }

                    td.getSize().setWidth(maxW);
                    remainWidth -= maxW;
                }

                ++colIndex;
            }

            int noWidth = noCols.size();

            if (noWidth > 0) {
                // For example, 600 total with 400 taken leaves 100 for each of 2 unsized columns;
                // if the given widths exceed the total, those columns get 0.
                double width = remainWidth / noWidth;
                if (width < 0) {
                    width = 0;
                }

                for (Td td : noCols) {
                    td.getSize().setWidth(width);
                }
            } else { // all had width
                if (remainWidth > 0) {  // 1. with has been calculate, just padding the remain width
                    // firstly add width to autoCols
                    if (autoCols.size() > 0) {
                        double width = remainWidth / autoCols.size();

                        for (Td td : autoCols) {
                            td.getSize().setWidth(td.getSize().width() + width);
                        }
                    } else { // 2. if no auto column, give to "width"
                        double width = remainWidth / thr.tds.size();

                        for (Td td : thr.tds) {
                            td.getSize().setWidth(td.getSize().getWidth() + width);
                        }
                    }
                }
            }

            // Every body row takes the full table width; a row with fewer cells than the header
            // throws table_struct_error, while its cells beyond the header count keep their own
            // width.
            for (Tr tr : this.trs) {
                tr.getSize().setWidth(this.totalWidth); // finally, set tr width

                Iterator<Td> iterator = tr.tds.iterator();

                for (Td td : thr.tds) {
                    if (iterator.hasNext()) {
                        Td cell = iterator.next();
                        cell.getSize().setWidth(td.getSize().getWidth());
                    } else {
                        throw new MessageException(ErrorCode.table_struct_error, ErrorCode.table_struct_error.getMessage());
                    }
                }
            }
        }

        /**
         * just calculate each td
         */
        void calculateWidth2() {
            int len = thr.tds.size();
            widths = new double[len];
            Arrays.fill(widths, -1d);

            List<Tr> all = new ArrayList<>();
            all.add(thr);
            all.addAll(this.trs);

            // For each column, the widest given width among single-column body cells, if positive,
            // is also given to that column's cells that set no width; widths keeps it, or -1 when
            // there is none. The header row is not part of Col.
            for (int i = 0; i < widths.length; i++) {
                Col col = new Col(this.trs, i);

                List<Td> unsetWidthList = new ArrayList<Td>(len);
                double maxW = -1;

                for (Td td : col.tds) {
                    DoubleValues width = td.getWidth();
                    if (null != width) {
                        if (td.colspan == 1) {
                            width.resolve(totalWidth);
                            maxW = Math.max(maxW, width.getValue());
                        }
                    } else { // 自动计算宽度
                        if (td.colspan == 1) {
                            unsetWidthList.add(td);
                        }
                    }
                }

                if (maxW > 0) { // 有列宽
                    for (Td td : col.tds) {
                        if (null == td.getWidth()) {
                            td.getSize().setWidth(maxW);
                        }
                    }
                }

                widths[i] = maxW;
            }
        }

        /**
         * Moves the th cells of each body row, in row order, into the header row and drops rows
         * left with no cells; hasTh is true only if some th was found, and every header cell gets
         * setShowTop(false).
         */
        void extractTh() {
            List<Td> tds = this.thr.tds;

            Iterator<Tr> iterator = this.trs.iterator();
            while (iterator.hasNext()) {
                Tr tr = iterator.next();
                tds.addAll(tr.extractTh());
                if (tr.tds.isEmpty()) {
                    iterator.remove();
                }
            }
            // 如果有 th 那么所有的 th 会提取到 thr 中，那么，正文只要 td 不用判断 top，如果没有th判断top是不合理的。
            table.hasTh = !tds.isEmpty();

            for (Td td : tds) {
                td.setShowTop(false);
            }
        }

        /**
         * Pads each body row, then passes the largest body-row cell count, taken after padding, to
         * appendTd on the header and on every body row.
         */
        void processCrossCol() {
            int maxColTd = 0;

            for (Tr tr : trs) {
                tr.paddingTd();
                maxColTd = Math.max(maxColTd, tr.tds.size());
            }

            thr.appendTd(maxColTd);

            for (Tr tr : this.trs) {
                tr.appendTd(maxColTd);
            }
        }

        /**
         * For each cell with rowspan above 1, inserts a copy at the same index into each of the
         * next rowspan - 1 rows, appending when the index lies past that row's end and stopping at
         * the last row; copies do not show their top. A rowspan 3 cell at index 1 of row 0 puts
         * copies at index 1 of rows 1 and 2.
         */
        void processCrossRow() {
            for (int i = 0; i < this.trs.size() - 1; i++) {
                Tr tr = this.trs.get(i);

                for (int j = 0; j < tr.tds.size(); j++) {
                    Td td = tr.tds.get(j);

                    for (int r = 1; r < td.rowspan && r < this.trs.size() - i; r++) {
                        Tr next = this.trs.get(i + r);
                        Td nTd = td.copy();
                        nTd.setShowTop(false);

                        if (j > next.tds.size()) {
                            next.tds.add(nTd);
                        } else {
                            next.tds.add(j, nTd);
                        }
                    }
                }
            }
        }

        /**
         * Order matters: th cells leave the body before span copies are made, and span copies
         * exist before the columns are padded and counted.
         */
        void rect() {
            extractTh();
            processCrossRow();
            processCrossCol();
            calculateWidth();
            calculateHeight();
        }

        /**
         * Gathers the cell at one column index from each body row in row order; every row must
         * have a cell at that index.
         */
        static class Col {
            Td[] tds;

            public Col(List<Tr> tr, int index) {
                this.tds = new Td[tr.size()];

                int i = 0;
                for (Tr element : tr) {
                    Td td = element.tds.get(index);
                    this.tds[i] = td;
                    i++;
                }
            }
        }
    }
}
