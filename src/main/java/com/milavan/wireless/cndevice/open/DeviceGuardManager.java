/*
 * Builds a DeviceDTO describing the current device after making sure the Mtop SDK is initialized.
 * initialize stores the application context, and checkOutMTOP then uses that stored context, which
 * sets up Mtop with default settings if it is not ready yet. getDeviceInformation runs the same
 * check again and fills each DTO field from the DeviceUtil singleton. Because checkOutMTOP reads
 * the stored context field rather than a parameter, initialize has to be called before
 * getDeviceInformation.
 */
package com.milavan.wireless.cndevice.open;

import android.content.Context;

import com.milavan.wireless.cndevice.R;
import com.milavan.wireless.cndevice.content.DeviceFeatureConstantsEnum;
import com.milavan.wireless.cndevice.content.DeviceUtil;
import com.milavan.wireless.cndevice.content.dto.DeviceDTO;
import com.milavan.wireless.cndevice.content.dto.MqttDTO;
import com.milavan.wireless.cndevice.etc.LibraryContants;

import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class DeviceGuardManager implements IInitializeDeviceComponent{

    private boolean isInit =  false;
    private Context context;
    /**
     * Both fields are reassigned on every getDeviceInformation call, so each call replaces the DTO
     * built by the one before.
     */
    private DeviceUtil deviceUtil;
    private DeviceDTO deviceDTO;

    @Override
    public boolean initialize(Context appContext) {
        this.context = appContext;
        return checkOutMTOP();
    }


    /**
     * 判断MTOP是否初始化完成，如果没有内部进行默认初识话模型
     *
     * @return MTOP SDK是否初识化成功
     */
    private boolean checkOutMTOP() {

        boolean isInit = Mtop.instance(context).checkMtopSDKInit();
        if (!isInit) {
            // These settings are applied before the Mtop.instance(context, ttid) call below
            // creates the instance, so the new instance is built with them.
            MtopSetting.setAppKeyIndex(0, 2);
            MtopSetting.setAppVersion("1.0.0");//setAppVersion
            // The ttid comes from the app's string resources, so each build can set it without a
            // code change.
            final String ttid = context.getString(R.string.ttid);//setTtid
            Mtop.instance(context, ttid);
            // The method reports success as soon as this branch runs, without asking
            // checkMtopSDKInit again.
            isInit = true;
        }
        return isInit;
    }

    @Override
    public DeviceDTO getDeviceInformation(Context context){
        // The check uses the context stored by initialize, not the context argument passed to this
        // method.
        if (!checkOutMTOP()) {
            return null;
        }
        deviceUtil = DeviceUtil.getInstance();
        deviceDTO = new DeviceDTO();
        /*设备的名称*/
        deviceDTO.setName(deviceUtil.getDeviceName(context));
        /*设备的别名*/
        deviceDTO.setAlias(deviceUtil.getDeviceName(context));
        /*设备品牌*/
        deviceDTO.setBrand(deviceUtil.getDevicesBrand(context));
        /*设备种类*/
        deviceDTO.setCategory(deviceUtil.getDeviceCategory());
        /*设备的 cpuInfo*/
        deviceDTO.setCpuInfo(deviceUtil.getCpuInfo());
        /*设备的 model*/
        deviceDTO.setDeviceModel(deviceUtil.getDeviceMode(context));
        /*设备的 deviceType*/
        deviceDTO.setDeviceType(deviceUtil.getDeviceType());
        /*显示属性*/
        deviceDTO.setDisplayInfo(deviceUtil.getDisplayInfo(context));
        // The entity type is fixed at 1 for every DTO this class builds.
        deviceDTO.setEntityType(1);
        /*设备IMEI*/
        deviceDTO.setImei(deviceUtil.getDeviceIMEI(context));
        /*获取RomBaseband*/
        deviceDTO.setRomBaseband(deviceUtil.getRomBaseBand(context));
        /*获取 RomType*/
        deviceDTO.setRomType(deviceUtil.get(context, LibraryContants.ROM_CODE_KEY));
        /*获取RomVersion*/
        deviceDTO.setRomVersion(deviceUtil.getRomVersionCode(context));
        deviceDTO.setSimMacAddress(deviceUtil.getSimMacAddress(context));
        deviceDTO.setWifiMacAddress(deviceUtil.getWifiMacAddress(context));
        deviceDTO.setSn(deviceUtil.getDeviceSN(context));
        // The system type is always the literal "Android"; only the version below is read from the
        // device.
        deviceDTO.setSystemType("Android");
        deviceDTO.setSystemVersion(deviceUtil.getReleaseVersion());
        deviceDTO.setUtdid(deviceUtil.getUtdid(context));
        deviceDTO.setRoProductDevice(deviceUtil.getRoProductDevice(context));
        deviceDTO.setRoProductName(deviceUtil.getRoProductName(context));

        // Both ro.product values are read again here, in calls separate from the setters above, so
        // the features and the fields come from two reads each.
        deviceDTO.addFeature(DeviceFeatureConstantsEnum.RO_PRODUCT_DEVICE.getKey(),deviceUtil.getRoProductDevice(context));
        deviceDTO.addFeature(DeviceFeatureConstantsEnum.RO_PRODUCT_NAME.getKey(),deviceUtil.getRoProductName(context));
        // The app version goes only into the feature entries and is read through a static
        // DeviceUtil method rather than the singleton instance.
        deviceDTO.addFeature(DeviceFeatureConstantsEnum.RO_APP_VERSION.getKey(),DeviceUtil.getAppVersonName(context));

        return deviceDTO;

    }

    /**
     * Delegates straight to the DeviceUtil singleton without the Mtop check, and it is not part of
     * the interface contract.
     */
    public String getDeviceToken(Context context){
        return DeviceUtil.getInstance().getDeviceToken(context);
    }

    /**
     * Returns a new MqttDTO on each call, and this method sets none of its fields.
     */
    public MqttDTO getMqttInformationMsg(){
        return new MqttDTO();
    }





}
