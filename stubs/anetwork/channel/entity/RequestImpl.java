// Stand-in for the ANet SDK's request: a GET of one URL (see anetwork.channel.Request).
package anetwork.channel.entity;

import java.net.URL;

import anetwork.channel.Request;

public class RequestImpl implements Request {
    private final URL url;
    private boolean cookieEnabled = true;
    private int bizId;

    public RequestImpl(URL url) {
        this.url = url;
    }

    @Override
    public URL getURL() {
        return url;
    }

    @Override
    public void setCookieEnabled(boolean cookieEnabled) {
        this.cookieEnabled = cookieEnabled;
    }

    @Override
    public void setBizId(int bizId) {
        this.bizId = bizId;
    }
}
