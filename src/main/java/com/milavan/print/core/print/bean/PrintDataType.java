/*
 * Names the kinds of input resource a print can take; each kind carries a selectable flag, which
 * is true for both values.
 */
package com.milavan.print.core.print.bean;

/**
 * 打印输入资源类型
 */
public enum PrintDataType {
    RAW(true),
    /**
     * 图片
     */
    IMAGE(true);

    final boolean selectable;

    PrintDataType(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
