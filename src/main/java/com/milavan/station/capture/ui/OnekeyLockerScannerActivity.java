/*
 * Turns a scanned cabinet QR code into a connection to that cabinet, then opens a web container
 * page that shows the outcome. handleResult chooses between two connection paths by how the code
 * ends: a Wi-Fi path that uses a cabinet number and a network name, or a SIM path that uses only a
 * cabinet number. Each path reports success or failure through a callback. Both callbacks record a
 * statistics event and hide the loading mask. They then either open a result page and finish, or,
 * for two specific error messages, keep the activity open behind a dialog that leads to Wi-Fi
 * settings. onCreate must run first, because it initializes the Infc framework and creates the
 * loading dialog that showProgressMask drives.
 */
package com.milavan.station.capture.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.infc.Infc;
import com.milavan.android.infc.InfcLogUtils;
import com.milavan.android.infc.InfcReponse;
import com.milavan.android.infc.network.NFCERROR;
import com.milavan.android.infc.network.callback.SimInfoCallback;
import com.milavan.android.infc.network.callback.WifiInfoCallback;
import com.milavan.android.infc.nfc.callback.SocketListenCallback;
import com.milavan.android.infc.nfc.model.NFCHttpResponse;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.capture.zbar.Result;
import com.milavan.station.common_business.request.component.MtopHeaderUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.customview.view.SatationCommonDialog;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.constants.Stage;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.login4android.Login;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

import app.util.AccountManager;
import app.util.CompanyInfoCache;
import app.util.ConnectionPool;
import app.util.DeviceFeatureHelper;
import app.util.InfcLogAdapter;
import app.util.LoadingDialog2;

public class OnekeyLockerScannerActivity extends SimpleScannerActivity {

    /**
     * Loading mask shown while the Wi-Fi path connects. It is created in onCreate and destroyed in
     * onDestroy, so it is null only before onCreate, and showProgressMask guards against that
     * case.
     */
    protected LoadingDialog2 mProgressDialog;

