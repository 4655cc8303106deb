/*
 * Keeps the login SDK's process-wide settings and state in static fields and wraps the Mtop
 * requests that refresh, switch or fetch the logged-in account's data, storing each successful
 * result in CnLoginSession before passing it to the caller. It also runs the correction flows:
 * checkMobileCorrection asks the server whether the mobile or name needs fixing and, for a name,
 * stores verifyActivity and verifyScene before opening verification. When CNLoginBroadcastReceiver
 * later gets the result, it calls submitVerifyResult, which branches on that stored scene. Login
 * results go through notifyLoginSuccess and notifyLoginFail to both listeners and
 * LoginCallbackManager. checkConfig sets up the main-thread handler and the ttid and registers
 * that receiver once.
 */
package com.milavan.cnloginsdk.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.AccountRouter;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.ui.activity.RecognizeActivity;
import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.ui.correctMobile.ConfirmMobileActivity;
import com.milavan.cnloginsdk.ui.correctMobile.ConfirmNewMobileActivity;
import com.milavan.cnloginsdk.ui.correctMobile.MtopCNCorrectDataRequest;
import com.milavan.cnloginsdk.utils.DialogUtil;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.TBSdkLog;

import app.util.AccountInfo;
import app.util.CnLoginSession;
import app.util.CheckCorrectDataResult;
import app.util.LabelValuePair;
import app.util.LoginCallbackManager;
import app.util.LogoutHelper;
import app.util.LogoutNotifier;

public class SdkConfig {

    /**
     * Package-visible so CNLoginBroadcastReceiver logs under the same tag.
     */
    static final String CN_TAG = "CnLoginSDK.CNSDKConfig";

    /**
     * Values of the login info ext key employeeAccountNeedUpgrade, checked by startAccountUpgrade:
     * 0 needs nothing, while 1 and 2 open the upgrade page.
     */
    public static final String NOT_NEED_ACCOUNT_UPFRADE = "0";
    public static final String NEDD_ACCOUNT_UPGRADE = "1";
    public static final String FORCE_ACCOUNT_UPGRADE = "2";

    /**
     * Starts at ONLINE; getIdx turns it into the per-environment index.
     */
    private static CNEvnEnum environment = CNEvnEnum.ONLINE;
    /**
     * Both listeners are told of every login result by notifyLoginSuccess and notifyLoginFail;
     * only loginListener also triggers the session-update broadcast.
     */
    private static onLoginListener loginListener;
    private static onLoginListener externalLoginListener;
    private static Map<String, Class> routeClasses = null;
    /**
     * When true, bind, password-change and name-correction events refetch full info, logout drops
     * the cached full info, and isFullInfoCacheEnabled reports false.
     */
    private static boolean needFullInfoRefresh = false;
    private static CNProtocolRegionEnum protocolRegion;

    private static CnCompanyInfo companyInfo ;
    private static String[] extraNames=null;
    public static String sdkVersion;



    public static final String VERSION = "1.0";
    /**
     * Created lazily on the main looper by checkConfig; it is null until that runs.
     */
    private static Handler handler = null;
    /**
     * Both flags are reset to false whenever a login result is reported.
     */
    private static AtomicBoolean loginInProgress = new AtomicBoolean(false);
    private static AtomicBoolean loginCancelled = new AtomicBoolean(false);
    /**
     * Anything other than zh counts as non-Chinese in isNonChineseLanguage.
     */
    private static String language = "zh";

    private static boolean protocolEnabled = true;

    public static final String CN_USERINFO_TAG = "milavan";
    /**
     * Set before the identity-verification page opens and read when its result arrives, so
     * submitVerifyResult knows which follow-up to run.
     */
    public static String verifyScene;
    /**
     * Activity that started the name-correction verification; it hosts the success dialog and is
     * cleared when the flow ends or fails.
     */
    private static Activity verifyActivity;


    public static CNProtocolRegionEnum getProtocolRegion() {
        return protocolRegion;
    }

