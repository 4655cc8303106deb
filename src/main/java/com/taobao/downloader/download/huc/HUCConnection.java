/*
 * Adapts HttpURLConnection to the DLConnection interface. openConnection must run first: it builds
 * the underlying connection, sends plain-http requests to the URL from Utils.replaceUrlByIp while
 * keeping the original Host header, and applies the Config timeouts and redirect flag. The other
 * methods then connect, read the status and headers, wrap the body in an HUCInputStream, and build
 * a diagnostic string from the response.
 */
package com.taobao.downloader.download.huc;

import com.taobao.downloader.download.protocol.Config;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.download.protocol.DLInputStream;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;
import com.taobao.verify.Verifier;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HUCConnection implements DLConnection {
    /**
     * Null until openConnection runs. Every method except getErrorMsg uses it without a null
     * check.
     */
    protected HttpURLConnection httpURLConnection;

    public HUCConnection() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public void openConnection(URL url, Config config) throws IOException {
        URL replaceIpUrl = url;

        // The rewritten URL is used on every attempt but the last, so the final try goes to the
        // original host. With maxConnectTime 3, attempts with connectTime 0 and 1 are rewritten
        // and connectTime 2 is not. Any protocol other than "http" is never rewritten.
        if (url.getProtocol().equals("http") && !config.isLastConnect()) {
            String urlStr = Utils.replaceUrlByIp(url.toString(), config.connectTime);
            replaceIpUrl = new URL(urlStr);
        }

        httpURLConnection = (HttpURLConnection) replaceIpUrl.openConnection();
        // The Host header carries the original host name, so the server still sees it when the
        // request goes to the replaced address.
        httpURLConnection.addRequestProperty("Host", url.getHost());
        httpURLConnection.setConnectTimeout(config.connectTimeout);
        httpURLConnection.setReadTimeout(config.readTimeout);
        httpURLConnection.setInstanceFollowRedirects(config.canRedirect);
    }

    public void connect() throws IOException {
        httpURLConnection.connect();
    }

    public int getStatusCode() throws Exception {
        return this.httpURLConnection.getResponseCode();
    }

    public String getHeaderField(String key) {
        return this.httpURLConnection.getHeaderField(key);
    }

    public DLInputStream getInputStream() throws IOException {
        return new HUCInputStream(this.httpURLConnection.getInputStream());
    }

    public void addRequestProperty(String key, String value) {
        this.httpURLConnection.addRequestProperty(key, value);
    }

    public void disConnect() {
        this.httpURLConnection.disconnect();
    }

    public String getErrorMsg() {
        if (this.httpURLConnection == null) {
            return "HttpResponse is empty!";
        }

        StringBuilder sb = new StringBuilder();
        // Stays 0 when the response code cannot be read, which also skips the Location part below.
        int statusCode = 0;

        try {
            statusCode = this.httpURLConnection.getResponseCode();
            sb.append(" statusCode-->" + statusCode);
        } catch (IOException e) {
            Log.error("huc", "get response code", e);
        }

        sb.append(" Via-->");
        sb.append(this.httpURLConnection.getHeaderField("Via"));

        if (301 == statusCode || 302 == statusCode) {
            sb.append(" Location-->").append(this.httpURLConnection.getHeaderField("Location"));
        }

        return sb.toString();
    }

}
