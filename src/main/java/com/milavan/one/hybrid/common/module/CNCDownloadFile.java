/*
 * Lets a page manage files in the container's download folder: fetch a url under a chosen name,
 * turn a name into its full path, list what is there and delete by name. DownloadFileUtil does the
 * file work, and this class only maps its outcomes to HybridResponses. A download finishes later,
 * so its result reaches the page through an IHybridCallback that each entry point wraps around its
 * own H5 bridge context or Weex callback. Path, list and remove answer at once.
 */
package com.milavan.one.hybrid.common.module;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.utils.DownloadFileUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 文件下载模块: downloads a url into the container's download folder under a name,
 * and lists, locates and removes the files there (see {@link DownloadFileUtil}).
 */
@CNCHybridModule
public class CNCDownloadFile extends BaseCNCHybridModule {

    private static final String ACTION_DOWNLOAD = "downloadFile";
    private static final String ACTION_FILE_PATH = "getFilePath";
    private static final String ACTION_FILE_LIST = "getDownloadFiles";
    private static final String ACTION_REMOVE = "removeFile";

    /**
     * Success answers {"path": localPath}. Any failure the listener reports becomes 1006 "download
     * fail!", with no detail of the cause.
     */
    private void download(String url, String name, final IHybridCallback callback) {
        DownloadFileUtil.downloadFile(getContext(), url, name, new DownloadFileUtil.DownloadListener() {
            @Override
            public void onSuccess(String localPath) {
                callback.onResult(HybridResponse.newSuccessResponseWithKV("path", localPath));
            }

            @Override
            public void onFail() {
                callback.onResult(HybridResponse.newFailResponse(1006, "download fail!"));
            }
        });
    }

    /**
     * A null path from fullFilePath is answered as 1004 "invalid name!" instead of a success with
     * no path.
     */
    private HybridResponse filePath(String name) {
        String path = DownloadFileUtil.fullFilePath(getContext(), name);
        if (path == null) {
            return HybridResponse.newFailResponse(1004, "invalid name!");
        }
        return HybridResponse.newSuccessResponseWithKV("path", path);
    }

    /**
     * The boolean from removeFile is the only signal used, so false becomes 1006 whatever the
     * reason.
     */
    private HybridResponse remove(String name) {
        if (DownloadFileUtil.removeFile(getContext(), name)) {
            return HybridResponse.newSuccessResponse();
        }
        return HybridResponse.newFailResponse(1006, "delete file fail!");
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_DOWNLOAD);
        actions.add(ACTION_FILE_PATH);
        actions.add(ACTION_FILE_LIST);
        actions.add(ACTION_REMOVE);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {
        // The name is read once before dispatch because the download, path and remove actions all
        // use it; the download also needs url.
        String name = getStringFromH5Data(event, "name");
        switch (getH5Method(event)) {
            case ACTION_DOWNLOAD:
                download(getStringFromH5Data(event, "url"), name, new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(bridgeContext, response);
                    }
                });
                break;
            case ACTION_FILE_PATH:
                sendResultToH5(bridgeContext, filePath(name));
                break;
            case ACTION_FILE_LIST:
                // Whatever getDownloadFiles returns is sent unchanged as the success data.
                sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse(DownloadFileUtil.getDownloadFiles(getContext())));
                break;
            case ACTION_REMOVE:
                sendResultToH5(bridgeContext, remove(name));
                break;
            // An action missing from geH5PluginActions returns false, so the event is reported as
            // not handled by this module.
            default:
                return false;
        }
        return true;
    }

    @JSMethod
    public void downloadFile(String url, String name, final JSCallback callback) {
        try {
            // This try covers only starting the download; the later answer arrives through the
            // listener, outside it.
            download(url, name, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    @JSMethod
    public void getFilePath(String name, JSCallback callback) {
        try {
            sendResultToWeex(callback, filePath(name));
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    @JSMethod
    public void getDownloadFiles(JSCallback callback) {
        try {
            sendResultToWeex(callback, HybridResponse.newSuccessResponse(DownloadFileUtil.getDownloadFiles(getContext())));
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    @JSMethod
    public void removeFile(String name, JSCallback callback) {
        try {
            sendResultToWeex(callback, remove(name));
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }
}
