// Stand-in for the older AliUser SDK's host hook run after a login went through; the host answers
// through the NotifyFinishCaller when its own steps are done. Without a host hook the login goes
// on at once.
package com.ali.user.mobile.login;

import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;

public interface LoginCaller {
    void filterLogin(MtopMloginServiceLoginResponseData data, NotifyFinishCaller caller);
}
