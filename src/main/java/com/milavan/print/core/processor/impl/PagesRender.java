/*
 * Turns template pages into split, positioned pages in points. Each page first gets relative
 * coordinates from its own size, then every element is shifted by the millimetre offset and scaled
 * to points. The pages are split, and absolute coordinates are computed for every split page
 * against an origin built from the same offset passed through DoubleValues.px.
 */
package com.milavan.print.core.processor.impl;

import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Page;

import java.util.LinkedList;
import java.util.List;

import app.util.CoordinateOrigin;
import app.util.DoubleValues;

/**
 * 多页信息渲染
 */
public class PagesRender {
    /**
     * 渲染元素，通过偏移量指定渲染的坐标，单位是mm
     * @param pages 待渲染的页
     * @param x  x的偏移量，单位是mm
     * @param y 同x相同
     * @return 拆分后的页集合
     */
   public List<Page> render(List<Page> pages, double x, double y) {
        //计算相对坐标
        pages.forEach(page -> page.calculateRelativeCoordinates(page.getSize()));

        for(Page page : pages) {
            //按偏移量移动所有元素
            page.everyone(element -> moveElement(x, y, element));
            //毫米转为点（1mm = 72/25.4pt）
            page.everyone(element -> scaleElement(2.834645669291339, element));
        }
        // Splitting comes after moving and scaling, so the pages it produces already hold
        // coordinates in points.
        List<Page> splits = splitPage(pages);
        CoordinateOrigin coordinateOrigin = new CoordinateOrigin(DoubleValues.px(x),DoubleValues.px(y));
        //计算绝对坐标
        splits.forEach(page -> page.calculateAbsoluteCoordinates(coordinateOrigin));
        return splits;
    }

    private static void moveElement(double x, double y, Element element) {
        element.move(x,y);
    }


    private static void scaleElement(double x, Element element) {
        element.scale(x);
    }

    /**
     * Concatenates each page's split result in input order; one page may contribute several pages.
     */
    private List<Page> splitPage(List<Page> pages) {
        List<Page> split = new LinkedList<>();
        for(Page page: pages) {
            split.addAll(page.split());
        }
        return split;
    }
}
