/*
 * Visits every key-value pair of a Multimap with a BiConsumer, one call per pair, so a key holding
 * three values is visited three times.
 */
package app.util;

import com.google.common.base.Preconditions;
import com.google.common.collect.Multimap;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class MultimapUtil {
    public static void forEachEntry(Multimap ls, final BiConsumer block) {
        Preconditions.checkNotNull(block);
        ls.entries().forEach(new Consumer<Map.Entry<?, ?>>() {
            @Override
            public void accept(Map.Entry<?, ?> e) {
                block.accept(e.getKey(), e.getValue());
            }
        });
    }
}
