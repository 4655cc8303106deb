/*
 * Defines the model, presenter and view roles for the Alipay authorization flows. The presenter
 * starts a flow (bind, unbind, change mobile, auth only). The model fetches a sign, runs the
 * Alipay auth and calls the server, reporting each step back through the presenter's on*
 * callbacks. The view shows progress and results and supplies the Activity.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;

import com.milavan.sdk.common.BaseModel;
import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.entity.AlipayAuthResult;

public interface BindAlipayContract {
    interface Model extends BaseModel<Presenter> {


        void loadSign();

        /**
         * orderInfo is the signed string delivered by onSignSuccess. The Activity is needed to
         * start the Alipay auth.
         */
        void requestAuth(Activity activity, String orderInfo);

        void requestBind(AlipayAuthResult result);

        void requestUnbind(AlipayAuthResult result);

        void checkChangePhone(AlipayAuthResult result);
    }

    interface Presenter extends BasePresenter {
        void bindAlipay();

        void unbindAlipay();

        /**
         * 通过支付宝授权更换手机号
         */
        void changeMobile();

        void authOnly();

        void onSignSuccess(String orderInfo);

        void onSignFailed(String message);

        void onAuthSuccess(AlipayAuthResult result);

        void onAuthFailed(String message);

        void onBoundSuccess(UserInfoModel data);

        void onBoundFailed(HighLightError errorMsg);

        void onUnboundSuccess();

        void onUnboundFailed(String errorMsg);

        void onPhoneCheckSuccess(String authResultCode);

        void onPhoneCheckFailed(String errorMsg);
    }

    interface View extends BaseView<Presenter> {
        void onRequestError(String errorMsg);

        void onAlipayNoBound();

        /**
         * 绑定失败，交给activity处理
         *
         * @return true 处理
         */
        boolean onBoundFailed(HighLightError errorMsg);

        void onBoundSuccess(String alipayAcount);

        void onAuthSuccess(AlipayAuthResult result);

        void setProgressDialogVisibility(boolean show);

        /**
         * Used to start the auth, show dialogs and launch MobileBindActivity, so it must return a
         * running Activity.
         */
        Activity provideActivity();
    }

}
