// Stand-in for the older AliUser SDK's "login filtered, go on" callback that the host's login
// caller answers.
package com.ali.user.mobile.login;

import android.os.Parcelable;

public interface NotifyFinishCaller {
    void notifyPacelable(Parcelable parcelable);
}
