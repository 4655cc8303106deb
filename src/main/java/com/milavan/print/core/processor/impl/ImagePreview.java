/*
 * Renders notepads of pages into ImageGroups for preview. process reads the Printer from the
 * context, turns its color mode and scale into one shared Page2Image, and gives each notepad a
 * PageImageTask that holds the shared result list; buildImageGroup, reached through addImageGroup,
 * renders a notepad's pages and appends one group for them.
 */
package com.milavan.print.core.processor.impl;

import com.milavan.print.core.helper.ContextHolder;
import com.milavan.print.core.message.PropertyConstant;
import com.milavan.print.core.print.Notepad;
import com.milavan.print.core.print.bean.Printer;
import com.milavan.print.core.processor.bean.ImageGroup;
import com.milavan.print.core.template.base.element.Page;

import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import app.util.DoubleValues;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.PageImageTask;

public class ImagePreview {

    /**
     * Accepted color types run from TYPE_INT_RGB to TYPE_BYTE_INDEXED inclusive, the range of
     * BufferedImage's predefined constants that can be used to create an image.
     */
    static final int MIN_COLOR_TYPE=BufferedImage.TYPE_INT_RGB;

    static final int MAX_COLOR_TYPE=BufferedImage.TYPE_BYTE_INDEXED;

    private static final Logger4 log= LogManager2.getLogger("template_print");

    public static void addImageGroup(Page2Image pageImage, Notepad notepad, List result, List<Page> pages){
        buildImageGroup(pageImage,notepad,result,pages);
    }

    private static void buildImageGroup(Page2Image pageImage, Notepad notepad, List result, List<Page> pages) {
        // Pages are rendered in order, so image i belongs to page i; pages must not be empty,
        // since get(0) below would throw IndexOutOfBoundsException.
        List<BufferedImage> r = pages.stream().map(pageImage::process).collect(Collectors.toList());
        BufferedImage i = r.get(0);
        ImageGroup group = new ImageGroup(
                notepad.getId(),
                r,
                i.getWidth(),
                i.getHeight()
        );

        result.add(group);
    }

    /**
     * Values outside TYPE_INT_RGB (1) to TYPE_BYTE_INDEXED (13) fall back to TYPE_INT_RGB with a
     * warning; TYPE_CUSTOM (0), for example, is replaced.
     */
    int getColorType(Printer printer) {
        int type = printer.getImageColorMode();
        if(type>MAX_COLOR_TYPE||type<MIN_COLOR_TYPE){
            log.warn("this color mode {} not support, use default color mode {}",type, BufferedImage.TYPE_INT_RGB);
            type=BufferedImage.TYPE_INT_RGB;
        }
        return type;
    }

    public double getPreviewScale(Printer printer){
        return DoubleValues.toScale(printer.getScale(), printer.getDefaultResolution());
    }


    /**
     * 将每个 notepad 的 pages 转换成图片组
     */
    public List<ImageGroup> process(List<Notepad<Page>> notepads) {
        LinkedList<ImageGroup> result = new LinkedList<>();

        // The printer settings come through computeIfAbsent, with Printer::new as the factory for
        // when none are present.
        Printer printer = ContextHolder.context().computeIfAbsent(PropertyConstant.PRINTER_PROPERTIES, Printer::new);

        int colorType = getColorType(printer);
        double previewScale = getPreviewScale(printer);

        // One renderer is built for the whole call and shared by every notepad's task.
        Page2Image pageImage = new Page2Image(colorType,previewScale,printer.getRotate());

        for (Notepad<Page> notepad : notepads) {
            notepad.execute(new PageImageTask(pageImage,notepad,result));
        }

        return result;
    }
}
