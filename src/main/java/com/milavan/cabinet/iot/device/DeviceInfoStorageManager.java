/*
 * Keeps the device's DeviceInfo, its device secret and its hardware DeviceDTO, each cached in
 * memory and loaded lazily. DeviceInfo is stored as JSON in one file and the secret as plain text
 * in another. Both files are read only while the cached value is empty, and every save updates the
 * cache before writing the file. The DeviceDTO comes from DeviceInfoFetcher on first use unless
 * one is supplied through setDeviceDTO, and generateDeviceInfo merges it with business fields into
 * a new DeviceInfo. getExtBizInfo turns a DeviceInfo into the JSON that the registration requests
 * send.
 */
package com.milavan.cabinet.iot.device;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.common.storage.DataKeeper;
import com.milavan.cabinet.iot.common.utils.CommonUtils;
import com.milavan.cabinet.iot.common.utils.FileUtils;
import com.milavan.cabinet.iot.common.utils.TelephoneUtils;
import com.milavan.cabinet.iot.config.FileExternalStorage;
import com.milavan.cabinet.iot.device.http.FindDeviceResult;
import com.milavan.cabinet.iot.model.BusinessDeviceInfo;
import com.milavan.cabinet.iot.model.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoStorageManager implements DeviceInfoStorage {
    private static final String TAG = "DeviceInfoStorageManager";
    /**
     * Mirrors the token of the last DeviceInfo returned by getDeviceInfo.
     */
    private String deviceToken;
    private DeviceDTO deviceDTO;
    private DeviceInfo deviceInfo;
    private String deviceInfoFilePath = FileExternalStorage.getDeviceInfoFilePath();
    private String deviceSecret;
    private String deviceSecretFilePath = FileExternalStorage.getDeviceSecretFilePath();
    private DataKeeper dataKeeper;
    /**
     * Replaced on every getExtBizInfo call with the map built from the given DeviceInfo.
     */
    private Map<String, Object> extBizMap;
    private Context context;

    public DeviceInfoStorageManager(Context context){
        this.context = context;
        dataKeeper = new DataKeeper(context, "iot_common");
        extBizMap = new HashMap<String, Object>();
    }

    /**
     * 设置设备基本信息
     *
     * @param productCode
     * @param deviceInfo
     */
    private void setBaseDeviceInfo(String productCode, DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        final DeviceDTO deviceDTO = getDeviceDTO(productCode);
        if (deviceDTO == null) {
            return;
        }
        // Name and alias from the DTO only fill blanks, so values already set from
        // BusinessDeviceInfo win. Every field below is overwritten from the DTO, except the
        // network operator, which is read from the device at this moment.
        if (TextUtils.isEmpty(deviceInfo.getName())) {
            deviceInfo.setName(deviceDTO.getName());
        }
        if (TextUtils.isEmpty(deviceInfo.getAlias())) {
            deviceInfo.setAlias(deviceDTO.getAlias());
        }
        deviceInfo.setDeviceModel(deviceDTO.getDeviceModel());
        deviceInfo.setWifiMacAddress(deviceDTO.getWifiMacAddress());
        deviceInfo.setSimMacAddress(deviceDTO.getSimMacAddress());
        deviceInfo.setBrand(deviceDTO.getBrand());
        deviceInfo.setUtdid(deviceDTO.getUtdid());
        deviceInfo.setCpuInfo(deviceDTO.getCpuInfo());
        deviceInfo.setDisplayInfo(deviceDTO.getDisplayInfo());
        deviceInfo.setSystemVersion(deviceDTO.getSystemVersion());
        // DeviceInfoFetcher sets no sn, so this is non-null only when a DTO passed to setDeviceDTO
        // carries one.
        deviceInfo.setSn(deviceDTO.getSn());
        deviceInfo.setSystemType(deviceDTO.getSystemType());
        deviceInfo.setRomBaseband(deviceDTO.getRomBaseband());
        deviceInfo.setRomVersion(deviceDTO.getRomVersion());
        deviceInfo.setRomType(deviceDTO.getRomType());
        deviceInfo.setNetworkOperator(TelephoneUtils.getNetworkOperator(context));
        deviceInfo.setFeature(deviceDTO.getFeature());
        deviceInfo.setRoProductDevice(deviceDTO.getRoProductDevice());
        deviceInfo.setRoProductName(deviceDTO.getRoProductName());
    }

    public void setDeviceDTO(DeviceDTO deviceDTO){
        if(deviceDTO != null){
            this.deviceDTO = deviceDTO;
            IOTLogUtils.d(TAG,"外部设置 DeviceDTO基本设备信息: deviceDTO="+ JSON.toJSONString(deviceDTO));
        }
    }

    /**
     * If no DeviceInfo exists in memory or in the file, an empty one is created to hold the token,
     * and the whole object is then written to the file.
     */
    public void setDeviceID(String deviceID) {
        if (getDeviceInfo() == null) {
            deviceInfo = new DeviceInfo();
        }
        deviceInfo.setDeviceToken(deviceID);
        saveDeviceInfo(deviceInfo);
    }

    /**
     * 生成新的设备信息
     *
     * @param productCode
     * @param deviceId
     * @return
     */
    public DeviceInfo generateDeviceInfo(String productCode, String deviceId, BusinessDeviceInfo businessDeviceInfo) {

        // This method neither caches nor saves the result; only saveDeviceInfo does that.
        DeviceInfo newDeviceInfo = new DeviceInfo();
        newDeviceInfo.setDeviceToken(deviceId);
        if (businessDeviceInfo != null) {
            newDeviceInfo.setCategory(businessDeviceInfo.getCategory());
            newDeviceInfo.setDeviceType(businessDeviceInfo.getDeviceType());
            newDeviceInfo.setEntityId(businessDeviceInfo.getEntityId());
            newDeviceInfo.setEntityType(businessDeviceInfo.getEntityType());
            newDeviceInfo.setName(businessDeviceInfo.getName());
            newDeviceInfo.setAlias(businessDeviceInfo.getAlias());
            newDeviceInfo.setLatitude(businessDeviceInfo.getLatitude());
            newDeviceInfo.setLongitude(businessDeviceInfo.getLongitude());
        }

        setBaseDeviceInfo(productCode, newDeviceInfo);
        return newDeviceInfo;
    }

    /**
     * Builds a BusinessDeviceInfo from the stored DeviceInfo, copying six business fields but not
     * latitude or longitude. Returns null when no DeviceInfo can be loaded.
     */
    public BusinessDeviceInfo getBusinessDeviceInfo() {
        DeviceInfo deviceInfo = getDeviceInfo();
        if (deviceInfo != null) {
            BusinessDeviceInfo businessDeviceInfo = new BusinessDeviceInfo();
            businessDeviceInfo.setEntityId(deviceInfo.getEntityId());
            businessDeviceInfo.setDeviceType(deviceInfo.getDeviceType());
            businessDeviceInfo.setCategory(deviceInfo.getCategory());
            businessDeviceInfo.setEntityType(deviceInfo.getEntityType());
            businessDeviceInfo.setAlias(deviceInfo.getAlias());
            businessDeviceInfo.setName(deviceInfo.getName());
            return businessDeviceInfo;
        }
        return null;
    }

    public void setBusinessDeviceInfo(BusinessDeviceInfo businessDeviceInfo) {
    }

    public DeviceDTO getDeviceDTO(String productCode) {
        // The first call decides the DTO. Later calls return the cached one even with a different
        // productCode, unless setDeviceDTO has replaced it.
        if(deviceDTO == null){
            deviceDTO = DeviceInfoFetcher.getDeviceInformation(context, productCode);
            IOTLogUtils.d(TAG,"从sdk中读取 DeviceDTO基本设备信息: deviceDTO=" + JSON.toJSONString(deviceDTO));
        }
        return deviceDTO;
    }

    public DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            getDeviceInfoFromStorage();
        }

        if (deviceInfo != null) {
            deviceToken = deviceInfo.getDeviceToken();
        }

        return deviceInfo;
    }

    @Override
    public DeviceInfo getDeviceInfoFromStorage() {
        if (deviceInfo != null) {
            return deviceInfo;
        }

        // deviceInfoJsonStr starts empty, so the file is always read when nothing is cached.
        String deviceInfoJsonStr = "";

        // from sdcard
        if (TextUtils.isEmpty(deviceInfoJsonStr)) {
            deviceInfoJsonStr = FileUtils.readFromFile(deviceInfoFilePath);
            IOTLogUtils.i(TAG, "从sdcard文件" + deviceInfoFilePath + "中获取DeviceInfo:" + deviceInfoJsonStr);
        }

        if (TextUtils.isEmpty(deviceInfoJsonStr)) {
            IOTLogUtils.e(TAG, "无法从sp或sdcard文件中获取到deviceInfo");
            return null;
        }
        // A parse failure is only logged. deviceInfo stays null and null is returned, so the next
        // call reads the file again.
        try {
            deviceInfo = JSON.parseObject(deviceInfoJsonStr, DeviceInfo.class);
        } catch (Exception e) {
            IOTLogUtils.e(TAG, "deviceInfo json解析失败! e=" + e.getMessage());
        }

        return deviceInfo;
    }

    /**
     * 获取设备Secret
     *
     * @return
     */
    public String getDeviceSecret() {
        // The file is read again on every call while the secret is empty, including when the file
        // yields nothing.
        if (TextUtils.isEmpty(deviceSecret)) {
            deviceSecret = FileUtils.readFromFile(deviceSecretFilePath);
            IOTLogUtils.i(TAG, "从sdcard文件" + deviceSecretFilePath + "中获取deviceSecret:");
        }
        return deviceSecret;
    }

    /**
     * 获取设备Token，只关联一个值
     *
     * @return
     */
    public String getDeviceToken() {

        DeviceInfo deviceInfo = getDeviceInfo();

        if (deviceInfo != null) {
            return deviceInfo.getDeviceToken();
        }
        return null;
    }

    public String getExtBizInfo(DeviceInfo deviceInfo) {
        return getExtBizInfo(deviceInfo, true);
    }

    /**
     * The CREATOR and stability entries are removed before serializing. With containEmpty true,
     * null values are written as JSON nulls; otherwise fastjson omits them. Returns an empty
     * string for a null DeviceInfo, an empty map or any exception.
     */
    public String getExtBizInfo(DeviceInfo deviceInfo, boolean containEmpty) {

        if (deviceInfo == null) {
            return "";
        }
        String extBizInfoStr = "";
        try {
            extBizMap = CommonUtils.objectToMap(deviceInfo);
            if (CommonUtils.isEmpty(extBizMap)) {
                return "";
            }
            if (extBizMap.containsKey("CREATOR")) {
                extBizMap.remove("CREATOR");
            }
            extBizMap.remove("stability");

            if (containEmpty) {
                extBizInfoStr = JSON.toJSONString(extBizMap, SerializerFeature.WriteMapNullValue);
            } else {
                extBizInfoStr = JSON.toJSONString(extBizMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extBizInfoStr;
    }

    /**
     * Replacing the context also fetches the DTO if none is cached yet, so the hardware details
     * are read with this context and productCode.
     */
    public void setContext(Context context,String productCode) {
        this.context = context;
        getDeviceDTO(productCode);
    }

    public void restoreDeviceInfo(FindDeviceResult result,boolean isNotSaveServer) {
        if(result == null){
            return;
        }
        try {
            DeviceInfo deviceInfo = result.getExtBizInfo();
            // With isNotSaveServer true, the DeviceInfo from the server is ignored, but the device
            // secret is still saved whenever activation info is present.
            if (deviceInfo != null && !isNotSaveServer) {
                saveDeviceInfo(deviceInfo);
            }

            if (result.getIotActivationInfo() != null) {
                saveDeviceSecret(result.getIotActivationInfo().getDeviceSecret());
            }
        } catch (Exception e) {
            IOTLogUtils.e(TAG, "restoreDeviceInfo error="+e.getMessage());
        }

    }

    @Override
    public void saveDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        // The cache is set before the file write, so later reads return this object whatever the
        // write does.
        this.deviceInfo = deviceInfo;
        IOTLogUtils.i(TAG, "保存deviceInfo到sdcard文件,deviceInfo=" + deviceInfo);
        FileUtils.writeToFile(deviceInfoFilePath, JSON.toJSONString(deviceInfo));
    }

    public void saveDeviceSecret(String deviceSecret) {
        // Unlike saveDeviceInfo, there is no null check; the given value is cached and written as
        // is.
        this.deviceSecret = deviceSecret;
        FileUtils.writeToFile(deviceSecretFilePath, deviceSecret);
    }
}
