/*
 * Validates input before calling VerifyPhoneModel and maps the model's results onto view
 * callbacks. The constructor wires itself into the view through setPresenter, so creating the
 * presenter is enough to connect the two. A phone number failing Phones.isValid never reaches the
 * model, and for verification a code shorter than four characters is also rejected locally. Every
 * failure, local or from the server, goes to view.onError.
 */
package com.milavan.sdk.common.widget.verify;

import com.milavan.sdk.common.util.Phones;

public class VerifyPhonePresenter implements VerifyPhoneContract.Presenter {
    VerifyPhoneContract.View view;
    VerifyPhoneContract.Model model;

    public VerifyPhonePresenter(VerifyPhoneContract.View view) {
        this.view = view;
        model = new VerifyPhoneModel();
        view.setPresenter(this);
    }

    /**
     * Empty; all work starts from the view's calls to sendVerifyCode and verifyCode.
     */
    @Override
    public void start() {

    }

    @Override
    public void sendVerifyCode(String fullNumber) {
        if (Phones.isValid(fullNumber)) {
            model.requestVerifyCode(fullNumber, new VerifyPhoneContract.SendVerifyListener() {
                @Override
                public void onSuccess(String msg) {
                    // The model's message is replaced with a fixed success text before it reaches
                    // the view.
                    view.onCodeSendSuccess("获取验证码成功");
                }

                @Override
                public void onFailure(String error) {
                    view.onError(error);

                }
            });
        } else {
            view.onError("手机号码有误");
        }
    }

    @Override
    public void verifyCode(String fullNumber, String code) {
        if (!Phones.isValid(fullNumber)) {
            view.onError("手机号码有误");
        } else if (code.length() < 4) {
            view.onError("验证码有误");
        } else {
            // 验证码校验
            model.verifyCode(code, new VerifyPhoneContract.VerifyCodeListener() {
                @Override
                public void onSuccess(String msg) {
                    view.onCodeVerifySuccess(msg);
                }

                @Override
                public void onFailure(String error) {
                    view.onError(error);
                }
            });
        }
    }
}
