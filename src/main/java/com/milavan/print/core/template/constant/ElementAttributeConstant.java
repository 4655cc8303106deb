/*
 * Attribute names that template elements carry: position, size, rotation, style and stacking
 * order, line endpoints, image source, id, value and reference, colours, borders and layout
 * settings such as splitting, overflow, orientation and alignment. SeXmlReader uses STYLE to find
 * the style attribute it expands.
 */
package com.milavan.print.core.template.constant;

/**
 * template raw data
 */
public interface ElementAttributeConstant {
    String TOP = "top";
    String LEFT = "left";
    String WIDTH = "width";
    String HEIGHT = "height";
    String rotation = "rotation";
    String STYLE = "style";
    String Z_INDEX = "zIndex";

    String LINE_TYPE = "lineType";
    String START_X = "startX";
    String START_Y = "startY";
    String END_X = "endX";
    String END_Y = "endY";

    String SRC = "src";

    String ID = "id";

    String VALUE = "value";

    String REF = "ref";

    String BACKGROUND_COLOR = "backgroundColor";

    String BORDER_STYLE = "borderStyle";
    String BORDER_WIDTH = "borderWidth";

    String LINE_COLOR = "lineColor";
    String LINE_WIDTH = "lineWidth";

    String FILL_COLOR = "fillColor";

    String SPLITABLE = "splitable";

    String OVERFLOW = "overflow";

    String ORIENTATION = "orientation";

    String ALIGN = "align";
    String VALIGN = "valign";
}
