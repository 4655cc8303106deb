// Stand-in for Android's legacy AndroidHttpClient (org.apache.http.legacy, which no registry serves):
// an Apache HttpClient that close() shuts down.
package android.net.http;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

public final class AndroidHttpClient {
    private final CloseableHttpClient client = HttpClients.createSystem();

    public void close() {
        try {
            client.close();
        } catch (IOException e) {
            // nothing left to release
        }
    }
}
