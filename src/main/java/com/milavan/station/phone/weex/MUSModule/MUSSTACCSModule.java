/*
 * Lets the script page listen for pickup-notice broadcasts. register attaches one inner receiver
 * for three actions, and when the refresh action arrives it fires an "updateSiteList" window event
 * with no payload. The receiver field doubles as a registered flag. register returns early while
 * it is set. unregister, also run from onDestroy, detaches the receiver and clears the field, so
 * register and unregister can be called in any order.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.common.MUSEventTarget;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

@SuppressLint("RestrictedApi")
public class MUSSTACCSModule extends MUSModule {

    public static final String TAG = "ACCSReceiver";

    public static final String NOTIFICATION_ACTION = "com.milavan.station.PICKUPACTION";

    private PickUpNoticeDataChange pickUpNoticeDataChange;

    public MUSSTACCSModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @MUSMethod
    public void registerPickUpNoticeDataChangeReceiver() {
        // A second register call while one receiver is attached does nothing, keeping a single
        // receiver per module.
        if (null != pickUpNoticeDataChange) {
            return;
        }
        pickUpNoticeDataChange = new PickUpNoticeDataChange();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTIFICATION_ACTION);
        // Only the refresh action triggers work in onReceive; the other two actions are received
        // and ignored.
        filter.addAction("com.milavan.station.pickup.NEW_MESSAGE_ACTION");
        filter.addAction("com.milavan.station.pickup.NEW_MESSAGE_REFRESH");
        getInstance().getUIContext().registerReceiver(pickUpNoticeDataChange, filter);
    }

    @MUSMethod
    public void unregisterPickUpNoticeDataChangeReceiver() {
        if (null != pickUpNoticeDataChange) {
            getInstance().getUIContext().unregisterReceiver(pickUpNoticeDataChange);
            pickUpNoticeDataChange = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPickUpNoticeDataChangeReceiver();
    }

    /**
     * Inner, not static, so onReceive can reach getInstance() of the owning module to dispatch the
     * window event.
     */
    class PickUpNoticeDataChange extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.milavan.station.pickup.NEW_MESSAGE_REFRESH")) {
                getInstance().dispatchEvent(MUSEventTarget.MUS_WINDOW_TARGET, "updateSiteList", null);
            }
        }
    }

}
