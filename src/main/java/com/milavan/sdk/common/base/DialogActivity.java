/*
 * Shows a CustomDialog built from a DialogModel passed in the intent extra "dialog_model", and
 * finishes at once when that extra is missing. initDialogParams must run before showDialog,
 * because it fills default button texts and reads the update flags that showDialog and onKeyDown
 * depend on. The negative button just finishes. The positive button either handles a kick (finish
 * all SDK activities and forward the parsed KickedMsg) or opens the model's url. In update mode,
 * the positive button instead opens the download url and leaves the activity open; in
 * forced-update mode, key presses are swallowed.
 */
package com.milavan.sdk.common.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.KickedMsg;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.push.ACCSPushManager;

public class DialogActivity extends CPBaseFragmentActivity {
    /**
     * Edited in place by initDialogParams before the dialog reads its texts.
     */
    private DialogModel mDialogModel;
    private DialogInterface.OnClickListener mPositiveButtonListener;
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private CustomDialog mDialog;
    public static final String DEFAULT_POSITIVE_BUTTON_TEXT = "查看详情";
    public static final String DEFAULT_NEGATIVE_BUTTON_TEXT = "知道了";
    /**
     * Both update flags stay false unless the model is marked isDownload and carries extraData.
     */
    private boolean needForceUpdate;
    private boolean needUpdate;
    private String downloadUrl;
    private boolean mIsGlobal;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        mDialogModel = getIntent().getParcelableExtra("dialog_model");
        if (mDialogModel == null) {
            finish();
        } else {
            initDialogParams();
            showDialog();
        }
    }

    private void showDialog() {
        // The dialog cannot be cancelled by back or outside touch, so only the buttons or the key
        // handling below close it.
        mDialog = new CustomDialog.Builder(this)
                .setTitle(mDialogModel.title)
                .setMessage(mDialogModel.msg)
                .setCancelable(false)
                .setGlobal(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(mDialogModel.NegativeButtonText,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        })
                .setPositiveButton(mDialogModel.PositiveButtonText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // An exception is printed and the activity is still finished.
                                try {
                                    // extraMsg is parsed with fastjson into a KickedMsg. A parse
                                    // or dispatch exception falls to the catch block, which still
                                    // finishes the activity.
                                    if (mDialogModel.isBeKicked) {
                                        CourierSDK.instance()
                                                .finishActivityAll();
                                        ACCSPushManager
                                                .kickUserSendToApp(JSON.parseObject(
                                                        mDialogModel.extraMsg, KickedMsg.class));
                                    } else {// 如果没有url，只显示不跳转
                                        // With an empty url, the positive button only closes the
                                        // activity.
                                        if (!TextUtils
                                                .isEmpty(mDialogModel.url)) {
                                            Intent intent = new Intent(
                                                    "android.intent.action.VIEW",
                                                    Uri.parse(mDialogModel.url));
                                            // extraData travels on to whichever activity handles
                                            // the VIEW intent.
                                            intent.putExtra(
                                                    "dialog_extra_data",
                                                    mDialogModel.extraData);
                                            DialogActivity.this
                                                    .startActivity(intent);
                                        }
                                    }
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    finish();
                                }
                            }
                        }).create();
        if (needUpdate) {
            try {
                // Forwards the dialog's key events to the activity, so onKeyDown below still sees
                // them while the dialog has focus.
                mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        return dispatchKeyEvent(event);
                    }
                });

                // Replaces the listener given to the builder: the button opens downloadUrl and
                // does not finish, so the dialog stays up. A failed view lookup is only printed.
                mDialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(downloadUrl));
                        DialogActivity.this
                                .startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mDialog.show();
    }

    private void initDialogParams() {
        // Defaults are applied only when userDefaultButton is set, and only to texts that are
        // empty.
        if (mDialogModel.userDefaultButton) {// 使用默认按钮文本
            if (TextUtils.isEmpty(mDialogModel.PositiveButtonText)) {
                mDialogModel.PositiveButtonText = DEFAULT_POSITIVE_BUTTON_TEXT;
            }
            if (TextUtils.isEmpty(mDialogModel.NegativeButtonText)) {
                mDialogModel.NegativeButtonText = DEFAULT_NEGATIVE_BUTTON_TEXT;
            }
        }
        Bundle extraData = mDialogModel.extraData;
        if (mDialogModel.isDownload && null != extraData) {
            needForceUpdate = extraData.getBoolean("extra.need.force.update");
            needUpdate = extraData.getBoolean("extra.need.update");
            downloadUrl = mDialogModel.url;
        }
        if (needUpdate) {
            // Any update dialog is shown with iconRes cleared to 0.
            mDialogModel.iconRes = 0;
        }
        if (needForceUpdate) {
            // A null negative text is how a forced update drops the dismiss option from the model.
            mDialogModel.NegativeButtonText = null;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the destroyed activity.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming every key, back included, means that a forced update cannot be left by a key
        // press.
        if (needForceUpdate) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
