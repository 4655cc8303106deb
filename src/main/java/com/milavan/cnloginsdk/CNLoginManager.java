/*
 * Gathers static entry points for a login SDK: starting or refreshing a login, logging out,
 * reading session data, opening account pages by scene name, and running bindAlipay. login()
 * queues the caller's callback and starts doLogin only when no callbacks were pending. doLogin
 * either begins a fresh login or refreshes a still-valid token through refreshLogin. The callbacks
 * of refreshLogin choose between reporting success, leaving the flow to shouldChooseCompany, and
 * forcing a new login. Outcomes reach the rest of the app as local broadcasts named after
 * CNLoginAction values, and setupActivity listens for these to close pages on logout.
 */
package com.milavan.cnloginsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.service.SNSBindService;
import com.ali.user.mobile.service.ServiceFactory;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.ui.activity.AccountActivity;
import com.milavan.cnloginsdk.ui.activity.CompanyDetailActivity;
import com.milavan.cnloginsdk.ui.activity.RecognizeActivity;
import com.milavan.cnloginsdk.ui.activity.SwitchCompanyActivity;
import com.milavan.cnloginsdk.ui.activity.UserInfoActivity;
import com.milavan.cnloginsdk.utils.SecurityGuardUtil;
import com.milavan.cnloginsdk.utils.SharePreUtil;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.LoginController;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.TBSdkLog;

import app.util.CnLoginSession;
import app.util.CorrectNameProvider;
import app.util.LoginCallbackManager;
import app.util.LoginParamsProvider;

public class CNLoginManager {

    private   static Lock loginLock = new ReentrantLock();

    /**
     * Package-level wrapper that lets other SDK classes send the session-update broadcast through
     * the private sender.
     */
    static void notifySessionUpdate(Context context) {
        sendSessionUpdate(context);
    }

    static void notifyLogout(Context context) {
        sendLogout(context);
    }

