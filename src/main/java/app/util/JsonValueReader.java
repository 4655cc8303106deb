/*
 * Package-private callback that reads one value from a JsonReader, given a scale factor.
 */
package app.util;

import android.util.JsonReader;

import java.io.IOException;

interface JsonValueReader<V> {
    V readValue(JsonReader jsonReader, float scale) throws IOException;
}
