/*
 * Request fixed to POST; the string constructor parses the text into a Uri first.
 */
package app.util;

import android.net.Uri;

/**
 * Http请求POST方法的Request
 */
public class PostRequest extends UriRequest {
    public static final String METHOD = "POST";

    public PostRequest(String uri) {
        this(Uri.parse(uri));
    }

    public PostRequest(Uri uri) {

        super(uri, METHOD);
    }

}
