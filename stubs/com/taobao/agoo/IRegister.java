/*
 * Stand-in for the Agoo push SDK: device registration callback.
 */
package com.taobao.agoo;

public abstract class IRegister {

    public abstract void onSuccess(String deviceToken);

    public abstract void onFailure(String errorCode, String errorMsg);
}
