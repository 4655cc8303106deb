/*
 * Converts messages of type T to and from ByteBuffers; both directions accept and may return null.
 */
package app.util;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {
    @Nullable
    T decodeMessage(@Nullable ByteBuffer message);

    @Nullable
    ByteBuffer encodeMessage(@Nullable T message);
}
