/*
 * Gives Weex scripts picture actions: starting the system camera, listing and pruning photos in
 * the app's external Pictures "picFolder", deleting a photo from that folder, and forwarding an
 * online-payment success broadcast to the page as a window event. takePhoto and getPhotoPathList
 * both cast the UI context to Weex2Activity and store the script callback on it before doing their
 * work. registerReceiver registers the shared receiver and attaches a lifecycle observer that
 * unregisters it when the host is destroyed. onDisappear also unregisters the receiver, and it
 * tears down the BLE receiver as well.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.BitmapUtils;
import com.milavan.one.hybrid.common.utils.Log;
import com.milavan.station.phone.weex.module.util.BleDeviceInstanceUtil;
import com.milavan.station.weex2.Weex2Activity;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.common.MUSEventTarget;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

import app.util.StationConstants;

/**
 * Weex took picture
 */
@SuppressLint("RestrictedApi")
public class MUSWeexPicture extends MUSModule {
    public static final String TAG = "wx2picture";
    public static final String REGISTER_TAG = "picture";
    /**
     * A single observer instance is kept so that onDestroy removes the same object that
     * registerReceiver added.
     */
    private final LifecycleListener mLifecycleListener =
            new LifecycleListener();
    @NonNull
    private final BroadcastReceiver weexReceiver = new BroadcastReceiver() {
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // Only the pay-success action is handled. Its string extra, which is null when
                // absent, is dispatched as an event named orderOnlinePayStatus under the key of
                // the same name.
                if (StationConstants.orderOnlinePaySuccessAction.equals(action)) {
                    String extra = intent.getStringExtra(StationConstants.orderOnlineBroadcastKey);
                    sendDataToWeex("orderOnlinePayStatus", extra, "orderOnlinePayStatus");
                    new StringBuilder().append("extra\uff1a").append(extra);
                }
            } catch (Throwable e) {
                // Throwable is caught so that a failing dispatch cannot escape onReceive.
                e.printStackTrace();
            }
        }
    };


    public MUSWeexPicture(String instanceId, MUSDKInstance sdkInstance) {
        super(instanceId, sdkInstance);
    }


    /**
     * 供js调用
     */
    @JSMethod
    public void removePictureByPath(String path,
                                    JSCallback callback) {
        if (!TextUtils.isEmpty(path) && path.startsWith("file://")) {
            path = path.substring(7);
            File file = new File(path);
            // The folder check comes before the existence check, so a path outside picFolder is
            // never touched. The delete result is ignored.
            if (isInPictureFolder(file) && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Both paths are made canonical so that ".." segments or links cannot slip past the prefix
     * test. Appending the separator means "…/picFolder2/a.jpg" does not match "…/picFolder". Any
     * exception, including a null context, returns false.
     */
    private boolean isInPictureFolder(File file) {
        try {
            Context context = getInstance().getUIContext();
            File base = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picFolder/").getCanonicalFile();
            return file.getCanonicalPath().startsWith(base.getPath() + File.separator);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sorts the array in place by lastModified, oldest first. It compares the sign of the long
     * difference instead of casting it to int, which could overflow.
     */
    private static void orderByDate(File[] files) {
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File f1, File f2) {
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }

            public boolean equals(Object obj) {
                return true;
            }

        });
    }

    /**
     * Wraps a single key/value pair in a JSON object and dispatches it to the window target as an
     * event whose name is type.
     */
    private void sendDataToWeex(String key, String value, String type) {
        JSONObject param = new JSONObject();
        param.put(key, value);
        getInstance().dispatchEvent(MUSEventTarget.MUS_WINDOW_TARGET, type, param);
    }

    /**
     * 供weex调用
     */
    @MUSMethod
    public void getPhotoPathList(MUSCallback callback) {
        // This cast is not guarded, so a UI context that is not a Weex2Activity throws out of this
        // method.
        Weex2Activity activity = (Weex2Activity) getInstance().getUIContext();
        activity.setPhotoCallback(callback);
        /**
         * 获取相册目录下所有的图片
         */

        long currentTime = System.currentTimeMillis();
        // This is the same folder that isInPictureFolder resolves canonically.
        String PIC_PATH = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picFolder/";
        List<PicturePram> datas = new ArrayList<>();
        File media = new File(PIC_PATH);
        Log.e(TAG, "media是否是文件夹" + media.isDirectory());
        Log.e(TAG, "media:" + media.getAbsolutePath());
        if (media.isDirectory()) {
            File[] files = media.listFiles();
            Log.e(TAG, "文件数量" + files.length);
            //对文件夹里的文件根据最后修改的时间进行排序
            orderByDate(files);
            for (int i = 0; i < files.length; i++) {
                PicturePram pram = new PicturePram();
                //遍历所有文件，将文件路径和时间加入到列表中
                File f = files[i];
                // 24*60*60*1000 = 86,400,000 ms, which fits in an int. A file that is empty or was
                // modified more than a day before currentTime (read once, before the loop) is
                // deleted and left out. For example, a file modified 25 hours ago is removed,
                // which means listing also prunes the folder.
                if (f.length() == 0 || (currentTime - 24 * 60 * 60 * 1000) > f.lastModified()) {
                    //文件长度为0 或者 图片超过一天的 删除图片
                    f.delete();
                    continue;
                }

                // Skips entries that disappeared between listFiles and this point.
                if (!f.exists()) {
                    continue;
                }

                //设置图片路径和添加的时间  目前只展示一天的图片
                pram.path = f.getAbsolutePath();
                Log.e(TAG, "图片路径：" + f.getAbsolutePath());
                // The pattern has month, day and time but no year, so only the one-day window is
                // told apart.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                pram.time = sdf.format(new Date(f.lastModified()));
                //添加图片
                datas.add(pram);
            }
        }
        //图片反序
        Collections.reverse(datas);
        Log.e(TAG, "图片的数量：" + datas.size());
        // The reply is a success response whose data is the PicturePram list, which may be empty.
        sendResultToWeex(callback, HybridResponse.newSuccessResponse(datas));
    }


    /**
     * When the exception has a cause, it replaces the response data with the cause's text, then
     * invokes the callback. Coming from sendResultToWeex, this can invoke the same callback a
     * second time, now with the failure response.
     */
    protected void handleWeexException(Exception e, MUSCallback weexJSCallback, HybridResponse hybridResponse) {
        e.printStackTrace();
        if (e.getCause() != null) {
            hybridResponse.data = e.getCause().toString();
        }

        if (weexJSCallback != null) {
            weexJSCallback.invoke(hybridResponse);
        }
    }

    @MUSMethod
    public void onDisappear() {
        // The BLE teardown runs before, and independently of, the receiver removal.
        BleDeviceInstanceUtil.distoryBleReceiver();
        try {
            Context context = getInstance().getUIContext();
            // unregisterReceiver throws if the receiver is not registered, for example after a
            // second call or after onDestroy. The catch absorbs that.
            context.unregisterReceiver(weexReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @MUSMethod
    public void registerReceiver(MUSCallback callback) {
        try {
            Map<String, Object> data = new HashMap<>();
            IntentFilter orderOnlinePayStatusFilter = new IntentFilter();
            orderOnlinePayStatusFilter.addAction(StationConstants.orderOnlinePaySuccessAction);
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
            ContextCompat.registerReceiver(getInstance().getUIContext(), weexReceiver,
                    orderOnlinePayStatusFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            // The script receives {"result": true} as soon as registration succeeds, before the
            // observer is attached.
            data.put("result", true);
            callback.invoke(data);
            // If the context is not a FragmentActivity, the cast fails here. Registration stays in
            // place, but nothing unregisters it automatically.
            try {
                ((FragmentActivity) getInstance().getUIContext()).getLifecycle().addObserver(mLifecycleListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // If registration itself fails, the script gets failure code 1001 with the exception
            // text.
            e.printStackTrace();
            sendResultToWeex(callback, HybridResponse.newFailResponse(1001, e.toString()));
        }
    }

    /**
     * Observes the host lifecycle. On ON_DESTROY it unregisters weexReceiver and then detaches
     * itself from the lifecycle.
     */
    private class LifecycleListener implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy(LifecycleOwner source) {
            try {
                getInstance().getUIContext().unregisterReceiver(weexReceiver);
                source.getLifecycle().removeObserver(mLifecycleListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A null callback makes this a no-op. If invoking throws, the error is routed to
     * handleWeexException with failure code 1001.
     */
    protected void sendResultToWeex(MUSCallback weexJSCallback, Object result) {
        if (weexJSCallback == null) {
            return;
        }

        try {
            weexJSCallback.invoke(result);
        } catch (Exception e) {
            handleWeexException(e, weexJSCallback, HybridResponse.newFailResponse(1001, e.toString()));
        }
    }

    /**
     * The callback is stored on the activity, and request code 18100 tags the camera result when
     * it returns to that activity. The capture is written to the Uri that BitmapUtils.getUri
     * returns.
     */
    @MUSMethod
    public void takePhoto(MUSCallback callback) {
        try {
            //调用系统相机拍照
            Weex2Activity activity = (Weex2Activity) getInstance().getUIContext();
            activity.setPhotoCallback(callback);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From API 24 the intent carries a read-Uri grant flag. On older versions no flag is
            // added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } //设置7.0中共享文件
            intent.putExtra(MediaStore.EXTRA_OUTPUT, BitmapUtils.getUri(activity, true));
            activity.startActivityForResult(intent, 18100);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure before the camera starts, including the cast, is reported to the script
            // as code 1001.
            sendResultToWeex(callback, HybridResponse.newFailResponse(1001, e.toString()));
        }
    }

    /**
     * One entry of the getPhotoPathList reply: the file's absolute path and its modification time
     * formatted as MM-dd HH:mm:ss.
     */
    public static class PicturePram implements IMTOPDataObject {
        public String path;
        public String time;
    }
}
