/*
 * Builds and shows a dialog that asks for a receiver phone number for one delivery order and
 * displays the order's mail number. The setters return this so calls can be chained. setOrder must
 * come before show, because show reads the order at once. Confirm writes the entered text into
 * that same order object and passes it to the update listener. Cancel calls the cancel listener,
 * hides the keyboard and dismisses the dialog. Confirm leaves the dialog open, so show returns the
 * Dialog for the caller to close.
 */
package com.milavan.sdk.taking.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.scanmode.ScanModeOrderListActivity;

public class AddPhoneDialog {
    /**
     * This is the caller's own order object; confirm sets its receiver phone directly.
     */
    DeliveryOrder mOrder;
    Context mContext;
    OnOrderUpdatedListener mOnOrderUpdatedListener;
    OnCancelListener mOnCancelListener;

    public AddPhoneDialog(Context context) {
        mContext = context;
    }

    public AddPhoneDialog setOrder(DeliveryOrder order){
        mOrder = order;
        return this;
    }

    public AddPhoneDialog setOnOrderUpdatedListener(OnOrderUpdatedListener listener){
        mOnOrderUpdatedListener = listener;
        return this;
    }

    public AddPhoneDialog setOnCancelListener(OnCancelListener listener){
        mOnCancelListener = listener;
        return this;
    }

    public Dialog show(){
        final Dialog dialog = new Dialog(mContext, R.style.Theme_AppCompat_Dialog);
        final View view = LayoutInflater.from(mContext).inflate(R.layout.cn_custom_addphone_dialog_blue, null);
        ((TextView) view.findViewById(R.id.title)).setText("补充手机号，才能发送短信");
        ((TextView) view.findViewById(R.id.mailno_tv)).setText(mOrder.getMailNo());
        final EditText inputPhoneEt = (EditText) view.findViewById(R.id.input_phone_et);
        inputPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the field has text. INVISIBLE rather than GONE
                // keeps its space, so the layout does not shift.
                if (s.length() > 0) {
                    view.findViewById(R.id.clear_phone_btn).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.clear_phone_btn).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view.findViewById(R.id.clear_phone_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPhoneEt.setText("");
            }
        });
        view.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statistics are sent only when the dialog runs inside ScanModeOrderListActivity.
                if(mContext instanceof ScanModeOrderListActivity) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "phoneBoxConfirm");
                }
                // An empty field shows a toast and returns, leaving both the order and the dialog
                // as they were.
                if (inputPhoneEt.getText().length() <= 0) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                String phone = inputPhoneEt.getText().toString();
                // TODO: check phone
                mOrder.setReceiverPhone(phone);
                // The listener is optional; without it the order is still updated.
                if(mOnOrderUpdatedListener != null){
                    mOnOrderUpdatedListener.onUpdated(mOrder);
                }
                // Only the keyboard is hidden here; the dialog stays on screen.
                Keyboards.hide(v);
            }
        });
        view.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext instanceof ScanModeOrderListActivity) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "phoneBoxCancel");
                }
                if(mOnCancelListener != null) mOnCancelListener.onCancel();
                Keyboards.hide(v);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Receives the same order instance that was passed to setOrder, after its receiver phone has
     * been set.
     */
    public interface OnOrderUpdatedListener{
        void onUpdated(DeliveryOrder order);
    }

    /**
     * Called from the cancel button before the dialog is dismissed.
     */
    public interface OnCancelListener{
        void onCancel();
    }

}
