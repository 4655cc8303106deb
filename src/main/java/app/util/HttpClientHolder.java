/*
 * Gives lazy, synchronized access to one shared OkHttpClient, which is built on first use and then
 * reused.
 */
package app.util;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    public static final HttpClientHolder INSTANCE = new HttpClientHolder();

    private OkHttpClient client;

    private HttpClientHolder() {
    }

    @NonNull
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

}