    /**
     * Returns true only after opening the SwitchCompany route; it returns false with no login
     * info, when choosing is disabled, when an employee id is already set, or when the full info
     * lists no companies.
     */
    public static boolean shouldChooseCompany(Context context, CnFullInfo fullInfo) {

        CnLoginInfo info = CnLoginSession.getInstance().getCnLoginInfo();
        if (info == null) {
            return false;
        }
        // disableChooseEmployees must be the exact string true; a Boolean true stored in ext does
        // not match.
        if (info.getExt() != null && "true".equals(info.getExt().get("disableChooseEmployees"))) {
            return false;
        }
        Long companyId = info.getEmployeeId();
        if (companyId != null) {
            // 已经做过选择公司的操作
            return false;
        }
        if (fullInfo == null || fullInfo.getCnCompanyInfos() == null || fullInfo.getCnCompanyInfos().size() <= 0) {

            return false;
        }
        AccountRouter.navigate(context, "SwitchCompany");
        return true;
    }

    /**
     * Refreshes login info using the session's cnToken, not its sid, together with the request
     * source.
     */
    public static void refreshLoginInfo(Context context, CNCommonCallBack<CnLoginInfo> callBack) {
        MtopCNRequest.refresh(context, CnLoginSession.getInstance().getCnToken(), CnLoginSession.getInstance().getRequestSource(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo data) {
                Map<String, Object> ext = data.getExt();
                if (ext != null && ext.size() > 0) {
                    // enableReviseName may arrive as a Boolean or a String; for a String,
                    // Boolean.valueOf counts only a case-insensitive true, so "yes" becomes false.
                    Object enableReviseName = ext.get("enableReviseName");
                    if (enableReviseName != null) {
                        if (enableReviseName instanceof Boolean) {
                            LogoutNotifier.setEnableReviseName((Boolean) enableReviseName);
                        }
                        if (enableReviseName instanceof String) {
                            LogoutNotifier.setEnableReviseName(Boolean.valueOf(enableReviseName.toString()));
                        }
                    }
                }
                // The session is updated before the caller's callback runs, so the callback
                // already sees the new login info.
                CnLoginSession.getInstance().setCnLoginInfo(data);
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Unlike success, failure leaves the session and LogoutNotifier untouched.
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
                TBSdkLog.d(CN_TAG, "errorCode=" + code + ":errorMessage=" + msg);

            }
        });
    }

    public static void setCompanyInfo(CnCompanyInfo companyInfo1) {
        companyInfo = companyInfo1;
    }

    public static void switchCompany(Context context, Long companyId, CNCommonCallBack<CnLoginInfo> callBack) {
        // Switching uses the sid; the returned login info replaces the session's before the
        // callback runs.
        MtopCNRequest.switchCompany(context, CnLoginSession.getInstance().getCnSid(), companyId, CnLoginSession.getInstance().getRequestSource(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo data) {
                CnLoginSession.getInstance().setCnLoginInfo(data);
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    public static void signInWithAlipay(Activity activity){
        if(activity == null){
            return;
        }
        SNSConfig config = new SNSConfig();
        config.app_id = "YOUR_ALIPAY_APP_ID";
        config.pid = "YOUR_ALIPAY_PID";
        config.sign_type = "RSA2";
        config.target_id = "";
        config.platform = SNSPlatform.PLATFORM_ALIPAY;
        // The config is passed to SNSAuth.init before signIn is called for the same platform.
        SNSAuth.init(config);
        SNSAuth.signIn(config.platform, activity);
    }

    static void submitVerifyResult(final Context context, String verifyToken) {
        // verifyScene is read when the answer arrives, not when the request is sent, so a scene
        // changed in between decides the branch.
        MtopCNCorrectDataRequest.checkIVTokenVerify( CnLoginSession.getInstance().getCnAccountId() + "", verifyScene, verifyToken, new CNCommonCallBack<String>() {

            @Override
            public void onSuccess(String status) {
                // On success, h5_alipay_face_verify_check corrects the name and shows a dialog,
                // and h5_sms_alipay_face_verify_check opens ConfirmNewMobileActivity.
                // cn_alipay_verify_check and cn_face_verify_check broadcast their own success
                // actions, and any other scene does nothing.
                if ("h5_alipay_face_verify_check".equals(verifyScene)) {
                    showNameChangedDialog(context);
                } else if ("h5_sms_alipay_face_verify_check".equals(verifyScene)) {

                    Intent intent = new Intent(context, ConfirmNewMobileActivity.class);
                    // NEW_TASK is needed because the context may not be an Activity, as with the
                    // context a broadcast receiver gets.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("cn_alipay_verify_check".equals(verifyScene)) {
                    Intent intentSuccess = new Intent(CNLoginAction.CN_NOTIFY_ALIPAY_VERIFY_SUCCESS.name());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentSuccess);
                } else if ("cn_face_verify_check".equals(verifyScene)) {
                    Intent intentSuccess = new Intent(CNLoginAction.CN_NOTIFY_FACE_VERIFY_SUCCESS.name());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentSuccess);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                TBSdkLog.d(CN_TAG, msg);
                if ("h5_alipay_face_verify_check".equals(verifyScene)) {
                    // A failed name-correction check only drops the held activity, so no later
                    // dialog uses it.
                    verifyActivity = null;
                } else if ("cn_alipay_verify_check".equals(verifyScene)) {
                    // 支付宝校验失败
                    Intent intentFail = new Intent(CNLoginAction.CN_NOTIFY_VERIFY_FAILED.name());
                    // The extra tells the shared failure broadcast apart: the Alipay check versus
                    // the face check.
                    intentFail.putExtra("INTENT_VERIFY_FAILED_DIFF", "INTENT_ALIPAY_VERIFY_FAILED");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentFail);
                } else if ("cn_face_verify_check".equals(verifyScene)) {
                    // 人脸验证失败
                    Intent intentFail = new Intent(CNLoginAction.CN_NOTIFY_VERIFY_FAILED.name());
                    intentFail.putExtra("INTENT_VERIFY_FAILED_DIFF", "INTENT_FACE_VERIFY_FAILED");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentFail);
                }
            }
        });
    }

    /**
     * 弹出名字修改成功的提示
     **/
    private static void showNameChangedDialog(final Context context) {
        // The name correction runs first; the dialog is built on verifyActivity and appears only
        // on success and only while that activity is still held.
        MtopCNCorrectDataRequest.correctName(context, new CNCommonCallBack<Boolean>() {

            @Override
            public void onSuccess(Boolean data) {
                if (verifyActivity == null) {
                    return;
                }
                if (isNeedFullInfoRefresh()) {
                    fetchFullInfo(context, null);
                }
                String content = context.getResources().getString(R.string.cnloginsdk_known);
                DialogUtil dialogUtil = new DialogUtil(verifyActivity);
                dialogUtil.showAlertTextDialog("修改成功提示","姓名已变更为您的真实姓名。",content,null,false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the dialog ends the flow: the activity is released and the
                        // success broadcast goes out on the application context.
                        verifyActivity = null;
                        Intent intentSuccess = new Intent(CNLoginAction.CN_NOTIFY_CORRECT_NAME_SUCCESS.name());
                        LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intentSuccess);

                    }
                },null);
            }

            @Override
            public void onFailure(int code, String msg) {
                verifyActivity = null;
            }

        });
    }


    public static void fetchFullInfo(Context context, CNCommonCallBack<CnFullInfo> callBack){
        MtopCNRequest.getFullInfo(context, CnLoginSession.getInstance().getCnSid(), CnLoginSession.getInstance().getRequestSource(), new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo data) {
                // The fetched full info replaces the session's before the callback; callers that
                // pass null, like the broadcast receiver, rely on this store alone.
                CnLoginSession.getInstance().setCnFullInfo(data);
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures are logged here before being forwarded, so a null callback still leaves
                // a trace.
                TBSdkLog.d(CN_TAG, "errorCode=" + code + ":errorMessage=" + msg);

                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 账号升级，成功返回true
     **/
    public static boolean startAccountUpgrade(Context context) {
        CnLoginInfo info = CnLoginSession.getInstance().getCnLoginInfo();
        if (info == null || context == null) {
            return false;
        }
        if (info.getExt() == null) {
            return false;
        }
        if (info.getExt().get("employeeAccountNeedUpgrade") == null) {
            return false;
        }
        // Only 1 and 2 open the page; 0, a missing key and any other value, such as 3, return
        // false.
        if (NOT_NEED_ACCOUNT_UPFRADE.equals(info.getExt().get("employeeAccountNeedUpgrade"))) {
            return false;
        }
        if (NEDD_ACCOUNT_UPGRADE.equals(info.getExt().get("employeeAccountNeedUpgrade"))
                || FORCE_ACCOUNT_UPGRADE.equals(info.getExt().get("employeeAccountNeedUpgrade"))){

            // 跳转账号升级页面
            Intent intent = new Intent(context, AccountUpgradeActivity.class);
            // A non-Activity context needs NEW_TASK to start an activity, while an Activity starts
            // it in its own task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static AccountInfo getAccountInfo() {
        return null;
    }

    public static void checkMobileCorrection(final Activity activity, String mobileNum) {
        // Nothing is checked without an activity to host the dialog or without a mobile number.
        if (activity == null || TextUtils.isEmpty(mobileNum)) {
            return;
        }
        MtopCNCorrectDataRequest.checkCorrectData(activity, mobileNum, new CNCommonCallBack<CheckCorrectDataResult>() {
            @Override
            public void onSuccess(final CheckCorrectDataResult checkCorrectData) {
                if (checkCorrectData == null) {
                    return;
                }
                TBSdkLog.d(CN_TAG, checkCorrectData.getData());
                // 0: 需要修改手机号
                if (checkCorrectData.getType() != null && checkCorrectData.getType().intValue() == 0) {
                    // The dialog appears only when needCorrect is true; confirming passes the
                    // server's data string on to ConfirmMobileActivity.
                    if (checkCorrectData.getNeedCorrect() != null && checkCorrectData.getNeedCorrect()) {
                        String message = activity.getResources().getString(R.string.cnloginsdk_correctmobile_confirmmobile_desc);
                        String title = activity.getResources().getString(R.string.cnloginsdk_tip);
                        String yes = activity.getResources().getString(R.string.cnloginsdk_set_immediately);
                        String no = activity.getResources().getString(R.string.cnloginsdk_temporary_not_set);


                        DialogUtil dialogUtil = new DialogUtil(activity);
                        dialogUtil.showAlertTextDialog(title, message, yes, no, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, ConfirmMobileActivity.class);
                                intent.putExtra("data", checkCorrectData.getData());
                                activity.startActivity(intent);
                            }
                        },null);
                    }

                }
                // 1：需要修改名字
                else if (checkCorrectData.getType() != null && checkCorrectData.getType().intValue() == 1 && checkCorrectData.getNeedCorrect() != null && checkCorrectData.getNeedCorrect() && !TextUtils.isEmpty(checkCorrectData.getData())) {

                    // For a name mismatch, the data is JSON holding a label and a value, which
                    // fill the message's two placeholders; a null parse shows no dialog.
                    LabelValuePair item = JSON.parseObject(checkCorrectData.getData(), LabelValuePair.class);
                    String message = activity.getResources().getString(R.string.cnloginsdk_account_name_inconsistent);
                    String title = activity.getResources().getString(R.string.cnloginsdk_tip);
                    String yes = activity.getResources().getString(R.string.cnloginsdk_identify_change_name);
                    String no = activity.getResources().getString(R.string.cnloginsdk_close);

                    if (item!=null){
                        message = String.format(message,item.getLabel(),item.getValue());
                        DialogUtil dialogUtil = new DialogUtil(activity);
                        dialogUtil.showAlertTextDialog(title,message,yes,no,false,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The activity and scene are stored before verification opens, so
                                // the later NOTIFY_IV_SUCCESS broadcast leads submitVerifyResult
                                // to showNameChangedDialog.
                                verifyActivity = activity;
                                verifyScene = "h5_alipay_face_verify_check";
                                // The scene passed to the verification page matches the stored
                                // verifyScene.
                                Login.navToIVByScene(activity.getApplicationContext(), "h5_alipay_face_verify_check");
                            }
                        },null);
                    }

                }

            }

            @Override
            public void onFailure(int code, String msg) {
                TBSdkLog.d(CN_TAG, msg);
            }
        });
    }

    public static CnCompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public static CNEvnEnum getEnvironment() {
        return environment;
    }

    public static String getLanguage() {
        return language;
    }



    public static String[] getExtraNames() {
        return extraNames;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Read by the broadcast receiver and the name-correction flow to decide on a full-info
     * refetch.
     */
    public static boolean isNeedFullInfoRefresh() {
        return needFullInfoRefresh;
    }

    public static Map<String, Class> getRouteClasses() {
        return routeClasses;
    }

    public static void internalFetchFullInfo(Context context, CNCommonCallBack<CnFullInfo> callBack){
        // Same flow as fetchFullInfo, but through the internal full-info request.
        MtopCNRequest.internalFullInfo(context, CnLoginSession.getInstance().getCnSid(), CnLoginSession.getInstance().getRequestSource(), new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo data) {
                CnLoginSession.getInstance().setCnFullInfo(data);
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                TBSdkLog.d(CN_TAG, "errorCode=" + code + ":errorMessage=" + msg);

                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    public static void internalSwitchCompany(Context context, Long companyId, CNCommonCallBack<CnLoginInfo> callBack) {
        // Same flow as switchCompany, but through the internal switch request.
        MtopCNRequest.internalSwitchCompany(context, CnLoginSession.getInstance().getCnSid(), companyId, CnLoginSession.getInstance().getRequestSource(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo data) {
                CnLoginSession.getInstance().setCnLoginInfo(data);
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }


    public static boolean isVerifyErrorCode(int code) {
        // True for any code from 401000 up to 401999 and for 402101, 402200, 402201, 402301 and
        // 402302. For example, 401300 matches by range, 402200 by listing, and 402000 not at all.
        return (401000 <= code && code < 402000) || code == 402301 ||
                code == 401000 || code == 401300 || code == 401301 || code == 401101 || code == 401100 || code == 401102 ||
                code == 402200 || code == 401200 || code == 401400 || code == 402302 || code == 402101 || code == 402201;
    }

    public static boolean isNonChineseLanguage() {
        return !"zh".equals(language);
    }

    public static void notifyLoginFail(int code, String msg) {
        // The progress flags are cleared before any listener is told.
        loginInProgress.set(false);
        loginCancelled.set(false);
        if (loginListener != null) {
            loginListener.onLoginFail();
        }
        if (externalLoginListener != null) {
            externalLoginListener.onLoginFail();
        }
        TBSdkLog.e(CN_TAG, "errorCode ==" + code + ":errorMessage"+msg);
        // A failed result carries no sid, only the code and message.
        LoginCallbackManager.getInstance().notifyResult(null, code, msg);
    }

    public static void notifyLoginSuccess() {
        loginInProgress.set(false);
        loginCancelled.set(false);
        if (loginListener != null) {
            loginListener.onLoginSuccess();
            // The session-update broadcast is sent only when loginListener is set, using the
            // session's stored context.
            TBSdkLog.d(CN_TAG, "更新session");
            Intent intentSessionUpdate = new Intent(CNLoginAction.CN_NOTIFY_SESSION_UPDATE.name());
            LocalBroadcastManager.getInstance(CnLoginSession.getInstance().getContext()).sendBroadcast(intentSessionUpdate);
        }
        if (externalLoginListener != null) {
            externalLoginListener.onLoginSuccess();
        }
        // Success is reported with the current sid, code -1 and no message.
        LoginCallbackManager.getInstance().notifyResult(CnLoginSession.getInstance().getCnSid(), -1, null);
    }



    public static void logout(final Context context, final CnLogoutCallback<Boolean> logoutCallback, CnLoginCallback<String> callback) {
        if (context == null) {
            Login.logout(null);
        } else {
            Login.logout(context);
        }
        Context realContext;
        // The callback is queued with LoginCallbackManager, which notifyLoginSuccess and
        // notifyLoginFail call with later results.
        if (callback != null) {
            LoginCallbackManager.getInstance().addCallback(callback);
        }
        if (context == null) {
            // Without a context, the session's stored context is used for the request and the
            // broadcast.
            realContext = CnLoginSession.getInstance().getContext();
        } else {
            realContext = context;
        }

        // The sid and request source are read before clearSession, so the logout request still
        // gets the values the session held.
        String sid = CnLoginSession.getInstance().getCnSid();
        String token = CnLoginSession.getInstance().getRequestSource();
        CnLoginSession.getInstance().clearSession();
        // Cached full info is dropped only when refresh is enabled.
        if(needFullInfoRefresh){
            CnLoginSession.getInstance().setCnFullInfo(null);
        }

        MtopCNRequest.logout(realContext, sid, token, new CNCommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (logoutCallback != null) {
                    logoutCallback.onSuccess(true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if(logoutCallback!=null){
                    logoutCallback.onFailure(code,msg);
                }
            }
        });

        // The logout broadcast and LogoutHelper run at once, without waiting for the server's
        // answer to the logout request.
        Intent intentSuccess = new Intent(CNLoginAction.CN_NOTIFY_LOGOUT.name());
        LocalBroadcastManager.getInstance(realContext).sendBroadcast(intentSuccess);
        LogoutHelper.getInstance().onLogout();




    }

    /**
     * The ttid the SDK's Mtop calls carry; set by checkConfig from the login data provider.
     */
    public static String TTID;
    /**
     * Region of the custom gateway domains (see CustomDomainParser); null keeps the default
     * domains.
     */
    private static String customDomain;
    /**
     * Whether requests go out on a plain MtopBuilder instead of an MtopBusiness.
     */
    private static boolean multiAccount = false;
    /**
     * Flips to true once, on the first checkConfig that has an application context, so the
     * receiver is registered only once; without a context it stays false and a later call tries
     * again.
     */
    private static final AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    /**
     * Makes sure the SDK is set up before a login page acts: the main-thread handler, the ttid and
     * the receiver of the Havana login broadcasts (registered once).
     */
    public static synchronized void checkConfig() {
        // Each step runs only while its value is unset, so repeated calls do nothing more.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (TTID == null) {
            // The ttid comes from the login data provider once and is kept for all later calls.
            TTID = DataProviderFactory.getDataProvider().getTTID();
        }
        Context context = DataProviderFactory.getApplicationContext();
        if (context != null && receiverRegistered.compareAndSet(false, true)) {
            LoginBroadcastHelper.registerLoginReceiver(context, new CNLoginBroadcastReceiver());
        }
    }

    public static boolean isCustomDomainEnabled() {
        return customDomain != null;
    }

    public static String getCustomDomain() {
        return customDomain;
    }

    public static void setCustomDomain(String region) {
        customDomain = region;
    }

    public static boolean isMultiAccount() {
        return multiAccount;
    }

    public static void setMultiAccount(boolean value) {
        multiAccount = value;
    }

    /**
     * The cached full info is used while no refresh is asked for.
     */
    public static boolean isFullInfoCacheEnabled() {
        return !needFullInfoRefresh;
    }

    /**
     * A missing session (186007) or a gateway answer of an expired session (401, 419) needs a new
     * login.
     */
    public static boolean needsLogin(int code) {
        return code == 186007 || code == 401 || code == 419;
    }

    /**
     * Opens the identity check that precedes a name correction.
     */
    public static void openCorrectName(Activity activity, String serialNum) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RecognizeActivity.class);
        intent.putExtra("serialNum", serialNum);
        activity.startActivity(intent);
    }


    /**
     * Single instance, since the rest of the class is static; it gives instance-level access such
     * as getIdx.
     */
    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Index of the environment (ONLINE 0, PRE 1, DAILY 2); files kept per environment carry it.
     */
    public int getIdx() {
        return environment.ordinal();
    }
}
