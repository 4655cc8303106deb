/*
 * Gives Weex pages native alert, confirm, prompt and custom dialogs, plus toasts and soft-input
 * mode switches. Alert, confirm and prompt decode a URL-encoded JSON string, build an AlertDialog,
 * and hand it to tracking so destroy can close it later. showDialog parses raw JSON into a
 * BeanDialog and builds a StationCommonDialog, which it keeps in the dialog field for
 * dismissDialog and destroy. When a background image is given, the image is fetched on a pool
 * thread and the dialog is built after posting back to the main looper. toast decodes a ToastParam
 * and picks a ToastUtil call from its gravity and the device brand.
 */
package com.milavan.station.bridge.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Extending DestroyableModule gives this module a destroy hook, which it uses to close any dialog
 * it still has open.
 */
public class STWXModalUIModule extends WXSDKEngine.DestroyableModule {

    /**
     * JSON keys read from the page's parameters, plus the default button labels used when a title
     * is missing or empty; DEFAULT is the key for the prompt's initial text.
     */
    public static final String DEFAULT = "default";
    public static final String CANCEL = "Cancel";
    public static final String CANCEL_TITLE = "cancelTitle";
    public static final String OK = "OK";
    public static final String OK_TITLE = "okTitle";
    public static final String MESSAGE = "message";
    public static final String RESULT = "result";
    public static final String DATA = "data";
    public static final String DURATION = "duration";
    public static final String GRAVITY = "gravity";

    private static final String TAG = "STWXModalUIModule";

    /**
     * Holds the StationCommonDialog most recently created by showDialog; each new call overwrites
     * it, so dismissDialog and destroy reach only the latest one.
     */
    private StationCommonDialog dialog;
    /**
     * Holds the dialog last passed to tracking; its dismiss listener resets this to null, so a
     * non-null value means a tracked dialog has not yet been dismissed.
     */
    private Dialog activeDialog;
    private Toast toast;

