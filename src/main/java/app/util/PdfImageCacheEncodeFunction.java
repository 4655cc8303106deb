/*
 * Binds an encoder, a PDF document and an image at construction, so that each later apply call
 * with an Integer produces a cached image through PdfImageCacheEncode.createCachedImage.
 */
package app.util;

import com.milavan.print.core.processor.impl.PdfImageCacheEncode;

import java.awt.Image;

import org.apache.pdfbox.pdmodel.PDDocument;

public final class PdfImageCacheEncodeFunction implements Function2 {
    public final PdfImageCacheEncode encoder;
    public final PDDocument document;
    public final Image image;

    public PdfImageCacheEncodeFunction(PdfImageCacheEncode encoder, PDDocument pDDocument, Image image) {
        this.encoder = encoder;
        this.document = pDDocument;
        this.image = image;
    }

    @Override
    public Function2 andThen(Function2 function) {
        return Functions.compose(this, function);
    }

    @Override
    public final Object apply(Object value) {
        // Only the Integer argument changes per call, while the other three inputs come from the
        // constructor, and a non-Integer argument fails with ClassCastException.
        return PdfImageCacheEncode.createCachedImage(this.encoder, this.document, this.image, (Integer) value);
    }
}
