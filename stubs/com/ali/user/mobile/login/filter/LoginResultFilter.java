// Stand-in for the older AliUser SDK's login page callbacks: the outcome of a login and the check
// code state.
package com.ali.user.mobile.login.filter;

import android.graphics.drawable.Drawable;

import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;

public interface LoginResultFilter {
    void onSuccess(MtopMloginServiceLoginResponseData data, boolean isFromRegist);

    void onError(MtopMloginServiceLoginResponseData data);

    void onCheckCodeRefresh(Drawable checkCodeImg);

    void onResetCheckCode();

    void onPwdError();
}
