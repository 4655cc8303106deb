/*
 * Declares the MVP contract for SMS code checks: the view asks its presenter to send or verify a
 * code, the presenter calls the model, and the model answers through one of two listeners. Each
 * listener has a success and a failure method, and the view receives its presenter through
 * BaseView's setPresenter.
 */
package com.milavan.sdk.common.widget.verify;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;

public interface VerifyPhoneContract {

    interface Model {
        void requestVerifyCode(String mobile, SendVerifyListener listener);

        /**
         * Takes only the code; the mobile number the presenter validated is not passed to the
         * model.
         */
        void verifyCode(String code, VerifyCodeListener listener);
    }

    interface Presenter extends BasePresenter {
        void sendVerifyCode(String mobile);

        void verifyCode(String mobile, String code);
    }

    interface View extends BaseView<Presenter> {

        void onError(String error);

        void onCodeSendSuccess(String error);

        void onCodeVerifySuccess(String msg);

    }
    interface SendVerifyListener{
        void onSuccess(String msg);

        void onFailure(String error);
    }

    interface VerifyCodeListener{
        void onSuccess(String msg);

        void onFailure(String error);
    }
}
