/*
 * Callback interface through which an implementer receives a phone number as a string.
 */
package com.milavan.station.customview.adapter.callback;

public interface IVoiceRecognizeCallback {

    /**
     * 获取到电话号码时回调
     * @param phoneNumber
     */
    void onPhoneNumberGet(String phoneNumber);

}
