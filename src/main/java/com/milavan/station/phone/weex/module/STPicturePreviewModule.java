/*
 * Opens a full-screen picture preview for images a Weex page supplies and relays delete actions
 * back to the page. goToGallery registers the module with the default EventBus, then starts
 * PicturePreviewActivity with the image list. PictureActionEvent posts on the bus arrive in
 * onEvent, which fires the onActionDelete global event, and onActivityDestroy unregisters the
 * module.
 */
package com.milavan.station.phone.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.offline.picturepreview.BeanPicturePreview;
import com.milavan.station.offline.picturepreview.PicturePreviewActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PictureActionEvent;

public class STPicturePreviewModule extends WXModule {
    public static final String TAG = "STPicturePreviewModule";

    @JSMethod
    public void goToGallery(String json, JSCallback jsCallback) {
        try {
            // Checked first because registering the same subscriber twice makes EventBus throw,
            // and goToGallery may be called more than once.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = JSON.parseObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("images");
                // The json must hold images and currentIndex; a missing currentIndex unboxes null
                // and throws, and the whole call is then only printed.
                int currentIndex = jsonObject.getInteger("currentIndex");
                List<BeanPicturePreview> beanPicturePreviewList = JSON.parseArray(jsonArray.toJSONString(),
                        BeanPicturePreview.class);
                for (BeanPicturePreview beanPicturePreview : beanPicturePreviewList) {
                    if (!TextUtils.isEmpty(beanPicturePreview.url) && !beanPicturePreview.url.startsWith("file://")) {
                        beanPicturePreview.url = "file://" + beanPicturePreview.url;
                    }
                }
                Intent intent = new Intent();
                intent.setClass(mWXSDKInstance.getContext(), PicturePreviewActivity.class);
                intent.putExtra("image_url_list", (Serializable) beanPicturePreviewList);
                intent.putExtra("current_index", currentIndex);
                // Deleting is always enabled, and the activity is started with request code 10001
                // and no transition animation.
                intent.putExtra("ability_delete", true);
                ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, 10001);
                ((Activity) mWXSDKInstance.getContext()).overridePendingTransition(0, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onEvent(PictureActionEvent event) {
        // Events without a bean are dropped. The others send their action, index and bean as
        // onActionDelete whatever the action value is.
        if (event.beanPicturePreview != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("action", event.action);
            params.put("index", event.index);
            params.put("beanPicturePreview", event.beanPicturePreview);
            mWXSDKInstance.fireGlobalEventCallback("onActionDelete",params);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
