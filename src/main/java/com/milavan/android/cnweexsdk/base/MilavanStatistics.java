/*
 * Thin static wrappers over the UT analytics default tracker and the TBS API, used for page views,
 * SPM properties and control clicks. CNWXPageActivity calls pageAppear in onResume and
 * pageDisAppear in onPause, which bracket each visible period of a page. Apart from the
 * updateSpmUrlNoPage pair, every method wraps its tracker call in a try/catch that discards the
 * failure, so an analytics error does not reach the caller.
 */
package com.milavan.android.cnweexsdk.base;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.milavan.wireless.uikit.utils.StringUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TBS API门面类
 */
public final class MilavanStatistics {

    /**
     * 默认参数key
     */
    public static final String DEFAULT_PARAM_KEY = "args";

    /**
     * SPM-url
     */
    private static final String PARAM_SPM_URL = "spm-url";

    /**
     * 当前SPM-cnt
     */
    private static final String PARAM_SPM_CNT = "spm-cnt";

    private static final String TAG = MilavanStatistics.class.getName();

    /**
     * 一个Activity在显示前需要调用此接口，主要作用是记录PV及页面停留时间。
     * @param activity
     */
    public static void pageAppear(Object activity){
        try{
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(activity);
        }catch(Exception e){
        }
    }


    /**
     * 一个Activity在消失前需要调用此接口，主要作用是记录页面停留时间。
     * @param activity
     */
    public static void pageDisAppear(Object activity){
        try{
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        }catch(Exception e){
        }
    }

    /**
     * 静态页面记录PV
     * @param activity
     * @param pageUrl
     */
    public static void pageAppear(Object activity,String pageUrl){
        try{
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(activity,pageUrl);
        }catch(Exception e){
        }
    }
    /**
     * 跳过FragmentActivity的页面统计
     * @param activity
     */
    public static void skipPage(FragmentActivity activity){
        try{
            UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
        }catch(Exception e){
        }
    }

    /**
     * Ends the tracker's current page record for the activity and immediately opens a new one
     * through pageAppearDonotSkip, so a fragment switch inside one activity is recorded as a new
     * page view.
     */
    public static void fragmentDisAppear(FragmentActivity fragmentActivity){
       try{
           UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(fragmentActivity);
           UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(fragmentActivity);
       }catch(Exception e){

       }
    }

    /**
     * 统计 Fragment页面
     * @param fragmentActivity
     * @param pageUrl
     */
    public static void fragmentDisAppear(FragmentActivity fragmentActivity,String pageUrl){
        try{
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(fragmentActivity);
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(fragmentActivity,pageUrl);
        }catch(Exception e){

        }
    }

    /**
     *  更新SPM-CNT
     * @param activity
     * @param spmCnt
     */
    public static void updateSpmPage(Object activity,String spmCnt) {
        try {
            // Nothing is sent when the activity is null or spmCnt is blank. Catching Throwable
            // also covers errors, not just exceptions.
            if(activity != null && !StringUtil.isBlank(spmCnt)) {
                Map<String, String> properties = new HashMap<String, String>();
                properties.put(PARAM_SPM_CNT, spmCnt);
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, properties);
            }
        }catch (Throwable e){
        }
    }

    public static void updateSpmUrl(String spmUrl){
        updateSpmUrl(spmUrl,null,null);
    }

    /**
     *  Page页面，更新SPM-URL参数
     * @param spmUrl
     */
    public static void updateSpmUrl(String spmUrl,String paramKey,String paramValue) {
        try {
            if(!StringUtil.isBlank(spmUrl)) {
                Map<String, String> properties = new HashMap<String, String>();
                properties.put(PARAM_SPM_URL, spmUrl);

                if(paramKey != null && paramValue != null){
                    properties.put(paramKey,paramValue);
                }

                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
            }
        }catch (Throwable e){
        }
    }

    public static void updateSpmUrlNoPage(String controlName,String spmUrl){
        updateSpmUrlNoPage(null,controlName,spmUrl);
    }
    /**
     * 无Activity页面记录 更新SpmUrl参数
     * @param pageName
     * @param controlName
     * @param spmUrl
     */
    public static void updateSpmUrlNoPage(String pageName, String controlName,String spmUrl){
        // With no page name, the single-argument builder is used and the hit carries only the
        // control name.
        UTHitBuilders.UTControlHitBuilder builder = null;
        if(pageName == null){
            builder = new UTHitBuilders.UTControlHitBuilder(controlName);
        }else{
            builder = new UTHitBuilders.UTControlHitBuilder(pageName,controlName);
        }

        builder.setProperty(PARAM_SPM_URL,spmUrl);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Renames the tracker's current page record for the given activity.
     */
    public static void updatePageName(Object activity, String pageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        } catch (Exception e) {
        }
    }

    /**
     * 控件点击
     * @param ctrlName 控件名
     */
    public static void ctrlClick(String ctrlName){
        try {
            if(!TextUtils.isEmpty(ctrlName)) {
                TBS.Page.ctrlClicked(CT.Button, ctrlName);
            }
        }catch (Exception e){
        }
    }

    /**
     * 控件点击，传递自定义参数
     * @param key 参数名
     * @param value 参数值
     * @param ctrlName 控件名
     */
    public static void ctrlClick(String ctrlName, String key, String value){
        try {
            if(!TextUtils.isEmpty(ctrlName)) {
                // Sends a single "key=value" argument, so ("k", "v") becomes "k=v". A null key
                // makes the StringBuilder constructor throw, and the click is then dropped by the
                // catch.
                StringBuilder builder = new StringBuilder(key).append("=").append(value);
                TBS.Adv.ctrlClicked(CT.Button, ctrlName, builder.toString());
            }
        }catch (Exception e){
        }
    }

    /**
     * 控件点击，传递自定义参数
     * @param ctrlName 控件名
     * @param paramsMap 参数
     */
    public static void ctrlClick(String ctrlName, HashMap<String, String> paramsMap){
        try {
            if(!TextUtils.isEmpty(ctrlName)) {
                // Each entry becomes one "key=value" argument, in HashMap iteration order, so the
                // order of the arguments is not fixed. A null map throws, and the click is not
                // sent.
                String [] keys = paramsMap.keySet().toArray(new String[paramsMap.size()]);
                List<String> args = new ArrayList<String>();

                for(String key : keys){
                    args.add(new StringBuilder(key).append("=").append(paramsMap.get(key)).toString());
                }
                TBS.Adv.ctrlClicked(CT.Button, ctrlName, args.toArray(new String[args.size()]));
            }
        }catch (Exception e){
        }
    }

    public static void uninit() {
        try {
            TBS.uninit();
        } catch (Exception e) {
        }
    }
}
