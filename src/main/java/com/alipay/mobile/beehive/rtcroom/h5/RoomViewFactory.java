/*
 * Keeps at most one RTC room view in a static slot, building either a BeeRtcRoomView or a
 * PusherManagerView and stamping it with its creation time in milliseconds. Each create call first
 * tears down the view already held, so every caller gets a freshly built view. Callers pass that
 * stamp back to destroyRoomView, which compares it with the newest creation time to decide whether
 * their view is still the current one.
 */
package com.alipay.mobile.beehive.rtcroom.h5;

import android.content.Context;

import com.alipay.mobile.beehive.rtcroom.utils.LogUtils;
import com.alipay.mobile.beehive.rtcroom.views.BeeRtcRoomView;
import com.alipay.mobile.beehive.rtcroom.views.IRtcRoomView;
import com.alipay.mobile.beehive.rtcroom.views.PusherManagerView;

public class RoomViewFactory {
    private static final String TAG = "RoomViewFactory";
    private static IRtcRoomView sRoomView;
    private static long currentCreateTime;

    public static IRtcRoomView createRoomView(Context context){
        LogUtils.d(TAG, "createRoomView, sRoomView=" + sRoomView +",context = "+context);
        if (context == null) {
            return null;
        }
        long thisCreateTime = System.currentTimeMillis();

        // The held view's tag is its creation time, so unless the clock has moved backwards it is
        // at or before now, and the old view is destroyed before a new one is built.
        if(sRoomView != null && (Long)sRoomView.getViewTag() <= thisCreateTime){//there is an old room view not destroyed
            LogUtils.d(TAG,"Create called,but old one exist,destroy first !!!");
            destroyOldView();
        }

        if(sRoomView == null){
            // Double-checked so two callers that pass the null check together still create only
            // one view; the destroy step above runs outside this lock.
            synchronized (RoomViewFactory.class) {
                if (sRoomView == null) {
                    sRoomView = new BeeRtcRoomView(context);
                    currentCreateTime = thisCreateTime;
                    sRoomView.setViewTag(currentCreateTime);
                    LogUtils.d(TAG, "Create a new view, currentCreateTime = " + currentCreateTime);
                }
            }
        }

        return sRoomView;
    }

    public static IRtcRoomView createPusherWorker(Context context){
        LogUtils.d(TAG, "createRoomView, sRoomView=" + sRoomView +",context = "+context);
        if (context == null) {
            return null;
        }
        long thisCreateTime = System.currentTimeMillis();

        // This is the same replace-then-create sequence as createRoomView, but it fills the slot
        // with a PusherManagerView, so the method called last decides the held type.
        if(sRoomView != null && (Long)sRoomView.getViewTag() <= thisCreateTime){//there is an old room view not destroyed
            LogUtils.d(TAG,"Create called,but old one exist,destroy first !!!");
            destroyOldView();
        }

        if(sRoomView == null){
            synchronized (RoomViewFactory.class) {
                if (sRoomView == null) {
                    sRoomView = new PusherManagerView(context);
                    currentCreateTime = thisCreateTime;
                    sRoomView.setViewTag(currentCreateTime);
                    LogUtils.d(TAG, "Create a new view, currentCreateTime = " + currentCreateTime);
                }
            }
        }

        return sRoomView;
    }

    private static void destroyOldView(){
        try {
            LogUtils.d(TAG, "destroyOldView### timeRecord=" + sRoomView.getViewTag());
            sRoomView.destroy();
        } catch (Exception e) {
            LogUtils.d(TAG, "destroyOldView Exception:" + e);
        }
        sRoomView = null;
    }

    public static void destroyRoomView(long timeRecord){
        LogUtils.d(TAG, "destroyRoomView### timeRecord = " + timeRecord + ",currentCreateTime = " + currentCreateTime);
        if(sRoomView != null) {
            // A stamp older than the newest creation means the caller's view was already replaced:
            // with view A made at 1000 and view B at 2000, A's owner calling destroyRoomView(1000)
            // returns here and B survives.
            if (timeRecord < currentCreateTime) {
                LogUtils.d(TAG, "A new view created, ignore old one`s destroy.");
                return;
            }
            synchronized (RoomViewFactory.class){
                try {
                    sRoomView.destroy();
                } catch (Exception e) {
                    LogUtils.d(TAG, "destroyRoomView Exception:" + e);
                }
            }

        }
        sRoomView = null;
    }
}
