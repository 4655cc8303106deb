/*
 * Shows a confirmation dialog that asks whether to call a given number. The static showDialog
 * builds, styles and shows a translucent dialog from a layout. OK dismisses it, tries an
 * ACTION_CALL intent, falls back to ACTION_VIEW, shows a toast if both fail, and then reports to
 * the callback. Cancel only dismisses and reports.
 */
package com.milavan.wireless.uikit.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.wireless.uikit.R;

public class PhoneCallConfirmDialog {
    public PhoneCallConfirmDialog(){}

    public interface Callback{
        void onCallOK(String phoneNumber);
        void onCallCancle(String phoneNumber);
    }

    /**
     * The layout must contain the OK and cancel buttons, while the subtitle view may be absent.
     * The subtitle is the detail string with the raw number and "?" appended. The callback may be
     * null.
     */
    public static void showDialog(final Context context, final String phoneNumber, final Callback callback){
        final Dialog phoneCallDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        View root = LayoutInflater.from(context).inflate(R.layout.phone_call_confirm_dialog, null);
        StringBuffer subTitle = new StringBuffer().append(context.getResources().getString(R.string.phone_call_confirm_detail)).append(phoneNumber).append("?");
        TextView subTitleText = (TextView)root.findViewById(R.id.phone_call_confirm_subtitle);
        if(null != subTitleText){
            subTitleText.setText(subTitle.toString());
        }
        Button positiveButton = (Button) root.findViewById(R.id.phone_call_confirm_button_ok);
        // The number rides on the button's tag and is read back from the clicked view, not from
        // the captured parameter.
        positiveButton.setTag(phoneNumber);
        Button negativeButton = (Button) root.findViewById(R.id.phone_call_confirm_button_cancel);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneCallDialog.dismiss();
                String phoneNumber = (String)((Button)view).getTag();
                // A blank number such as "  " skips dialing, but onCallOK still fires below.
                if(phoneNumber.trim().length() !=0) {
                    Intent intent = new Intent(
                            Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    // ACTION_CALL can throw, for example a SecurityException when the call
                    // permission is missing. In that case the tel: URI is retried with
                    // ACTION_VIEW, which opens the dial screen instead of calling directly.
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        try {
                            intent = new Intent(
                                    Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber));
                            context.startActivity(intent);
                        } catch (Exception ec) {
                            Toast.makeText(context, "无法拨打电话", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // This runs whether or not any activity started, so it does not confirm that a
                // call was placed.
                if(null != callback){
                    callback.onCallOK(phoneNumber);
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneCallDialog.dismiss();
                if(null != callback){
                    callback.onCallCancle(phoneNumber);
                }
            }
        });
        //设置自定义dialog属性
        WindowManager.LayoutParams lp = phoneCallDialog.getWindow().getAttributes();
        // The 0.5 dim only takes effect together with FLAG_DIM_BEHIND, which is added below.
        lp.dimAmount = 0.5f;
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        phoneCallDialog.getWindow().setWindowAnimations(R.style.anim_translate_bottom);// 添加动画
        phoneCallDialog.getWindow().setGravity(Gravity.CENTER);
        phoneCallDialog.getWindow().setAttributes(lp);//设置宽等信息
        phoneCallDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        phoneCallDialog.setContentView(root);
        // Back presses and outside touches close the dialog without calling either callback
        // method.
        phoneCallDialog.setCancelable(true);
        phoneCallDialog.setCanceledOnTouchOutside(true);
        phoneCallDialog.show();
    }
}
