/*
 * Declares the callbacks a recorder receives as one image request moves through disk-cache lookup
 * and dispatch, memory lookup, network dispatch and connection, decode and scale, each keyed by a
 * request string. Start and complete calls come in pairs around each stage, with cancel reported
 * on its own. MemCacheDrawableCallback calls onCompleteLookupMem with the hit flag, the request
 * URL and the request's extra value.
 */
package com.taobao.phenix.intf;

import anetwork.channel.Response;

/**
 * An interface to record the metrics of one image request's lifecycle
 */
public interface IImageFlowRecorder {
    /**
     * Outcome passed to onCompleteLookupCache when a disk-cache lookup ends.
     */
    enum DiskCacheResult {
        NON,
        EXPIRED,
        EXACT_SIZE,
        HIGH_SIZE,
        LOW_SIZE
    }

    /**
     * Outcome passed to onCompleteDecode; SUCCESS marks a decode that ended without error.
     */
    enum DecodedError {
        SUCCESS,
        OOM_ERROR,
        EMPTY_DATA_ERROR,
        UNLINK_SO_ERROR,
        UNKNOWN_ERROR,
        WEBP_FORMAT_ERROR
    }

    int REQUEST_TIMEOUT = 20000; // 20s

    void onStartLookupCache(String request);
    void onCompleteLookupCache(DiskCacheResult result, String request);

    void onStartDispatchCache(String request);
    void onCompleteDispatchCache(String request);

    void onCompleteLookupMem(boolean positive, String url, Object extra);

    void onStartDispatchNet(String request);
    void onStartConnection(String request);
    /**
     * Receives the network response object together with the request string once the connection
     * stage ends.
     */
    void onCompleteConnection(Response httpResponse, String request);
    void onCompleteDispatchNet(String request);

    void onStartDecode(String request);
    void onCompleteDecode(DecodedError error, String request);
    void cancel(String request);
    void onStartScale(String request);
    void onCompleteScale(String request);
}
