/*
 * Serves GET requests for music by turning the query string into a real remote URL and an optional
 * file id, then registering a MusicFile with the shared MultiCacheController and returning that
 * MusicFile as the response body. Every error path sets a MusicDownloadBehavior result code and
 * submits it before it returns an error response; the success path does not submit it here. A
 * failed upstream status, or a content length of zero or below, releases the entry through
 * stopMusicFile, which is the same path that release and outside stop calls use. A Range start
 * above zero turns the reply into a 206 with a Content-Range header.
 */
package com.alipay.multimedia.network.multicache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.multimedia.apxmmusic.MusicFile;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.common.logging.MusicDownloadBehavior;
import com.alipay.multimedia.excache.url.UrlBuilder;
import com.alipay.multimedia.excache.url.UrlUtils;
import com.alipay.multimedia.network.IMusicHttpHandler;
import com.alipay.multimedia.network.ParseResult;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.util.Map;

import org.nanohttpd.protocols.http.c_2;
import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

public class MultiCachedHttpHandler implements IMusicHttpHandler {
    private static final String TAG = "MultiCachedHttpHandler";
    /**
     * Holds MultiCacheController.INS, so every handler instance works on one shared set of
     * MusicFile entries.
     */
    private final MultiCacheController mMultiCacheController;
    private static final MLog logger = MusicUtils.getPlayLogger(TAG);

    public MultiCachedHttpHandler() {
        mMultiCacheController = MultiCacheController.INS;
    }

    @Override
    public void stopMusicFile(String url, boolean stopByUser) {
        // The MusicFile is taken from the controller and passed on; when the controller returns
        // null, excuteFinish does nothing.
        MusicFile urlPlayerCache = mMultiCacheController.releaseUrlPlayerCache(url);
        excuteFinish(urlPlayerCache, stopByUser);

    }

    @Override
    public int getErrorCode(String key) {
        // Stays 0 when the controller has no MusicFile for key, so an unknown key looks the same
        // as an entry with no error.
        int code = 0;
        MusicFile urlPlayerCache = mMultiCacheController.getUrlPlayerCache(key);
        if (urlPlayerCache != null) {
            code = urlPlayerCache.getErrorCode();
        }

        return code;
    }

    @Override
    public void release(String url) {
        // Release counts as a stop the user did not ask for, so the MusicFile is finished but
        // onError is not called.
        stopMusicFile(url, false);
    }

    @Override
    public Response handle(c_2 session) {
        logger.i("serve start.url=" + session.e() + ",queryParameterString=" + session.d()
                + ",header=" + session.b() + ",method=" + session.c());
        MusicDownloadBehavior behavior = new MusicDownloadBehavior();

        // Any other method goes to the else branch, which sets result code 1 and returns a 500.
        if (Method.GET.equals(session.c())) {
            String queryParameterString = session.d();
            logger.i("serve.queryParameterString=" + queryParameterString);
            // The build type parsed here picks the UrlBuilder, and both later parses (real URL and
            // file id) use that builder.
            ParseResult buildTypeResult = UrlUtils.parseBuildType(queryParameterString);
            if (!buildTypeResult.isSuccess()) {
                behavior.result = buildTypeResult.resultCode;
                behavior.submit();
                return Response.a(Status.BAD_REQUEST, "text/plain", buildTypeResult.resultMsg);
            }
            int buildType = buildTypeResult.value;
            logger.d(">>>>buildType:" + buildType);
            UrlBuilder urlBuilder = UrlBuilder.create(buildType);

            ParseResult parseRealUrlResult = urlBuilder.parseRealUrl(queryParameterString);
            if (!parseRealUrlResult.isSuccess()) {
                behavior.result = parseRealUrlResult.resultCode;
                behavior.submit();
                return Response.a(Status.BAD_REQUEST, "text/plain", parseRealUrlResult.resultMsg);
            }
            String realUrl = parseRealUrlResult.content;
            behavior.url = realUrl;
            ParseResult parseFileIdResult = urlBuilder.parseFileId(queryParameterString);
            // A missing file id is not an error: fileId stays null and is passed to the controller
            // unchanged.
            String fileId = null;
            if (parseFileIdResult.isSuccess()) {
                fileId = parseFileIdResult.content;
                behavior.fileId = fileId;
            }
            // Runs before the try block, so result code 10 covers only exceptions thrown inside
            // that block.
            long rangeStart = parseRangeStart(session);
            logger.i("header end.queryParameterString=" + queryParameterString + ",realUrl=" + realUrl + ",rangeStart=" + rangeStart + " , fileId = " + fileId);

            try {
                // Any Throwable from here on is mapped to result 10 and a 500 whose body is the
                // exception message.
                MusicFile musicFile = mMultiCacheController.addUrlPlayerCache(realUrl, fileId, rangeStart, behavior);
                long contentLength = musicFile.getContentLength();
                String contentType = musicFile.getContentType();
                int status = musicFile.getStatus();
                behavior.status = status;
                behavior.contentLength = contentLength;
                logger.i("serve.status=" + status + ",contentType=" + contentType + ",contentLength=" + contentLength);

                // Status is checked before length, so a failed upstream request reports result 4
                // even when its length is also zero.
                if (!HttpdUtils.isRequestSuccess(status)) {
                    return handleRequestFailed(realUrl, behavior, status);
                } else if (contentLength <= 0) {
                    return handleRequestEmptyData(realUrl, behavior);
                } else {
                    return handleRequestSuccess(rangeStart, musicFile, contentLength, contentType);
                }

            } catch (Throwable e) {
                behavior.result = 10;
                behavior.submit();
                logger.e("serve exception.e=" + e);
                return Response.a(Status.INTERNAL_ERROR, "text/plain", e.getMessage());
            }
        } else {
            behavior.result = 1;
            behavior.submit();
            logger.e("Method not GET.method=" + session.c());
            return Response.a(Status.INTERNAL_ERROR, "text/plain", "method not supported");
        }
    }