    /**
     * Called with each decoded scan. A code without the cabinet scheme prefix gets only a
     * format-error toast. A code with the prefix goes to the SIM path if it ends in "sim" and to
     * the Wi-Fi path otherwise.
     */
    @Override
    public void handleResult(@NonNull Result result) {

        final String content = result.getContents();

        // Wi-Fi path: the prefix must match and the code must not end in "sim".
        if (content.startsWith("cabinet://cabinet.station.example?") && !content.endsWith("sim")){

            try{

                // Removing the prefix and splitting on '&' leaves key=value pairs that are read by
                // position, not by key name. For example "...?cabinetNo=A01&ssid=Box_1" gives
                // ["cabinetNo=A01", "ssid=Box_1"], so cabinetNo is "A01" and ssid is "Box_1".
                String[] params = content.replace("cabinet://cabinet.station.example?","").split("&");

                // A code with only one pair, or a pair with no '=', throws an index exception
                // here, which the outer catch prints. The mask is raised only after parsing, so at
                // that point there is nothing to hide. A value that itself contains '=' is cut off
                // at that character.
                final String cabinetNo = params[0].split("=")[1];
                final String ssid = params[1].split("=")[1];

                // The mask goes up before the background work starts and is hidden again in
                // whichever main-queue callback below runs.
                showProgressMask(true);
                // Logger setup, header setup and the connect call all run off the main thread, on
                // the default queue.
                DispatchUtil.getDefaultQueue().async(new Runnable() {
                    @Override
                    public void run() {


                        // Sends Infc framework logs through the app's adapter before connect is
                        // called.
                        InfcLogUtils.setLogger(new InfcLogAdapter());

                        MtopHeaderUtils.setHeader();
                        // Connects with an Mtop instance, the cabinet number, the company code
                        // from CompanyInfoCache and the scanned network name. The outcome arrives
                        // in onCompleted.
                        Infc.getInstance().connect(Mtop.instance(getApplication(), DeviceFeatureHelper.getTtid(getApplication())), cabinetNo, CompanyInfoCache.getInstance(getApplication()).getCompanyCode(), ssid, new WifiInfoCallback() {
                            @Override
                            public void onCompleted(final InfcReponse infcResponse) {
                                // isSuccess picks the success branch or the failure branch, and
                                // msg is read only in the failure branch. On success, a listener
                                // for the ready action is registered before the UI work is queued.
                                if (infcResponse.isSuccess) {
                                    //添加监听
                                    Infc.getInstance().registerAction("com.milavan.nfc.post.ready", new SocketListenCallback() {
                                        @Override
                                        public void upload(NFCHttpResponse nfcHttpResponse) {
                                        }
                                    });

                                    // Statistics, the mask, navigation and finish all touch the
                                    // UI, so they run on the main queue, as Android requires for
                                    // view work.
                                    DispatchUtil.getMainQueue().async(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The success event carries the user, station, cabinet
                                            // number and network name, with the action
                                            // infc_connect_success.
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("userId", MilavanRuntime.getInstance().getUserId());
                                            map.put("stationId", CompanyInfoCache.getStationId());
                                            map.put("cabinetNo", cabinetNo);
                                            map.put("ssid", ssid);
                                            map.put("action", "infc_connect_success");
                                            MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.cabinet, map);

                                            showProgressMask(false);

                                            String uri = "";
                                            // The help page appears only on the first success on
                                            // this device. The flag reads as false by default and
                                            // is then saved as true, so every later success goes
                                            // straight to the success page.
                                            boolean alredyShowHelp = SharedPreUtils.getInstance(OnekeyLockerScannerActivity.this).getBooleanStorage("is_show_cabinet_help", false);
                                            if (alredyShowHelp) {
                                                uri = "file:///weex/cabinet/cabinet_connect_success.vue.js";
                                            } else {
                                                uri = "file:///weex/cabinet/cabinet_help.vue.js";
                                                SharedPreUtils.getInstance(OnekeyLockerScannerActivity.this).saveStorage("is_show_cabinet_help", true);
                                            }

                                            // The chosen Weex page script and a JSON object
                                            // holding the station name and cabinet number are put
                                            // into the extras of the container route.
                                            Bundle bundle = new Bundle();
                                            bundle.putString(CNWXConstant.WEEX_LOADING_URL, uri);
                                            JSONObject params_url = new JSONObject();
                                            params_url.put("cabinet_name", CompanyInfoCache.getInstance(getApplicationContext()).getStationName());
                                            params_url.put("cabinet_no", cabinetNo);
                                            bundle.putString(CNWXConstant.WEEX_LOADING_PARAM, params_url.toJSONString());
                                            Nav.from(OnekeyLockerScannerActivity.this).withExtras(bundle).toUri("http://station.example/stwx_container");

                                            // Finishing removes the scanner from the back stack,
                                            // so leaving the result page does not return to the
                                            // camera.
                                            OnekeyLockerScannerActivity.this.finish();
                                        }
                                    });

                                } else {
                                    // On failure the connection pool is released right away on the
                                    // callback's thread, before the UI work is queued.
                                    ConnectionPool.getInstance().release();

                                    DispatchUtil.getMainQueue().async(new Runnable() {
                                        @Override
                                        public void run() {
                                            Map<String, String> map = new HashMap<String, String>();
                                            // Failure events take the user id from Login, while
                                            // the success event uses MilavanRuntime, and they add
                                            // the failure message.
                                            map.put("userId", Login.getUserId());
                                            map.put("stationId", CompanyInfoCache.getStationId());
                                            map.put("cabinetNo", cabinetNo);
                                            map.put("ssid", ssid);
                                            map.put("action", "infc_connect_failed");
                                            map.put("message", infcResponse.msg);
                                            MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.cabinet, map);

                                            //关闭loading
                                            showProgressMask(false);

                                            // These two literal failure messages keep the activity
                                            // open. The dialog includes the scanned ssid in its
                                            // text and offers a button that opens the system Wi-Fi
                                            // settings. The activity is not finished on this
                                            // branch, so the user can scan again afterwards.
                                            if ("WIFI连接失败".equals(infcResponse.msg) || "柜机连接超时".equals(infcResponse.msg)) {
                                                new SatationCommonDialog.Builder(OnekeyLockerScannerActivity.this)
                                                        .setNoTitlebar(true)
                                                        .setMessageTitle("连接柜机失败", 20, 0xFF333333, false)
                                                        .setMessage("请尝试用以下方式连接：\n打开手机“设置”，手动选择wifi（wifi名称：" + ssid + "）进行连接，手动连接完成后再次扫码。", 14, 0xFF666666, false, true)
                                                        .setNegativeButton("关闭",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                                        dialog.dismiss();
                                                                    }
                                                                })
                                                        .setPositiveButton("去设置",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                                        // Opens the system Wi-Fi settings screen and
                                                                        // dismisses the dialog after starting it.
                                                                        Intent intent = new Intent(
                                                                                Settings.ACTION_WIFI_SETTINGS);
                                                                        startActivity(intent);
                                                                        dialog.dismiss();
                                                                    }
                                                                }
                                                        ).create().show();
                                            } else {

                                                String uri = "";
                                                // Every other failure opens one of three pages. The
                                                // framework's invalid-login message gives page 03,
                                                // the literal permission message gives page 02, and
                                                // any other message gives page 01.
                                                if(NFCERROR.NFC_LOGIN_USER_INVALID.getMsg().equals(infcResponse.msg)){
                                                    uri = "file:///weex/cabinet/cabinet_connect_failed_03.vue.js";
                                                }else if(("没有操作权限".equals(infcResponse.msg))){
                                                    uri = "file:///weex/cabinet/cabinet_connect_failed_02.vue.js";
                                                }else{
                                                    uri = "file:///weex/cabinet/cabinet_connect_failed_01.vue.js";
                                                }

                                                Bundle bundle = new Bundle();
                                                bundle.putString(CNWXConstant.WEEX_LOADING_URL, uri);
                                                JSONObject params_url = new JSONObject();
                                                params_url.put("cabinet_name", CompanyInfoCache.getInstance(getApplicationContext()).getStationName());
                                                params_url.put("cabinet_no", cabinetNo);
                                                bundle.putString(CNWXConstant.WEEX_LOADING_PARAM, params_url.toJSONString());
                                                Nav.from(OnekeyLockerScannerActivity.this).withExtras(bundle).toUri("http://station.example/stwx_container");


                                                // Unlike the success branch, this branch also shows
                                                // the raw failure message as a toast before
                                                // finishing.
                                                ToastUtil.show(OnekeyLockerScannerActivity.this, infcResponse.msg);
                                                OnekeyLockerScannerActivity.this.finish();
                                            }
                                        }
                                    });
                                }
                            }
                        });

                    }
                });
            }catch (Exception e){
                // This catch covers only what is thrown synchronously above, mainly parsing
                // errors. Exceptions inside the queued runnables do not reach it.
                e.printStackTrace();
            }

        }else if(content.startsWith("cabinet://cabinet.station.example?") && content.endsWith("sim")){
            // SIM path: only the first pair is read and any later pairs are ignored. For example
            // "...?cabinetNo=A01&type=sim" gives cabinetNo "A01".
            String[] params = content.replace("cabinet://cabinet.station.example?","").split("&");

            String[] firstParam = params[0].split("=");
            // A first pair with nothing after '=' is rejected with the format-error toast instead
            // of throwing. For example "cabinetNo=" splits to ["cabinetNo"] and "A01sim" splits to
            // ["A01sim"], both of length 1.
            if (firstParam.length < 2) {
                ToastUtil.show(getApplication(),"二维码格式错误!");
                return;
            }
            final String cabinetNo = firstParam[1];


            //这里是获取账号和环境
            String acctount = AccountManager.getAccount();
            // The account and the environment are passed to simConnect. The environment is
            // resolved by DeviceFeatureHelper with Stage.ONLINE as its stage argument.
            String env = DeviceFeatureHelper.getEnvironment(Stage.ONLINE, MilavanApplication.getInstance());


             // Unlike the Wi-Fi path, simConnect is called directly on the thread that called
             // handleResult. It does so without raising the mask and without setting the logger or
             // headers. Its callback follows the same success and failure steps as the Wi-Fi one.
             Infc.getInstance().simConnect(Mtop.instance(getApplication(), DeviceFeatureHelper.getTtid(getApplication()))
                    ,acctount,cabinetNo,env
                    ,new SimInfoCallback() {
                        @Override
                        public void onCompleted(final InfcReponse infcReponse) {
                            if (infcReponse.isSuccess) {
                                DispatchUtil.getMainQueue().async(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The SIM success event has no ssid entry because this
                                        // path reads no network name.
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("userId", MilavanRuntime.getInstance().getUserId());
                                        map.put("stationId", CompanyInfoCache.getStationId());
                                        map.put("cabinetNo", cabinetNo);
                                        map.put("action", "infc_connect_success");
                                        MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.cabinet, map);

                                        showProgressMask(false);

                                        String uri = "";
                                        // This path reads the same stored help flag as the Wi-Fi
                                        // path, so the first success on either path uses it up.
                                        boolean alredyShowHelp = SharedPreUtils.getInstance(OnekeyLockerScannerActivity.this).getBooleanStorage("is_show_cabinet_help", false);
                                        if (alredyShowHelp) {
                                            uri = "file:///weex/cabinet/cabinet_connect_success.vue.js";
                                        } else {
                                            uri = "file:///weex/cabinet/cabinet_help.vue.js";
                                            SharedPreUtils.getInstance(OnekeyLockerScannerActivity.this).saveStorage("is_show_cabinet_help", true);
                                        }

                                        Bundle bundle = new Bundle();
                                        bundle.putString(CNWXConstant.WEEX_LOADING_URL, uri);
                                        JSONObject params_url = new JSONObject();
                                        params_url.put("cabinet_name", CompanyInfoCache.getInstance(getApplicationContext()).getStationName());
                                        params_url.put("cabinet_no", cabinetNo);
                                        bundle.putString(CNWXConstant.WEEX_LOADING_PARAM, params_url.toJSONString());
                                        Nav.from(OnekeyLockerScannerActivity.this).withExtras(bundle).toUri("http://station.example/stwx_container");

                                        OnekeyLockerScannerActivity.this.finish();
                                    }
                                });

                            } else {
                                // Same order as the Wi-Fi failure branch: release first, then
                                // queue the UI work.
                                ConnectionPool.getInstance().release();

                                DispatchUtil.getMainQueue().async(new Runnable() {
                                    @Override
                                    public void run() {
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("userId", Login.getUserId());
                                        map.put("stationId", CompanyInfoCache.getStationId());
                                        map.put("cabinetNo", cabinetNo);
                                        map.put("action", "infc_connect_failed");
                                        map.put("message", infcReponse.msg);
                                        MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.cabinet, map);

                                        //关闭loading
                                        showProgressMask(false);

                                        // The same two messages as on the Wi-Fi path lead to the
                                        // settings dialog, but here its text names no network.
                                        if ("WIFI连接失败".equals(infcReponse.msg) || "柜机连接超时".equals(infcReponse.msg)) {
                                            new SatationCommonDialog.Builder(OnekeyLockerScannerActivity.this)
                                                    .setNoTitlebar(true)
                                                    .setMessageTitle("连接柜机失败", 20, 0xFF333333, false)
                                                    .setMessage("请尝试用以下方式连接：\n打开手机“设置”，手动连接完成后再次扫码。", 14, 0xFF666666, false, true)
                                                    .setNegativeButton("关闭",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                                    dialog.dismiss();
                                                                }
                                                            })
                                                    .setPositiveButton("去设置",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                                    Intent intent = new Intent(
                                                                            Settings.ACTION_WIFI_SETTINGS);
                                                                    startActivity(intent);
                                                                    dialog.dismiss();
                                                                }
                                                            }
                                                    ).create().show();
                                        } else {

                                            String uri = "";
                                            // Same three-way page choice as on the Wi-Fi path.
                                            if (NFCERROR.NFC_LOGIN_USER_INVALID.getMsg().equals(infcReponse.msg)) {
                                                uri = "file:///weex/cabinet/cabinet_connect_failed_03.vue.js";
                                            } else if (("没有操作权限".equals(infcReponse.msg))) {
                                                uri = "file:///weex/cabinet/cabinet_connect_failed_02.vue.js";
                                            } else {
                                                uri = "file:///weex/cabinet/cabinet_connect_failed_01.vue.js";
                                            }

                                            Bundle bundle = new Bundle();
                                            bundle.putString(CNWXConstant.WEEX_LOADING_URL, uri);
                                            JSONObject params_url = new JSONObject();
                                            params_url.put("cabinet_name", CompanyInfoCache.getInstance(getApplicationContext()).getStationName());
                                            params_url.put("cabinet_no", cabinetNo);
                                            bundle.putString(CNWXConstant.WEEX_LOADING_PARAM, params_url.toJSONString());
                                            Nav.from(OnekeyLockerScannerActivity.this).withExtras(bundle).toUri("http://station.example/stwx_container");


                                            ToastUtil.show(OnekeyLockerScannerActivity.this, infcReponse.msg);
                                            OnekeyLockerScannerActivity.this.finish();
                                        }
                                    }
                                });
                            }
                        }
                    });
        }else {
            // Reached by any code that lacks the cabinet scheme prefix.
            ToastUtil.show(getApplication(),"二维码格式错误!");
        }
    }

    /**
     * Infc must be initialized before handleResult can connect. The connection pool is cleared and
     * the loading dialog is created each time the activity is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化nfc框架
        Infc.getInstance().init(getApplication());
        mProgressDialog = new LoadingDialog2(this);
        ConnectionPool.getInstance().clear();
        mStationTitlebar.setTitle("扫码投柜", "#333333");
    }

    /**
     * Destroys the loading dialog along with the activity. onCreate creates it, so it is set by
     * the time this runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProgressDialog.destroy();
    }

    /**
     * Shows or hides the loading mask. Calls made before onCreate has created the dialog are
     * ignored.
     */
    public void showProgressMask(boolean isShow) {
        if (mProgressDialog != null) {
            if (isShow) {
                mProgressDialog.show();
            } else {
                mProgressDialog.dismiss();
            }
        }
    }
}
