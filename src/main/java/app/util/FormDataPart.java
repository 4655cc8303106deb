/*
 * Represents one multipart form-data part by its headers and the parameters parsed from its
 * Content-Disposition header. One constructor builds that header from a field name, a fixed length
 * and optional extra name/value pairs; the other wraps existing headers and leaves the length at
 * -1.
 */
package app.util;

import com.android.async.http.Headers;
import com.android.async.http.Multimap;

import java.util.List;
import java.util.Locale;

public class FormDataPart {
    Headers headers;
    Multimap dispositionParams;
    public static final String CONTENT_DISPOSITION = "Content-Disposition";
    private long length = -1;

    public String getName() {
        return dispositionParams.getString("name");
    }

    public Headers getHeaders() {
        return headers;
    }

    public long getLength() {
        return length;
    }

    public FormDataPart(String name, long fixedLength, List<DownloadChunk> extras) {
        length = fixedLength;
        headers = new Headers();

        // Example: name file with one extra filename a.txt yields form-data; name="file";
        // filename="a.txt".
        StringBuilder contentDisposition = new StringBuilder(String
                .format(Locale.ENGLISH, "form-data; name=\"%s\"", name));

        if (extras != null) {
            for (DownloadChunk part : extras)
                contentDisposition.append(String.format(Locale.ENGLISH, "; %s=\"%s\"",
                        part.getName(), part.getValue()));
        }
        headers.g(CONTENT_DISPOSITION, contentDisposition.toString());

        // Parsed from the stored header rather than the builder, so getName reads the name
        // parameter the same way for both constructors.
        dispositionParams = Multimap.parseSemicolonDelimited(headers.c(CONTENT_DISPOSITION));
    }

    public FormDataPart(Headers headers) {
        this.headers = headers;
        dispositionParams = Multimap.parseSemicolonDelimited(headers.c(CONTENT_DISPOSITION));
    }

    public void writeTo(Lifecycle3 lifecycle, CompletionCallback callback) {
    }
}
