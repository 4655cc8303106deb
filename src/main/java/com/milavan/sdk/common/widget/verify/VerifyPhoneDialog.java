/*
 * Shows an SMS-code dialog for one phone number and acts as the MVP view for it. The constructor
 * shows the dialog, binds its views, creates a VerifyPhonePresenter that registers itself through
 * setPresenter, and requests a code at once. A successful send disables the resend button and
 * starts a one-second countdown driven by the handler, whose pending messages the dismiss listener
 * clears. Confirm passes the typed code to the presenter; a verified code notifies the
 * OnSuccessListener and closes the dialog, while any error shakes and highlights the input field.
 */
package com.milavan.sdk.common.widget.verify;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.common.util.Phones;
import com.milavan.sdk.user.R;

public class VerifyPhoneDialog implements VerifyPhoneContract.View {

    private static final int MSG_COUNT = 1;

    private AlertDialog dialog;
    private TextView message;
    private EditText codeView;
    private TextView getCode;
    private TextView negative;
    private TextView positive;
    OnSuccessListener mOnSuccessListener;
    private VerifyPhoneContract.Presenter mPresenter;
    private String mPhone;
    /**
     * Seconds left before the resend button is enabled again, shown on the button during the
     * countdown.
     */
    private int leftSecond = 60;

    /**
     * Each MSG_COUNT tick shows the remaining seconds, schedules the next tick one second later
     * and then decrements, so from 60 the button reads 60秒, 59秒 and so on down to 1秒. The tick
     * that finds the count at zero or below enables the button, restores its label, resets the
     * count and drops any queued ticks.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (MSG_COUNT == msg.what) {
                //如果剩余秒数小于0，则重新获取验证码
                if (leftSecond <= 0) {
                    getCode.setEnabled(true);
                    getCode.setText(R.string.cn_get_verify_code);
                    leftSecond = 60; // reset
                    handler.removeCallbacksAndMessages(null);
                } else {
                    getCode.setText(leftSecond + "秒");
                    handler.sendEmptyMessageDelayed(MSG_COUNT, 1000);
                }
                leftSecond--;
            }
        }
    };

    public VerifyPhoneDialog(Context context, String phone) {
        dialog = new AlertDialog.Builder(context).setView(R.layout.cn_dialog_verify_phone).create();
        // The dialog is shown before the lookups below because an AlertDialog installs its setView
        // content only when it is shown, and findViewById finds nothing before that.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        message = findViewById(R.id.message);
        codeView = findViewById(R.id.code);
        getCode = findViewById(R.id.get_code);
        negative = findViewById(R.id.negative);
        positive = findViewById(R.id.positive);
        // The presenter calls setPresenter on this view, so mPresenter is set before
        // sendVerifyCode below; this field is the only reference kept to the presenter.
        new VerifyPhonePresenter(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the countdown so no further ticks update the views after the dialog has
                // closed.
                handler.removeCallbacksAndMessages(null);
            }
        });
        // Keeps the raw number for later send and verify calls; only the message text uses the
        // guarded form.
        setPhone(phone);
        mPresenter.sendVerifyCode(phone);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet", "sendCode");
                mPresenter.sendVerifyCode(mPhone);
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet", "codeCancel");
                Keyboards.hide(v);
                dialog.dismiss();
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Keyboards.hide(v);
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet", "codeComfirm");
                // Sends whatever text is typed; the presenter rejects codes shorter than four
                // characters before any request is made.
                mPresenter.verifyCode(mPhone, codeView.getText().toString());
            }
        });
    }

    @Override
    public void setPresenter(VerifyPhoneContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Unchecked cast to the type the caller assigns to; a wrong target type fails with a
     * ClassCastException at that assignment.
     */
    private <T> T findViewById(int id) {
        return (T) dialog.findViewById(id);
    }

    @NonNull
    protected final String getString(int id) {
        return getContext().getString(id);
    }

    @NonNull private Context getContext() {
        return dialog.getContext();
    }

    private VerifyPhoneDialog setPhone(String phone) {
        mPhone = phone;
        phone = Phones.guarded(phone);
        // The formatted resource text is parsed as HTML, so any markup in it is rendered as
        // styling in the message view.
        String text = String.format(getString(R.string.tip_sms_code_has_send), phone);
        message.setText(Html.fromHtml(text));
        return this;
    }

    public VerifyPhoneDialog setOnSuccessListener(OnSuccessListener listener) {
        mOnSuccessListener = listener;
        return this;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) public void onError(String error) {
        // Shakes the input field sideways over 500 ms and switches it to the error background; the
        // version check guards ObjectAnimator, which exists only from API 11.
        View view = findViewById(R.id.input_field);
        if (Build.VERSION.SDK_INT >= 11) {
            ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(500).start();
        }
        view.setBackgroundResource(R.drawable.cn_input_field_error);
    }

    @Override
    public void onCodeSendSuccess(String msg) {
        // Blocks resending and enables confirm while the countdown runs; sendEmptyMessage delivers
        // the first tick without delay.
        getCode.setEnabled(false);
        positive.setEnabled(true);
        handler.sendEmptyMessage(MSG_COUNT);
    }

    @Override
    public void onCodeVerifySuccess(String msg) {
        Keyboards.hide(codeView);
        // setOnSuccessListener must have been called before a code is verified, because the
        // listener is called here without a null check.
        mOnSuccessListener.onSuccess();
        dialog.dismiss();
    }

    public interface OnSuccessListener {
        void onSuccess();
    }
}
