/*
 * Turns the framework's AFTER_DESTROY_APP pointcut into one listener callback that carries the
 * destroyed app's id. The constructor registers the object as advice with
 * FrameworkPointCutManager, so creating it starts delivery. Only onExecutionAfter reacts, while
 * the other advice hooks do nothing or return null. The id is read from the second pointcut
 * argument, either as a Bundle's "appId" entry or as a String. destroy removes the registration.
 */
package com.alipay.mobile.beehive.audio.plugin;

import android.os.Bundle;
import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.beehive.audio.utils.BundleLogger;

/**
 * APP销毁帮助类
 */
public class APPDestroyHelper implements Advice {

    private BundleLogger mLogger = BundleLogger.getLogger(APPDestroyHelper.class.getSimpleName());
    private OnAppDestroyListener mListener;
    /**
     * mListener is set before the advice is registered, so a callback that arrives right after
     * registration already finds the listener.
     */
    public APPDestroyHelper(OnAppDestroyListener listener){
        mLogger.d("APPDestroyHelper<init> and register advice.");
        mListener = listener;
        FrameworkPointCutManager.getInstance().registerPointCutAdvice("AFTER_DESTROY_APP",this);
    }

    @Override
    public void onCallBefore(String identifier, Object target, Object[] args) {

    }

    @Override
    public void onCallAfter(String identifier, Object target, Object[] args) {
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String identifier, Object target, Object[] args) {
        return null;
    }

    @Override
    public void onExecutionBefore(String identifier, Object target, Object[] args) {

    }

    @Override
    public void onExecutionAfter(String identifier, Object target, Object[] args) {
        // Only the AFTER_DESTROY_APP pointcut with at least one argument is handled. With exactly
        // one argument the listener is still called, but with a null id.
        if(identifier.equals("AFTER_DESTROY_APP") && args != null && args.length > 0){
            String appId = getDestroyedAppId(args);
            if(mListener != null){
                mListener.onAppDestroy(appId);
            }
        }
    }
    /**
     * Returns null when fewer than two arguments are given, or when args[1] is neither a Bundle
     * nor a String. A Bundle without an "appId" entry also yields null.
     */
    private String getDestroyedAppId(Object[] args){
        String appId = null;
        if(args.length >= 2){
            Object object = args[1];
            if(object instanceof Bundle){
                appId = ((Bundle)object).getString("appId");
                mLogger.d("get from bundle.");
            }else if(object instanceof String){
                appId = String.valueOf(object);
                mLogger.d("get as string.");
            }
        }
        mLogger.d("getDestroyedAppId###return " + appId);
        return appId;
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String identifier, Object target, Object[] args) {
        return null;
    }

    /**
     * Undoes the registration made in the constructor. The listener reference itself is kept.
     */
    public void destroy(){
        mLogger.d("destroy### unRegister advice.");
        FrameworkPointCutManager.getInstance().unRegisterPointCutAdvice(this);
    }
}
