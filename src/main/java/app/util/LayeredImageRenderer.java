/*
 * Static helpers that adapt simpler argument shapes to IPrintRenderer.layeredImage, which takes a
 * paper template, a document id and a list of print contents. Single-content forms wrap the
 * content in a one-element list; forms without a document id pass null.
 */
package app.util;

import android.graphics.Bitmap;

import com.milavan.print.core.processor.bean.PrintPaperTemplateEnum;
import com.milavan.station.cloudprint.IPrintRenderer;
import com.milavan.station.cloudprint.PrintContent;

import java.util.Collections;
import java.util.List;

/**
 * The single-template forms of layered-image rendering: each wraps its template and data as
 * print contents and renders them as one document (no document id: the renderer makes one).
 */
public final class LayeredImageRenderer {

    public static Bitmap layeredImage(IPrintRenderer renderer, PrintPaperTemplateEnum paper, String documentId,
                                      String templateURL, String data) {
        // The template URL and data become one PrintContent inside an immutable singleton list.
        return renderer.layeredImage(paper, documentId, Collections.singletonList(new PrintContent(templateURL, data)));
    }

    public static Bitmap layeredImage(IPrintRenderer renderer, PrintPaperTemplateEnum paper, String templateURL,
                                      String data) {
        return layeredImage(renderer, paper, null, templateURL, data);
    }

    public static Bitmap layeredImage(IPrintRenderer renderer, PrintPaperTemplateEnum paper, String documentId,
                                      PrintContent printContent) {
        return renderer.layeredImage(paper, documentId, Collections.singletonList(printContent));
    }

    public static Bitmap layeredImage(IPrintRenderer renderer, PrintPaperTemplateEnum paper, PrintContent printContent) {
        // The cast makes the null match the documentId parameter of the four-argument PrintContent
        // form.
        return layeredImage(renderer, paper, (String) null, printContent);
    }

    public static Bitmap layeredImage(IPrintRenderer renderer, PrintPaperTemplateEnum paper, List<PrintContent> printContents) {
        return renderer.layeredImage(paper, null, printContents);
    }
}
