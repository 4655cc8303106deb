/*
 * Shows a bottom dialog that offers a free call or the phone's own dialer, then acts on the user's
 * choice. onConfirm compares its argument with FREE_PHONE (0) and LOCAL_PHONE (1). A native dial
 * goes through PhoneCallUtils, and a free call opens FreePhoneActivity with the order id and
 * sender name. The chosen action is logged under pageName, and building the controller logs a
 * "call" hit. The static helpers do the same work without a dialog and log under a fixed page
 * name.
 */
package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.sdk.common.base.FreePhoneActivity;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.widget.BottomDialog;

public class PhoneChooseController implements BottomDialog.OnConfirmListener {
    /**
     * Codes compared with the which argument of onConfirm; any other value does nothing.
     */
    public static final int FREE_PHONE = 0;
    public static final int LOCAL_PHONE = 1;
    private BottomDialog mDialog;
    private Context mContext;
    private String orderId;
    private String phone;
    private String senderName;
    /**
     * Page name used for every statistic hit this controller logs.
     */
    private String pageName = "Page_CNDDeliverSDK_Details";

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The dialog label was built from the phone in the constructor, so a later change here alters
     * the number dialed but not the text shown.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Uses the default details page name for statistics.
     */
    public PhoneChooseController(Context context, String orderId, String phone, String senderName) {
        this(context, orderId, phone, senderName, "Page_CNDDeliverSDK_Details");
    }

    public PhoneChooseController(Context context, String orderId, String phone, String senderName, String pageName) {
        mContext = context;
        mDialog = new BottomDialog(mContext);
        this.phone = phone;
        this.orderId = orderId;
        this.senderName = senderName;
        this.pageName = pageName;
        // Registers this controller so the dialog's choices reach onConfirm.
        mDialog.setOnConfirmListener(this);
        mDialog.setFirstText("免费电话(推荐)");
        mDialog.setSecondText("自带拨号拨打" + phone);

        // Logged on every construction, even if showDialog is never called.
        CNStatisticHelper.customHit(pageName, "call");
    }

    public void showDialog() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Releases the dialog; call when the owning screen ends.
     */
    public void onDestroy() {
        if (mDialog != null) {
            mDialog.onDestroy();
        }
    }

    @Override
    public void onConfirm(int which) {
        // With an empty phone, nothing is dialed or logged, but the dialog is still dismissed.
        if (which == LOCAL_PHONE) {
            if (!TextUtils.isEmpty(phone)) {
                PhoneCallUtils.requestCall(mContext, phone);
                CNStatisticHelper.customHit(pageName, "nativeCall");
            }
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } else if (which == FREE_PHONE) {
            // With an empty order id, the free-call screen is not opened, but the dialog is still
            // dismissed.
            if (!TextUtils.isEmpty(orderId)) {
                CNStatisticHelper.customHit(pageName, "freeCall");
                Intent intent = new Intent(mContext, FreePhoneActivity.class);
                intent.putExtra("intent.action.order_id", orderId);
                intent.putExtra("intent.action.sender_name", senderName);
                // No FLAG_ACTIVITY_NEW_TASK is set, so mContext must be an Activity for
                // startActivity to succeed.
                mContext.startActivity(intent);
            }
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    //拨打原生电话
    public static void callLocalPhone(Context context, String phone) {
        // Logs "nativeCall" under a fixed order-detail page name, but only when a call is
        // requested.
        if (!TextUtils.isEmpty(phone)) {
            PhoneCallUtils.requestCall(context, phone);
            CNStatisticHelper.customHit("Page_CNDTakingSDK_OrderDetail", "nativeCall");
        }
    }

    /**
     * Same launch as the FREE_PHONE branch, but with a fixed page name; context must be an
     * Activity because no new-task flag is set.
     */
    public static void callFreePhone(Context context, String orderId, String senderName) {
        if (!TextUtils.isEmpty(orderId)) {
            CNStatisticHelper.customHit("Page_CNDTakingSDK_OrderDetail", "freeCall");
            Intent intent = new Intent(context, FreePhoneActivity.class);
            intent.putExtra("intent.action.order_id", orderId);
            intent.putExtra("intent.action.sender_name", senderName);
            context.startActivity(intent);
        }
    }

}
