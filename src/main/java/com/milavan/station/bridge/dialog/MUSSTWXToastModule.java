/*
 * Exposes native alert, confirm, prompt, custom-dialog, toast and keyboard-mode calls to script
 * pages, answering each through a MUSCallback. Alert, confirm and prompt read URL-encoded JSON,
 * fall back to default button labels, build an AlertDialog on the UI context and record it in
 * activeDialog through tracking. showDialog reads plain JSON into a BeanDialog, builds a
 * StationCommonDialog and keeps it in the dialog field, which dismissDialog closes. Toast decodes
 * a ToastParam and chooses between ToastUtil calls by gravity, duration and device brand.
 */
package com.milavan.station.bridge.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.milavan.station.bridge.R;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.toast.ToastParam;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.weex.utils.WXLogUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Module instance bound to one page instance. Every dialog method returns without showing anything
 * unless that instance's UI context is an Activity.
 */
@SuppressLint("RestrictedApi")
public class MUSSTWXToastModule extends MUSModule{
    /**
     * Default button labels, used when the page gives none. The label shown is also the value sent
     * back to the callback, so pages tell buttons apart by these strings.
     */
    public static final String CANCEL = "Cancel";
    public static final String OK = "OK";
    /**
     * JSON keys read from the page's parameters and used in the map that prompt returns.
     */
    public final static String DATA = "data";
    public final static String RESULT = "result";
    public final static String MESSAGE = "message";
    public final static String OK_TITLE = "okTitle";
    public final static String CANCEL_TITLE = "cancelTitle";
    public final static String DEFAULT = "default";
    public static final String TAG="toast";
    private Toast toast;
    /**
     * The AlertDialog currently open from alert, confirm or prompt. It is set by tracking and
     * reset to null when that dialog is dismissed.
     */
    private Dialog activeDialog;
    /**
     * The last StationCommonDialog built by showDialog. Each new call replaces it.
     */
    private StationCommonDialog dialog;

    public static final String GRAVITY = "gravity";
    public static final String DURATION = "duration";


