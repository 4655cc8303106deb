/*
 * Static helpers that weex modules call for native features: configuring the top bar's right text
 * button and menu icon, and starting an Alipay payment on a worker thread. They also place calls
 * and SMS, read and write SharedPreferences strings, show one shared loading dialog, check
 * location permission, and locate the device with a time-based cache. The loading helpers share
 * one static dialog field, so hideLoading only has something to dismiss after showLoading has run.
 * Location results flow from CNLocationManager through location(), which stores each fix and its
 * time via CNWXSharePreferenceHelper. isLocation() reads that stored time to decide whether to
 * reuse the cached fix or locate again.
 */
package com.milavan.android.cnweexsdk.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.milavan.android.cnweexsdk.R;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.weex.view.CNWXCommonProgressDialog;
import com.milavan.android.cnweexsdk.weex.view.CNWXTopBar;
import com.milavan.station.common_business.model.CNGeoLocation2D;
import com.milavan.wireless.location.CNLocateError;
import com.milavan.wireless.location.CNLocationListener;
import com.milavan.wireless.location.CNLocationManager;
import com.squareup.picasso.Picasso;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import com.milavan.sdk.user.entity.AlipayAuthResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static; the only state kept between calls is the progress dialog field.
 */
public class CNWXFeaturesModuleUtil {

