package com.milavan.station.cloudprint;

import android.graphics.Bitmap;

import com.milavan.print.core.processor.bean.PrintPaperTemplateEnum;

import java.util.List;

/**
 * Renders a print template and its data into a preview bitmap. The overloads differ in how content
 * is passed (URL plus data, one PrintContent, or a list) and in whether a documentId is given.
 */
public interface IPrintRenderer {
    /**
     * 将 templateURL 对应的文档和 data 渲染成一个文档，生成预览图
     *
     * @param printPaperTemplateEnum 纸张规则
     * @param templateURL            对应的文档 URL
     * @param data                   打印的实际内容
     *
     * @return 根据模板和打印内容渲染出来的预览图
     */
    Bitmap layeredImage(final PrintPaperTemplateEnum printPaperTemplateEnum,
                              final String templateURL, final String data);

    /**
     * 将 printContent 对应的文档渲染成一个文档，生成预览图
     * @param printPaperTemplateEnum 纸张规则
     */
    public Bitmap layeredImage(final PrintPaperTemplateEnum printPaperTemplateEnum, final String documentId,
            final PrintContent printContent);

    /**
     * 将 templateURL 对应的文档和 data 渲染成一个文档，生成预览图
     */
    public Bitmap layeredImage(final PrintPaperTemplateEnum printPaperTemplateEnum, final PrintContent printContent);

    /**
     * 将多个 templateURL 对应的文档和 data 渲染成一个文档，生成预览图
     */
    public Bitmap layeredImage(final PrintPaperTemplateEnum printPaperTemplateEnum, final List<PrintContent> printContents);

    /**
     * 将多个 templateURL 对应的文档和 data 渲染成一个文档，生成预览图
     */
    public Bitmap layeredImage(final PrintPaperTemplateEnum printPaperTemplateEnum, final String documentId, final List<PrintContent> printContents);
    /**
     * 将 templateURL 对应的文档和 data 渲染成一个文档，生成预览图
     */
    public Bitmap layeredImage(final PrintPaperTemplateEnum printPaperTemplateEnum, final String documentId,
            final String templateURL, final String data);
}
