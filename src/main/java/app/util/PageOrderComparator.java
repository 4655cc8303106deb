package app.util;

import com.milavan.print.core.message.processor.PageProcessor;

import java.util.function.ToIntFunction;

/**
 * The sort key of page processors: their order.
 */
public final class PageOrderComparator implements ToIntFunction<PageProcessor> {
    @Override
    public int applyAsInt(PageProcessor processor) {
        return processor.order();
    }
}
