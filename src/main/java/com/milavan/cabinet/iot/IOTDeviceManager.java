/*
 * Registers this device with a backend and keeps its identity, secret and MQTT link in step. init
 * builds the storage manager and register service and starts the daemon, DeviceUtils and MQTT
 * helpers. registerDevice checks its inputs, reconnects MQTT with any cached secret, then posts
 * registerDeviceTask to a background executor. That task gets a product key, builds a device ID
 * and DeviceInfo, and then either updates the server record directly (STATION_PHONE) or looks the
 * device up first; a "CAN_NOT_FOUND_DEVICE" update error falls through to register-then-activate.
 * Results flow through handleSuccessCallback or handleErrorCallback, which clear
 * isDeviceRegistering and post the stored RegisterCallback with postUITask. init must run before
 * registerDevice or any getter that uses deviceInfoStorageManager, because that field is null
 * until then.
 */
package com.milavan.cabinet.iot;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.cabinet.iot.common.executor.ExecutorServiceImpl;
import com.milavan.cabinet.iot.common.http.HttpHelper;
import com.milavan.cabinet.iot.common.http.HttpHelperTio;
import com.milavan.cabinet.iot.common.http.HttpResponse;
import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.common.utils.DeviceUtils;
import com.milavan.cabinet.iot.config.DaemonConfig;
import com.milavan.cabinet.iot.device.DeviceDTO;
import com.milavan.cabinet.iot.device.DeviceInfoComparator;
import com.milavan.cabinet.iot.device.DeviceInfoStorageManager;
import com.milavan.cabinet.iot.device.DeviceRegisterService;
import com.milavan.cabinet.iot.device.http.ActivateDeviceResult;
import com.milavan.cabinet.iot.device.http.FindDeviceResult;
import com.milavan.cabinet.iot.device.http.UpdateDeviceInfoRequest;
import com.milavan.cabinet.iot.device.http.UpdateDeviceInfoResult;
import com.milavan.cabinet.iot.device.token.CommonDeviceIDFactory;
import com.milavan.cabinet.iot.device.token.DeviceIDFactory;
import com.milavan.cabinet.iot.model.BusinessDeviceInfo;
import com.milavan.cabinet.iot.model.DeviceInfo;
import com.milavan.cabinet.iot.model.DeviceRegisterError;
import com.milavan.cabinet.iot.model.IOTDeviceInfo;
import com.milavan.cabinet.iot.mqtt.MqttHelper;

import java.util.Map;

/**
 * One shared instance holds all registration state, so every registerDevice call shares
 * registerCallback, deviceID and the busy flag.
 */
public class IOTDeviceManager {

    private static final String TAG = "IOTDeviceManager";

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile IOTDeviceManager INSTANCE = null;

    /**
     * 外部输入实体类
     */
    private IOTDeviceInfo iotDeviceInfo;

    /**
     * Default ID source, replaceable with setDeviceIDFactory; each registration task calls it once
     * to derive deviceID from mApp and the product key.
     */
    DeviceIDFactory deviceIDFactory = new CommonDeviceIDFactory();

    /**
     * Holds the last non-null callback given to registerDevice. The success and error handlers
     * read this field, not the task's argument, so a later call with a new callback also receives
     * the results of an earlier registration still in flight.
     */
    private RegisterCallback registerCallback;

    private String channel;

    /**
     * Defaults to true and is only exposed through isNeedConnectMQTT; the connect calls in this
     * class do not read it.
     */
    private boolean needConnectMQTT = true;

    private ExecutorServiceImpl executorService = new ExecutorServiceImpl();

    /**
     * Set just before the task is posted and cleared by both handleSuccessCallback and
     * handleErrorCallback.
     */
    private volatile boolean isDeviceRegistering = false;

    private String deviceSecret;

    /**
     * Written by the registration task from the ID factory, and overwritten from storage each time
     * getDeviceID runs.
     */
    String deviceID;

    /**
     * Makes init take effect only on its first call.
     */
    private volatile boolean hasInit = false;

    /**
     * Created in init, and the register service below is built from it, so both are null until
     * init has run.
     */
    DeviceInfoStorageManager deviceInfoStorageManager;

    DeviceRegisterService deviceRegisterService;


    public Application mApp;

    private IOTDeviceManager() {
    }

