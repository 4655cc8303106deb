/*
 * Holds a PDF converter, a page list and a notepad. On each accept, passes them with the accepted
 * object, cast to List, to PdfPreview.renderNotepad. andThen chains through Consumers.andThen.
 */
package app.util;

import com.milavan.print.core.print.Notepad;
import com.milavan.print.core.processor.impl.Pages2PdfBytes2;
import com.milavan.print.core.processor.impl.PdfPreview;

import java.util.List;

public final class PdfPreviewConsumer implements Consumer2 {

    public final Pages2PdfBytes2 converter;
    public final List pages;
    public final Notepad notepad;

    public PdfPreviewConsumer(Pages2PdfBytes2 converter, List pages, Notepad notepad) {
        this.converter = converter;
        this.pages = pages;
        this.notepad = notepad;
    }

    @Override
    public final void accept(Object obj) {
        // A non-List argument throws ClassCastException before any rendering happens.
        PdfPreview.renderNotepad(this.converter, this.pages, this.notepad, (List) obj);
    }

    @Override
    public Consumer2 andThen(Consumer2 consumer2) {
        return Consumers.andThen(this, consumer2);
    }
}
