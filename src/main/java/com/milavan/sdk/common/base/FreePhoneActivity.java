/*
 * Screen that asks the server to place a call for an order, then closes itself as the call goes
 * on. onCreate reads the order id and sender name from the intent and stops early when the id is
 * empty. Otherwise it draws the avatar and a ringing animation and sends the call request through
 * the SDK's Volley queue. A successful response sets isConnected and starts listening for phone
 * call state; a RINGING state or a failed request schedules mFinishRunnable on mHandler two
 * seconds later. The cancel button sends a cancel request when isConnected and otherwise closes at
 * once, and onDestroy drops any pending finish and unregisters the listener.
 */
package com.milavan.sdk.common.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.MessageUtils;
import com.milavan.sdk.common.util.ScreenUtils;
import com.milavan.sdk.common.widget.TextDrawable;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.Session;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 虚拟电话拨打界面
 */
public class FreePhoneActivity extends CPBaseFragmentActivity implements View.OnClickListener {

    public static final String TAG = "FreePhoneActivity";

    public static final String INTENT_ACTION_SENDER_NAME = "intent.action.sender_name";

    public static final String INTENT_ACTION_ORDER_ID = "intent.action.order_id";
    private String mOrderId;

    private String mSenderName;
    private ImageView mImgAvator;
    private Button mBtnCancel;
    private TextView mTvName;
    private ImageView mImgPhone;

    /**
     * Delay in milliseconds (2 seconds) before the screen closes after a failed call request or a
     * ringing state.
     */
    public static final int TIME_DELAY_FINISH = 2000;

    /**
     * Created with the activity, so mFinishRunnable runs on the activity's thread; onDestroy
     * removes anything still queued.
     */
    private Handler mHandler = new Handler();

    /**
     * Set only after the call request succeeds; it decides whether the cancel button must ask the
     * server to end the call.
     */
    private boolean isConnected = false;

    /**
     * Held so onDestroy can unregister it; it stays null when the call request never succeeded.
     */
    private MyPhoneStateListener mPhoneListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_activity_free_phone);

        initDatas();
        if (TextUtils.isEmpty(mOrderId)) {
            return;
        }
        initViews();
        initEvents();

        callFreePhone();
    }

    private void initDatas() {
        mOrderId = getIntent().getStringExtra(INTENT_ACTION_ORDER_ID);
        // finish() does not return from onCreate, so onCreate checks the order id again and stops
        // before building the views or sending the call request.
        if (TextUtils.isEmpty(mOrderId)) {
            finish();
        }
        mSenderName = getIntent().getStringExtra(INTENT_ACTION_SENDER_NAME);
    }

    private void callFreePhone() {
        // Passing false selects the "milavan.yima.grasp.order.call" method in getRequestParams.
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_grasp_order_call_response",
                getRequestParams(false), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject jsonObject) {
                        isConnected = true;
                        Log.d(TAG, jsonObject.toString());
                        // Call state is watched only once the server has accepted the call.
                        createPhoneListener();
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg errMsg) {
                        MessageUtils.showToast(errMsg.getMsg());
                        mHandler.postDelayed(mFinishRunnable, TIME_DELAY_FINISH);
                    }
                });
        // Caching is off so every call request reaches the server instead of being answered from a
        // cached response.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }


    private void createPhoneListener() {
        TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneListener = new MyPhoneStateListener();
        // LISTEN_CALL_STATE routes state changes to onCallStateChanged until onDestroy registers
        // the same listener with LISTEN_NONE.
        tel.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only RINGING is handled, and IDLE and OFFHOOK are ignored; each RINGING posts
            // another delayed finish.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    mHandler.postDelayed(mFinishRunnable, TIME_DELAY_FINISH);
                    break;
            }
        }
    }

    private void initEvents() {
        mBtnCancel.setOnClickListener(this);
    }

    private void initViews() {
        mImgAvator = (ImageView) findViewById(R.id.img_avator);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);

        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvName.setText(mSenderName);

        // The avatar text is the last two characters of the sender name. For example, "abcd" gives
        // "cd", drawn as "CD" after toUpperCase. Names of one or two characters are used whole,
        // and a null or empty name leaves an empty string.
        String nameStr = "";
        if (!TextUtils.isEmpty(mSenderName)) {
            if (mSenderName.length() > 2) {
                nameStr = mSenderName.substring(mSenderName.length() - 2);
            } else {
                nameStr = mSenderName;
            }
        }
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(4)
                .withBorderColor(Color.WHITE)
                .fontSize(ScreenUtils.dip2px(14))
                .toUpperCase()
                .endConfig()
                .buildRound(nameStr, Color.BLUE);
        mImgAvator.setImageDrawable(drawable);

        mImgPhone = (ImageView) findViewById(R.id.img_phone);
        // The cast requires the img_phone background in the layout to be an animation-list
        // drawable; any other drawable type throws ClassCastException here.
        AnimationDrawable animDrawable = (AnimationDrawable) mImgPhone.getBackground();
        animDrawable.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            if (isConnected) {
                hangOutCall();
            } else {
                finish();
            }
        }
    }

    private void hangOutCall() {
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_grasp_order_call_cancel_response",
                getRequestParams(true), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject jsonObject) {
                        Log.d(TAG, jsonObject.toString());
                        // The screen finishes whether the cancel succeeds or fails; on failure the
                        // error toast is shown first.
                        finish();
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg errMsg) {
                        MessageUtils.showToast(errMsg.getMsg());
                        finish();
                    }
                });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private TreeMap<String, String> getRequestParams(boolean isCancel) {
        // A TreeMap keeps the parameter keys in sorted order.
        TreeMap<String, String> params = new TreeMap<String, String>();

        params.put("method", isCancel ? "milavan.yima.grasp.order.call.cancel" : "milavan.yima.grasp.order.call");
        params.put("order_id", mOrderId);
        Session session = CourierSDK.instance().accountService().session();
        // With no session, the request carries only method and order_id.
        if (session != null) {
            params.put("user_id", session.getCnUserID());
            params.put("session_code", session.getSession());
        }
        return params;
    }

    private Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a delayed finish that may still be queued from a failure or a ringing state.
        mHandler.removeCallbacks(mFinishRunnable);
        // The null check covers the case where the call request never succeeded and no listener
        // was registered; unregistering stops call-state callbacks after destroy.
        if (mPhoneListener != null) {
            TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            tel.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
            mPhoneListener = null;
        }
    }

}
