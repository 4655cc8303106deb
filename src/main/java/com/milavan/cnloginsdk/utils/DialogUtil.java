/*
 * Shows three kinds of modal dialog on one Activity: a name-check dialog, an SMS-code dialog and a
 * plain text dialog. It tracks the dialog on screen in a single field, so each new dialog first
 * dismisses the previous one. Every show method dismisses first, then posts the build to the UI
 * thread. There it inflates a layout, fills in the texts, wires buttons that dismiss before
 * calling the caller's listener, and shows the dialog at a fraction of the screen width. The SMS
 * dialog also lets its input widget send a code and checks the typed code with MtopCNRequest
 * before reporting OK.
 */
package com.milavan.cnloginsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.ui.widget.CNCheckSmsCodeInput;

import mtopsdk.common.util.TBSdkLog;

public class DialogUtil {


    private static final String TAG = "CnLoginSDK.DialogUtil";
    /**
     * Activity that hosts the dialogs and supplies their resources, their UI thread and the screen
     * width used for sizing.
     */
    private Activity mActivity;
    /**
     * The dialog currently on screen, or null. It is assigned and cleared only inside runnables
     * posted to the UI thread.
     */
    private AlertDialog mAlertDialog;
    /**
     * Result of the last successful code send in the SMS dialog. Its security code is required to
     * verify what the user typed.
     */
    private CnSnsCode mCnSnsCode;

