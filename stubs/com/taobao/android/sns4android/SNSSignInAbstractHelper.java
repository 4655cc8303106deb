// Stand-in for the Havana SNS login's base of a platform's sign-in helper: the listener that
// hears the outcome and the sign-in steps each platform provides.
package com.taobao.android.sns4android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public abstract class SNSSignInAbstractHelper {
    protected SNSSignInListener snsSignInListener;

    public void setSnsSignInListener(SNSSignInListener listener) {
        this.snsSignInListener = listener;
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void setBindMode(boolean isBindMode);

    public abstract void signIn(Activity activity);

    public abstract void signIn(Fragment fragment);

    public abstract void signOut(Activity activity);

    public abstract void signOut(Fragment fragment);
}
