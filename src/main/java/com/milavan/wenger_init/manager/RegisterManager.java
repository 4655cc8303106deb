/*
 * Registers main and sub devices, and updates device info, by running synchronous server steps one
 * after another. Each public method queues a task on a single-thread executor, so calls run one at
 * a time in submission order and listeners are called on that thread. Registration checks the
 * DevicesManager cache first. A cached device gets its stored id and secret at once; its name and
 * extension info are then pushed and, for a sub-device, the parent binding is repeated. Otherwise
 * the code fetches the product key, builds the device id, registers, activates and caches the
 * returned secret.
 */
package com.milavan.wenger_init.manager;

import android.content.Context;

import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.nrpf.NRPFResult;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_init.model.response.ActivateDeviceResponse;
import com.milavan.wenger_init.model.response.GetProductInfoResponse;
import com.milavan.wenger_init.model.response.RegisterDeviceResponse;
import com.milavan.wenger_init.process.ActivateDeviceSyncStep;
import com.milavan.wenger_init.process.BindParentDeviceSyncStep;
import com.milavan.wenger_init.process.GetProductInfoSyncStep;
import com.milavan.wenger_init.process.RegisterDeviceSyncStep;
import com.milavan.wenger_init.process.UpdateDeviceInfoSyncStep;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RegisterManager {

    public static final String TAG = "RegisterManager";
    private static final RegisterManager ourInstance = new RegisterManager();
    /**
     * One worker thread means two registrations can never interleave between the cache check and
     * the save in registerDeviceSync.
     */
    private final ExecutorService mExecutor;
    private Context mContext;

    private RegisterManager() {
        mExecutor = Executors.newSingleThreadExecutor();
    }

    public static RegisterManager getInstance() {
        return ourInstance;
    }

    /**
     * Main-device path: a null parent id makes registerDeviceSync activate without a parent and
     * skip parent binding.
     */
    private void registerDeviceInternal(String productCode, String macAddress, String deviceName, Map<String, Object> bizExtMap, Map<String, Object> deviceExtMap, final OnRegisterListener listener) {
        registerDeviceSync(productCode, macAddress, deviceName, null, bizExtMap, deviceExtMap, listener);
    }

    private void registerSubDeviceInternal(String productCode, String macAddress, String deviceName, String parentDeviceId, Map<String, Object> bizExtMap, Map<String, Object> deviceExtMap, final OnRegisterListener listener) {
        registerDeviceSync(productCode, macAddress, deviceName, parentDeviceId, bizExtMap, deviceExtMap, listener);
    }

    /**
     * Requires a cached registration and updates the server-issued id stored by DevicesManager,
     * not the id the caller passed. The listener gets onError or onSuccess from the step result.
     */
    private void updateDeviceInfoSync(String productCode, String deviceId, Map<String, Object> bizExtMap, Map<String, Object> deviceExtMap, final OnUpdateInfoListener listener){
        if (!DevicesManager.deviceIsRegistered(productCode, deviceId)) {
            WLog.e(TAG, "Device not registered");
            listener.onError("Device not registered");
            return;
        }
        String registerDeviceId = DevicesManager.getDeviceRegisterDeviceId(productCode, deviceId);
        NRPFResult result = new UpdateDeviceInfoSyncStep(registerDeviceId, productCode, bizExtMap, deviceExtMap).run();
        if (!result.isSuccess()) {
            String error = "UpdateDeviceInfoSyncStep error: " + result.getError();
            WLog.e(TAG, error);
            listener.onError(error);
            return;
        }

        listener.onSuccess();
    }


    /**
     * Same guard and id lookup as updateDeviceInfoSync; deviceIdParent is sent as given, not
     * looked up in the cache.
     */
    private void bindParentDeviceSync(String productCode, String deviceId, String deviceIdParent, final OnUpdateInfoListener listener){
        if (!DevicesManager.deviceIsRegistered(productCode, deviceId)) {
            WLog.e(TAG, "Device not registered");
            listener.onError("Device not registered");
            return;
        }
        String registerDeviceId = DevicesManager.getDeviceRegisterDeviceId(productCode, deviceId);
        NRPFResult result = new BindParentDeviceSyncStep(registerDeviceId, productCode, deviceIdParent).run();
        if (!result.isSuccess()) {
            String error = "BindParentDeviceSyncStep error: " + result.getError();
            WLog.e(TAG, error);
            listener.onError(error);
            return;
        }

        listener.onSuccess();
    }


    /**
     * macAddress is the cache key throughout, while the id registered with the server is the
     * productKey plus the cleaned MAC from genDeviceId.
     */
    private void registerDeviceSync(String productCode, String macAddress, String deviceName, String parentDeviceId, Map<String, Object> bizExtMap, Map<String, Object> deviceExtMap, final OnRegisterListener listener) {
        if (DevicesManager.deviceIsRegistered(productCode, macAddress)) {
            String deviceIdRegister = DevicesManager.getDeviceRegisterDeviceId(productCode, macAddress);
            String deviceSecretRegister = DevicesManager.getDeviceRegisterDeviceSecret(productCode, macAddress);
            // A cached device succeeds at once with its stored credentials, before the follow-up
            // update and binding run; failures in those are only logged and never reach listener.
            listener.onSuccess(deviceIdRegister, deviceSecretRegister);
            Map<String, Object> newDeviceExt;
            // A caller-supplied deviceExtMap is changed in place to carry the name; when none is
            // passed, a new map holds only the name.
            if (deviceExtMap != null) {
                deviceExtMap.put("name", deviceName);
                newDeviceExt = deviceExtMap;
            } else {
                newDeviceExt = new HashMap<>();
                newDeviceExt.put("name", deviceName);
            }
            updateDeviceInfoSync(productCode, macAddress, bizExtMap, newDeviceExt, new OnUpdateInfoListener() {
                @Override
                public void onError(String errorMessage) {
                    WLog.e(TAG, "registerDeviceSync#updateDeviceInfoSync onError: " + errorMessage);
                }

                @Override
                public void onSuccess() {
                    WLog.i(TAG, "registerDeviceSync#updateDeviceInfoSync onSuccess.");
                }
            });
            // Binding runs only for sub-device calls, where parentDeviceId is non-empty.
            if(!StringUtil.isNull(parentDeviceId)){
                bindParentDeviceSync(productCode, macAddress, parentDeviceId, new OnUpdateInfoListener() {
                    @Override
                    public void onError(String errorMessage) {
                        WLog.e(TAG, "registerDeviceSync#bindParentDeviceSync onError: " + errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        WLog.i(TAG, "registerDeviceSync#bindParentDeviceSync onSuccess.");
                    }
                });
            }
            return;
        }

        NRPFResult nrpfResult;

        // The first failing step reports through listener.onError and stops the chain, so nothing
        // is cached and a later call starts from this step again.
        nrpfResult = new GetProductInfoSyncStep(productCode).run();
        if (!nrpfResult.isSuccess()) {
            String error = "GetProductInfoSyncStep error: " + nrpfResult.getError();
            WLog.e(TAG, error);
            listener.onError(error);
            return;
        }
        String productKey = ((GetProductInfoResponse) nrpfResult.getData()).getProductKey();
        WLog.i(TAG, "registerDevice GetProductInfoSyncStep Success, productKey: " + productKey);

        String deviceId = DevicesManager.genDeviceId(productKey, macAddress);
        WLog.i(TAG, "registerDevice genDeviceId: " + deviceId);

        NRPFResult registerDeviceResult = new RegisterDeviceSyncStep(deviceId, deviceName, productCode, bizExtMap, deviceExtMap).run();
        if (!registerDeviceResult.isSuccess()) {
            String error = "RegisterDeviceSyncStep error: " + registerDeviceResult.getError();
            WLog.e(TAG, error);
            listener.onError(error);
            return;
        }
        // The activation code returned by registration is the input that the activation step
        // needs.
        String activationCode = ((RegisterDeviceResponse) registerDeviceResult.getData()).getActivationCode();
        WLog.i(TAG, "registerDevice RegisterDeviceSyncStep Success, activationCode: " + activationCode);

        NRPFResult activeDeviceResult;
        // Sub-devices use the four-argument form carrying parentDeviceId; main devices use the
        // three-argument form.
        if(StringUtil.isNull(parentDeviceId)){
            activeDeviceResult = new ActivateDeviceSyncStep(deviceId, activationCode, productCode).run();

        }else{
            activeDeviceResult = new ActivateDeviceSyncStep(deviceId, activationCode, productCode, parentDeviceId).run();

        }
        if (!activeDeviceResult.isSuccess()) {
            String error = "ActivateDeviceSyncStep error: " + activeDeviceResult.getError();
            WLog.e(TAG, error);
            listener.onError(error);
            return;
        }

        String deviceSecret = ((ActivateDeviceResponse) activeDeviceResult.getData()).getDeviceSecret();
        WLog.i(TAG, "registerDevice ActivateDeviceSyncStep Success");

        //注册成功 保存注册信息
        DevicesManager.saveDeviceRegisterInfo(productCode, macAddress, deviceId, deviceSecret);
        // The cache was written just before, so a repeat call with the same productCode and
        // macAddress takes the cached branch at the top.
        listener.onSuccess(deviceId, deviceSecret);
    }

    /**
     * Returns immediately; all work and every listener call happen on the executor thread. Any
     * exception thrown by the chain is caught and reported through onError with the prefix
     * "registerDevice error: ".
     */
    public void registerDevice(final Context context,
                               final String productCode,
                               final String mainDeviceId,
                               final String mainDeviceName,
                               final Map<String, Object> bizExtInfo,
                               final Map<String, Object> deviceExtInfo,
                               final OnRegisterListener onRegisterListener) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    mContext = context;
                    registerDeviceInternal(productCode, mainDeviceId, mainDeviceName, bizExtInfo, deviceExtInfo, onRegisterListener);
                } catch (Exception e) {
                    String error = "registerDevice error: " + e.getMessage();
                    onRegisterListener.onError(error);
                    WLog.e(TAG, error);
                }
            }
        });

    }

    /**
     * Same queuing as registerDevice, but passes parentDeviceId, so both a fresh activation and a
     * cached device get bound to the parent.
     */
    public void registerSubDevice(final Context context,
                               final String productCode,
                               final String subDeviceMacAddress,
                               final String subDeviceName,
                               final String parentDeviceId,
                               final Map<String, Object> bizExtInfo,
                               final Map<String, Object> deviceExtInfo,
                               final OnRegisterListener onRegisterListener) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    mContext = context;
                    registerSubDeviceInternal(productCode, subDeviceMacAddress, subDeviceName, parentDeviceId, bizExtInfo, deviceExtInfo, onRegisterListener);
                } catch (Exception e) {
                    String error = "registerSubDevice error: " + e.getMessage();
                    onRegisterListener.onError(error);
                    WLog.e(TAG, error);
                }
            }
        });

    }


    /**
     * originalDeviceId is the id the device was cached under, which updateDeviceInfoSync maps to
     * the server-issued id; exceptions are reported through onError just as in registerDevice.
     */
    public void updateDeviceInfo(final Context context,
                               final String productCode,
                               final String originalDeviceId,
                               final Map<String, Object> bizExtInfo,
                               final Map<String, Object> deviceExtInfo, final OnUpdateInfoListener onUpdateInfoListener){
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    mContext = context;
                    updateDeviceInfoSync(productCode, originalDeviceId, bizExtInfo, deviceExtInfo, onUpdateInfoListener);
                } catch (Exception e) {
                    String error = "updateDeviceInfo error: " + e.getMessage();
                    onUpdateInfoListener.onError(error);
                    WLog.e(TAG, error);
                }
            }
        });
    }

}
