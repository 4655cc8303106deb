/*
 * Holds a decode result together with its DecodedError status and cause. Factories build a failure
 * with a null result, any result with any status, or a success with status SUCCESS and no cause.
 */
package com.taobao.phenix.decode;

import com.taobao.phenix.intf.IImageFlowRecorder;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.VolleyError;

/**
 * Base class for decoded result.
 * 用一个泛型指定Response持有的result
 *
 * @param <T> Parsed type of this response
 */
public class DecodeResponse<T> extends Response<T> {
    private IImageFlowRecorder.DecodedError decodedError;

    public static <T> Response<T> failure(IImageFlowRecorder.DecodedError decodedError, Throwable t) {
        return new DecodeResponse<T>(null, decodedError, t);
    }

    public static <T> Response<T> result(T result, IImageFlowRecorder.DecodedError decodedError, Throwable t) {
        return new DecodeResponse<T>(result, decodedError, t);
    }

    public static <T> Response<T> success2(T result){
        return new DecodeResponse<T>(result, IImageFlowRecorder.DecodedError.SUCCESS, null);
    }

    /**
     * Creates a response holding the result, its decode error state and the cause.
     */
    protected DecodeResponse(T result, IImageFlowRecorder.DecodedError decodedError, Throwable t) {
        // The cause is always wrapped in a new VolleyError, even when it is null, as in success2.
        super(result, new VolleyError(t));
        this.decodedError = decodedError;
    }

    public IImageFlowRecorder.DecodedError getDecodedError() {
        return decodedError;
    }
}
