/*
 * Singleton that wraps IOTDeviceManager, WengerUpgrade and the station utilities behind
 * IoTOperationService. init does its work once: it sets up the device manager and station info,
 * then registers this object on the default EventBus so that onEvent receives MudpUpdateResult
 * posts. startCheckUpdateTask and checkUpdate store the caller's callback in one shared field that
 * onEvent reports to. registerIoTDevice needs init to have run, and it retries failed
 * registrations. destroy undoes the EventBus registration.
 */
package com.milavan.station.utils.operation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.milavan.cabinet.iot.IOTDeviceManager;
import com.milavan.cabinet.iot.config.DaemonConfig;
import com.milavan.cabinet.iot.model.DeviceInfo;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.bus.event.MudpUpdateResult;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.mtop.business.datamodel.PatchListDTO;
import com.milavan.wenger_upgrade.WengerUpgrade;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 车机统一服务接口
 */
public class IoTOperationServiceImpl implements IoTOperationService {
    /**
     * Created lazily by getService and shared by every caller of it.
     */
    private static IoTOperationServiceImpl mInstance;

    static final String TAG = "IoTOperationServiceImpl";

    /**
     * Only one callback is kept: each call to startCheckUpdateTask or checkUpdate replaces it, and
     * onEvent reports to whichever was set last; while it is null, update events are ignored.
     */
    private CheckUpdateCallback mCheckUpdateCallback;

    private IoTOperationServiceImpl() {

    }

    public static IoTOperationService getService() {

        if (null == mInstance) {
            mInstance = new IoTOperationServiceImpl();
        }
        return mInstance;

    }

    /**
     * 1000 ms × 60 × 60 × 3 = 10,800,000 ms, the period handed to the timed upgrade check.
     */
    private static final long INTERVAL_TIME = 1000l * 60 * 60 * 3; //3小时

    public static boolean isCanRegisterDevice(Context context) {
        return WengerStationUtils.isCanRegisterDevice(context);
    }

    protected EventBus mEventBus = EventBus.getDefault();

    /**
     * The isRegistered guard keeps repeated calls from registering this object twice, which
     * EventBus treats as an error.
     */
    private void registerEventBus() {
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            return;
        }

