/*
 * Reads a color as four JSON numbers in r, g, b, a order and packs them into an Android ARGB int.
 */
package app.util;

import android.graphics.Color;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

public class ColorParser implements JsonValueReader<Integer> {
    public static final ColorParser INSTANCE = new ColorParser();

    private ColorParser() {
    }

    @Override
    public Integer readValue(JsonReader reader, float scale) throws IOException {
        // The wrapping array is optional; a bare run of four numbers is read the same way.
        boolean isArray = reader.peek() == JsonToken.BEGIN_ARRAY;
        if (isArray) {
            reader.beginArray();
        }
        double r = reader.nextDouble();
        double g = reader.nextDouble();
        double b = reader.nextDouble();
        double a = reader.nextDouble();
        if (isArray) {
            reader.endArray();
        }

        // TODO: this logic won't allow for 1 alpha, all 1 colors.
        if (r <= 1.0D && g <= 1.0D && b <= 1.0D && a <= 1.0D) {
            r *= 255.0D;
            g *= 255.0D;
            b *= 255.0D;
            a *= 255.0D;
        }

        // Color.argb takes alpha first, unlike the r, g, b, a order read from the JSON.
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }
}
