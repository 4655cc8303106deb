/*
 * Wraps the four device registration HTTP calls: get product key, register, find and activate.
 * Each method builds its request from the product code and, where used, from fields of a
 * DeviceInfo plus the extBizInfo JSON produced by DeviceInfoStorageManager. It then sends the
 * request asynchronously and reports to the caller's callback. A successful response with no
 * usable data is turned into onError with the DeviceRegisterError code for that call, so callers
 * see either real data or an error. Registration yields an activation code, and activation sends
 * the DeviceInfo's activity code and yields the device secret.
 */
package com.milavan.cabinet.iot.device;

import android.text.TextUtils;

import com.milavan.cabinet.iot.IOTDeviceManager;
import com.milavan.cabinet.iot.common.http.HttpHelper;
import com.milavan.cabinet.iot.common.http.HttpHelperTio;
import com.milavan.cabinet.iot.common.http.HttpResponse;
import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.device.http.ActivateDeviceRequest;
import com.milavan.cabinet.iot.device.http.ActivateDeviceResult;
import com.milavan.cabinet.iot.device.http.FindDeviceRequest;
import com.milavan.cabinet.iot.device.http.FindDeviceResult;
import com.milavan.cabinet.iot.device.http.GetProductKeyRequest;
import com.milavan.cabinet.iot.device.http.GetProductKeyResult;
import com.milavan.cabinet.iot.device.http.RegisterDeviceRequest;
import com.milavan.cabinet.iot.device.http.RegisterDeviceResult;
import com.milavan.cabinet.iot.model.DeviceInfo;
import com.milavan.cabinet.iot.model.DeviceRegisterError;

/**
 * [http接口] 设备注册
 */
public class DeviceRegisterService {

    private static final String TAG = "DeviceRegister.DeviceRegisterService";

    /**
     * Used only to turn a DeviceInfo into the extBizInfo JSON, with null fields included.
     */
    private final DeviceInfoStorageManager deviceInfoStorageManager;

    public DeviceRegisterService(DeviceInfoStorageManager deviceInfoStorageManager) {
        this.deviceInfoStorageManager = deviceInfoStorageManager;
    }

    /**
     * 激活设备
     *
     * @param productCode
     * @param deviceInfo
     * @param callBack
     */
    public void activateDevice(String productCode, final DeviceInfo deviceInfo,
                               final IOTDeviceManager.RegisterHttpCallback<String> callBack) {
        IOTLogUtils.i(TAG, "开始激活设备");
        ActivateDeviceRequest request = new ActivateDeviceRequest();
        // deviceInfo must be non-null, because it is read here without a check. A null callBack
        // still sends the request but drops the outcome.
        request.setActivationCode(deviceInfo.getActivityCode());
        request.setDeviceId(deviceInfo.getDeviceToken());
        request.setExtBizInfo(deviceInfoStorageManager.getExtBizInfo(deviceInfo));
        request.setProductCode(productCode);
        HttpHelperTio.asyncRequest(request, ActivateDeviceResult.class, new HttpHelper.CallBack<ActivateDeviceResult>() {
            @Override
            public void onError(HttpResponse.Error error) {
                IOTLogUtils.i(TAG, "设备激活失败 error:" + error);
                if (callBack != null) {
                    callBack.onError(error);
                }
            }

            @Override
            public void onSuccess(ActivateDeviceResult result) {
                // Success is logged before the result is checked. A non-null result passes its
                // device secret on even if that secret is null or empty.
                IOTLogUtils.i(TAG, "设备激活成功");
                if (callBack != null) {
                    if (result != null) {
                        callBack.onSuccess(result.getDeviceSecret());
                    } else {
                        callBack.onError(new HttpResponse.Error(DeviceRegisterError.REGISTER_DEVICE_ACTIVATE_DEVICE_SERVICE_RETURN_DATA_ERROR.errorCode,
                                DeviceRegisterError.REGISTER_DEVICE_ACTIVATE_DEVICE_SERVICE_RETURN_DATA_ERROR.errorMsg));
                    }
                }
            }
        });
    }

    /**
     * 查找设备
     *
     * @param productCode
     * @param deviceInfo
     * @param callBack
     */
    public void findDevice(String productCode, final DeviceInfo deviceInfo,
                           final HttpHelper.CallBack<FindDeviceResult> callBack) {
        IOTLogUtils.i(TAG, "开始查找设备信息");
        FindDeviceRequest request = new FindDeviceRequest();
        // Sends the same device fields as registerDeviceInternal, but through HttpHelper rather
        // than HttpHelperTio.
        request.setDeviceId(deviceInfo.getDeviceToken());
        request.setName(deviceInfo.getName());
        request.setProductCode(productCode);
        request.setSupplier(deviceInfo.getBrand());
        request.setOsVersion(deviceInfo.getSystemVersion());
        request.setNetworkSupplier(deviceInfo.getNetworkOperator());
        request.setExtBizInfo(deviceInfoStorageManager.getExtBizInfo(deviceInfo));
        HttpHelper.asyncRequest(request, FindDeviceResult.class, new HttpHelper.CallBack<FindDeviceResult>() {
            @Override
            public void onError(HttpResponse.Error error) {
                IOTLogUtils.i(TAG, "设备查找失败 error:" + error);
                if (callBack != null) {
                    callBack.onError(error);
                }

            }

            @Override
            public void onSuccess(FindDeviceResult result) {
                if (callBack != null) {
                    if (result != null) {
                        IOTLogUtils.i(TAG, "设备查找成功");
                        // The whole FindDeviceResult is passed on; this is the type that
                        // DeviceInfoStorageManager.restoreDeviceInfo accepts.
                        callBack.onSuccess(result);
                    } else {
                        callBack.onError(new HttpResponse.Error(DeviceRegisterError.REGISTER_DEVICE_FIND_DEVICE_SERVICE_RETURN_DATA_ERROR.errorCode,
                                DeviceRegisterError.REGISTER_DEVICE_FIND_DEVICE_SERVICE_RETURN_DATA_ERROR.errorMsg));
                    }
                }

            }
        });
    }

