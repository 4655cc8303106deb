package app.util;

import com.milavan.print.core.message.processor.DocumentProcessor;

import java.util.function.ToIntFunction;

/**
 * The sort key of document processors: their order.
 */
public final class DocumentOrderComparator implements ToIntFunction<DocumentProcessor> {
    @Override
    public int applyAsInt(DocumentProcessor processor) {
        return processor.order();
    }
}