    public MUSSTWXToastModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    /**
     * Records the dialog as active and installs a dismiss listener that clears the record. Setting
     * this listener replaces any dismiss listener already on the dialog.
     */
    private void tracking(Dialog dialog) {
        activeDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activeDialog = null;
            }
        });
    }

    /**
     * Shows a one-button message dialog and sends the button label to the callback when it is
     * pressed.
     */
    @MUSMethod(uiThread = true)
    public void alert(String param, final MUSCallback callback) {
        if ((getInstance().getUIContext() instanceof  Activity)) {
            String message = "";
            String okTitle = OK;
            try {
                if (!TextUtils.isEmpty(param)) {
                    // The parameter must be URL-encoded JSON. If decoding or parsing throws, the
                    // defaults set above are kept and the error is only logged.
                    JSONObject jsonObject = JSON.parseObject(URLDecoder.decode(param, "utf-8"));
                    message = jsonObject.getString(MESSAGE);
                    // getString returns null for a missing key, so a JSON object without okTitle
                    // turns okTitle into null here.
                    okTitle = jsonObject.getString(OK_TITLE);
                }
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] alert param parse error ", e);
            }
            // Turns a null message from a missing key into an empty string before it is shown.
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getInstance().getUIContext());
            builder.setMessage(message);
            // Example: the input {"message":"Hi"} leaves okTitle null, so the button reads "OK"
            // and the callback receives "OK".
            final String result = !TextUtils.isEmpty(okTitle) ? okTitle : OK;
            builder.setPositiveButton(result, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(null != callback){
                        callback.invoke(result);
                    }
                }
            });

            // The dialog is shown before tracking runs, so activeDialog is only set for a dialog
            // that is already on screen.
            Dialog dialog = builder.create();
            // Touching outside does not close the dialog. The back key can still cancel it,
            // because the builder leaves it cancelable, and in that case no callback fires.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            tracking(dialog);
        }else{
            WXLogUtils.e("[WXModalUIModule] when call alert getInstance().getUIContext() must instanceof Activity");
        }
    }

    /**
     * Two-button version of alert. The callback receives whichever label was pressed, so a page
     * that sets cancelTitle "No" gets "No" back.
     */
    @MUSMethod(uiThread = true)
    public void confirm(String param, final MUSCallback callback) {
        if ((getInstance().getUIContext() instanceof Activity)) {
            String message = "";
            String okTitle = OK;
            String cancelTitle = CANCEL;
            try {
                if (!TextUtils.isEmpty(param)) {
                    JSONObject jsonObject = JSON.parseObject(URLDecoder.decode(param, "utf-8"));
                    message = jsonObject.getString(MESSAGE);
                    okTitle = jsonObject.getString(OK_TITLE);
                    cancelTitle = jsonObject.getString(CANCEL_TITLE);
                }
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] confirm param parse error ", e);
            }
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getInstance().getUIContext());
            builder.setMessage(message);
            // Each blank or missing title falls back separately. Example: {"cancelTitle":""} gives
            // the buttons "OK" and "Cancel".
            final String result = !TextUtils.isEmpty(okTitle) ? okTitle : OK;
            final String cancel = !TextUtils.isEmpty(cancelTitle) ? cancelTitle : CANCEL;
            builder.setPositiveButton(result, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(null != callback){
                        callback.invoke(result);
                    }
                }
            });
            // The negative button reports its own label, so a page must compare the result with
            // the cancel text it sent.
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(null != callback){
                        callback.invoke(cancel);
                    }
                }
            });
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            tracking(dialog);
        }else{
            WXLogUtils.e("[WXModalUIModule] when call confirm getInstance().getUIContext() must instanceof Activity");
        }
    }

    /**
     * This only closes the dialog held in the dialog field, which both branches of showDialog
     * set. Dialogs from alert, confirm and prompt are not reached from here.
     */
    @MUSMethod(uiThread = true)
    public void dismissDialog(final MUSCallback callback){
        // The Activity check mirrors the other dialog methods. The callback is never invoked,
        // whether or not a dialog was open.
        if ((getInstance().getUIContext() instanceof Activity)) {
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }


    /**
     * @description:
     * 样式内容样式有页面决定，SDK提供参数方便页面对其进行配置
     * String message;// 提示信息
     * String data;//回调中输出的输入框内容
     * //positive就是确认
     * String okTitle;  //确认按钮名字
     * String cancelTitle; //取消按钮的名字
     */
    @MUSMethod(uiThread = true)
    public void prompt(String parma, final MUSCallback callback) {
        // Like confirm, but adds a text field inflated from a layout. Each button returns a map
        // holding the pressed label and the field's current text.
        if ((getInstance().getUIContext() instanceof Activity)) {
            String message = "";
            String okTitle = OK;
            String cancelTitle = CANCEL;
            // Stays null when the key is absent, and then the field is left empty instead of being
            // set to text.
            String defaultValue = null;
            try {
                if (!TextUtils.isEmpty(parma)) {
                    JSONObject jsonObject = JSON.parseObject(URLDecoder.decode(parma, "utf-8"));
                    message = jsonObject.getString(MESSAGE);
                    okTitle = jsonObject.getString(OK_TITLE);
                    cancelTitle = jsonObject.getString(CANCEL_TITLE);
                    defaultValue = jsonObject.getString(DEFAULT);
                }
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] confirm param parse error ", e);
            }
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getInstance().getUIContext());
            builder.setMessage(message);
            LayoutInflater inflater = LayoutInflater.from(getInstance().getUIContext());
            // Inflated with no parent. The builder attaches the view to the dialog through setView
            // below.
            View view = inflater.inflate(R.layout.station_base_common_promot_edittext, null);
            final EditText editText = (EditText)view.findViewById(R.id.et_prompt);
            if (defaultValue != null) {
                editText.setText(defaultValue);
            }
            builder.setView(view);
            final String result = !TextUtils.isEmpty(okTitle) ? okTitle : OK;
            final String cancel = !TextUtils.isEmpty(cancelTitle) ? cancelTitle : CANCEL;
            // Example: typing "abc" and pressing OK sends {result:"OK", data:"abc"}. Cancel sends
            // the same shape, holding the cancel label and the text as typed.
            builder.setPositiveButton(result, (DialogInterface dialog, int which) -> {
                    if(null != callback){
                        Map<String, Object> map = new HashMap<>();
                        map.put(RESULT, result);
                        map.put(DATA, editText.getText().toString());
                        callback.invoke(map);
                    }
            }).setNegativeButton(cancel, (DialogInterface dialog, int which) -> {
                    if(null != callback){
                        Map<String, Object> map = new HashMap<>();
                        map.put(RESULT, cancel);
                        map.put(DATA, editText.getText().toString());
                        callback.invoke(map);
                    }
            });
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            tracking(dialog);
        }else{
            WXLogUtils.e("when call prompt getInstance().getUIContext() must instanceof Activity");
        }
    }

    /**
     * Switches the window so the keyboard pans content instead of resizing it. It declares no
     * UI-thread flag and has no Activity check, so the cast assumes the UI context is an Activity.
     * The callback is not called.
     */
    @MUSMethod
    public void setInputAdjustPan(final MUSCallback callback){
        int adjustPan = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        ((Activity)getInstance().getUIContext()).getWindow().setSoftInputMode(adjustPan);
    }

    /**
     * Counterpart of setInputAdjustPan. It resizes the window to make room for the keyboard, under
     * the same Activity cast.
     */
    @MUSMethod
    public void setInputAdjustResize(final MUSCallback callback){
        int adjustResize = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        ((Activity)getInstance().getUIContext()).getWindow().setSoftInputMode(adjustResize);
    }

    /**
     * Builds a configurable StationCommonDialog from the page's JSON. The callback receives either
     * the clicked BeanButton or an error string.
     */
    @MUSMethod(uiThread = true)
    public void showDialog(String param, final MUSCallback callback){
        if ((getInstance().getUIContext() instanceof Activity)) {
            // A blank parameter is answered right away with an error string, and no dialog is
            // created.
            if(!StringUtil.isNotBlank(param)){
                callback.invoke("PARAMETER IS EMPTY!");
                return;
            }
            // Unlike alert, confirm and prompt, this parameter is parsed as raw JSON with no URL
            // decoding.
            BeanDialog dialogBean=JSON.parseObject(param,BeanDialog.class);
            // With a background image the dialog shows only that image and the buttons. Title,
            // message and logo are used only in the branch that has no background.
            if(StringUtil.isNotBlank(dialogBean.contentBackground)){
                // Glide's get() blocks, so the image is fetched on a pool thread. The dialog is
                // then built on the main looper because views must be touched there. If loading
                // fails, the exception is printed and callback receives an error string.
                ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable;
                        try {
                            // Runs on the pool thread. If loading throws, the dialog is not built
                            // and the catch below reports the failure.
                            drawable=Glide.with(getInstance().getUIContext())
                                    .asDrawable()
                                    .load(dialogBean.contentBackground)
                                    .submit()
                                    .get();
                            //切换至主线程弹出对话框
                            Handler handler=new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Stored in the dialog field, so dismissDialog can close it.
                                    dialog=new StationCommonDialog.Builder(getInstance().getUIContext())
                                            .setNoTitlebar(true)
                                            .setContentBackground(drawable)
                                            .setButtons(dialogBean.buttons)
                                            //点击空白是否可取消
                                            .setCanceledOnTouchOutside(dialogBean.canceledOnTouchOutside)
                                            //手机返回键是否可取消
                                            .setCancelable(dialogBean.cancelable)
                                            .setButtonClickListener(new StationCommonDialog.DialogClick() {
                                                @Override
                                                public void onButtonClick(StationCommonDialog dialog, BeanButton beanButton) {

                                                    // The dialog closes before the callback runs, so
                                                    // each click both dismisses it and reports one
                                                    // BeanButton.
                                                    dialog.dismiss();
                                                    callback.invoke(beanButton);
                                                }
                                            }).create();
                                    dialog.show();
                                }
                            });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            callback.invoke("LOAD BACKGROUND FAILED!");
                        }
                    }
                });
            }else{
                //动态创建弹窗
                dialog=new StationCommonDialog.Builder(getInstance().getUIContext())
                        .setTitle(dialogBean.title)
                        .setNoTitlebar(dialogBean.isNoTitleBar)
                        .setMessage(dialogBean.message)
                        .setLogo(dialogBean.logo)
                        //点击空白是否可取消
                        .setCanceledOnTouchOutside(dialogBean.canceledOnTouchOutside)
                        //手机返回键是否可取消
                        .setCancelable(dialogBean.cancelable)
                        .setButtons(dialogBean.buttons)
                        .setButtonClickListener(new StationCommonDialog.DialogClick() {
                            @Override
                            public void onButtonClick(StationCommonDialog dialog, BeanButton beanButton) {
                                dialog.dismiss();
                                //回调
                                callback.invoke(beanButton);
                            }
                        }).create();
                dialog.show();
            }
        }
    }

    /**
     * Shows a toast described by URL-encoded JSON. Empty input, a null parse result, or a toast
     * with neither message nor title is dropped silently.
     */
    @MUSMethod(uiThread = true)
    public void toast(String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        try {
            ToastParam toastParam = JSON.parseObject(URLDecoder.decode(param, "utf-8"), ToastParam.class);
            // A JSON null literal parses to null and would otherwise fail on the field reads
            // below.
            if (toastParam == null) {
                return;
            }
            if (TextUtils.isEmpty(toastParam.message) && TextUtils.isEmpty(toastParam.title)) {
                WXLogUtils.e("[WXModalUIModule] toast param parse is null ");
                return;
            }

            // A nonzero gravity means the page chose a position. Zero selects the bottom-anchored
            // default in the else branch.
            if(toastParam.gravity != 0) {
                // On the two brands named here, positioned toasts go through ToastUtil.show
                // instead of showCustomToast, and the method returns early.
                if(!TextUtils.isEmpty(Build.BRAND) && ("xiaomi".equals(Build.BRAND.toLowerCase(Locale.ROOT)) || "redmi".equals(Build.BRAND.toLowerCase(Locale.ROOT)))) {
                    // A zero duration shows only the message. Title, success type, gravity and
                    // offsets are ignored in that case.
                    if(toastParam.duration == 0) {
                        ToastUtil.show(getInstance().getUIContext(), toastParam.message);
                    } else {
                        // Any nonzero duration is passed as 1, together with the title, success
                        // type, gravity and offsets.
                        ToastUtil.show(getInstance().getUIContext(), toastParam.title, toastParam.message, toastParam.isSuccessType, toastParam.gravity, toastParam.xOffset, toastParam.yOffset, 1);
                    }
                    return;
                }
                // On every other device, the requested gravity and offsets go to showCustomToast,
                // with the duration reduced to 0 or 1.
                ToastUtil.showCustomToast(getInstance().getUIContext(), toastParam.message, toastParam.gravity, toastParam.xOffset, toastParam.yOffset, toastParam.duration == 0 ? 0 : 1);
            }else{
                try {
                    // A zero yOffset is taken to mean "not set", so the default distance below
                    // replaces it.
                    if(toastParam.yOffset == 0) {
                        try {
                            // 默认距底部 80dp
                            toastParam.yOffset = (int)(getInstance().getUIContext().getResources().getDisplayMetrics().density * 80);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 0x50 is Gravity.BOTTOM. Any nonzero duration is passed as 1, and 0 stays 0.
                ToastUtil.showCustomToast(getInstance().getUIContext(), toastParam.message, 0x50, toastParam.xOffset, toastParam.yOffset, toastParam.duration == 0 ? 0 : 1);
            }
        } catch (Exception e){
            // Errors from decoding, parsing or showing are only printed, so a bad toast request
            // never reaches the caller.
            e.printStackTrace();
        }
    }


}
