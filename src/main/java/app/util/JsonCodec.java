/*
 * Singleton codec between ByteBuffers of JSON text and org.json values, with null mapped to null
 * in both directions.
 */
package app.util;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonCodec implements MessageCodec<Object> {
    public static final JsonCodec INSTANCE = new JsonCodec();

    private JsonCodec() {
    }

    @Override
    public Object decodeMessage(ByteBuffer byteBuffer) {
        if (byteBuffer == null)
            return null;
        try {
            final String json = Utf8Codec.INSTANCE.decodeMessage(byteBuffer);
            final JSONTokener tokener = new JSONTokener(json);
            final Object value = tokener.nextValue();
            // Trailing content after the first value, as in {"a":1} x, is rejected like a parse
            // error.
            if (tokener.more())
                throw new IllegalArgumentException("Invalid JSON");
            return value;
        } catch (final JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null)
            return null;
        final Object json = JsonValueNormalizer.normalize(message);
        // A bare string is quoted and escaped, so hi is encoded with surrounding quotes; other
        // values use their toString JSON form.
        if (json instanceof String)
            return Utf8Codec.INSTANCE.encodeMessage(JSONObject.quote((String) json));
        return Utf8Codec.INSTANCE.encodeMessage(json.toString());
    }
}
