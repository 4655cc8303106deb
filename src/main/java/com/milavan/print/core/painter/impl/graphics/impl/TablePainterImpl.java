/*
 * Paints a table as a grid of cells with shared edges. Each cell paints its content through its
 * own painter and then draws only its left and top edges, so right and bottom edges come from the
 * neighbouring cell or from the outer rectangle. The header row uses the header border pens and
 * data rows use the cell border pens. The table outline is drawn last as a Rectangle with the
 * table's border group, falling back to the cell group. Edge-hiding flags are set on the Td
 * objects themselves before drawing, so they stay changed afterwards.
 */
package com.milavan.print.core.painter.impl.graphics.impl;

import com.milavan.print.core.painter.impl.graphics.AbstractGraphicsPainter;
import com.milavan.print.core.painter.impl.graphics.ElementGraphicsPainter;
import com.milavan.print.core.painter.impl.graphics.GraphicsPainterFactory;
import com.milavan.print.core.template.base.context.Context;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Rectangle;
import com.milavan.print.core.template.base.element.table.Table;
import com.milavan.print.core.template.base.element.table.Td;
import com.milavan.print.core.template.base.element.table.Tr;

import java.util.List;

import app.util.DrawTarget;
import app.util.ItemGroup;
import app.util.Size2;

public class TablePainterImpl extends AbstractGraphicsPainter<Table> {

    /**
     * 渲染单一的Td
     *
     * @param target      target
     * @param tr          tr
     * @param tableBorder tableBorder
     * @param scaleSize scaleSize
     * @param ctx      ctx
     */
    void drawTd(DrawTarget target, Td tr, ItemGroup tableBorder, double scaleSize, Context ctx) {
        ElementGraphicsPainter layoutConsumer = GraphicsPainterFactory.findConsumer(tr.getClass());
        if (layoutConsumer != null) {
            layoutConsumer.paint(target, tr, scaleSize, ctx);
        }
        Size2 size = tr.getSize();
        double x = tr.getPoint().getX();
        double y = tr.getPoint().getY();
        // A zero-size cell draws no edge. E.g. a cell at (10,20) sized 30x8 gets a left edge from
        // (10,20) to (10,28) and a top edge from (10,20) to (40,20).
        if (tr.isShowLeft() && size.getHeight() > 0) {
            drawLine(target, x, y, x, y + size.getHeight(), tableBorder.left(), scaleSize);
        }
        if (tr.isShowTop() && size.getWidth() > 0) {
            drawLine(target, x, y, x + size.getWidth(), y, tableBorder.top(), scaleSize);
        }
    }

    /**
     * 渲染Tr
     *
     * @param target      target
     * @param tr          tr
     * @param tableBorder tableBorder
     * @param scaleSize scaleSize
     * @param ctx      ctx
     */
    void drawTr(DrawTarget target, Tr tr, ItemGroup tableBorder, double scaleSize, Context ctx) {
        List<Td> tds = tr.getTds();
        if (!tds.isEmpty()) {
            Td first = tds.get(0);
            // The first cell's left edge would lie on the table outline, so it is hidden and the
            // outer rectangle draws that line instead.
            first.setShowLeft(false);
        }

        for (Td td : tds) {
            drawTd(target, td, tableBorder, scaleSize, ctx);
        }
    }


    @Override
    public Class<? extends Element> support() {
        return Table.class;
    }

    @Override
    public void draw(DrawTarget target, Context ctx, double scaleSize, Table table) {
        // 1. 渲染数据
        List<Tr> trs = table.getTrs();
        // 2. 渲染表头
        drawTr(target, table.getThr(), table.getHeaderBordersPenStyle(), scaleSize, ctx);
        // 3. 渲染Table格子border
        ItemGroup cellBordersPenStyle = table.getCellBordersPenStyle();
        // Without a header row, the first data row touches the table's top edge, so its top edges
        // are hidden and the outline supplies that line.
        if (!table.isHasTh() && !trs.isEmpty()) {
            Tr firstTr = trs.get(0);
            List<Td> tds = firstTr.getTds();
            for (Td td : tds) {
                td.setShowTop(false);
            }
        }
        // 4. 渲染表格centerChildren
        for (Tr tr : trs) {
            drawTr(target, tr, cellBordersPenStyle, scaleSize, ctx);
        }
        // 5. 渲染表格边框
        ItemGroup tableBorders = table.getBordersPenStyle();
        // 6. 没有表格边框时使用格子边框
        if (tableBorders == null) {

            tableBorders = cellBordersPenStyle;
        }
        Rectangle rectangle = new Rectangle();
        rectangle.setPoint(table.getPoint());
        rectangle.setSize(table.getSize());
        rectangle.setBordersPenStyle(tableBorders);
        ElementGraphicsPainter layoutConsumer = GraphicsPainterFactory.findConsumer(Rectangle.class);
        if (layoutConsumer != null) {
            layoutConsumer.paint(target, rectangle, scaleSize, ctx);
        }
    }

}