    /**
     * Records the dialog for destroy and sets a dismiss listener that clears the record; this
     * replaces any dismiss listener already set on that dialog.
     */
    private void tracking(Dialog dialog) {
        activeDialog = dialog;
        activeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activeDialog = null;
            }
        });
    }

    /**
     * @param param
     * {
     *     message: '', //消息文字
     *     okTitle: '', // ok确认按钮文字
     * }
     * @param callback [String] 按钮文字
     */
    @JSMethod(uiThread = true)
    public void alert(String param, final JSCallback callback) {
        // Without an Activity context the method logs and returns, so no dialog appears and the
        // callback is never invoked.
        final Context context = mWXSDKInstance.getContext();
        if (!(context instanceof Activity)) {
            WXLogUtils.e("[WXModalUIModule] when call alert mWXSDKInstance.getContext() must instanceof Activity");
            return;
        }
        // These defaults apply when param is empty or fails to decode or parse.
        String message = "";
        String okTitle = OK;
        if (!TextUtils.isEmpty(param)) {
            try {
                // The parameter arrives URL-encoded and is decoded as UTF-8 before parsing; a key
                // missing from the JSON makes getString return null, which the checks below turn
                // back into the defaults.
                JSONObject json = JSON.parseObject(URLDecoder.decode(param, "utf-8"));
                message = json.getString(MESSAGE);
                okTitle = json.getString(OK_TITLE);
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] alert param parse error ", e);
            }
        }

        // Example: {"message":"Hi"} leaves okTitle null, so the button reads "OK" and the message
        // reads "Hi".
        String messageVal = !TextUtils.isEmpty(message) ? message : "";
        final String okTitleVal = !TextUtils.isEmpty(okTitle) ? okTitle : OK;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageVal);
        // The callback receives the button's label string, not an index.
        builder.setPositiveButton(okTitleVal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.invoke(okTitleVal);
                }
            }
        });

        Dialog dialog = builder.create();
        // Touching outside does not close it; the back key can still cancel it, and in that case
        // no callback is sent.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Called after show so that destroy can dismiss this dialog if the instance goes away
        // while it is open.
        tracking(dialog);
    }


    /**
     * @param param
     * {
     *     message: '', //消息文字
     *     okTitle: '', // ok确认按钮文字
     *     cancelTitle: '' // cancel取消按钮文字
     * }
     * @param callback [String] 被点击的按钮文字
     */
    @JSMethod(uiThread = true)
    public void confirm(String param, final JSCallback callback) {
        final Context context = mWXSDKInstance.getContext();
        if (!(context instanceof Activity)) {
            WXLogUtils.e("[WXModalUIModule] when call confirm mWXSDKInstance.getContext() must instanceof Activity");
            return;
        }
        String message = "";
        String okTitle = OK;
        // Confirm uses the same parsing and fallback rules as alert, with one more key for the
        // cancel label.
        String cancelTitle = CANCEL;
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject json = JSON.parseObject(URLDecoder.decode(param, "utf-8"));
                message = json.getString(MESSAGE);
                okTitle = json.getString(OK_TITLE);
                cancelTitle = json.getString(CANCEL_TITLE);
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] confirm param parse error ", e);
            }
        }

        String messageVal = !TextUtils.isEmpty(message) ? message : "";
        final String okTitleVal = !TextUtils.isEmpty(okTitle) ? okTitle : OK;
        final String cancelTitleVal = !TextUtils.isEmpty(cancelTitle) ? cancelTitle : CANCEL;


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageVal);
        builder.setPositiveButton(okTitleVal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.invoke(okTitleVal);
                }
            }
        });

        // The page tells the two buttons apart only by the label string passed back, so identical
        // ok and cancel titles give identical results.
        builder.setNegativeButton(cancelTitleVal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.invoke(cancelTitleVal);
                }
            }
        });

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        tracking(dialog);

    }

    @Override
    public void destroy() {
        // The dialog recorded by tracking (alert, confirm or prompt) and the one kept in the
        // dialog field by showDialog are closed here.
        if (activeDialog != null && activeDialog.isShowing()) {
            WXLogUtils.w("Dismiss the active dialog");
            activeDialog.dismiss();
        }
        // The custom dialog from showDialog is kept separately from the tracked one, so both are
        // checked.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 显示对话框
     * @param param
     * {
     *      title: '标题',
     *      message:'信',
     *      logo:'',
     *      contentBackground:'', // 背景图地址，设置后只显示背景图和按钮
     *      isNoTitleBar: false,
     *      buttons:[
     *           {
     *            "color": "#679cee",
     *             "title": "我太难了",
     *             "type": "secondary"
     *          },
     *          {
     *            "color": "#679cee",
     *            "title": "去囤币",
     *            "type": "primary"
     *          }
     *       ],
     *       cancelable : true,
     *       canceledOnTouchOutside: true
     * }
     *
     * @param callback 被点击的按钮
     */
    @JSMethod(uiThread = true)
    public void showDialog(String param ,final JSCallback callback) {
        final Context context = mWXSDKInstance.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        // Unlike alert, confirm and prompt, this parameter is parsed as plain JSON without URL
        // decoding.
        if(StringUtil.isNotBlank(param)){
            final BeanDialog beanDialog = JSON.parseObject(param, BeanDialog.class);
            // A non-blank contentBackground switches to image mode, in which only the image and
            // the buttons are shown.
            if(StringUtil.isNotBlank(beanDialog.contentBackground)){
                // Glide's submit().get() blocks until the image is loaded, so the load runs on a
                // pool thread rather than the UI thread.
                ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // If loading fails, the exception lands in the catch below, so no
                            // dialog is shown and the callback receives an error string.
                            final Drawable drawable = Glide.with(mWXSDKInstance.getContext()).asDrawable().load(beanDialog.contentBackground).submit().get();

                            // The dialog must be built and shown on the main thread, so the work
                            // is posted to the main looper once the drawable is ready.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Image mode forces the title bar off and does not pass the
                                    // title, message or logo from the parameter.
                                    StationCommonDialog.Builder builder=new StationCommonDialog.Builder(mWXSDKInstance.getContext())
                                            .setNoTitlebar(true)
                                            .setContentBackground(drawable)
                                            .setButtons(beanDialog.buttons)
                                            .setCanceledOnTouchOutside(beanDialog.canceledOnTouchOutside)
                                            .setCancelable(beanDialog.cancelable)
                                            .setButtonClickListener(new StationCommonDialog.DialogClick() {
                                                @Override
                                                public void onButtonClick(StationCommonDialog dialog, BeanButton button) {
                                                    // The dialog closes before the callback runs, and
                                                    // the callback receives the clicked BeanButton
                                                    // object.
                                                    dialog.dismiss();
                                                    if (callback != null) {
                                                        callback.invoke(button);
                                                    }
                                                }
                                            });
                                    // Stored so dismissDialog and destroy can close it.
                                    dialog=builder.create();
                                    dialog.show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.invoke("LOAD BACKGROUND FAILED!");
                            }
                        }
                    }
                });
            }else{
                // Text mode passes every field from BeanDialog to the builder; buttons and the two
                // cancel flags behave the same as in image mode.
                StationCommonDialog.Builder builder=new StationCommonDialog.Builder(mWXSDKInstance.getContext())
                        .setTitle(beanDialog.title)
                        .setNoTitlebar(beanDialog.isNoTitleBar)
                        .setMessage(beanDialog.message)
                        .setLogo(beanDialog.logo)
                        .setCanceledOnTouchOutside(beanDialog.canceledOnTouchOutside)
                        .setCancelable(beanDialog.cancelable)
                        .setButtons(beanDialog.buttons)
                        .setButtonClickListener(new StationCommonDialog.DialogClick() {
                            @Override
                            public void onButtonClick(StationCommonDialog dialog, BeanButton button) {
                                dialog.dismiss();
                                if (callback != null) {
                                    callback.invoke(button);
                                }
                            }
                        });
                // This overwrites any earlier reference, so an older dialog that is still open can
                // no longer be reached through this field.
                dialog=builder.create();
                dialog.show();
            }

        }else{
            // A blank parameter is reported to the page as an error string; a non-Activity
            // context, by contrast, returns without invoking the callback.
            if (callback != null) {
                callback.invoke("PARAMETER IS EMPTY!");
            }
        }
    }


    /**
     * 隐藏对话框
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void dismissDialog(JSCallback callback){
        Context context = mWXSDKInstance.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        // Closes only the StationCommonDialog from showDialog, not tracked alerts, and never
        // invokes the callback.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * {
     * "message" : "请输入任务描述",
     * "default" : "实际",
     * "okTitle" : "确定",
     * "cancelTitle" : "取消",
     * }
     * @param param
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void prompt(String param, final JSCallback callback) {
        final Context context = mWXSDKInstance.getContext();
        if (!(context instanceof Activity)) {
            WXLogUtils.e("when call prompt mWXSDKInstance.getContext() must instanceof Activity");
            return;
        }
        String message = "";
        String okTitle = OK;
        String cancelTitle = CANCEL;
        // Initial text for the input box; it stays empty if the key is missing.
        String defaultValue = "";

        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject json = JSON.parseObject(URLDecoder.decode(param, "utf-8"));
                message = json.getString(MESSAGE);
                okTitle = json.getString(OK_TITLE);
                cancelTitle = json.getString(CANCEL_TITLE);
                // The initial text is read from the "default" key.
                defaultValue = json.getString(DEFAULT);
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] confirm param parse error ", e);
            }
        }

        String messageVal = !TextUtils.isEmpty(message) ? message : "";
        String okTitleVal = !TextUtils.isEmpty(okTitle) ? okTitle : OK;
        String cancelTitleVal = !TextUtils.isEmpty(cancelTitle) ? cancelTitle : CANCEL;

        final String okTitleValF = okTitleVal;
        final String cancelTitleValF = cancelTitleVal;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageVal);

        // The layout is inflated with no parent, and its EditText with id et_prompt holds the
        // user's input.
        View promptLayout =  LayoutInflater.from(mWXSDKInstance.getContext()).inflate(R.layout.station_base_common_promot_edittext, null);
        final EditText promptEditText = promptLayout.findViewById(R.id.et_prompt);
        promptEditText.setText(!TextUtils.isEmpty(defaultValue) ? defaultValue : "");
        builder.setView(promptLayout);

        // Both buttons send a map with the clicked label under "result" and the current input
        // under "data"; for example, typing "abc" and pressing OK sends
        // {"result":"OK","data":"abc"}.
        builder.setPositiveButton(okTitleVal, (dialog, which) -> {
            if (callback != null) {
                Map<String, String> result = new HashMap<>();
                result.put(RESULT, okTitleValF);
                result.put(DATA, promptEditText.getText().toString());
                callback.invoke(result);
            }
        }).setNegativeButton(cancelTitleVal, (dialog, which) -> {
            if (callback != null) {
                Map<String, String> result = new HashMap<>();
                result.put(RESULT, cancelTitleValF);
                result.put(DATA, promptEditText.getText().toString());
                callback.invoke(result);
            }
        });

        Dialog dialog = builder.create();
        // As with alert, only an outside touch is blocked; a back-key cancel closes the dialog
        // with no callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        tracking(dialog);
    }

    /**
     * Runs without uiThread and casts the context straight to Activity, so a non-Activity context
     * throws here; the callback is not invoked.
     */
    @JSMethod
    public void setInputAdjustPan(JSCallback callback){
        Activity activity = (Activity) mWXSDKInstance.getContext();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @JSMethod
    public void setInputAdjustResize(JSCallback callback){
        // Same cast precondition as above, switching the window to resize mode instead of pan.
        Activity activity = (Activity) mWXSDKInstance.getContext();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * @param param
     * {
     *     title:"",
     *     message:"",
     *     duration: 0, // 0 短, 其他 长
     *     gravity: 0, // 0 时显示在底部
     * }
     */
    @JSMethod(uiThread = true)
    public void toast(String param) {

        // An empty parameter produces no toast and no log.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        try {
            // The parameter is URL-decoded before being parsed into ToastParam.
            param = URLDecoder.decode(param, "utf-8");
            ToastParam toastParam = JSON.parseObject(param, ToastParam.class);
            if (toastParam != null) {
                // A toast needs a message or a title; if both are empty, it logs and shows
                // nothing.
                if (TextUtils.isEmpty(toastParam.message) && TextUtils.isEmpty(toastParam.title)) {
                    WXLogUtils.e("[WXModalUIModule] toast param parse is null ");
                    return;
                }
                if (toastParam.gravity != 0) {
                    String brand = Build.BRAND;
                    // The brand is lowercased with Locale.ROOT and compared to "xiaomi" and
                    // "redmi"; those devices use ToastUtil.show, which also receives the title and
                    // isSuccessType, while other brands get a custom toast that shows only the
                    // message.
                    if (!TextUtils.isEmpty(brand) && ("xiaomi".equals(brand.toLowerCase(Locale.ROOT)) || "redmi".equals(brand.toLowerCase(Locale.ROOT)))) {
                        // duration maps to two levels, where 0 gives 0 and any other value gives
                        // 1; for example, a duration of 3000 becomes 1.
                        if (toastParam.duration == 0) {
                            ToastUtil.show(mWXSDKInstance.getContext(), toastParam.title, toastParam.message, toastParam.isSuccessType, toastParam.gravity, toastParam.xOffset, toastParam.yOffset, 0);
                        } else {
                            ToastUtil.show(mWXSDKInstance.getContext(), toastParam.title, toastParam.message, toastParam.isSuccessType, toastParam.gravity, toastParam.xOffset, toastParam.yOffset, 1);
                        }
                    } else {
                        ToastUtil.showCustomToast(mWXSDKInstance.getContext(), toastParam.message, toastParam.gravity, toastParam.xOffset, toastParam.yOffset, toastParam.duration == 0 ? 0 : 1);
                    }
                } else {
                    try {
                        // With gravity 0 the toast sits at the bottom, and a yOffset of 0 is
                        // replaced by 80 dp converted to pixels; at a density of 2.75 that is 220
                        // px.
                        if (toastParam.yOffset == 0) {
                            try {
                                toastParam.yOffset = (int) (mWXSDKInstance.getContext().getResources().getDisplayMetrics().density * 80);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Gravity.BOTTOM is used here no matter what the caller passed, since this
                    // branch is reached only when gravity is 0.
                    ToastUtil.showCustomToast(mWXSDKInstance.getContext(), toastParam.message, Gravity.BOTTOM, toastParam.xOffset, toastParam.yOffset, toastParam.duration == 0 ? 0 : 1);
                }
            }

        } catch (Exception e) {
            // Any decoding, parsing or display error is printed and swallowed, so the page gets no
            // toast and no error back.
            e.printStackTrace();
        }

    }


}
