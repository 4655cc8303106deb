/*
 * Reads a JSON number, scales it and rounds to the nearest int, e.g. 2.5 at scale 1.5 gives 4.
 */
package app.util;

import android.util.JsonReader;

import java.io.IOException;

public class ScaledIntegerReader implements JsonValueReader<Integer> {
    
    public static final ScaledIntegerReader INSTANCE = new ScaledIntegerReader();
    
    private ScaledIntegerReader() {
    }

    @Override
    public Integer readValue(JsonReader in, float scale) throws IOException {
        return (int) Math.round(JsonReadUtil.readDouble(in) * scale);
    }
}