    /**
     * 设置顶部右按钮icon
     * @param wxsdkInstance wxsdk instance
     * @param cnWxTopBar weex顶部栏
     * @param show 是否显示
     * @param loginText 文字
     * @param imageURL 图片文件
     * @param position 位置
     * @param textColor  文本颜色
     * @param callback 回调
     */
    public static Map<String, Object> setRightBarButton(WXSDKInstance wxsdkInstance, CNWXTopBar cnWxTopBar, boolean show, String loginText, String imageURL, String position, String textColor, final JSCallback callback) {
        // The returned map has two flags: didSet tells whether a top bar was available, and
        // isButtonTapCallback is false here and true only in the payload sent on a tap.
        Map<String, Object> retMap;
        if (cnWxTopBar != null) {

            // First branch, taken when show is on and both the icon URL and the text are
            // non-empty, shows both views. Position "right" puts the icon at the right edge with
            // the text to its left; any other value puts the text at the edge with the icon to its
            // left.
            if (show && !TextUtils.isEmpty(imageURL) && !TextUtils.isEmpty(loginText)) {
                cnWxTopBar.getRightBtn().setVisibility(View.VISIBLE);
                // position must be non-null in this branch, since equals is called on it.
                if (position.equals("right")) {
                    cnWxTopBar.showMenuLayout(true);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);  //宽高
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, 0, 10, 0);
                    cnWxTopBar.getRightMenuView().setLayoutParams(params);

                    // Picasso loads the image in the background into the menu ImageView, using the
                    // weex instance's context.
                    Picasso.with(wxsdkInstance.getContext()).load(imageURL).into(cnWxTopBar.getMenuBtn());
                    cnWxTopBar.getRightBtn().setText(loginText);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // LEFT_OF the menu layout id places the text just left of the icon; the 10
                    // margin is in raw pixels.
                    layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.cn_wx_layout_topbar_menu);
                    layoutParams.setMargins(0,0,10,0);
                    cnWxTopBar.getRightBtn().setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(0,0,10,0);
                    cnWxTopBar.getRightBtn().setLayoutParams(layoutParams);

                    cnWxTopBar.getRightBtn().setText(loginText);
                    cnWxTopBar.showMenuLayout(true);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // Here the order is reversed: the menu is anchored LEFT_OF the text button,
                    // which is aligned to the parent's right edge.
                    layoutParams2.addRule(RelativeLayout.LEFT_OF, R.id.cn_wx_tv_right_btn);
                    layoutParams2.setMargins(0,0,10,0);
                    cnWxTopBar.getRightMenuView().setLayoutParams(layoutParams2);

                    Picasso.with(wxsdkInstance.getContext()).load(imageURL).into(cnWxTopBar.getMenuBtn());

                }


            } else {


                // Reached when show is false or at least one of text and icon is empty. The two
                // positive checks below need different fields to be empty, so at most one of them
                // applies, and the third handles the case where show is off or both are empty.
                RelativeLayout.LayoutParams params = null;
                // Text-only case: the text button sits at the right edge with a 20 px margin and
                // the menu is hidden.
                if (show && !TextUtils.isEmpty(loginText)) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);  //宽高
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, 0, 20, 0);
                    cnWxTopBar.getRightBtn().setLayoutParams(params);
                    cnWxTopBar.getRightBtn().setText(loginText);
                    cnWxTopBar.getRightBtn().setVisibility(View.VISIBLE);
                    cnWxTopBar.getRightMenuView().setVisibility(View.GONE);
                }

                // Icon-only case: the menu layout sits at the right edge and the text button is
                // hidden.
                if (show && !TextUtils.isEmpty(imageURL)) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, 0, 20, 0);
                    cnWxTopBar.showMenuLayout(true);
                    Picasso.with(wxsdkInstance.getContext()).load(imageURL).into(cnWxTopBar.getMenuBtn());
                    cnWxTopBar.getRightMenuView().setLayoutParams(params);
                    cnWxTopBar.getRightMenuView().setVisibility(View.VISIBLE);
                    cnWxTopBar.getRightBtn().setVisibility(View.GONE);
                }


                // Nothing to show: the menu is hidden and the text button's label is blanked.
                if (!show || (TextUtils.isEmpty(imageURL) && TextUtils.isEmpty(loginText))) {
                    cnWxTopBar.getRightMenuView().setVisibility(View.GONE);
                    cnWxTopBar.getRightBtn().setText("");
                }


            }
            // The listener is set on the whole right area whenever a top bar exists, including
            // when show is false, and it replaces any earlier listener. invokeAndKeepAlive keeps
            // the JS callback usable, so every later tap fires it again.
            cnWxTopBar.getRightMainView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tap payload: success true, data holding isButtonTapCallback true and didSet
                    // true, and a null error.
                    HashMap<String, Object> param = new HashMap();
                    param.put("isButtonTapCallback", true);
                    param.put("didSet", true);
                    callback.invokeAndKeepAlive(CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, param, null, true, null));
                }
            });
            // Immediate result after setup, distinct from the tap payload: isButtonTapCallback is
            // false and didSet is true.
            retMap = new HashMap<String, Object>();
            retMap.put("isButtonTapCallback", false);
            retMap.put("didSet", true);
        } else {
            // Without a top bar nothing is changed and didSet is false.
            retMap = new HashMap<String, Object>();
            retMap.put("isButtonTapCallback", false);
            retMap.put("didSet", false);
        }
        return retMap;
    }


    /**
     * 打开支付宝开发接口
     *
     * @param context
     * @param payinfo
     * @param alipayResultClickListener
     */
    public static void openAliPay(final Context context, final String payinfo, final IAlipayResultClickListener alipayResultClickListener) {


        // One result object per call; it is filled on the worker thread and handed to the listener
        // at the end.
        final CNWXAplipayBusiness alipayResult = new CNWXAplipayBusiness();

        // The runnable runs on a new thread, so the blocking PayTask.pay call stays off the
        // caller's thread. As a result the listener is also invoked on that worker thread, and any
        // view updates it makes must be moved back to the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                String result = "";
                try {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask((Activity) context);
                    // 调用支付接口，获取支付结果
                    result = alipay.pay(payinfo, true);

                    AlipayAuthResult payResult = new AlipayAuthResult(result);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultMemo = payResult.getMemo(); // 返回提示
                    String resultStatus = payResult.getResultStatus(); // 返回状态码
                    // The raw status string is stored as the error code whatever the outcome, and
                    // the message below is chosen from it.
                    alipayResult.setErrorCode(resultStatus);

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {//成功

                        alipayResult.setErrorMessage("支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {//确认中

                        alipayResult.setErrorMessage("支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {//用户中途取消

                        alipayResult.setErrorMessage("支付取消");
                    } else {

                        alipayResult.setErrorMessage("支付失败");


                    }
                } catch (Exception e) {

                    alipayResult.setErrorMessage("支付失败");
                }

                // Reached once per run on both the success and the exception path.
                alipayResultClickListener.openPayResultCallback(alipayResult);


            }


        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    /**
     * location() forwards each CNLocationListener outcome to the matching method here.
     * isLocation() may also call onLocateSuccess directly with the cached fix, without any locate
     * request.
     */
    public interface ILocationResultListener {
        void onLocateSuccess(CNGeoLocation2D cnGeoLocations2D);

        void onLocateFail(CNWXLocationErrorMessage errorMessage);

        /**
         * Location request Timeout
         */
        public void onLocateTimeout(CNWXLocationErrorMessage errorMessage);
    }

    /**
     * Receives the filled CNWXAplipayBusiness on the payment worker thread.
     */
    public static abstract interface IAlipayResultClickListener {
        public void openPayResultCallback(CNWXAplipayBusiness alipayResult);
    }


    /**
     * With nointent true, shows a two-item chooser where index 0 starts a call and index 1 opens
     * SMS to the number; otherwise the call starts directly. ACTION_CALL dials without a
     * confirmation step and needs the CALL_PHONE permission.
     */
    public static void callPhoneDialog(final Context context, final String call_mobile, boolean nointent) {

        if (nointent) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setItems(
                    new String[]{"拨打电话", "发送短信"},
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // The number is appended to "tel:" exactly as given.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + call_mobile));
                                    context.startActivity(intent);
                                    break;
                                case 1:
                                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + call_mobile));
                                    context.startActivity(intent2);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            dialog.show();
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + call_mobile));
            context.startActivity(intent);
        }

    }

    /**
     * Opens an SMS compose screen addressed to the number, with msg prefilled through the sms_body
     * extra.
     */
    public static void sendMessageSMS(Context context, String call_mobile, String msg) {
        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + call_mobile));
        intent2.putExtra("sms_body", msg);
        context.startActivity(intent2);
    }


    /**
     * An empty or null sp_name falls back to the wxdata file, so by default all three storage
     * helpers share one file. commit writes to disk before returning.
     */
    public static void saveStorage(Context context, String sp_name, String key, String value) {
        if(TextUtils.isEmpty(sp_name)){
            sp_name = CNWXConstant.SHAREPREFERENCE_NAME;
        }
        SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }


    public static String loadStorage(Context context, String sp_name, String key) {
        if(TextUtils.isEmpty(sp_name)){
            sp_name = CNWXConstant.SHAREPREFERENCE_NAME;
        }
        SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_APPEND);

        // A missing key comes back as the empty string, not null, so an absent key looks the same
        // as a stored empty value.
        return sp.getString(key, "");
    }


    /**
     * Returns false only when an exception is thrown; removing a key that is not present still
     * returns true.
     */
    public static boolean removeStorage(Context context, String sp_name, String key) {
        try {
            if(TextUtils.isEmpty(sp_name)){
                sp_name = CNWXConstant.SHAREPREFERENCE_NAME;
            }
            SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_APPEND);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
            return false;
        }
        return true;


    }


    /**
     * Keeps at most one dialog reference: any earlier dialog is destroyed before a new one is
     * fetched from CNWXCommonProgressDialog.getInstance and shown.
     */
    public static void showLoading(Context context) {


        if (commonProgressDialog != null) {
            commonProgressDialog.destroy();
        }
        commonProgressDialog = CNWXCommonProgressDialog.getInstance(context);
        commonProgressDialog.showDialog();

    }

    /**
     * Only dismisses the dialog; the field keeps its reference until the next showLoading destroys
     * it. Does nothing if showLoading has never run.
     */
    public static void hideLoading() {


        if (commonProgressDialog != null) {
            commonProgressDialog.dismissDialog();
        }

    }


    /**
     * The one piece of state in this class, shared by every caller of showLoading and hideLoading.
     */
    private static CNWXCommonProgressDialog commonProgressDialog;


    /**
     * Returns true only when the GPS provider is enabled and fine location permission is granted.
     * API 23 and up use the runtime check, API 18 to 22 defer to
     * CNWXManifest.Permission.isPermissionGranted, and below 18 the result is false. An exception
     * in the permission step also gives false.
     */
    public static boolean isLocationPermission(Context context) {

        boolean pass = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean permissionProvider = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (permissionProvider) {

            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    pass = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                } else {
                    if (Build.VERSION.SDK_INT >= 18) {
                        String[] permissions = new String[1];
                        permissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;
                        pass = CNWXManifest.Permission.isPermissionGranted(context, permissions);
                    } else {
                        pass = false;
                    }
                }

            } catch (Exception e) {
                return false;
            }

        } else {
            pass = false;
        }

        return pass;
    }


    /**
     * Reuses the cached fix unless time is 0 or the cached fix is older than time seconds.
     * Example: a fix stored at T and a call at T+90000 ms with time 60 gives 90 > 60, so a new fix
     * is requested; with time 120 the cached fix is returned at once.
     */
    public static void isLocation(Context context, int time, String isNative, ILocationResultListener locationResultListener) {

        long wxLocationTime = new Date().getTime();

        // Milliseconds elapsed since the location time stored by CNWXSharePreferenceHelper.
        long locationtime = wxLocationTime - CNWXSharePreferenceHelper.getInstance(context).getWXLocationTime();
        if (time == 0) {

            location(context, locationResultListener);
        } else if (locationtime / 1000 > time) {
            location(context, locationResultListener);

        } else {
            // Cached path: no locate request is made and the stored time is not refreshed.
            locationResultListener.onLocateSuccess(CNWXSharePreferenceHelper.getInstance(context).getWXLocation());

        }

    }


    /**
     * Starts one request through the application-wide CNLocationManager with a 5000 ms timeout and
     * false as the last argument, and passes its results on to ILocationResultListener.
     */
    public static void location(final Context context, final ILocationResultListener locationResultListener) {

        CNLocationManager.getInstance((Application) context.getApplicationContext()).startLocating(
                new CNLocationListener() {
                    @Override
                    public void onLocateSuccess(CNGeoLocation2D cnGeoLocation2D) {


                        // The listener is told first, then the fix and the current time are
                        // stored, so isLocation's cache window starts when the result arrived.
                        locationResultListener.onLocateSuccess(cnGeoLocation2D);

                        long wxLocationTime = new Date().getTime();
                        CNWXSharePreferenceHelper.getInstance(context).setWXLocation(cnGeoLocation2D, wxLocationTime);




                    }

                    @Override
                    public void onLocateFail(CNLocateError cnLocateError) {

                        // Only the message is filled in; the error code stays null on both the
                        // failure and the timeout path.
                        CNWXLocationErrorMessage errorMessage = new CNWXLocationErrorMessage();

                        errorMessage.setLocationErrorMsg(cnLocateError.getMessage());

                        locationResultListener.onLocateFail(errorMessage);

                    }

                    @Override
                    public void onLocateTimeout() {
                        CNWXLocationErrorMessage errorMessage = new CNWXLocationErrorMessage();

                        // The timeout text comes from a string resource, so it follows the app's
                        // locale.
                        errorMessage.setLocationErrorMsg(context.getResources().getString(R.string.cn_wx_location_timeout_txt));

                        locationResultListener.onLocateTimeout(errorMessage);

                    }
                }, 5000L, false);
    }


}
