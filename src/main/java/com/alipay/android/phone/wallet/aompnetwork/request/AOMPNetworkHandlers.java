/*
 * Sends H5 HTTP requests with a blocking timeout, follows 301/302 redirects, and decides whether a
 * mini app may use plain HTTP. handleRedirectRequest reads the Location header and builds a new
 * request with requestFactory, copying the original's method, headers, body and transport flags.
 * It runs that request through doRequest and recurses on each further 301 or 302 with the time
 * that is left. When the redirect leads to another host, credential headers and the body are
 * dropped first.
 */
package com.alipay.android.phone.wallet.aompnetwork.request;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.h5.H5NetworkManager;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.utils.net.TinyAppNetSecurityUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.Header;

public class AOMPNetworkHandlers {
    /**
     * Only these two status codes cause handleRedirectRequest to send another request; any other
     * response is returned to the caller unchanged.
     */
    public static final int REQUEST_REDIRECT_CODE_301 = 301;
    public static final int REQUEST_REDIRECT_CODE_302 = 302;

    public static H5HttpUrlResponse handleRedirectRequest(final H5HttpUrlResponse resp, final H5HttpUrlRequest request, int timeout) {

        // If no Location header is found, this stays empty and the method returns the response
        // unchanged.
        String redirectUrl = "";
        H5HttpUrlResponse response = resp;
        ///尝试redirect
        if (response.getHeader() != null) {
            // Tries the lowercase header name first, then the capitalized one.
            redirectUrl = response.getHeader().getHead("location");
            if (TextUtils.isEmpty(redirectUrl)) {
                redirectUrl = response.getHeader().getHead("Location");
            }
        }

        RVLogger.d("AOMPNetworkHandlers", "checkpoint 1 redirect url = " + redirectUrl);

        if (TextUtils.isEmpty(redirectUrl)) {
            return response;
        }

        RVLogger.d("AOMPNetworkHandlers", "checkpoint 2 redirect url = " + redirectUrl);

        ArrayList<Header> headers = request.getHeaders();
        byte[] reqData = request.getReqData();
        // A relative Location has no host, so getHost returns null and the headers and body are
        // kept. The comparison is always with the original request's URL, because each recursive
        // call passes the same request down. Hosts that differ only in letter case count as the
        // same host.
        String redirectHost = Uri.parse(redirectUrl).getHost();
        if (redirectHost != null && !redirectHost.equalsIgnoreCase(Uri.parse(request.getUrl()).getHost())) {
            headers = stripCredentialHeaders(headers);
            reqData = null;
        }

        // The start time limits the next hop to the remaining budget. For example, with a 10000 ms
        // timeout and a hop that took 3000 ms, the next hop waits at most 7000 ms.
        long start = System.currentTimeMillis();
        // The method is kept, so a POST that is redirected within the same host is sent again as a
        // POST with its body.
        response = AOMPNetworkHandlers.doRequest(
                AOMPNetworkHandlers.requestFactory(redirectUrl, request.getRequestMethod(), headers
                        , reqData, request.linkType, request.isUseSystemH2(), request.isCapture(), request.getTags())
                , timeout);
        if (response != null) {
            if (response.getStatusLine() != null) {
                int responseCode = response.getStatusLine().getStatusCode();
                RVLogger.d("AOMPNetworkHandlers", "responseCode = " + responseCode);
                if (responseCode == REQUEST_REDIRECT_CODE_301
                        || responseCode == REQUEST_REDIRECT_CODE_302) {
                    response = AOMPNetworkHandlers.handleRedirectRequest(response, request,
                            timeout - (int) (System.currentTimeMillis() - start));
                }
            }
        }
        return response;
    }

    public static boolean enableHttpRequest(String appId,App app){
        if (TextUtils.isEmpty(appId) || app == null){
            return false;
        }
        boolean ignoreHttpReqPermission = BundleUtils.getBoolean(app.getStartParams(),"ignoreHttpReqPermission",false);
        AppInfoScene scene = AppInfoScene.extractScene(app.getStartParams());
        // A debug-scene launch with the ignoreHttpReqPermission start flag may use HTTP whatever
        // the SSL setting is.
        if (ignoreHttpReqPermission && AppInfoScene.DEBUG.equals(scene)){
            return true;
        }
        // The SSL check uses app.getAppId(); the appId argument is only checked for emptiness.
        return !TinyAppNetSecurityUtils.isForceUseSSL(app.getAppId());
    }


    public static H5HttpUrlResponse doRequest(final H5HttpUrlRequest request,
                                              int timeout) {
        H5HttpUrlResponse response = null;
            // Each call creates its own manager, queues the request, and blocks the calling thread
            // on the Future for up to timeout milliseconds.
            H5NetworkManager manager = new H5NetworkManager(H5Utils.getContext());
            Future<?> submit = manager.enqueue(request);
            try {
                response = (H5HttpUrlResponse) submit.get(timeout, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                // Any failure of get, whether a timeout, an interruption or an execution error,
                // cancels the request and is raised as an undeclared TimeoutException. Callers
                // must catch Exception or Throwable to see it.
                request.cancel();
                throw sneakyThrow(new TimeoutException("请求超时"));
            }
        return response;
    }


    public static H5HttpUrlRequest requestFactory(
            String url,String method,ArrayList<Header> headers,byte[] reqData,
    int linkType,boolean useSystemH2,boolean capture,Map<String,String> tags) {

        H5HttpUrlRequest request = new H5HttpUrlRequest(url);
        request.setRequestMethod(method);
        // A null list leaves the request's own headers in place.
        if (headers != null) {
            request.setHeaders(headers);
        }
        request.setUseSystemH2(useSystemH2);
        request.linkType = linkType;
        request.setReqData(reqData);
        request.setTags(tags);
        request.setAsyncMonitorLog(true);
        request.setCapture(capture);
        return request;
    }

    /**
     * Returns a new list without Authorization, Cookie or Proxy-Authorization headers, matched
     * ignoring case. The input list is left as it is, and null returns null. For example, [cookie,
     * Accept, Authorization] gives [Accept].
     */
    private static ArrayList<Header> stripCredentialHeaders(ArrayList<Header> headers) {
        if (headers == null) {
            return null;
        }
        ArrayList<Header> kept = new ArrayList<Header>();
        for (Header header : headers) {
            String name = header.getName();
            if (!"Authorization".equalsIgnoreCase(name) && !"Cookie".equalsIgnoreCase(name)
                    && !"Proxy-Authorization".equalsIgnoreCase(name)) {
                kept.add(header);
            }
        }
        return kept;
    }

    // Rethrows a checked exception without declaring it in the signature.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
