package app.util;

import com.milavan.print.core.print.Notepad;
import com.milavan.print.core.processor.Processor;
import com.milavan.print.core.processor.bean.ImageGroup;
import com.milavan.print.core.template.base.element.Page;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the pages of one notepad into an image group and adds it to the result list; the group
 * takes the size of the first page.
 */
public final class PageImageTask implements Consumer2<List<Page>> {

    private final Processor<Page, BufferedImage> pageImage;
    private final Notepad<Page> notepad;
    private final List<ImageGroup> result;

    public PageImageTask(Processor<Page, BufferedImage> pageImage, Notepad<Page> notepad, List<ImageGroup> result) {
        this.pageImage = pageImage;
        this.notepad = notepad;
        this.result = result;
    }

    @Override
    public void accept(List<Page> pages) {
        List<BufferedImage> images = new ArrayList<>(pages.size());
        for (Page page : pages) {
            images.add(pageImage.process(page));
        }
        double width = pages.isEmpty() ? 0 : pages.get(0).width();
        double height = pages.isEmpty() ? 0 : pages.get(0).height();
        synchronized (result) {
            result.add(new ImageGroup(notepad.getId(), images, width, height));
        }
    }
}