        if (mEventBus != null) {
            mEventBus.register(this);
        }

    }

    /**
     * Set before the init steps run, so even when device manager init throws, later init calls
     * return early and registerIoTDevice is allowed to proceed.
     */
    private boolean isInit = false;

    /**
     * Acts only when this device may not register. It shows a dialog that cannot be dismissed,
     * whose single button closes it and ends the process with System.exit(0). The message names
     * the edition opposite to the running one. Any exception is printed and swallowed.
     */
    public static void showDialog(Activity activity) {
        try {
            if (!IoTOperationServiceImpl.isCanRegisterDevice(activity)) {
                String strMessage = "";
                if (MilavanRuntime.getInstance().isBaqiangVersion()) {

                    strMessage = "请下载手机版本的驿站掌柜";
                } else {
                    strMessage = "请下载巴枪版本的驿站掌柜";
                }
                List<BeanButton> btns = new ArrayList<>();
                BeanButton btn = new BeanButton();
                btn.name = "我知道了";
                btn.highlight = true;
                btns.add(btn);

                StationCommonDialog.Builder builder = new StationCommonDialog.Builder(activity);
                StationCommonDialog dialog = builder.setNoTitlebar(true)
                        .setMessage(strMessage)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setButtons(btns)
                        .setButtonClickListener((dialog1, button) -> {
                            dialog1.dismiss();
                            System.exit(0);
                        }).create();
                dialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void unregisterEventBus() {
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }

    }

    @Override
    public void destroy() {
        unregisterEventBus();
    }

    /**
     * 获取设备信息
     */
    @Override
    public DeviceInfo getDeviceInfo() {
        return IOTDeviceManager.getInstance().getDeviceInfo();
    }

    /**
     * 初始化daemon
     */
    @Override
    public void init(Application context, android.content.Context baseContext, DaemonConfig daemonConfig, String appKey) {
        if (context == null) {
            return;
        }
        if (isInit) {
            //已经初始化过了 直接返回
            return;
        }
        isInit = true;
        // Each step catches and logs its own failure, so station info setup and the EventBus
        // registration still run.
        try {
            IOTDeviceManager.getInstance().init(context, daemonConfig, appKey);
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(TAG, "", "e: " + e.getMessage());

        }


        //初始化站点信息
        try {
            WengerStationUtils.init(context);
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
        //注册普通事件EventBus
        registerEventBus();

    }

    /**
     * 接收事件自动升级
     */
    public void onEvent(@Nullable MudpUpdateResult event) {

        // Reached only after init has registered this object on EventBus. With no callback, or
        // with a null or unsuccessful event, nothing is reported.
        if (mCheckUpdateCallback == null) {
            return;
        }
        if (event == null || !event.isSuccess()) {
            return;
        }

        PatchListDTO patchlistDTO = event.getPatchListDTO();

        // A missing or empty patch list reports no update. Otherwise needUpdate is true only when
        // getData() is Boolean.TRUE, so null or any other value gives false while the patches are
        // still passed on.
        if (patchlistDTO == null || patchlistDTO.getPatches() == null || patchlistDTO.getPatches().size() <= 0) {
            //没有升级
            mCheckUpdateCallback.queryAndFixPatch(false, null);

        } else {
            mCheckUpdateCallback.queryAndFixPatch(Boolean.TRUE.equals(event.getData()), event.getPatchListDTO());
        }

    }

    /**
     * 注册设备，失败时最多重试两次
     */
    @Override
    public void registerIoTDevice(Application context, IoTDeviceRegisterCallback callback) {
        // Returns without calling back when init has not run or when either argument is null.
        if (!isInit) {
            return;
        }
        if (context == null || callback == null) {
            return;
        }
        // The attempt counter lives in an array so the anonymous callback can change it; retries
        // reuse this same callback object, so the count carries across attempts.
        final int[] i = {0};
        final IoTDeviceRegisterCallback temp = callback;
        final Application tempAppContext = context;
        StationDeviceManagerUtil.RegisterCallback registerCallback = new StationDeviceManagerUtil.RegisterCallback() {
            @Override
            public void onRegiestResultCallback(String s, String s2, String s1) {
                i[0]++;
                boolean isSuccess = s.equalsIgnoreCase(InputParamKeys.REGISTER_RESULT_SUCCESS);
                if (isSuccess) {
                    //注册成功
                    WengerStationUtils.init(tempAppContext);
                    temp.onRegisterSuccess();
                } else {
                    //注册失败
                    if (i[0] > 2) {
                        temp.onRegisterFailed(s1, s2);
                    } else {

                        // If registration is no longer allowed, retrying stops and the caller gets
                        // no callback at all.
                        if (!isCanRegisterDevice(tempAppContext)) {
                            return;
                        }
                        StationDeviceManagerUtil.regiestDeviceManager(tempAppContext.getApplicationContext(), this);
                    }
                }
            }
        };
        // Same gate as on the retry path: when registration is not allowed, no attempt is made and
        // the callback is never invoked.
        if (!isCanRegisterDevice(tempAppContext)) {
            return;
        }
        StationDeviceManagerUtil.regiestDeviceManager(tempAppContext.getApplicationContext(), registerCallback);

    }


    /**
     * 启动定时检查更新
     */
    @Override
    public void startCheckUpdateTask(String taskName, CheckUpdateCallback callback) {


        String strTemp = "检查更新 " + callback;

        mCheckUpdateCallback = callback;
        // Only stores the callback and starts the periodic check; the callback is invoked only
        // from onEvent.
        WengerUpgrade.startTimingCheck(taskName, INTERVAL_TIME);


    }

    @Override
    public void checkUpdate(Context context, boolean autoUpdate, CheckUpdateCallback callback) {

        String strTemp = "检查更新 " + callback;

        mCheckUpdateCallback = callback;
        // autoUpdate is passed straight through, and context is not used.
        WengerUpgrade.startCheck(autoUpdate);
    }
}
