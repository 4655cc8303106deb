/*
 * Lists device-registration failures, each pairing a message for display with an upper-case code
 * string, and offers a check that matches a code string against two of them.
 */
package com.milavan.cabinet.iot.model;

public enum DeviceRegisterError {
    REGISTER_BUSINESS_PARAM_ERROR("业务参数business不能为空","BUSINESS_PARAM_ERROR"),
    REGISTER_BUSINESS_PARAM_PRODUCTCODE_ERROR("productCode参数不能为空","PARAM_PRODUCT_ERROR"),
    REGISTER_DEVICE_NOT_REGISTERED("设备找不到","CAN_NOT_FOUND_DEVICE"),
    REGISTER_DEVICE_INVALID_PARAM("无效参数","INVALID_PARAM")
    ,REGISTER_DEVICE_GET_PRODUCT_KEY_SERVICE_RETURN_DATA_ERROR("getProductKey服务返回数据无效","GET_PRODUCT_KEY_SERVICE_RETURN_DATA_ERROR")
    ,REGISTER_DEVICE_FIND_DEVICE_SERVICE_RETURN_DATA_ERROR("findDevice服务返回数据无效","FIND_DEVICE_SERVICE_RETURN_DATA_ERROR")
    ,REGISTER_DEVICE_FIND_DEVICE_SERVICE_RETURN_DATA_IOTACTIVATIONINFO_ERROR("findDevice服务返回数据iotActivationInfo无效","FIND_DEVICE_SERVICE_RETURN_DATA_IOTACTIVATIONINFO_ERROR")
    ,REGISTER_DEVICE_REGISTER_DEVICE_SERVICE_RETURN_DATA_ERROR("registerDevice服务返回数据无效","REGISTER_DEVICE_SERVICE_RETURN_DATA_ERROR")
    ,REGISTER_DEVICE_ACTIVATE_DEVICE_SERVICE_RETURN_DATA_ERROR("activateDevice服务返回数据无效","ACTIVATE_DEVICE_SERVICE_RETURN_DATA_ERROR")
    ,REGISTER_DEVICE_HAS_REGISTERED("设备已注册，无需重复注册","DEVICE_HAS_REGISTERED")

    ;

    public String  errorMsg;
    public String errorCode;
    /**
     * Arguments come message first and code second, matching the order used in each constant
     * above.
     */
    DeviceRegisterError(String errorMsg,String errorCode)
    {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }


    /**
     * Returns true only when errorCode equals the code of REGISTER_DEVICE_NOT_REGISTERED or
     * REGISTER_DEVICE_INVALID_PARAM, ignoring case; for example "invalid_param" gives true, while
     * "DEVICE_HAS_REGISTERED" or null gives false.
     */
    public static boolean isDeviceRegistered(String errorCode)
    {
           return REGISTER_DEVICE_NOT_REGISTERED.errorCode.equalsIgnoreCase(errorCode)||
                   REGISTER_DEVICE_INVALID_PARAM.errorCode.equalsIgnoreCase(errorCode);
    }




}
