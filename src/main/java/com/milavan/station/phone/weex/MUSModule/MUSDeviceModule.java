/*
 * Gives script callers two device identifiers through callbacks: the device token from
 * StationAndDeviceInfoUtils and the utdid from MilavanRuntime. Each method does nothing for a null
 * callback, and if the lookup throws it answers with an empty string.
 */
package com.milavan.station.phone.weex.MUSModule;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

/**
 * Device Module
 */
public class MUSDeviceModule extends MUSModule {


    public static String TAG="stDevice";


    public MUSDeviceModule(String pName, MUSDKInstance pMUSDKInstance) {
        super(pName, pMUSDKInstance);
    }


    /**
     * 获取DeviceToken信息
     * @param muscallback
     */
    @MUSMethod
    public void getDeviceToken(MUSCallback muscallback){

        if (muscallback!=null) {
            // Starts as an empty string so that the catch has a value to report if getDeviceToken
            // throws.
            String value = "";
            try {
                 value = StationAndDeviceInfoUtils.getDeviceToken();
                muscallback.invoke(value);
            } catch (Exception e) {

                muscallback.invoke(value);
            }
        }
    }


    @MUSMethod
    public void getUtdid(MUSCallback pMUSCallback){
        if (pMUSCallback!=null) {
            // Same fallback as getDeviceToken: if getUtdid throws, the callback still gets the
            // empty string instead of an error.
            String utdid = "";
            try {
                utdid = MilavanRuntime.getInstance().getUtdid();
                pMUSCallback.invoke(utdid);
            } catch (Exception e) {
                pMUSCallback.invoke(utdid);
            }
        }
    }
}
