/*
 * Wraps a VoiceInputView as a Weex container component so that script can drive voice input across
 * a series of fields. Script calls (the JSMethods) and the host view's button and recognition
 * callbacks all lead into the same private helpers. Those helpers report back to script through
 * events such as getvoiceresult, getvoicefailtip, movenextinput and cancelvoiceinput. The
 * component steps through `count` fields with inputIndex, wrapping to zero after the last one, and
 * uses lastResponseTime to ignore rapid taps on the next button. A local softKeyboardShow
 * broadcast cancels any voice session. The receiver is registered in the constructor and
 * unregistered in destroy.
 */
package com.milavan.sdk.cnvoiceinput.weexcomponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.kurama.annotation.NeedInject;
import com.milavan.sdk.cnvoiceinput.R;
import com.milavan.sdk.cnvoiceinput.voiceanimation.AnimationFrameLayout;
import com.milavan.sdk.cnvoiceinput.voiceanimation.VoiceInputView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * 语言输入抽离为一个容器组件，主要功能：
 * 1. 语音输入
 * 2. 下一项
 * 3. 取消
 * 4 关闭软键盘
 */
@NeedInject
public class VoiceInputComponent extends WXVContainer<VoiceInputView>{

    public static final String SOFTKEYBOARD_HIDE = "softKeyboardHide";
    public static final String SOFTKEYBOARD_SHOW = "softKeyboardShow";
    /**
     * Number of fields that voice input cycles through, set from the count attribute. moveToNext
     * compares inputIndex against it.
     */
    private int canVoiceInputCount;

    private  InputMethodManager inputMethodManager;
    /**
     * Zero-based position of the current field. moveToNext advances it and sets it back to 0 once
     * it reaches canVoiceInputCount.
     */
    private int inputIndex;
    private VoiceInputView voiceInputView;
    /**
     * Time in milliseconds of the last accepted next tap. A value of 0 means it has not been set
     * yet.
     */
    private long lastResponseTime=0;
    /**
     * Prompt text handed to the view whenever listening starts or finishes. It starts as the
     * voice_name string resource and is replaced by updateInputStatus.
     */
    private String tip;

    public VoiceInputComponent(WXSDKInstance wxInstance, WXDomObject dom, WXVContainer parent) {
        super(wxInstance, dom, parent);
        IntentFilter filter = new IntentFilter();
        filter.addAction(SOFTKEYBOARD_SHOW);
        // The receiver is registered before the host view exists, so it must stay registered until
        // destroy removes it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver,filter);
        this.tip = getContext().getResources().getString(R.string.voice_name);
        inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Stores the tip so that later start and finish updates reuse it. voiceInputView is only
     * assigned in initComponentHostView, so the host view must already exist when this is called.
     */
    @JSMethod
    public void updateInputStatus(String tip,String style){
        this.tip = tip;
        voiceInputView.updateTip(tip,style);
    }

    @JSMethod
    public void autoStartListen(){
        // Seeds the throttle clock only while it is still 0; an existing timestamp is left
        // untouched.
        if(lastResponseTime<1L){
            lastResponseTime = System.currentTimeMillis();
        }
        voiceInputView.autoStartListen();
    }

    @JSMethod
    public void cancelVoice(){
        cancelVoiceIfNeeded();
    }

    /**
     * Status 0 is sent when listening starts, and 1 after any recognition success or failure.
     */
    private void updateTip(int status) {
        voiceInputView.updateFinishedTip(tip,status);
    }

    @JSMethod
    public void hideSoftInputIfNeeded(){
        hideSoftKeyboard();
    }

    @JSMethod
    public void autoMoveToNext(){
        moveToNext();
    }


    /**
     * Bound to the count attribute. With a count of 0 or 1, the first next move already passes the
     * end and fires cancelvoiceinput.
     */
    @WXComponentProp(name = "count")
    public void setCanVoiceInputCount(int count){
        canVoiceInputCount = count;
    }

    @Override
    protected VoiceInputView initComponentHostView(@NonNull Context context) {
        voiceInputView = new VoiceInputView(context);
        // Cancel stops any running session and then tells script to close voice input.
        voiceInputView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelVoiceIfNeeded();
                fireEvent("cancelvoiceinput");
            }
        });
        voiceInputView.setNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps closer than 2000 ms to the last accepted one are dropped. Example: taps at
                // 10000 and 11500 ms differ by 1500, so the second is ignored; a tap at 12100 ms
                // is accepted and becomes the new reference.
                long now = System.currentTimeMillis();
                if((now-lastResponseTime)<2000L){
                    return;
                }
                lastResponseTime = now;
                moveToNext();
            }
        });
        voiceInputView.setRecognizingCallback(new AnimationFrameLayout.RecognizingResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The response is JSON. A status above 0 fires getvoiceresult with the result
                // text, while any other status only resets the tip.
                JSONObject json = JSON.parseObject(response);
                int status = json.getInteger("status");
                if(status>0){
                    Map<String,Object> params = new HashMap<>();
                    String result = json.getString("result");
                    params.put("voiceResult", result);
                    fireEvent("getvoiceresult",params);
                }
                updateTip(1);
            }

            @Override
            public void onFail(String failTip) {
                Map<String,Object> params = new HashMap<>();
                params.put("voiceFailTip", failTip);
                fireEvent("getvoicefailtip",params);
                updateTip(1);
            }
        });
        voiceInputView.setVoiceInputListener(new AnimationFrameLayout.VoiceInputListener() {
            @Override
            public void onStartListen() {
                updateTip(0);
            }

            @Override
            public void onStopListen() {

            }
        });
        return voiceInputView;
    }

    /**
     * Example with count 3, starting at 0: two calls move to 1 and then 2 and fire movenextinput.
     * The third call reaches 3, wraps to 0 and fires cancelvoiceinput. The running session is
     * cancelled before either event fires.
     */
    private void moveToNext() {
        boolean finished = false;
        inputIndex = inputIndex + 1;
        if (inputIndex >= canVoiceInputCount) {
            inputIndex = 0;
            finished = true;
        }
        cancelVoiceIfNeeded();
        if(finished){
            fireEvent("cancelvoiceinput");
        }else{
            fireEvent("movenextinput");
        }
    }

    /**
     * The null check covers calls that arrive before the host view is built, such as a broadcast
     * or cancelVoice.
     */
    private void cancelVoiceIfNeeded() {
        if(voiceInputView!=null){
            voiceInputView.cancelVoiceIfNeeded();
        }
    }

    public void reset() {
        voiceInputView.reset();
    }

    /**
     * Only the softKeyboardShow action is added to the filter, so that is the one action this
     * receiver handles. It closes voice input the same way the cancel button does.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(SOFTKEYBOARD_SHOW)){
                cancelVoiceIfNeeded();
                fireEvent("cancelvoiceinput");
            }
        }
    };

    /**
     * Posts the hide call 16 ms later on the host view's queue. The window token is read when the
     * runnable runs, not when it is posted.
     */
    private void hideSoftKeyboard() {
        if (getHostView() != null) {
            getHostView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.hideSoftInputFromWindow(
                            getHostView().getWindowToken(), 0);
                }
            }, 16);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Matches the registration made in the constructor.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        cancelVoiceIfNeeded();
    }

    @Override
    public void createViewImpl() {
        super.createViewImpl();
        // Starting the throttle clock at view creation means a next tap within 2000 ms of creation
        // is ignored.
        lastResponseTime = System.currentTimeMillis();
    }
}
