// Stand-in for the Havana SNS login's listener: the outcome of a sign-in through another platform.
package com.taobao.android.sns4android;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ali.user.mobile.model.SNSSignInAccount;

public interface SNSSignInListener {
    void onSucceed(Activity activity, Fragment fragment, SNSSignInAccount account);

    void onError(Activity activity, Fragment fragment, String platform, int code, String message);

    void onCancel(Activity activity, Fragment fragment, String platform);
}
