package com.milavan.station.phone.weex.MUSModule;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.offline.picturepreview.BeanPicturePreview;
import com.milavan.station.offline.picturepreview.PicturePreviewActivity;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.common.MUSEventTarget;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import app.util.PictureActionEvent;

public class MUSPicturePreviewModule extends MUSModule {
    public static final String TAG = "STPicturePreviewModule";


    public MUSPicturePreviewModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @MUSMethod
    public void goToGallery(String options) {
        try {
            // The isRegistered check stops repeated gallery openings from registering twice, which
            // EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }
        try {
            // Expected shape is {"images": [...], "currentIndex": n}; a parse error or a missing
            // images or currentIndex field ends in the catch below and no screen opens.
            if (!TextUtils.isEmpty(options)) {
                JSONObject jsonObject = JSON.parseObject(options);
                com.alibaba.fastjson.JSONArray mDataArrays = jsonObject.getJSONArray("images");
                int currentIndex = jsonObject.getInteger("currentIndex");
                List<BeanPicturePreview> beanManagerImages = JSON.parseArray(mDataArrays.toJSONString(), BeanPicturePreview.class);

                for (BeanPicturePreview beanPicturePreview : beanManagerImages) {
                    if (!TextUtils.isEmpty(beanPicturePreview.url)) {
                        if (!beanPicturePreview.url.startsWith("file://")) {
                            beanPicturePreview.url = "file://" + beanPicturePreview.url;
                        }
                    }
                }

                Intent intent = new Intent();
                intent.setClass(getInstance().getUIContext(), PicturePreviewActivity.class);
                // The parsed list is cast to Serializable so it can travel as an Intent extra;
                // ability_delete enables deletion in the preview, whose outcome this module sees
                // through onEvent.
                intent.putExtra("image_url_list", (Serializable) beanManagerImages);
                intent.putExtra("current_index", currentIndex);
                intent.putExtra("ability_delete", true);
                ((Activity) getInstance().getUIContext()).startActivityForResult(intent, 10001);
                ((Activity) getInstance().getUIContext()).overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * EventBus calls this by its onEvent name for each posted PictureActionEvent while the module
     * is registered; events without a bean are dropped and nothing is dispatched.
     */
    public void onEvent(PictureActionEvent pictureActionEvent) {
        if (null != pictureActionEvent.beanPicturePreview) {
            JSONObject result = new JSONObject();
            result.put("action", pictureActionEvent.action);
            result.put("index", pictureActionEvent.index);
            result.put("beanPicturePreview", pictureActionEvent.beanPicturePreview);
            getInstance().dispatchEvent(MUSEventTarget.MUS_WINDOW_TARGET, "onActionDelete", result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from holding this module and delivering events to it after
        // teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
