/*
 * Helpers that let a courier screen call an order's sender on the number from getAliPhoneNo and
 * start map navigation to the sender. callAliPhone chooses between a notice that calling is no
 * longer possible, a one-time communication notice, and a direct dial. showSuccessGrabOrderDialog
 * offers that same call after an order is grabbed. navigationMap turns the latest device location
 * and the sender's coordinates into a call to navigationChoose, which hands them to whichever
 * navigation app is installed or lets the user choose when both are.
 */
package com.milavan.sdk.taking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.MapNavigateUtil;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.widget.CustomDialog;

public class TakingHelper {
    /**
     * The branches are checked in order. A null sender gives a toast, and an invalid tiny phone
     * gives a non-cancelable notice. While the aliphone preference is still true, which is its
     * default, the notice dialog comes first and its button clears the flag before dialing, so it
     * shows only until acknowledged once. Otherwise it dials at once.
     */
    public static void callAliPhone(final ToolbarActivity ctx, final Custom sender){
        if (sender == null){
            ctx.toast("未获取到寄件人信息");
        }else if (!sender.isAliTinyPhoneValid()) {
            ctx.dialogBuilder(R.drawable.cn_error_icon,
                    "不能拨打消费者电话了",
                    "订单已结束，如需联系消费者，可联系客服帮忙")
                    .setCancelable(false)
                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else if (PreferencesUtils.getBoolean(
                "aliphone", true)
                && sender.isAliTinyPhoneValid()) {
            new CustomDialog.Builder(ctx)
                    .setTitle("沟通须知")
                    .setMessage(
                            ctx.getString(R.string.cn_aliphone_tips))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitleIcon(R.drawable.cn_icon_error)
                    .setPositiveButton("知道了",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                    PreferencesUtils.putBoolean(
                                            "aliphone", false);
                                    // 拨打电话
                                    callAliPhoneDirectly(ctx, sender);
                                }
                            }).create().show();
        }else {
            callAliPhoneDirectly(ctx,sender);
        }
    }

    /**
     * Does nothing when the sender or its number is missing; ACTION_VIEW on a tel URI opens the
     * dialer with the number rather than placing the call.
     */
    private static void callAliPhoneDirectly(final ToolbarActivity ctx, final Custom custom){

        if (custom != null && !TextUtils.isEmpty(custom.getAliPhoneNo())) {
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("tel:" + custom.getAliPhoneNo()));
            ctx.startActivity(intent);
        }
    }

    public static void showSuccessGrabOrderDialog(final ToolbarActivity context, final Custom sender){
        CustomDialog.Builder builder = new CustomDialog.Builder(context)
                .setTitle(context.getString(R.string.cn_dialog_grasp_order_success_title))
                .setMessage(context.getString(R.string.cn_dialog_grasp_order_success_msg))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(context.getString(R.string.cn_dialog_grasp_order_success_positiveText), null)
                .setPositiveButton(context.getString(R.string.cn_dialog_get_order_success_call_sender), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Goes through the full callAliPhone checks, so an invalid number or the
                        // first-use notice still applies here.
                        callAliPhone(context,sender);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Navigation needs both the latest device location and a sender; the sender's stored latitude
     * and longitude are used as they are.
     */
    public static void navigationMap(final ToolbarActivity context, final Order order){
        final String mAddress;
        final Location mSenderLoc;

        Location myLoc = CourierSDK.instance().getLatestLocation();

        if (order.getSender() != null) {
            mAddress = order.getSender().getAddress();
            // The provider name is left empty; this Location only carries the sender's
            // coordinates.
            mSenderLoc = new Location("");
            mSenderLoc.setLatitude(order.getSender().getLatitude());
            mSenderLoc.setLongitude(order.getSender().getLongitude());
        }else{
            mAddress = null;
            mSenderLoc = null;
        }

        // A missing current location is reported before a missing sender, so at most one toast
        // shows.
        if (myLoc == null){
            context.toast("未获取到当前位置");
        }else if(mSenderLoc == null){
            context.toast("未获取到寄件人位置");
        }else{
            TakingHelper.navigationChoose(context,myLoc.getLatitude(),myLoc.getLongitude(), mSenderLoc.getLatitude(),
                    mSenderLoc.getLongitude(), mAddress);
        }
    }

    public static void navigationChoose(final ToolbarActivity context,
                                        final double lat1, final double lon1, final double lat2, final double lon2,
                                        final String address) {

        // The destination is converted for the baiduNavigate path before the app is known, while
        // the aMapNavigate path gets the raw lat2 and lon2 along with the start point.
        final double[] baiduDes = MapNavigateUtil.marsToBaidu(lat2, lon2);
        boolean isAMapInstalled = MapNavigateUtil.isAmapInstalled();
        boolean isBaiduMapInstalled = MapNavigateUtil.isBaiduMapInstalled();

        if (!isAMapInstalled && !isBaiduMapInstalled) {
            context.dialogBuilder("未安装导航应用",
                    "请安装高德地图或者百度地图")
                    .setPositiveButton(R.string.sdk_dialog_close, null)
                    .create().show();
        } else {
            // With exactly one app installed it navigates without asking: only isAmapInstalled
            // true calls aMapNavigate, and only isBaiduMapInstalled true calls baiduNavigate with
            // the converted point and the address.
            if (!isBaiduMapInstalled) {
                MapNavigateUtil.aMapNavigate(context, lat1, lon1, lat2, lon2);
            } else if (!isAMapInstalled) {
                MapNavigateUtil.baiduNavigate(context, baiduDes[0], baiduDes[1], address);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("选择导航地图");
                builder.setItems(new String[]{
                                "高德地图导航", "百度地图导航"},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Index 0 is the first list entry and maps to aMapNavigate; any
                                // other index goes to baiduNavigate.
                                if (which == 0) {
                                    MapNavigateUtil.aMapNavigate(context, lat1, lon1, lat2, lon2);
                                } else {
                                    MapNavigateUtil.baiduNavigate(context, baiduDes[0], baiduDes[1], address);
                                }

                            }
                        });
                builder.create().show();
            }
        }
    }
}
