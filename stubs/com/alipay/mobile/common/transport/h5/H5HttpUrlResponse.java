// Stand-in for the mPaaS transport's H5 HTTP response (not served by any registry): status line,
// headers and the body, read in full before the response is handed out.
package com.alipay.mobile.common.transport.h5;

import com.alipay.mobile.common.transport.http.HttpUrlHeader;

import org.apache.http.StatusLine;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class H5HttpUrlResponse {
    private final HttpUrlHeader header;
    private final StatusLine statusLine;
    private final byte[] body;

    public H5HttpUrlResponse(HttpUrlHeader header, StatusLine statusLine, byte[] body) {
        this.header = header;
        this.statusLine = statusLine;
        this.body = body == null ? new byte[0] : body;
    }

    public HttpUrlHeader getHeader() {
        return header;
    }

    public StatusLine getStatusLine() {
        return statusLine;
    }

    public int getCode() {
        return statusLine.getStatusCode();
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(body);
    }
}