    /**
     * Reads the start offset from a Range header such as "bytes=500-999": the text after "=" is
     * "500-999", and the part before "-" gives 500. The lower-case key is tried first, then the
     * capitalised one. A missing or empty header gives 0, which means the whole file. Text before
     * "-" that is not a number makes Long.valueOf throw NumberFormatException.
     */
    public long parseRangeStart(c_2 session) {
        Map<String, String> header = session.b();
        logger.i("parseRangeStart header=" + header);
        String rangeStartStr = null;
        if (header.get("range") != null) {
            rangeStartStr = header.get("range");
        } else if (header.get("Range") != null) {
            rangeStartStr = header.get("Range");
        }
        long rangeStart = 0;
        if (!TextUtils.isEmpty(rangeStartStr)) {
            rangeStartStr = rangeStartStr.substring(rangeStartStr.indexOf("=") + 1);
            rangeStart = Long.valueOf(rangeStartStr.split("-")[0]).longValue();
        }
        return rangeStart;
    }

    @NonNull
    private Response handleRequestSuccess(long rangeStart, MusicFile musicFile, long contentLength, String contentType) {
        Response resp;
        // Start 0 gives a 200 with Content-Length. Any other start gives a 206 that runs to the
        // last byte: rangeStart 500 with contentLength 1000 gives "bytes 500-999/1000", so
        // contentLength is used as the full size after the slash.
        if (rangeStart == 0) {
            resp = Response.a(Status.OK, contentType, musicFile);
            resp.a("Content-Length", String.valueOf(contentLength));
        } else {
            resp = Response.a(Status.PARTIAL_CONTENT, contentType, musicFile);
            resp.a("Content-Range", "bytes " + rangeStart + "-"
                    + (contentLength - 1) + "/" + contentLength);
        }
        resp.a("Content-Type", contentType);
        resp.a("Accept-Ranges", "bytes");
        return resp;
    }

    @NonNull
    private Response handleRequestFailed(String realUrl, MusicDownloadBehavior behavior, int status) {
        // Result code 4 marks a failed upstream status, and the entry is released before the
        // response is built.
        behavior.result = 4;
        behavior.submit();
        stopMusicFile(realUrl, false);
        Response response;
        // Only 403 and 401 are passed through as the same HTTP status; any other failed status
        // becomes a 500 with the number in the body.
        if (status == 403) {
            response = Response.a(Status.FORBIDDEN, "text/plain", "status is " + status);
        } else if (status == 401) {
            response = Response.a(Status.UNAUTHORIZED, "text/plain", "status is " + status);
        } else {
            response = Response.a(Status.INTERNAL_ERROR, "text/plain", "status is " + status);
        }

        return response;
    }

    @NonNull
    private Response handleRequestEmptyData(String realUrl, MusicDownloadBehavior behavior) {
        // Result code 5 marks a successful status whose content length is zero or below.
        behavior.result = 5;
        behavior.submit();

        stopMusicFile(realUrl, false);
        Response response = Response.a(Status.INTERNAL_ERROR, "text/plain", "content length get fail");
        return response;
    }

    /**
     * onError runs only after finish, and only for stops the user asked for.
     */
    private void excuteFinish(MusicFile musicFile, boolean stopByUser) {
        if (musicFile != null) {
            musicFile.finish();
            if (stopByUser) {
                musicFile.onError();

            }
        }
    }
}
