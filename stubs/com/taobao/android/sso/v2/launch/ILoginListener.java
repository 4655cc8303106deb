// Stand-in for the Havana SSO v2 SDK's result listener: the outcome of an SSO result intent.
package com.taobao.android.sso.v2.launch;

import android.content.Intent;

import com.taobao.android.sso.v2.launch.exception.SSOException;

public interface ILoginListener {
    void onSuccess(Intent data);

    void onFail(SSOException e);
}
