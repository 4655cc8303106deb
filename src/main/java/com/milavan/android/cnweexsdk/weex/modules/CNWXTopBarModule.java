/*
 * Weex module that lets a page's script change the native top bar of its host activity: it can set
 * or update the title, configure the right button and recolor the bar. Each method parses a JSON
 * params string with fastjson. It then finds the bar through the instance's context, which must be
 * a CNWXContainerActivity or a CNWXPageActivity. Most methods answer through WXSDKManager's
 * callback with a WEEX_HY_SUCCESS option whose detail map carries the outcome. The last parsed
 * title is kept in a static field that every module instance shares and that getTitle reads.
 */
package com.milavan.android.cnweexsdk.weex.modules;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.cnweexsdk.base.CNWXContainerActivity;
import com.milavan.android.cnweexsdk.base.CNWXPageActivity;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.util.CNWXBaseCallBack;
import com.milavan.android.cnweexsdk.util.CNWXFeaturesModuleUtil;
import com.milavan.android.cnweexsdk.weex.view.CNWXTopBar;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

public class CNWXTopBarModule extends WXModule{

    /**
     * Static, so it holds the most recent title from any page; it is null until a title is first
     * parsed, and nothing here clears it.
     */
    private static String title;

    /**
     * 设置导航的标题
     */
    @WXModuleAnno
    public void setTitle(String params, String callback) {

        // Any parse or view failure is caught here, and the callback below then reports didSet
        // false.
        boolean didSet = false;
        try{
            // A params string without a title key yields null, which the emptiness check below
            // skips.
            title = JSON.parseObject(params).getString("title");
            if(!TextUtils.isEmpty(title)){
                CNWXTopBar cnwxTopBar = null;
                if(mWXSDKInstance.getContext() instanceof CNWXContainerActivity) {
                    cnwxTopBar = ((CNWXContainerActivity) mWXSDKInstance.getContext()).getTopBar();
                }else if(mWXSDKInstance.getContext() instanceof CNWXPageActivity){
                    cnwxTopBar = ((CNWXPageActivity) mWXSDKInstance.getContext()).getTopBar();
                }
                if(cnwxTopBar != null) cnwxTopBar.getTitle().setText(title);
            }
            // Reached even when the title is empty or no bar was found, so true means only that
            // nothing threw; for example {"title":""} reports true and leaves the bar unchanged.
            didSet = true;
        }catch (Exception e){
        }

        Map<String, Object> datailMap = new HashMap<String, Object>();
        datailMap.put("didSet", didSet);
        // The status is WEEX_HY_SUCCESS in every case, so the script must read didSet to learn the
        // outcome.
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback,
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS,  datailMap, null,  true, null));

    }

    /**
     * 设置右侧的按钮
     */
    @WXModuleAnno
    public void setRightBarButton(String params, String callback, JSCallback jsCallback) {
        boolean showButton = false;
        String buttonText="";
        String imageURL = "";
        String imagePosition = "";
        // Parsed outside the try, so invalid JSON throws out of the method and no callback is
        // sent.
        JSONObject jsonObject = JSON.parseObject(params);
        try{
            // The four keys are read in order; if one read throws, that value and the later ones
            // stay at the defaults above.
            showButton = jsonObject.getBoolean("showButton");
            buttonText= jsonObject.getString("buttonText");
            imageURL= jsonObject.getString("imageURL");
            imagePosition = jsonObject.getString("imagePosition");
        }catch (Exception e){

        }

        CNWXTopBar cnwxTopBar = null;

        if(mWXSDKInstance.getContext() instanceof CNWXContainerActivity) {
            cnwxTopBar = ((CNWXContainerActivity) mWXSDKInstance.getContext()).getTopBar();
        }else if(mWXSDKInstance.getContext() instanceof CNWXPageActivity){
            cnwxTopBar = ((CNWXPageActivity) mWXSDKInstance.getContext()).getTopBar();
        }
        // The helper gets the bar even when it is null, along with the instance id and jsCallback,
        // and its returned map becomes the callback's detail map unchanged.
        Map<String, Object> datailMap = CNWXFeaturesModuleUtil.setRightBarButton(mWXSDKInstance, cnwxTopBar, showButton, buttonText, imageURL, imagePosition, mWXSDKInstance.getInstanceId(), jsCallback);
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback,
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS,  datailMap, null,  true, null));

    }


    /**
     * 设置topBar的背景色
     */
    @WXModuleAnno
    public void coverNavigationBarWithColor(String params, String callback) {

        CNWXTopBar cnwxTopBar = null;

        if(mWXSDKInstance.getContext() instanceof CNWXContainerActivity) {
            cnwxTopBar = ((CNWXContainerActivity) mWXSDKInstance.getContext()).getTopBar();
        }else if(mWXSDKInstance.getContext() instanceof CNWXPageActivity){
            cnwxTopBar = ((CNWXPageActivity) mWXSDKInstance.getContext()).getTopBar();
        }

        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB". An unparsable color or a
        // null bar is caught, and didSet is then reported as false.
        boolean didSet = false;
        try{
            String color = JSON.parseObject(params).getString("color");
            // A missing color key passes null to parseColor, which throws, so didSet stays false.
            cnwxTopBar.getMainView().setBackgroundColor(Color.parseColor(color));
            didSet = true;
        }catch (Exception e){
        }

        Map<String, Object> datailMap = new HashMap<String, Object>();
        datailMap.put("didSet", didSet);
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback,
                CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS,  datailMap, null,  true, null));

    }

    @WXModuleAnno
    public void setBackDraw(String params) {
        CNWXTopBar cnwxTopBar = ((CNWXContainerActivity)mWXSDKInstance.getContext()).getTopBar();
    }

    @WXModuleAnno
    public void setRightDraw(String params) {
        if(!TextUtils.isEmpty(params)) {
            CNWXTopBar cnwxTopBar = ((CNWXContainerActivity) mWXSDKInstance.getContext()).getTopBar();
        }
    }

    /**
     * 修改导航的标题
     */
    @WXModuleAnno
    public void setUpdateTitle(String params, String callback) {

        try{
            // If parsing fails, title keeps its earlier value, and that value is applied to the
            // bar again below.
            title = JSON.parseObject(params).getString("title");
        }catch (Exception e){}

        if(!TextUtils.isEmpty(title)){
            // The bar is looked up from either supported host type.
            CNWXTopBar cnwxTopBar = null;
            if(mWXSDKInstance.getContext() instanceof CNWXContainerActivity) {
                cnwxTopBar = ((CNWXContainerActivity) mWXSDKInstance.getContext()).getTopBar();
            }else if(mWXSDKInstance.getContext() instanceof CNWXPageActivity){
                cnwxTopBar = ((CNWXPageActivity) mWXSDKInstance.getContext()).getTopBar();
            }
            if(cnwxTopBar != null) cnwxTopBar.getTitle().setText(title);
        }
    }

    /**
     * Returns the shared static title, which may have been set by a different page than the
     * caller's.
     */
    public static String getTitle(){
        return title;
    }

}
