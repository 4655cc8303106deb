package com.taobao.phenix.volley;

import com.taobao.phenix.decode.DecodeRequest;
import com.taobao.phenix.intf.ImageUrlInfo;
import com.taobao.phenix.volley.requests.Request;
import com.taobao.verify.Verifier;

import java.io.InputStream;

/**
 * An interface for a cache of image data.
 */
public interface Cache {
    /**
     * Fields of an interface are implicitly public static final, so this is one constant shared by
     * every Cache.
     */
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * Init this cache
     */
    public void initialize();

    /**
     * Retrieves the best entry from the cache for the given request.
     *
     * @param request
     *            Image request
     */
    public DecodeRequest getBestEntry(Request request);

    /**
     * Get decode request from cache
     */
    public DecodeRequest getEntry(Request request);

    /**
     * Get the decode entry described by the given {@link ImageUrlInfo}
     */
    public DecodeRequest getEntry(final ImageUrlInfo info);

    /**
     * Adds an entry to this cache.
     *
     * @param request
     *            Image request
     * @param content
     *            The entry to add.
     */
    public boolean put(Request request, byte[] content, int offset, int len);

    /**
     * Stream variant of the byte-range put. It declares Exception, so read or store failures reach
     * the caller instead of a false result.
     */
    public boolean put(Request request, InputStream stream) throws Exception;

    /**
     * Removes an entry from the cache.
     *
     * @param key
     *            Cache key
     */
    public void remove(String key);

    /**
     * remove all
     */
    public void clear();

    /**
     * check if there is this category
     */
    public Object hasCategorys(String category);
}
