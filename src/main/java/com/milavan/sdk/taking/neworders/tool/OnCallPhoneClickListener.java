/*
 * Click handler that dials the number given through setPhone. On first use, tracked by a stored
 * preference flag, it shows a non-cancellable notice dialog. Only after that dialog is
 * acknowledged is the flag cleared and the call made. Later clicks dial at once, and with no
 * number set a click only logs an error.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.taking.R;

/**
 * 拨电话事件
 */

public class OnCallPhoneClickListener implements View.OnClickListener {
    private static final String TAG = OnCallPhoneClickListener.class.getSimpleName();
    private final Context context;
    private String phone;

    public OnCallPhoneClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (this.phone != null && !this.phone.isEmpty()) {
            // The flag defaults to true, so a missing preference counts as first use.
            if (PreferencesUtils.getBoolean("is_ali_phone_first_use_for_orders", true)) {
                new CustomDialog.Builder(context).setTitle("沟通须知").setMessage(context.getString(R.string.cn_aliphone_tips)).setCancelable(false).setCanceledOnTouchOutside(false).setTitleIcon(R.drawable.cn_icon_error).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PreferencesUtils.putBoolean("is_ali_phone_first_use_for_orders", false);
                        // Reads the field at confirm time, so a setPhone between show and confirm
                        // dials the newer number.
                        callPhone(phone);
                    }
                }).create().show();
            } else {
                callPhone(phone);
            }
        } else {
            Log.e(TAG, "[3804] Phone number is null.");
        }
    }

    private void callPhone(String phone) {
        // The number is appended unchanged to a tel: URI and sent as an ACTION_VIEW intent through
        // the stored context.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
