/*
 * Copies and reads whole streams through a byte buffer and wraps each IOException in
 * UncheckedIOException, so callers need no throws clause. The byte and string readers all funnel
 * into copy. None of the helpers close the streams they are given, so the caller keeps ownership
 * of them.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers; I/O failures are thrown unchecked.
 */
public final class StreamUtils {

    public static long copy(InputStream in, OutputStream out) {
        return copy(in, out, 8192, null);
    }

    public static long copy(InputStream in, OutputStream out, int bufferSize, ProgressListener listener) {
        // A zero or negative buffer size falls back to 8192 bytes.
        byte[] buffer = new byte[bufferSize > 0 ? bufferSize : 8192];
        long total = -1;
        long copied = 0;
        try {
            // available() only estimates how many bytes can be read without blocking, so total is
            // that estimate or -1 when it reports none; listeners should treat it as a hint.
            total = in.available() > 0 ? in.available() : -1;
            if (listener != null) {
                listener.start();
            }
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                copied += n;
                if (listener != null) {
                    listener.progress(total, copied);
                }
            }
            out.flush();
        } catch (IOException e) {
            // On failure the listener has had start and perhaps some progress calls, but it never
            // receives finish because the exception leaves before that call.
            throw new UncheckedIOException(e);
        }
        if (listener != null) {
            listener.finish();
        }
        return copied;
    }

    public static byte[] readBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    public static byte[] toByteArray(InputStream in) {
        return readBytes(in);
    }

    public static String readString(InputStream in, Charset charset) {
        // The whole stream is buffered in memory before decoding, so a multi-byte character split
        // across two buffer reads is still decoded correctly.
        return new String(readBytes(in), charset);
    }

    /** The stream's text as UTF-8. */
    public static String readString(InputStream in) {
        return readString(in, StandardCharsets.UTF_8);
    }

    public static String readToString(InputStream in) {
        return readString(in, StandardCharsets.UTF_8);
    }

    public static BufferedReader getReader(InputStream in, Charset charset) {
        return new BufferedReader(new InputStreamReader(in, charset));
    }

    public static String read(Reader reader) {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        try {
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return sb.toString();
    }

    public static BufferedInputStream toBuffered(InputStream in) {
        // A stream that is already buffered is returned as is, so it is not wrapped twice.
        return in instanceof BufferedInputStream ? (BufferedInputStream) in : new BufferedInputStream(in);
    }
}