    public static IOTDeviceManager getInstance() {
        if (INSTANCE == null) {
            synchronized (IOTDeviceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IOTDeviceManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clears the busy flag even when no callback is stored, then posts onError with the message
     * first and the code second, the reverse of the HttpResponse.Error field order used to build
     * errors here.
     */
    final void handleErrorCallback(HttpResponse.Error error) {
        isDeviceRegistering = false;
        if (registerCallback == null) {
            IOTLogUtils.e(TAG, "handleErrorCallback:registerCallback can not be null!");
            return;
        }
        executorService.postUITask(new Runnable() {
            @Override
            public void run() {
                registerCallback.onError(error.msg, error.code);
            }
        });
    }

    /**
     * Used only for input-validation failures in registerDevice. It calls the given callback
     * directly on the caller's thread and leaves isDeviceRegistering alone, since that flag is not
     * yet set at that point.
     */
    private void handleRegisterErrorCallback(RegisterCallback callback, String msg, String code) {
        if (callback == null) {
            IOTLogUtils.e(TAG, "handleRegisterErrorCallback:callback can not be null!");
            return;
        }
        callback.onError(msg, code);
    }

    /**
     * Chains two requests: registration returns an activity code, then activation returns the
     * device secret. A failure at either step reaches handleErrorCallback through
     * RegisterHttpCallback.onError, so nothing is saved unless both succeed.
     */
    final void handleRegisterNewDevice(String productCode, DeviceInfo newDeviceInfo) {
        // 1.如果服务端没有该设备，需要调新设备注册接口
        IOTLogUtils.d(TAG, "4-1.服务端没有该设备，开始注册新设备 ");
        deviceRegisterService.registerDeviceInternal(productCode, newDeviceInfo, new RegisterHttpCallback<String>() {
            @Override
            public void onSuccess(final String activityCode) {
                // The activity code is stored on the same object that is then passed to
                // activateDevice and later saved.
                newDeviceInfo.setActivityCode(activityCode);
                // 2.注册成功后，需要调设备激活接口，然后获取deviceSecret信息
                IOTLogUtils.d(TAG, "4-2.新设备注册成功，开始激活设备 ");
                deviceRegisterService.activateDevice(productCode, newDeviceInfo, new RegisterHttpCallback<String>() {
                    @Override
                    public void onSuccess(final String deviceSecret) {
                        // 3.激活成功后，持久化所有的数据
                        deviceInfoStorageManager.saveDeviceInfo(newDeviceInfo);
                        // Info and secret are saved before the success callback is posted, so
                        // getDeviceInfo and getDeviceSecret already return the new values when the
                        // caller's onSuccess runs.
                        deviceInfoStorageManager.saveDeviceSecret(deviceSecret);
                        //回调给外部
                        handleSuccessCallback(newDeviceInfo);

                        //使用返回的deviceSecret连接MQTT
                        IOTLogUtils.d(TAG, "4-3.设备激活成功，开始连接MQTT ");
                        // The MQTT connection starts after the success callback has been posted,
                        // not after it has run.
                        MqttHelper.getInstance().connectMqtt(deviceSecret);
                    }
                });
            }
        });
    }

    /**
     * Clears the busy flag and posts onSuccess with the given info; with no stored callback it
     * only logs.
     */
    final void handleSuccessCallback(final DeviceInfo deviceInfo) {
        isDeviceRegistering = false;
        if (registerCallback == null) {
            IOTLogUtils.e(TAG, "handleErrorCallback:registerCallback can not be null!");
            return;
        }
        executorService.postUITask(new Runnable() {
            @Override
            public void run() {
                registerCallback.onSuccess(deviceInfo);
            }
        });
    }

    /**
     * Runs on the executor thread. Each branch below must end in exactly one of
     * handleSuccessCallback, handleErrorCallback or handleRegisterNewDevice, or the busy flag
     * stays set.
     */
    private void registerDeviceTask(final String productCode, final BusinessDeviceInfo businessDeviceInfo,
                                    final RegisterCallback callback) {

        IOTLogUtils.i(TAG, "2.开始执行注册设备一系列任务");
        // 2.外部输入参数 获取productKey
        deviceRegisterService.getProductKey(productCode, new RegisterHttpCallback<String>() {
            @Override
            public void onSuccess(final String productKey) {
                IOTLogUtils.i(TAG, "2-1.获取productKey成功! productKey=" + productKey);
                IOTLogUtils.i(TAG, "2-2.开始生成deviceID");
                // The ID depends on both the application and the product key fetched just above,
                // so it cannot be generated before this request succeeds.
                deviceID = deviceIDFactory.generateDeviceID(mApp, productKey);
                // This locally built info acts as the "current" side of every update below, and it
                // is also the record registered if the server has no such device.
                final DeviceInfo info = deviceInfoStorageManager.generateDeviceInfo(productCode, deviceID, businessDeviceInfo);
                IOTLogUtils.i(TAG, "2-3.生成deviceInfo=" + JSON.toJSONString(info));


                // 3.1根据productCode查找设备
                // STATION_PHONE 直接更新设备信息，不查找设备
                if ("STATION_PHONE".equals(productCode)) {
                    // For STATION_PHONE the local info is both the update source and the current
                    // state, so the request's device ID is the token generated from the local
                    // info.
                    updateDeviceInfo(info, info, businessDeviceInfo, new IUpdateCallbackStatusCallback() {
                        @Override
                        public void updateResult(boolean isUpdate, String errorCode) {
                            if ("CAN_NOT_FOUND_DEVICE".equals(errorCode)) {
                                handleRegisterNewDevice(productCode, info);
                            } else {
                                // Builds a lookup result from local data so restoreDeviceInfo can
                                // run the same way as on the found-device path; the constant
                                // secret is non-empty, so it is saved and used for the MQTT
                                // connect below.
                                FindDeviceResult findDeviceResult = new FindDeviceResult();
                                findDeviceResult.setExtBizInfo(info);
                                ActivateDeviceResult activateDeviceResult = new ActivateDeviceResult();
                                activateDeviceResult.setDeviceSecret("NO_MQTT_CHANNEL_DEFAULT_SECRET");
                                findDeviceResult.setIotActivationInfo(activateDeviceResult);
                                //persist
                                deviceInfoStorageManager.restoreDeviceInfo(findDeviceResult, isUpdate);
                                final DeviceInfo deviceInfo = deviceInfoStorageManager.getDeviceInfo();
                                if (findDeviceResult.getIotActivationInfo() != null) {
                                    String secret = findDeviceResult.getIotActivationInfo().getDeviceSecret();
                                    if (!TextUtils.isEmpty(secret)) {
                                        deviceInfoStorageManager.saveDeviceSecret(secret);
                                        MqttHelper.getInstance().connectMqtt(secret);
                                    }
                                    // callback
                                    handleSuccessCallback(deviceInfo);
                                } else {
                                    DeviceRegisterError error = DeviceRegisterError.REGISTER_DEVICE_FIND_DEVICE_SERVICE_RETURN_DATA_IOTACTIVATIONINFO_ERROR;
                                    handleErrorCallback(new HttpResponse.Error(error.errorCode, error.errorMsg));
                                }
                            }
                        }
                    });
                } else {
                    // Other product codes first ask the server for an existing record and use it
                    // as the update source.
                    deviceRegisterService.findDevice(productCode, info, new HttpHelper.CallBack<FindDeviceResult>() {
                        @Override
                        public void onError(HttpResponse.Error error) {
                            // Here an error can mean the device already exists; only then is an
                            // update tried, with the local info on both sides.
                            if (DeviceRegisterError.isDeviceRegistered(error.code)) {
                                updateDeviceInfo(info, info, businessDeviceInfo, new IUpdateCallbackStatusCallback() {
                                    @Override
                                    public void updateResult(boolean isUpdate, String errorCode) {
                                        // There are three outcomes. Not found means a new
                                        // registration. An empty code means the update request
                                        // succeeded, and the local info is reported without
                                        // restoring or saving a secret. Any other code reports the
                                        // original lookup error, not the update error.
                                        if ("CAN_NOT_FOUND_DEVICE".equals(errorCode)) {
                                            handleRegisterNewDevice(productCode, info);
                                        } else if (TextUtils.isEmpty(errorCode)) {
                                            handleSuccessCallback(info);
                                        } else {
                                            handleErrorCallback(error);
                                        }
                                    }
                                });
                            } else {
                                handleErrorCallback(error);
                            }
                        }

                        @Override
                        public void onSuccess(final FindDeviceResult findDeviceResult) {
                            IOTLogUtils.i(TAG, "3-1.查找设备成功 开始恢复deviceInfo数据 " + JSON.toJSONString(findDeviceResult));
                            // extBizInfo is the server's stored record; it supplies the token and
                            // activity code copied into the local info during the update.
                            if (findDeviceResult.getExtBizInfo() != null) {
                                DeviceInfo updateDeviceInfo = findDeviceResult.getExtBizInfo();
                                updateDeviceInfo(updateDeviceInfo, info, businessDeviceInfo, new IUpdateCallbackStatusCallback() {
                                    @Override
                                    public void updateResult(boolean isUpdate, String errorCode) {
                                        if ("CAN_NOT_FOUND_DEVICE".equals(errorCode)) {
                                            handleRegisterNewDevice(productCode, info);
                                        } else {
                                            //persist
                                            deviceInfoStorageManager.restoreDeviceInfo(findDeviceResult, isUpdate);
                                            final DeviceInfo deviceInfo = deviceInfoStorageManager.getDeviceInfo();

                                            // The secret is saved and MQTT connected only when the
                                            // server returned a non-empty one; success is still
                                            // reported when the secret is empty.
                                            if (findDeviceResult.getIotActivationInfo() != null) {
                                                String secret = findDeviceResult.getIotActivationInfo().getDeviceSecret();
                                                if (!TextUtils.isEmpty(secret)) {
                                                    deviceInfoStorageManager.saveDeviceSecret(secret);
                                                    MqttHelper.getInstance().connectMqtt(secret);
                                                }
                                                // callback
                                                handleSuccessCallback(deviceInfo);
                                            } else {
                                                DeviceRegisterError error = DeviceRegisterError.REGISTER_DEVICE_FIND_DEVICE_SERVICE_RETURN_DATA_IOTACTIVATIONINFO_ERROR;
                                                handleErrorCallback(new HttpResponse.Error(error.errorCode, error.errorMsg));
                                            }
                                        }
                                    }
                                });
                            } else {
                                // 数据为空
                                DeviceRegisterError error = DeviceRegisterError.REGISTER_DEVICE_FIND_DEVICE_SERVICE_RETURN_DATA_IOTACTIVATIONINFO_ERROR;
                                // A lookup result without extBizInfo is reported with the same
                                // error code used for missing activation info.
                                handleErrorCallback(new HttpResponse.Error(error.errorCode, error.errorMsg));
                            }
                        }

                    });
                }
            }
        });

    }

    /**
     * Diffs current against the update source, copies only the changed fields into a fresh
     * DeviceInfo, and adds the entity, device type and token before sending. The callback always
     * gets true as its first argument; its second is "" on HTTP success, the error code on HTTP
     * failure, and "exception" if diffing throws, in which case no request is sent.
     */
    final void updateDeviceInfo(final DeviceInfo updateDeviceInfo, final DeviceInfo currentDeviceInfo, BusinessDeviceInfo businessDeviceInfo, final IUpdateCallbackStatusCallback updateCallbackStatusCallback) {

        DeviceInfo needUpdateDeviceInfo = new DeviceInfo();
        final Map<String, Object> updateMap;
        try {
            updateMap = DeviceInfoComparator.compare(currentDeviceInfo, updateDeviceInfo, true);
            DeviceInfoComparator.fillDeviceInfo(needUpdateDeviceInfo, updateMap);
        } catch (Exception e) {
            e.printStackTrace();
            IOTLogUtils.i(TAG, "设备信息更新异常：" + e.getMessage());
            updateCallbackStatusCallback.updateResult(true, "exception");
            return;
        }
        IOTLogUtils.i(TAG, "需要更新的字段：" + JSON.toJSONString(updateMap));
        // fill param
        needUpdateDeviceInfo.setEntityType(businessDeviceInfo.getEntityType());
        needUpdateDeviceInfo.setDeviceType(businessDeviceInfo.getDeviceType());
        needUpdateDeviceInfo.setEntityId(businessDeviceInfo.getEntityId());
        // The token comes from the update source, so on the found-device path it is the server's
        // token, not the locally generated one.
        needUpdateDeviceInfo.setDeviceToken(updateDeviceInfo.getDeviceToken());

        final UpdateDeviceInfoRequest request = new UpdateDeviceInfoRequest();
        request.setDeviceId(updateDeviceInfo.getDeviceToken());
        // Descriptive fields come from the local device, while only the diffed fields travel
        // inside extBizInfo.
        request.setName(currentDeviceInfo.getName());
        request.setSupplier(currentDeviceInfo.getBrand());
        request.setOsVersion(currentDeviceInfo.getSystemVersion());
        request.setNetworkSupplier(currentDeviceInfo.getNetworkOperator());
        request.setLongitude(String.valueOf(currentDeviceInfo.getLongitude()));
        request.setLatitude(String.valueOf(currentDeviceInfo.getLatitude()));
        request.setExtBizInfo(deviceInfoStorageManager.getExtBizInfo(needUpdateDeviceInfo, false));

        // Mutates the caller's info before the request is sent, so the info later saved,
        // registered or reported carries the server's token and activity code.
        currentDeviceInfo.setActivityCode(updateDeviceInfo.getActivityCode());
        currentDeviceInfo.setDeviceToken(updateDeviceInfo.getDeviceToken());

        HttpHelperTio.asyncRequest(request, UpdateDeviceInfoResult.class, new HttpHelper.CallBack<UpdateDeviceInfoResult>() {
            @Override
            public void onSuccess(UpdateDeviceInfoResult result) {
                IOTLogUtils.i(TAG, "设备更新成功");
                // The record is saved only when result.result parses as "true", ignoring case; a
                // null string parses as false. The callback still reports "" when nothing was
                // saved.
                if (result != null && Boolean.parseBoolean(result.result)) {
                    deviceInfoStorageManager.saveDeviceInfo(currentDeviceInfo);
                }
                updateCallbackStatusCallback.updateResult(true, "");
            }

            @Override
            public void onError(HttpResponse.Error error) {
                IOTLogUtils.i(TAG, "设备更新失败 error:" + error);
                updateCallbackStatusCallback.updateResult(true, error.code);
            }
        });
    }

    /**
     * 检查外部输入 IOTDeviceInfo
     */
    public boolean checkDeviceInfo() {
        // Returns false when no IOTDeviceInfo has been set or when its produceCode is empty.
        if (iotDeviceInfo == null ||
                TextUtils.isEmpty(iotDeviceInfo.produceCode)) {
            return false;
        }
        return true;
    }

    public String getDeviceID() {
        // Reads the token from storage and replaces any ID generated during registration; this
        // needs init to have run.
        deviceID = deviceInfoStorageManager.getDeviceToken();
        return deviceID;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfoStorageManager.getDeviceInfo();
    }

    public String getDeviceSecret() {
        deviceSecret = deviceInfoStorageManager.getDeviceSecret();
        return deviceSecret;
    }

    public ExecutorServiceImpl getExecutor() {
        return executorService;
    }

    public IOTDeviceInfo getIOTDeviceInfo() {
        return iotDeviceInfo;
    }

    public String getMQTTChannel() {
        return channel;
    }

    /**
     * Same as the three-argument init with a null DaemonConfig.
     */
    public void init(Application app, String appName) {
        init(app, null, appName);
    }

    public boolean isNeedConnectMQTT() {
        return needConnectMQTT;
    }

    public void registerDevice(Context context, final String productCode,
                               final BusinessDeviceInfo businessDeviceInfo,
                               final RegisterCallback callback) {

        // The storage context is set before validation, so it is updated even when productCode
        // turns out to be empty.
        if (context != null) {
            deviceInfoStorageManager.setContext(context, productCode);
        }
        // A null callback keeps the previously stored one, which then receives the results of this
        // registration.
        if (callback != null) {
            this.registerCallback = callback;
        }

        IOTLogUtils.i(TAG, "1.开始检查外部入参数");
        //1.检查外部入参数
        if (TextUtils.isEmpty(productCode)) {
            IOTLogUtils.i(TAG, "1-1.productCode 不能为空，必须设置");
            DeviceRegisterError registerError = DeviceRegisterError.REGISTER_BUSINESS_PARAM_PRODUCTCODE_ERROR;
            handleRegisterErrorCallback(callback, registerError.errorMsg, registerError.errorCode);
            return;
        }
        // 使用缓存中的deviceSecret 连接MQTT
        String deviceSecret = deviceInfoStorageManager.getDeviceSecret();
        if (!TextUtils.isEmpty(deviceSecret)) {
            MqttHelper.getInstance().connectMqtt(deviceSecret);
        }
        // Category and entityId must be non-empty, and deviceType and entityType non-null. For
        // example, an empty category is reported as REGISTER_BUSINESS_PARAM_ERROR with the
        // object's text appended to the message.
        if (businessDeviceInfo == null ||
                TextUtils.isEmpty(businessDeviceInfo.getCategory()) ||
                TextUtils.isEmpty(businessDeviceInfo.getEntityId()) ||
                businessDeviceInfo.getDeviceType() == null ||
                businessDeviceInfo.getEntityType() == null
        ) {
            DeviceRegisterError registerError = DeviceRegisterError.REGISTER_BUSINESS_PARAM_ERROR;
            handleRegisterErrorCallback(callback, registerError.errorMsg + ":businessDeviceInfo=" + businessDeviceInfo, registerError.errorCode);
            IOTLogUtils.e(TAG, "1-3.businessDeviceInfo 参数不能为空, 传入的businessDeviceInfo=" + businessDeviceInfo);
            return;
        }
        IOTLogUtils.d(TAG, "业务参数 businessDeviceInfo=" + businessDeviceInfo);

        // The flag is set only after validation passes and is cleared only by the shared success
        // and error handlers.
        isDeviceRegistering = true;
        executorService.postTask(new Runnable() {
            @Override
            public void run() {
                registerDeviceTask(productCode, businessDeviceInfo, callback);
            }
        });
    }

    public void setConfig(DaemonConfig config, String appName) {
        // Uses mApp, so before init it passes a null Application.
        DaemonManager.getInstance().init(mApp, config, appName);
    }

    public void setDeviceDTO(DeviceDTO deviceDTO) {
        deviceInfoStorageManager.setDeviceDTO(deviceDTO);
    }

    public void setDeviceIDFactory(DeviceIDFactory factory) {
        // A null factory is ignored and the current one is kept.
        if (factory != null) {
            deviceIDFactory = factory;
        }
    }

    public void setDeviceInfo(String appName, long versionCode) {
        // Replaces the whole IOTDeviceInfo; checkDeviceInfo then fails, because this constructor
        // path does not visibly set produceCode.
        iotDeviceInfo = new IOTDeviceInfo(appName, versionCode);
    }

    public void setMQTTChannel(String channel) {
        this.channel = channel;
    }

    public void setNeedConnectMQTT(boolean needConnectMQTT) {
        this.needConnectMQTT = needConnectMQTT;
    }


    /**
     * Delivered through postUITask; onError receives the message first and the code second.
     */
    public static interface RegisterCallback {
        void onError(String msg, String code);

        void onSuccess(DeviceInfo deviceInfo);
    }

    /**
     * An empty errorCode means the request succeeded, and "CAN_NOT_FOUND_DEVICE" triggers
     * new-device registration in the callers.
     */
    interface IUpdateCallbackStatusCallback {
        void updateResult(boolean isSucUpdate, String errorCode);
    }


    public void init(Application app, DaemonConfig config, String appName) {
        // Only the first call takes effect; later calls with a different app, config or name are
        // ignored.
        if (hasInit) {
            return;
        }
        hasInit = true;
        mApp = app;
        // The storage manager must exist before the register service, which is built from it.
        deviceInfoStorageManager = new DeviceInfoStorageManager(app);
        deviceRegisterService = new DeviceRegisterService(deviceInfoStorageManager);

        //启用DeviceUtils
        DeviceUtils.setContext(mApp);

        // 启用DaemonManager
        DaemonManager.getInstance().init(app, config, appName);

        //启用MQTT
        MqttHelper.getInstance().init(mApp);
    }

    public void setDeviceInfo(IOTDeviceInfo iotDeviceInfo) {
        this.iotDeviceInfo = iotDeviceInfo;
    }

    /**
     * Non-static, so onError reaches this instance's handleErrorCallback. Subclasses implement
     * only onSuccess, and every failure clears the busy flag and goes to the stored
     * registerCallback.
     */
    public abstract class RegisterHttpCallback<T> extends HttpHelper.CallBack<T> {
        @Override
        public void onError(HttpResponse.Error error) {
            handleErrorCallback(error);
        }
    }


}
