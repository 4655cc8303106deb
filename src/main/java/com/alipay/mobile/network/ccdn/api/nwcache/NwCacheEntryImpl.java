/*
 * Adapts a cache Resource to the network SDK's NwCacheEntry interface. The constructor takes a
 * one-time snapshot of the resource info: content length, etag, last-modified, state and headers.
 * It also keeps the resource's content object. The getters only return these snapshots. The three
 * content accessors delegate to the kept ResourceContent, and they return null or do nothing when
 * the resource had no content.
 */
package com.alipay.mobile.network.ccdn.api.nwcache;

import com.alipay.mobile.common.netsdkextdependapi.nwcache.NwCacheEntry;
import com.alipay.mobile.network.ccdn.api.CCDNException;
import com.alipay.mobile.network.ccdn.api.Resource;
import com.alipay.mobile.network.ccdn.api.ResourceContent;
import com.alipay.mobile.network.ccdn.api.ResourceInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class NwCacheEntryImpl implements NwCacheEntry {
    private ResourceContent content;
    private NwCacheState state;
    private int contentLength;
    private String etag;
    private String lastModified;
    private Collection<Header> headers;

    /**
     * Throws CCDNException when the resource, its info or its header map is null. So every built
     * entry has a non-null header collection, even if that collection is empty.
     */
    public NwCacheEntryImpl(Resource resource) {
        if (resource == null) {
            throw new CCDNException("resource instance is null");
        }

        ResourceInfo resourceInfo = resource.getResourceInfo();
        if (resourceInfo == null) {
            throw new CCDNException("resource info is null");
        }

        Map<String, ResourceInfo.Header> headerMap = resourceInfo.getHeaders();
        if (headerMap == null) {
            throw new CCDNException("resource header is null");
        }

        this.contentLength = resourceInfo.getContentLength();
        this.etag = resourceInfo.getEtag();
        this.lastModified = resourceInfo.getLastModified();

        this.content = resource.getContent();

        // Maps each of the four listed resource states to the NwCacheState of the same name. The
        // switch has no default, so any other value leaves state null.
        switch (resourceInfo.getState()) {
            case VALID:
                state = NwCacheState.VALID;
                break;
            case EXPIRED:
                state = NwCacheState.EXPIRED;
                break;
            case NOTFOUND:
                state = NwCacheState.NOTFOUND;
                break;
            case INCONSISTENT_SIZE:
                state = NwCacheState.INCONSISTENT_SIZE;
                break;
        }

        // Flattens the header map into one BasicHeader per value. For example, a header with
        // values [a, b] gives two headers with the same name. A header whose values list is null
        // adds nothing.
        this.headers = new ArrayList<>();
        for (ResourceInfo.Header header : headerMap.values()) {
            if (header.values != null) {
                for (String value : header.values) {
                    headers.add(new BasicHeader(header.name, value));
                }
            }
        }
    }

    @Override
    public NwCacheState getState() {
        return state;
    }

    @Override
    public int getContentLength() {
        return contentLength;
    }

    @Override
    public Collection<Header> getHeaders() {
        return headers;
    }

    @Override
    public String getEtag() {
        return etag;
    }

    @Override
    public String getLastModified() {
        return lastModified;
    }

    @Override
    public InputStream getContentInputStream() {
        return content != null ? content.getInputStream() : null;
    }

    @Override
    public byte[] getContent() {
        // Returns the array behind the content's data as it is, so the whole backing array is
        // handed out.
        return content != null ? content.getData().array() : null;
    }

    @Override
    public void readContent(OutputStream outputStream) {
        // A null stream or missing content makes this a silent no-op.
        if (content != null && outputStream != null) {
            content.output(outputStream);
        }
    }
}