    public DialogUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * Checks before posting, so nothing is queued when no dialog is up. Checks again inside the
     * runnable, because another dismiss may have run in between. The field is cleared in finally,
     * so a dismiss that throws still leaves the helper ready for the next dialog. runOnUiThread
     * runs at once on the UI thread and queues otherwise, so the dismiss a show method issues runs
     * before that method's own build runnable.
     */
    public void dismissAlertDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        try {
                            mAlertDialog.dismiss();
                        } catch (Exception e) {
                            TBSdkLog.d("login.DialogHelper", e.getMessage());
                        } finally {
                            mAlertDialog = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows each name after a label from resources: the current name after cnloginsdk_current_name
     * and the real name after cnloginsdk_upgrade_name. The labels are read on the calling thread
     * before the UI work is posted.
     */
    public void showAlertChcekDialog(String title, String content, String okBtnText, String cancleBtnText, String currentName, String realName, boolean cancelable, final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        dismissAlertDialog();
        Resources resources = mActivity.getResources();
        final String sendSmsErrorStr = resources.getString(R.string.cnloginsdk_current_name);
        final String captchaErrorStr = resources.getString(R.string.cnloginsdk_upgrade_name);

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                View view;
                TextView tv_title;
                TextView tv_content;
                TextView tv_current_name;
                TextView tv_real_name;
                TextView okBtn;
                TextView cancelBtn;
                view = LayoutInflater.from(mActivity).inflate(R.layout.cnloginsdk_dialog_check_name_layout,null);
                tv_title = (TextView) view.findViewById(R.id.cnloginsdk_dialog_text_title);
                tv_content = (TextView) view.findViewById(R.id.cnloginsdk_dialog_text_desc);
                tv_current_name = (TextView) view.findViewById(R.id.cnloginsdk_dialog_check_name_current);
                tv_real_name = (TextView) view.findViewById(R.id.cnloginsdk_dialog_check_name_real);
                okBtn = (TextView) view.findViewById(R.id.cnloginsdk_dialog_text_positiveBtn);
                cancelBtn = (TextView) view.findViewById(R.id.cnloginsdk_dialog_text_negativeBtn);

                tv_title.setText(title);
                tv_content.setText(content);
                // A button is made visible only when its text is non-empty. With empty text it
                // keeps whatever visibility the layout gives it.
                if (!TextUtils.isEmpty(okBtnText)) {
                    okBtn.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(cancleBtnText)) {
                    cancelBtn.setVisibility(View.VISIBLE);
                }
                okBtn.setText(okBtnText);
                cancelBtn.setText(cancleBtnText);
                tv_current_name.setText(sendSmsErrorStr + currentName);
                tv_real_name.setText(captchaErrorStr + realName);

                // Clicks arrive on the UI thread, so the dismiss finishes before the listener
                // runs. The listener may be null, and it may open another dialog from this helper.
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        if (okListener != null) {
                            okListener.onClick(v);
                        }
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                    }
                });

                // Any exception while building, showing or sizing the dialog is caught and
                // ignored.
                try {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity);
                    builder.setView(view);
                    // The builder turns cancelling off; the cancelable argument is applied
                    // afterwards through setCanceledOnTouchOutside.
                    builder.setCancelable(false);
                    mAlertDialog = builder.create();
                    // A transparent window background means the inflated layout draws everything
                    // that is visible.
                    mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    mAlertDialog.setCanceledOnTouchOutside(cancelable);
                    mAlertDialog.show();
                    Display d = mActivity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                    android.view.WindowManager.LayoutParams p =mAlertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    // Sets the width to 80% of the display width. For example, a 1080 px display
                    // gives 864 px; the int cast drops any fraction.
                    p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
                    mAlertDialog.getWindow().setAttributes(p);     //设置生效
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 短信对话框
     */
    public void showAlertSmsDialog(String title, String content, String okBtnText, String cancleBtnText,boolean cancelable,final View.OnClickListener okListener,final View.OnClickListener cancelListener) {
        dismissAlertDialog();
        Resources resources = mActivity.getResources();
        // These toast texts are read before the UI work is posted. The first is shown when the
        // typed code is empty; the second when OK is pressed with no recorded send.
        final String mobileEmpty = resources.getString(R.string.cnloginsdk_mobile_empty);
        final String captchaErrorStr = resources.getString(R.string.cnloginsdk_captcha_error);

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                View view;
                TextView tv_title;
                TextView tv_content;
                TextView okBtn;
                TextView cancelBtn;
                CNCheckSmsCodeInput smsCodeIput;


                view = LayoutInflater.from(mActivity).inflate(R.layout.cnloginsdk_dialog_sms_layout,null);
                tv_title = (TextView) view.findViewById(R.id.cnloginsdk_dialog_text_title);
                tv_content = (TextView) view.findViewById(R.id.cnloginsdk_dialog_text_desc);
                okBtn = (TextView) view.findViewById(R.id.cnloginsdk_dialog_text_positiveBtn);
                cancelBtn = (TextView) view.findViewById(R.id.cnloginsdk_dialog_text_negativeBtn);
                smsCodeIput = (CNCheckSmsCodeInput) view.findViewById(R.id.cnloginsdk_dialog_sms_code_input);
                // A successful send keeps the returned code in a field of this helper, which is
                // needed for the check on OK. A new dialog clears that field; a failed send leaves
                // it unchanged.
                mCnSnsCode = null;
                // The input widget receives the content text along with the callback that records
                // a sent code.
                smsCodeIput.setSendSnsCodeListener(content, new CNCheckSmsCodeInput.SmsCodeListener() {
                    @Override
                    public void onSendSuccess(CnSnsCode cnSnsCode) {
                        mCnSnsCode = cnSnsCode;
                    }

                    @Override
                    public void onSendFail(int errorCode, String errorMsg) {

                    }
                });

                tv_title.setText(title);
                tv_content.setText(content);
                // Unlike the other two dialogs, button visibility is not touched here, so it is
                // whatever the SMS layout declares.
                okBtn.setText(okBtnText);
                cancelBtn.setText(cancleBtnText);

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // OK runs three checks in order. An empty code shows the empty-input
                        // toast; no recorded send shows the captcha-error toast; otherwise the
                        // code is verified remotely. The dialog stays open in the first two cases.
                        String code = smsCodeIput.getSnsCode();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil.Show2UI(mActivity, mobileEmpty);
                            return;
                        }
                        if (mCnSnsCode != null) {
                            // Verification pairs the security code from the send with the typed
                            // code. On success the dialog closes and okListener receives the
                            // clicked button view. On failure the returned message is toasted and
                            // the dialog stays open for another try.
                            MtopCNRequest.checkSnsCode(mCnSnsCode.getSecurityCode(), code, new CNCommonCallBack<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    dismissAlertDialog();
                                    if (okListener != null) {
                                        okListener.onClick(v);
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    ToastUtil.Show2UI(mActivity, errorMsg);
                                }
                            });
                        } else {
                            ToastUtil.Show2UI(mActivity, captchaErrorStr);
                        }
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                    }
                });

                // Same build as the other dialogs but not wrapped in a try block, and 85% wide: a
                // 1080 px display gives 918 px.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity);
                builder.setView(view);
                builder.setCancelable(false);
                mAlertDialog = builder.create();
                mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                mAlertDialog.setCanceledOnTouchOutside(cancelable);
                mAlertDialog.show();
                Display d = mActivity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p =mAlertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                p.width = (int) (d.getWidth() * 0.85);    //宽度设置为屏幕的0.85
                mAlertDialog.getWindow().setAttributes(p);     //设置生效
            }
        });
    }

    /**
     * 文字对话框
     */
    public void showAlertTextDialog(String title, String content, String okBtnText, String cancleBtnText,boolean cancelable,final View.OnClickListener okListener,final View.OnClickListener cancelListener) {
        // Same flow as the name-check dialog, without the name rows: the layout holds only the
        // title, description and two buttons.
        dismissAlertDialog();

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                View view;
                TextView tv_title;
                TextView tv_content;
                TextView okBtn;
                TextView cancelBtn;
                view = LayoutInflater.from(mActivity).inflate(R.layout.cnloginsdk_dialog_text_layout,null);
                tv_title = (TextView) view.findViewById(R.id.cnloginsdk_dialog_text_title);
                tv_content = (TextView) view.findViewById(R.id.cnloginsdk_dialog_text_desc);
                okBtn = (TextView) view.findViewById(R.id.cnloginsdk_dialog_text_positiveBtn);
                cancelBtn = (TextView) view.findViewById(R.id.cnloginsdk_dialog_text_negativeBtn);

                tv_title.setText(title);
                tv_content.setText(content);
                if (!TextUtils.isEmpty(okBtnText)) {
                    okBtn.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(cancleBtnText)) {
                    cancelBtn.setVisibility(View.VISIBLE);
                }
                okBtn.setText(okBtnText);
                cancelBtn.setText(cancleBtnText);

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        if (okListener != null) {
                            okListener.onClick(v);
                        }
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                    }
                });

                try {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity);
                    builder.setView(view);
                    builder.setCancelable(false);
                    mAlertDialog = builder.create();
                    mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    mAlertDialog.setCanceledOnTouchOutside(cancelable);
                    mAlertDialog.show();
                    Display d = mActivity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                    android.view.WindowManager.LayoutParams p =mAlertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
                    mAlertDialog.getWindow().setAttributes(p);     //设置生效
                } catch (Exception e) {
                }
            }
        });
    }
}
