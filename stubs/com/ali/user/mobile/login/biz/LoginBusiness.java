// Stand-in for the older AliUser SDK's login logic of a login page. It signs in through the
// sign-in stand-in (LoginController: any account with a non-empty name and password signs in),
// remembers the account for the account page and tells the page (LoginResultFilter) the outcome.
// No check code, registration server or password service stands behind it.
package com.ali.user.mobile.login.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.register.param.RegistParam;
import com.ali.user.mobile.register.ui.AliUserRegisterActivity;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.LoginController;

public class LoginBusiness implements ILoginBusiness {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BaseFragmentActivity activity;
    private LoginResultFilter filter;

    public boolean isFromRegist;
    public boolean utFromRegist;
    public String registAccount;
    public long mClickStartTime;

    public LoginBusiness(BaseFragmentActivity activity, LoginResultFilter filter) {
        this.activity = activity;
        this.filter = filter;
    }

    /** Where the login page was opened from, for the page's tracking. */
    public String getTBSFrom() {
        return isFromRegist || utFromRegist ? "from_register" : "from_login";
    }

    @Override
    public void login(final LoginParam param) {
        LoginController.getInstance().signIn(activity, param.loginAccount, param.loginPassword, 0, new LoginController.SignInListener() {
            @Override
            public void onSuccess() {
                HistoryAccount account = new HistoryAccount();
                account.userInputName = param.loginAccount;
                account.userId = Long.parseLong(Login.getUserId());
                account.loginType = param.loginType;
                account.loginTime = System.currentTimeMillis();
                SecurityGuardManagerWraper.saveHistoryAccount(account);
                final MtopMloginServiceLoginResponseData data = new MtopMloginServiceLoginResponseData();
                data.actionType = "SUCCESS";
                data.returnValue = new LoginReturnData();
                data.returnValue.showLoginId = param.loginAccount;
                data.returnValue.hid = Login.getUserId();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null) {
                            activity.dismissProgressDialog();
                        }
                        if (filter != null) {
                            filter.onSuccess(data, isFromRegist);
                        }
                    }
                });
            }

            @Override
            public void onFail(final int code, final String message) {
                final MtopMloginServiceLoginResponseData data = new MtopMloginServiceLoginResponseData();
                data.code = code;
                data.message = message;
                data.actionType = "TOAST";
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null) {
                            activity.dismissProgressDialog();
                            activity.toast(message, Toast.LENGTH_SHORT);
                        }
                        if (filter != null) {
                            filter.onPwdError();
                            filter.onError(data);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void toRegist(Context context, RegistParam param) {
        Intent intent = new Intent(context, AliUserRegisterActivity.class);
        if (param != null) {
            intent.putExtra("registParam", param);
        }
        context.startActivity(intent);
    }

    @Override
    public void toForgetPassword(Context context) {
        toForgetPassword(context, null);
    }

    /** No password service stands behind this SDK: the user is told so. */
    @Override
    public void toForgetPassword(Context context, String userName) {
        Toast.makeText(context, "找回密码服务不可用", Toast.LENGTH_SHORT).show();
    }

    /** No check code is asked for: the page hides its check code row. */
    @Override
    public void reloadCheckCode() {
        if (filter != null) {
            filter.onResetCheckCode();
        }
    }

    public void release() {
        activity = null;
        filter = null;
    }
}