    /**
     * 获取ProductKey接口
     *
     * @param productCode
     * @param callBack
     */
    public void getProductKey(String productCode, final IOTDeviceManager.RegisterHttpCallback<String> callBack) {
        // An empty productCode fails at once, without sending any request, and uses the same error
        // code as an empty server response.
        if (TextUtils.isEmpty(productCode)) {
            IOTLogUtils.e(TAG, "productCode is empty");
            if (callBack != null) {
                callBack.onError(new HttpResponse.Error(DeviceRegisterError.REGISTER_DEVICE_GET_PRODUCT_KEY_SERVICE_RETURN_DATA_ERROR.errorCode,
                        DeviceRegisterError.REGISTER_DEVICE_GET_PRODUCT_KEY_SERVICE_RETURN_DATA_ERROR.errorMsg));
            }
            return;
        }
        IOTLogUtils.i(TAG, "开始获取ProductKey");
        GetProductKeyRequest getProductKeyRequest = new GetProductKeyRequest(productCode);
        // The error path forwards the HTTP error unchanged, and the success path checks the
        // payload before reporting success.
        HttpHelperTio.asyncRequest(getProductKeyRequest, GetProductKeyResult.class, new HttpHelper.CallBack<GetProductKeyResult>() {
            @Override
            public void onError(HttpResponse.Error error) {
                IOTLogUtils.i(TAG, "获取ProductKey失败：error" + error);
                if (callBack != null) {
                    callBack.onError(error);
                }
            }

            @Override
            public void onSuccess(GetProductKeyResult result) {
                IOTLogUtils.i(TAG, "获取ProductKey成功");
                if (callBack != null) {
                    // A response whose product key is null or empty counts as a failure, not a
                    // success.
                    if (result != null && !TextUtils.isEmpty(result.getProductKey())) {
                        callBack.onSuccess(result.getProductKey());
                    } else {
                        IOTLogUtils.e(TAG, "GetProductKeyResult data is null");
                        callBack.onError(new HttpResponse.Error(DeviceRegisterError.REGISTER_DEVICE_GET_PRODUCT_KEY_SERVICE_RETURN_DATA_ERROR.errorCode,
                                DeviceRegisterError.REGISTER_DEVICE_GET_PRODUCT_KEY_SERVICE_RETURN_DATA_ERROR.errorMsg));
                    }
                }
            }
        });


    }

    /**
     * 注册设备
     *
     * @param productCode
     * @param deviceInfo
     * @param callBack
     */
    public void registerDeviceInternal(String productCode, final DeviceInfo deviceInfo,
                                       final IOTDeviceManager.RegisterHttpCallback<String> callBack) {
        IOTLogUtils.i(TAG, "开始注册设备");
        RegisterDeviceRequest request = new RegisterDeviceRequest();
        request.setDeviceId(deviceInfo.getDeviceToken());
        request.setName(deviceInfo.getName());
        request.setProductCode(productCode);
        // Brand is sent as the supplier and the network operator as the network supplier.
        request.setSupplier(deviceInfo.getBrand());
        request.setOsVersion(deviceInfo.getSystemVersion());
        request.setNetworkSupplier(deviceInfo.getNetworkOperator());
        request.setExtBizInfo(deviceInfoStorageManager.getExtBizInfo(deviceInfo));
        HttpHelperTio.asyncRequest(request, RegisterDeviceResult.class, new HttpHelper.CallBack<RegisterDeviceResult>() {
            @Override
            public void onError(HttpResponse.Error error) {
                IOTLogUtils.i(TAG, "设备注册失败 error:" + error);
                if (callBack != null) {
                    callBack.onError(error);
                }
            }

            @Override
            public void onSuccess(RegisterDeviceResult result) {
                IOTLogUtils.i(TAG, "设备注册成功");
                if (callBack != null) {
                    if (result != null) {
                        // This call delivers the activation code from the response. A null result
                        // becomes the register-specific DeviceRegisterError.
                        callBack.onSuccess(result.getActivationCode());
                    } else {
                        IOTLogUtils.e(TAG, "RegisterDeviceResult data is null");
                        callBack.onError(new HttpResponse.Error(DeviceRegisterError.REGISTER_DEVICE_REGISTER_DEVICE_SERVICE_RETURN_DATA_ERROR.errorCode,
                                DeviceRegisterError.REGISTER_DEVICE_REGISTER_DEVICE_SERVICE_RETURN_DATA_ERROR.errorMsg));
                    }
                }

            }
        });
    }
}
