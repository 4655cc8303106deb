/*
 * Static helpers that read a StreamSource as text, bytes or a buffered reader, or copy it into an
 * output stream. The work is delegated to StreamUtils and to the source's own reader methods.
 * isReadonly returns false for any source.
 */
package app.util;

import cn.hutool.core.io.IORuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class StreamUtil {
    public static boolean isReadonly(StreamSource source) {
        return false;
    }

    public static String readUtf8(StreamSource source) throws IORuntimeException {
        return source.readStr(Charsets.CHARSET_UTF_8);
    }

    public static String readString(StreamSource source, Charset charset) throws IORuntimeException {
        return StreamUtils.read(source.getReader(charset));
    }

    public static BufferedReader getReader(StreamSource source, Charset charset) {
        return StreamUtils.getReader(source.getStream(), charset);
    }

    public static byte[] readBytes(StreamSource source) throws IORuntimeException {
        return StreamUtils.readBytes(source.getStream());
    }

    public static void copyTo(StreamSource source, OutputStream outputStream) throws IORuntimeException {
        try {
            InputStream stream = source.getStream();
            // The input stream is closed whether the copy succeeds or fails; the output stream is
            // never closed here and stays the caller's to close.
            try {
                StreamUtils.copy(stream, outputStream);
            } catch (Throwable error) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Throwable closeError) {
                        // A close failure while a copy error is already propagating is attached to
                        // that error as suppressed, so the original cause is the one thrown.
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Only IOException, from either copying or closing, is wrapped as IORuntimeException;
            // other exceptions propagate unchanged.
            throw new IORuntimeException(e);
        }
    }
}
