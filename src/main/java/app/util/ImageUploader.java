/*
 * Uploads a local image file through UploadManager and reports the result through UploadCallback.
 * The two public methods differ only in calling upload or uploadRaw. On success the response data
 * is parsed as JSON and its ossObjectKey is passed on; on failure the local path and the error's
 * code and info are passed on. Both results are posted through DispatchUtil's main queue. A
 * missing file, a null response or a parse error ends with no callback at all.
 */
package app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dispatchqueue.DispatchUtil;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class ImageUploader {
    public static final String TAG = "AUSImageUploader";

    /**
     * callback may be null; the upload then still runs but nothing is reported.
     */
    public static void uploadImage(@NotNull String fileType, String path, String namespace, String name, UploadCallback callback) {
        try {
            File imgFile = new File(path);
            // A missing path or a directory returns at once, and the callback is not called.
            if (!imgFile.exists() || !imgFile.isFile()) {
                new StringBuilder().append("uploadImage-path(").append(path).append(")文件不存在");
                return;
            }

            // final so that the anonymous listener can read it when it computes the elapsed time.
            final long startTime = System.currentTimeMillis();
            UploadManager.upload(fileType, path, namespace, name, new UploadListener() {
                @Override
                public void onStart(UploadRequest request) {

                }

                @Override
                public void onProgress(UploadRequest request, int progress) {

                }

                @Override
                public void onSuccess(UploadRequest request, UploadResponse response) {

                    long uploadImgCostTime = System.currentTimeMillis() - startTime;
                    new StringBuilder().append("onSuccess: ").append(JSON.toJSONString(response));
                    new StringBuilder().append("uploadImgCostTime: ").append(uploadImgCostTime);

                    // With a null response the callback is never called.
                    if (response != null) {
                        try {
                            // notifySuccess later reads only ossObjectKey from this object.
                            JSONObject temp = JSON.parseObject(response.getData());
                            temp.remove("ossEndpoint");
                            temp.remove("ossBucketName");

                            if (callback != null) {
                                // onFinish runs as a task on the main queue rather than inside
                                // this listener method.
                                DispatchUtil.getMainQueue().async(() -> {
                                    notifySuccess(callback, temp);
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(UploadRequest request, UploadError error) {
                    // The local path fills the url slot, so the caller is told which file failed.
                    if (callback != null) {
                        DispatchUtil.getMainQueue().async(() -> {
                            notifyFailure(callback, path, error);
                        });
                    }
                }

                // Wait, cancel, pause and resume events are ignored and produce no callback.
                @Override
                public void onWait(UploadRequest request) {

                }

                @Override
                public void onCancel(UploadRequest request) {

                }

                @Override
                public void onPause(UploadRequest request) {

                }

                @Override
                public void onResume(UploadRequest request) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same checks and callback flow as uploadImage; only the UploadManager.uploadRaw call differs.
     */
    public static void uploadImageRaw(@NotNull String fileType, String path, String namespace, String name, UploadCallback callback) {
        try {
            File imgFile = new File(path);
            if (!imgFile.exists() || !imgFile.isFile()) {
                new StringBuilder().append("uploadImage-path(").append(path).append(")文件不存在");
                return;
            }

            final long startTime = System.currentTimeMillis();
            UploadManager.uploadRaw(fileType, path, namespace, name, new UploadListener() {
                @Override
                public void onStart(UploadRequest request) {

                }

                @Override
                public void onProgress(UploadRequest request, int progress) {

                }

                @Override
                public void onSuccess(UploadRequest request, UploadResponse response) {

                    long uploadImgCostTime = System.currentTimeMillis() - startTime;
                    new StringBuilder().append("onSuccess: ").append(JSON.toJSONString(response));
                    new StringBuilder().append("uploadImgCostTime: ").append(uploadImgCostTime);

                    if (response != null) {
                        try {
                            JSONObject temp = JSON.parseObject(response.getData());
                            temp.remove("ossEndpoint");
                            temp.remove("ossBucketName");

                            if (callback != null) {
                                DispatchUtil.getMainQueue().async(() -> {
                                    notifySuccess(callback, temp);
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(UploadRequest request, UploadError error) {
                    if (callback != null) {
                        DispatchUtil.getMainQueue().async(() -> {
                            notifyFailure(callback, path, error);
                        });
                    }
                }

                @Override
                public void onWait(UploadRequest request) {

                }

                @Override
                public void onCancel(UploadRequest request) {

                }

                @Override
                public void onPause(UploadRequest request) {

                }

                @Override
                public void onResume(UploadRequest request) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * url is the ossObjectKey value, null if that key is absent; code and msg are empty strings.
     */
    private static void notifySuccess(UploadCallback callback, JSONObject temp) {
        callback.onFinish(true, temp.getString("ossObjectKey"), "", "");
    }

    private static void notifyFailure(UploadCallback callback, String path, UploadError error) {
        callback.onFinish(false, path, error.code, error.info);
    }

    /**
     * url holds the object key on success and the local file path on failure.
     */
    public interface UploadCallback {
        void onFinish(boolean success, String url, String code, String msg);
    }
}
