/*
 * Opens a URL resource over a URLConnection after forcing the scheme to http or https according to
 * the SSL setting, and follows HTTP 301 and 302 redirects by hand. Each pass opens a connection
 * with the given proxy and timeout. It returns the body stream on 200, 304 or a non-HTTP
 * connection and throws on any other code. Redirect targets are collected in a list for error
 * reports, and a redirect to a known error page raises a template-not-published error.
 */
package com.milavan.print.core.resource;

import com.milavan.print.core.resource.bean.Request;
import com.milavan.print.core.resource.exception.HttpCodeIllegalException;
import com.milavan.print.core.resource.exception.HttpRedirectException;
import com.milavan.print.core.resource.exception.TemplateNotPublishException;
import com.milavan.print.core.resource.impl.BasicResourceImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lombok.Data;
import app.util.StringUtils3;

public class NormalURLResourceImpl extends BasicResourceImpl implements Resource {

    static final String HTTP = "http";
    static final String HTTPS = "https";
    /**
     * Caps the connections opened per read, so four redirects are followed and a redirect from the
     * fifth connection ends the loop.
     */
    static final int MAX_REDIRECT_COUNT = 5;
    static final Set<Integer> VALID_RESPONSE_CODE = new HashSet<Integer>();
    static final Set<Integer> REDIRECT_CODE = new HashSet<Integer>();

    /**
     * Maps a fragment of a redirect Location to the message used when a redirect lands on that
     * page.
     */
    static final Map<String, String> ERROR_PAGE = new HashMap<String, String>();

    final String url;

    /**
     * Counts redirects followed across reads on this instance; nothing here resets it after
     * construction.
     */
    int count;

    final Request.SSL ssl;

    static {
        ERROR_PAGE.put("error.taobao.com/app/tbhome/common/error.html", "Please check template release status");

        REDIRECT_CODE.add(301);
        REDIRECT_CODE.add(302);

        VALID_RESPONSE_CODE.add(200);
        VALID_RESPONSE_CODE.add(304);
        VALID_RESPONSE_CODE.addAll(REDIRECT_CODE);
    }

    public NormalURLResourceImpl(String url, Request.SSL ssl) {
        this.url = url;
        this.count = 0;
        this.ssl = ssl;
    }

    @Override
    protected InputStream innerRead(long timeout, TimeUnit unit, Proxy proxy) throws IOException {
        // Holds the starting URL plus each Location seen, including a missing one, for the
        // exception messages.
        List<String> redirect = new ArrayList<String>(5);
        redirect.add(this.url);
        URL url = url();

        for (int i = 0; i < MAX_REDIRECT_COUNT; i++) {
            URLConnection connection = url.openConnection(proxy);
            connection.setUseCaches(false);
            // The same millisecond value serves as both the connect timeout and the read timeout.
            int timeoutInt = (int) unit.toMillis(timeout);
            connection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:221.0) Gecko/20100101 Firefox/31.0");
            connection.setReadTimeout(timeoutInt);
            connection.setConnectTimeout(timeoutInt);
            connection.connect();
            // Non-HTTP schemes such as file have no status code, so their stream is returned
            // without any code check.
            if (!(connection instanceof HttpURLConnection)) {
                return connection.getInputStream();
            }

            int responseCode = ((HttpURLConnection) connection).getResponseCode();
            if (!VALID_RESPONSE_CODE.contains(responseCode)) {
                ((HttpURLConnection) connection).disconnect();
                throw new HttpCodeIllegalException(responseCode, "http resource " + url + " load failed with code " + responseCode);
            }
            if (!REDIRECT_CODE.contains(responseCode)) {
                return connection.getInputStream();
            }
            String location = connection.getHeaderField("Location");
            ((HttpURLConnection) connection).disconnect();
            for (Map.Entry<String, String> entry : ERROR_PAGE.entrySet()) {
                if (location != null && location.contains(entry.getKey())) {
                    throw new TemplateNotPublishException(entry.getValue());
                }
            }
            // The location is recorded before the emptiness check so the exception shows where the
            // chain broke. For example, five redirects in a row leave six entries and end in the
            // too-many-redirects error.
            redirect.add(location);
            if (StringUtils3.isEmpty(location)) {
                throw new HttpRedirectException(redirect, "redirect failed , not find location");
            }
            url = new URL(location);
            this.count++;
        }
        throw new HttpRedirectException(redirect, "too many redirects");

    }


    /**
     * Builds the URL to connect to. With SSL set to ssl an http URL becomes https, with no_ssl an
     * https URL becomes http, and any other value, null included, leaves it unchanged, keeping
     * host and path. Malformed URLs are rethrown unchecked.
     */
    public URL url() {
        try {
            URL url = new URL(this.url);
            if (Request.SSL.ssl.equals(this.ssl)) {
                if (HTTP.equalsIgnoreCase(url.getProtocol())) {
                    String httpsUrl = url.toString().replaceFirst(HTTP, HTTPS);
                    url = new URL(httpsUrl);
                }
            } else if (Request.SSL.no_ssl.equals(this.ssl)) {
                if (HTTPS.equalsIgnoreCase(url.getProtocol())) {
                    String httpUrl = url.toString().replaceFirst(HTTPS, HTTP);
                    url = new URL(httpUrl);
                }
            }
            return url;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Pairs an input stream with a total length.
     */
    @Data
    static class Pair {

        final InputStream stream;
        final long total;


        public Pair(InputStream stream, long total) {
            this.stream = stream;
            this.total = total;
        }
    }
}
