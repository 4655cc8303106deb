/*
 * Loads images over the network through a DegradableNetwork client built from the context. Both
 * load paths first parse the URL into a URI, giving result code -6 when parsing fails, then build
 * a request with cookies off, redirects followed and the business id set. The synchronous path
 * reads the whole body into an ImageResponse and reports the connection to the image flow recorder
 * when one exists. The asynchronous path passes a NetworkResponseListener to asyncSend, which
 * fills a single ImageResponse from the response-code, input-stream and finish events.
 */
package com.taobao.phenix.impl;

import android.content.Context;
import android.os.RemoteException;

import anetwork.channel.Network;
import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.statist.StatisticData;

import com.taobao.phenix.intf.ILoader;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

public class HttpLoader implements ILoader {

    Network mHttpClient;

    HttpLoader(Context context) {
        mHttpClient = new DegradableNetwork(context);
    }

    /**
     * Returns null instead of throwing when the URL is malformed; both callers turn that null into
     * an ImageResponse with result code -6.
     */
    private URI getRequestURI(String url) {
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uri;
    }

    @Override
    public void asyncLoadImage(String url, int businessId, Map<String, String> extras, ImageResponseCallback callback) {
        URI uri = getRequestURI(url);
        if (uri == null) {
            callback.onResponse(new ImageResponse(-6, null));
            return;
        }
        Logger.d("PHENIX.ALL", "[Load] async download image url:%s", url);
        Request request = new RequestImpl(uri);
        request.setCookieEnabled(false);
        request.setFollowRedirects(true);
        request.setBizId(businessId);
        // This method returns without waiting; the result reaches callback only through the
        // listener's events.
        mHttpClient.asyncSend(request, null, null, new NetworkResponseListener(callback));
    }

    @Override
    public ImageResponse loadImage(String url, int businessId, Map<String, String> extras) {
        URI uri = getRequestURI(url);
        if (uri == null) {
            return new ImageResponse(-6, null);
        }
        Logger.d("PHENIX.ALL", "[Load] sync download image url:%s", url);
        Request request = new RequestImpl(uri);
        request.setCookieEnabled(false);
        request.setFollowRedirects(true);
        request.setBizId(businessId);
        // The body comes back as a byte array through getBytedata, not as a stream as in the
        // asynchronous path.
        Response response = mHttpClient.syncSend(request, null);
        // The recorder is optional; when none is set, the response is not reported.
        if (Phenix.instance().getImageFlowRecorder() != null) {
            Phenix.instance().getImageFlowRecorder().onCompleteConnection(response, url);
        }
        return new ImageResponse(response.getStatusCode(), response.getBytedata());
    }

    /**
     * Gathers the asynchronous events into one ImageResponse. onResponseCode stores the status,
     * onInputStreamGet wraps the stream and delivers the response, and onFinished attaches
     * statistics and delivers only if nothing was delivered yet.
     */
    static class NetworkResponseListener implements NetworkCallBack.FinishListener, NetworkCallBack.InputStreamListener,
            NetworkCallBack.ResponseCodeListener {
        ImageResponseCallback mResponseCallback;
        ImageResponse mImageResponse = new ImageResponse();
        /**
         * Becomes true once the callback has run, so a finish event after a stream event does not
         * call back a second time.
         */
        boolean hasCalled;

        public NetworkResponseListener(ImageResponseCallback callback) {
            mResponseCallback = callback;
        }

        @Override
        public void onFinished(NetworkEvent.FinishEvent event, Object context) {
            // Statistics are attached even after delivery, because mImageResponse is the same
            // object already handed to the callback.
            if (event != null) {
                mImageResponse.setStatisticData(event.getStatisticData());
            }
            if (!hasCalled) {
                hasCalled = true;
                mResponseCallback.onResponse(mImageResponse);
            }
        }

        @Override
        public void onInputStreamGet(ParcelableInputStream inputStream, Object context) {
            // Only the first stream is wrapped; a later stream event keeps the earlier
            // ResponseInputStream.
            if (mImageResponse.getInputStream() == null) {
                mImageResponse.setInputStream(new ResponseInputStream(inputStream));
            }
            try {
                if (inputStream != null) {
                    // The length is read across the ParcelableInputStream interface, which can
                    // throw RemoteException; a failure is only logged and the content length stays
                    // as it was.
                    mImageResponse.setContentLength(inputStream.length());
                    Logger.d("PHENIX.ALL", "get content length from ParcelableInputStream success:%d", mImageResponse.getContentLength());
                } else {
                    Logger.w("PHENIX.ALL", "get content length from http header failed");
                }
            } catch (RemoteException e) {
                Logger.e("PHENIX.ALL", "get content length from ParcelableInputStream error:%s", e.getMessage());
            }
            // Delivery here does not check hasCalled; setting the flag stops a later onFinished
            // from calling back again.
            hasCalled = true;
            mResponseCallback.onResponse(mImageResponse);
        }

        @Override
        public boolean onResponseCode(int code, Map<String, List<String>> headers, Object context) {
            // Headers are ignored; only the status code is kept on the shared response.
            mImageResponse.setResultCode(code);
            return true;
        }
    }

    /**
     * Mutable holder for Response fields, filled through its setters; it stores no headers, so
     * getConnHeadFields returns null.
     */
    public static class AsyncHttpResponse implements Response {

        private int mStatusCode;
        private byte[] mByteData;
        private Throwable mError;
        private String mDesc;
        private StatisticData mStatisticData;

        @Override
        public byte[] getBytedata() {
            return mByteData;
        }

        @Override
        public String getDesc() {
            return mDesc;
        }

        @Override
        public Throwable getError() {
            return mError;
        }

        @Override
        public StatisticData getStatisticData() {
            return mStatisticData;
        }

        @Override
        public int getStatusCode() {
            return mStatusCode;
        }

        public void setByteData(byte[] mByteData) {
            this.mByteData = mByteData;
        }

        public void setDesc(String mDesc) {
            this.mDesc = mDesc;
        }

        public void setError(Throwable mError) {
            this.mError = mError;
        }

        public void setStatisticData(StatisticData mStatisticData) {
            this.mStatisticData = mStatisticData;
        }

        public void setStatusCode(int mStatusCode) {
            this.mStatusCode = mStatusCode;
        }

        @Override
        public Map<String, List<String>> getConnHeadFields() {
            return null;
        }
    }
}
