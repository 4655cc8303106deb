/*
 * Defines width bands for single- and double-sheet paper, each with a default width to aim for
 * when scaling.
 */
package com.milavan.print.core.processor.bean;

/**
 * 单联单版  每联宽度544 576左右
 * */
public enum PrintPaperTemplateEnum {
    ONE_SHEET(544, 576, 560),
    DOUBLE_SHEET(704, 768, 736);

    public final double widthLimit;
    public final double widthMax;
    //默认适配宽度
    public final double defaultWidth;

    PrintPaperTemplateEnum(double widthLimit, double widthMax, double defaultWidth) {
        this.widthLimit = widthLimit;
        this.widthMax = widthMax;
        this.defaultWidth = defaultWidth;
    }

    /**
     * Both bounds are inclusive: for ONE_SHEET, 544 and 576 match and 577 does not.
     */
    public boolean matchWidth(double width) {
        return width >= widthLimit && width <= widthMax;
    }
}
