/*
 * Callback that receives a hutool JSON node together with a value of type V.
 */
package app.util;

import cn.hutool.json.JSON;

@FunctionalInterface
public interface JsonBiConsumer<T extends JSON, V> {
    void handle(T json, V value);
}
