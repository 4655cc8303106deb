/*
 * Receives the login library's broadcasts and turns them into SDK actions. Cancel and failure
 * become notifyLoginFail calls. Bind-mobile, password-change and Alipay-binding events refetch
 * full info when SdkConfig asks for a refresh. A verification success hands its token to
 * submitVerifyResult, and verification failure and mobile change are re-sent as local
 * CNLoginAction broadcasts. SdkConfig.checkConfig registers one instance through
 * LoginBroadcastHelper.
 */
package com.milavan.cnloginsdk.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.taobao.login4android.broadcast.LoginAction;

import mtopsdk.common.util.TBSdkLog;

import static com.milavan.cnloginsdk.config.SdkConfig.CN_TAG;
import static com.milavan.cnloginsdk.config.SdkConfig.fetchFullInfo;
import static com.milavan.cnloginsdk.config.SdkConfig.isNeedFullInfoRefresh;
import static com.milavan.cnloginsdk.config.SdkConfig.notifyLoginFail;
import static com.milavan.cnloginsdk.config.SdkConfig.submitVerifyResult;

final class CNLoginBroadcastReceiver extends BroadcastReceiver {


        /**
         * Package-private, so instances come only from this package; checkConfig creates the one
         * that gets registered.
         */
        CNLoginBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            TBSdkLog.d(CN_TAG, "接送到广播");

            // A null intent carries no action, so nothing is done.
            if (intent == null) {

                return;
            }
            String action = intent.getAction();
            // The action string is looked up by enum constant name, so the library's action names
            // must match LoginAction's constants.
            LoginAction loginAction = LoginAction.valueOf(action);

            if (loginAction == null) {

                return;
            }
            TBSdkLog.d(CN_TAG, "接送到广播action ==" + action);
            switch (loginAction) {
                // Login success and logout are only logged; no SDK state changes for them here.
                case NOTIFY_LOGIN_SUCCESS: {
                    TBSdkLog.d(CN_TAG, "NOTIFY_LOGIN_SUCCESS");

                    break;
                }
                case NOTIFY_LOGIN_CANCEL: {
                    TBSdkLog.d(CN_TAG, "NOTIFY_LOGIN_CANCEL");
                    // Cancel and failure use separate codes, 186011 and 186012, so result
                    // callbacks can tell them apart.
                    notifyLoginFail(186011, "取消登录");

                    break;
                }
                case NOTIFY_LOGIN_FAILED: {
                    TBSdkLog.d(CN_TAG, "NOTIFY_LOGIN_FAILED");
                    notifyLoginFail(186012, "登录失败");

                    break;
                }
                case NOTIFY_LOGOUT: {
                    TBSdkLog.d(CN_TAG, "NOTIFY_LOGOUT");
                    break;
                }
                case NOTIFY_BIND_MOBILE_SUCCESS: {
                    TBSdkLog.d(CN_TAG, "NOTIFY_BIND_MOBILE_SUCCESS");
                    // Here and in the two cases below, the full info is fetched with no callback
                    // when refresh is enabled, so the result lands only in CnLoginSession.
                    if (isNeedFullInfoRefresh()) {
                        fetchFullInfo(context, null);
                    }

                    break;
                }
                case NOTIFY_CHANGE_PASSWORD_SUCCESS: {
                    TBSdkLog.d(CN_TAG, "NOTIFY_CHANGE_PASSWORD_SUCCESS");
                    if (isNeedFullInfoRefresh()) {
                        fetchFullInfo(context, null);
                    }

                    break;
                }
                case BIND_ALIPAY_SUCCESS: {
                    TBSdkLog.d(CN_TAG, "BIND_ALIPAY_SUCCESS");
                    if (isNeedFullInfoRefresh()) {
                        fetchFullInfo(context, null);
                    }

                }

                case NOTIFY_IV_SUCCESS: {
                    String token = intent.getStringExtra("token");

                    // only the extra keys are logged, the token itself stays out of the log
                    TBSdkLog.d(CN_TAG, intent.getExtras().keySet().toString());
                    // submitVerifyResult picks its follow-up from SdkConfig.verifyScene, which is
                    // set before the verification page opens.
                    submitVerifyResult(context, token);
                }
                break;
                case NOTIFY_IV_FAIL: {
                    // Re-sent locally under the SDK's own action name, with no extras.
                    Intent intentFail = new Intent(CNLoginAction.CN_NOTIFY_VERIFY_FAILED.name());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentFail);
                }
                break;
                case NOTIFY_CHANGE_MOBILE_SUCCESS: {

                    Intent intentSuccess = new Intent(CNLoginAction.CN_NOTIFY_CHANGE_MOBILE_SUCCESS.name());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentSuccess);
                }
                break;

                default:
                    break;
            }
        }
    }