    /**
     * Does nothing, with no broadcast and no toast, unless the bind service is registered and the
     * context is an Activity, because bind takes an Activity. Failure logs, shows a toast and
     * broadcasts CN_NOTIFY_ALIPAY_BIND_FAILED; success broadcasts CN_NOTIFY_ALIPAY_BIND_SUCCESS.
     */
    private static void bindAlipay(Context context) {
        if (ServiceFactory.getService(SNSBindService.class) != null && context instanceof Activity) {
            ServiceFactory.getService(SNSBindService.class).bind((Activity) context, SNSPlatform.PLATFORM_ALIPAY, new CommonCallback() {
                @Override
                public void onFail(int code, String msg) {
                    TLogAdapter.e("TAG", "code=" + code + ",message=" + msg);
                    // A null or empty message is replaced by the SDK's network-error string, so
                    // the toast never shows blank text.
                    if (TextUtils.isEmpty(msg)) {
                        msg = context.getResources().getString(R.string.aliuser_network_error);
                    }
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    // Action strings are the enum constant names, so receivers must filter on
                    // exactly CNLoginAction.X.name().
                    Intent intent = new Intent(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_FAILED.name());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

                @Override
                public void onSuccess() {
                    Intent intent = new Intent(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_SUCCESS.name());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });
        }
    }

    private static void startNameCorrection(Activity activity, String serialNum) {
        SdkConfig.openCorrectName(activity, serialNum);
    }

    /**
     * Opens the correction flow only when the provider is enabled and its checker accepts the
     * session's cached full info; otherwise it returns without effect.
     */
    public static void checkNameCorrection(Activity activity) {
        if(CorrectNameProvider.isEnabled() && CorrectNameProvider.getChecker().canCorrectName(CnLoginSession.getInstance().getCnFullInfo())){
            startNameCorrection(activity, "1");
        }
    }

    /**
     * Reads straight from the CnLoginSession singleton and triggers no login, so the value is
     * whatever the session holds at that moment.
     */
    public static Long getAccountId() {
        return CnLoginSession.getInstance().getCnAccountId();
    }

    public static CnUserInfo getUserInfo() {
        return CnLoginSession.getInstance().getCnUserInfo();
    }

    public static String getUtdid2() {
        return AppInfo.getInstance().getUtdid();
    }

    /**
     * Performs the actual login attempt. It is reached only through login() when no other
     * callbacks were pending.
     */
    private static void doLogin(Context context) {

        TBSdkLog.d("CnLoginSDK.CNLoginManager", "CNLoginManager.login begin|hasToken:" + (CnLoginSession.getInstance().getCnToken() != null) + "|hasSessionId:" + (CnLoginSession.getInstance().getCnSid() != null));

        // Without a valid token, clear the stored login and start a fresh login
        if (CnLoginSession.getInstance().getCnToken() == null || !SecurityGuardUtil.isCnTokenValid()) {
            // Clears the stored login info before Login.login, so the new login does not start
            // from the old user's stored state.
            LoginController.getInstance().clearLoginInfo(Login.getUserId());
            Login.login(true, LoginParamsProvider.getInstance().getLoginParams());
        } else {
            // A token that still passes the validity check leads to a session refresh instead of a
            // new login prompt.
            refreshLogin(context);
        }
    }

    public static void login(final Context context, CnLoginCallback<String> cnLoginCallback) {

        // A null context fails at once with code 186000 and is never queued, so it cannot trigger
        // or hold back later logins.
        if (context == null) {
            if (cnLoginCallback != null) {
                cnLoginCallback.onFailure(186000, "context is null");
            }
            return;
        }

        // The pending count is read before this caller is added, so only the first caller of a
        // batch starts doLogin. Example: a first call sees 0, queues its callback and logs in. A
        // second call during that login sees 1, queues its callback in LoginCallbackManager and
        // only logs.
        int loggingCount = LoginCallbackManager.getInstance().getPendingCount();
        LoginCallbackManager.getInstance().addCallback(cnLoginCallback);
        if (loggingCount <= 0) {
            doLogin(context);
        } else {
            TBSdkLog.d("CnLoginSDK.CNLoginManager", "CNLoginManager.login is Logging");
        }
    }

    public static void logout(final CnLogoutCallback<Boolean> cnLogoutCallback) {
        // Delegates entirely to SdkConfig.logout and passes null for the other two arguments.
        SdkConfig.logout(null, cnLogoutCallback, null);
    }

    /**
     * A null context or scene returns silently. UserInfo, SwitchCompany and CompanyDetail use the
     * class mapped under that exact key in SdkConfig.getRouteClasses(), or the built-in activity
     * when none is mapped. Recognize and AccountList always open the built-in activity,
     * nativeBindAlipay runs bindAlipay, and any other string goes to Login.navByScene.
     */
    public static void navByScene(final Context context, String scenes) {
        TBSdkLog.d("CnLoginSDK.CNLoginManager", "navByScene");
        if (context == null || scenes == null) {
            return;
        }
        final Map<String, Class> customUIMap = SdkConfig.getRouteClasses();
        switch (scenes) {
            case "UserInfo":
                navToActivity(context, customUIMap != null && customUIMap.get("UserInfo") != null ? customUIMap.get("UserInfo") : UserInfoActivity.class);
                break;
            case "Recognize":
                navToActivity(context, RecognizeActivity.class);
                break;
            case "SwitchCompany":
                navToActivity(context, customUIMap != null && customUIMap.get("SwitchCompany") != null ? customUIMap.get("SwitchCompany") : SwitchCompanyActivity.class);
                break;
            case "CompanyDetail":
                navToActivity(context, customUIMap != null && customUIMap.get("CompanyDetail") != null ? customUIMap.get("CompanyDetail") : CompanyDetailActivity.class);
                break;
            case "AccountList":
                navToActivity(context, AccountActivity.class);
                break;
            case "nativeBindAlipay":
                bindAlipay(context);
                break;
            default:
                Login.navByScene(context, scenes);
                break;
        }
    }

    private static void navToActivity(final Context context, Class activityClass) {
        TBSdkLog.d("CnLoginSDK.CNLoginManager", "navToActivity");
        Intent intent = new Intent(context, activityClass);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void sendSessionUpdate(Context context) {
        TBSdkLog.d("CnLoginSDK.CNLoginManager", "\u66f4\u65b0session");
        // Sent through LocalBroadcastManager, so only receivers registered in this process see it.
        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_SESSION_UPDATE.name());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void refreshLogin(final Context context) {
        // Decides the outcome inside the refresh callbacks. Success is reported through
        // SdkConfig.notifyLoginSuccess plus the session-update broadcast, never by calling a
        // callback directly from this method.
        SdkConfig.refreshLoginInfo(context, new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo cnLoginInfo) {

                // When an account upgrade is started, that flow takes over, and neither success
                // nor a session update is reported here.
                if (SdkConfig.startAccountUpgrade(context)) {
                    return;
                }

                // With a cached full info, the decision is made right away from local data.
                // fetchFullInfo is also called, but with no callback, so its result does not
                // change this decision.
                CnFullInfo cnFullInfo = SharePreUtil.getCnFullInfo(context);
                if (cnFullInfo != null) {
                    TBSdkLog.d("CnLoginSDK.CNLoginManager", "\u4f7f\u7528\u672c\u5730\u7f13\u5b58");
                    SdkConfig.fetchFullInfo(context, null);
                    // Success and the session update are reported only when shouldChooseCompany
                    // returns false; when it returns true, this method reports nothing more.
                    final boolean canLogin = SdkConfig.shouldChooseCompany(context, cnFullInfo);
                    if (!canLogin) {
                        SdkConfig.notifyLoginSuccess();
                        notifySessionUpdate(context);
                    }
                } else {
                    // 如果缓存为空，则拉取全量数据。
                    TBSdkLog.d("CnLoginSDK.CNLoginManager", "\u6bcf\u6b21\u90fd\u8981\u5237\u65b0\u5168\u91cf\u6570\u636e");
                    // Without a cache, the decision waits for the fetched full info and applies
                    // the same shouldChooseCompany rule.
                    SdkConfig.fetchFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
                        @Override
                        public void onSuccess(CnFullInfo cnFullInfo) {
                            boolean canLogin = SdkConfig.shouldChooseCompany(context, cnFullInfo);
                            if (!canLogin) {
                                SdkConfig.notifyLoginSuccess();
                                notifySessionUpdate(context);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, final String errorMessage) {
                            // A failed fetch is handled like an invalid session: the stored login
                            // is cleared, a new login is started, CN_NOTIFY_LOGOUT is broadcast
                            // and the error is shown as a toast.
                            TBSdkLog.e("CnLoginSDK.CNLoginManager", "errorCode ==" + errorCode + ":errorMessage" + errorMessage);
                            LoginController.getInstance().clearLoginInfo(Login.getUserId());
                            Login.login(true);
                            notifyLogout(context);
                            // The toast is posted through SdkConfig's handler and is skipped
                            // entirely when no handler is set.
                            if (SdkConfig.getHandler() != null) {
                                SdkConfig.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (context != null) {
                                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                TBSdkLog.e("CnLoginSDK.CNLoginManager", "errorCode ==" + errorCode + ":errorMessage" + errorMessage);

                // The code is checked by its decimal prefix, so 401, 402 and longer codes such as
                // 40102 all force a new login and a logout broadcast. Any other code, for example
                // 500, goes to the queued callbacks through notifyFailure instead.
                String s = String.valueOf(errorCode);
                if (s.startsWith("401")
                        || s.startsWith("402")) {
                    LoginController.getInstance().clearLoginInfo(Login.getUserId());
                    Login.login(true);
                    notifyLogout(context);
                } else {
                    LoginCallbackManager.getInstance().notifyFailure(null, errorCode, errorMessage);
                }
                // The error toast is posted on both branches, under the same handler rule as
                // above.
                if(SdkConfig.getHandler() != null) {
                    SdkConfig.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    private static void sendLogout(Context context) {
        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_LOGOUT.name());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Ties an account page to the session: it closes when the account logs out
     * (CN_NOTIFY_LOGOUT).
     */
    public static void setupActivity(final Activity activity) {
        // A null activity is ignored and nothing is registered.
        if (activity == null) {
            return;
        }
        // The receiver and the lifecycle callback both capture this one manager, so registration
        // and both unregister paths use the same instance.
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
        final android.content.BroadcastReceiver receiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters itself first, so a logout finishes the page once even if the action
                // is broadcast again.
                manager.unregisterReceiver(this);
                // finish() is skipped when the activity is already finishing.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        };
        // Only CN_NOTIFY_LOGOUT triggers this receiver; session updates and bind results do not
        // close the page.
        manager.registerReceiver(receiver, new android.content.IntentFilter(CNLoginAction.CN_NOTIFY_LOGOUT.name()));
        // Removes the receiver and this callback when the activity is destroyed without a logout,
        // so neither keeps a reference to the destroyed activity.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // These callbacks fire for every activity in the application, so only the activity
                // passed to setupActivity triggers cleanup.
                if (a == activity) {
                    manager.unregisterReceiver(receiver);
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }
}
