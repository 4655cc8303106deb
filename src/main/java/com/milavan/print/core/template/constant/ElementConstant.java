/*
 * Tag names for template elements: header, footer and element sections, page and page index,
 * tables with rows and cells, text and rich text, images, lines, barcodes, rectangles, the round
 * variant and circles.
 */
package com.milavan.print.core.template.constant;

public interface ElementConstant {

    String LAYOUT = "layout";

    String HEADER = "header";
    String FOOTER = "footer";
    String ELEMENT = "element";


    String PAGE = "page";
    String PAGE_INDEX = "pageIndex";

    String TABLE = "table";
    String TR = "tr";
    String TD = "td";
    String TH = "th";

    String TEXT = "text";
    String RICH_TEXT = "richtext";

    String IMAGE = "image";

    String LINE = "line";

    String BARCODE = "barcode";

    String RECT = "rect";
    String ROUND_RECT = "round";

    String CIRCLE = "circle";
}
