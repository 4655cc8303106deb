package com.milavan.cnloginsdk.customer.sdk.manager;

import android.app.Activity;

import com.ali.user.open.ucc.UccCallback;
import com.milavan.cnloginsdk.customer.sdk.CnmBind;
import com.milavan.cnloginsdk.customer.sdk.CnmSsoLogin;

import java.util.Map;

/**
 * The account-binding helper the login screens are configured with
 * (LoginApprearanceExtensions.setUccHelper): binding and trust login of a site through the member
 * SDK (CnmBind, CnmSsoLogin).
 */
public class UCCImpl {

    public void uccBind(Activity activity, String site, Map<String, String> params, UccCallback callback) {
        CnmBind.uccBind(activity, site, params, callback);
    }

    public void uccTrustLogin(Activity activity, String site, Map<String, String> params, UccCallback callback) {
        CnmSsoLogin.uccTrustLogin(activity, site, params, callback);
    }
}
