/*
 * Runs one processor on each source in iteration order and collects the results in a new list of
 * the same size. Null results are kept as entries.
 */
package app.util;

import com.milavan.print.core.processor.Processor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Runs a processor over every source, keeping the order.
 */
public final class ProcessorHelper {

    public static <T, R> Collection<R> processAll(Processor<T, R> processor, Collection<T> sources) {
        List<R> results = new ArrayList<>(sources.size());
        for (T source : sources) {
            results.add(processor.process(source));
        }
        return results;
    }
}
