// Stand-in for the speech SDK's (NLS) request context: the application the requests go out for.
package com.alibaba.idst.nls.internal.protocol;

import android.content.Context;

public class NlsRequestProto {
    private final Context context;
    private String appUserId;

    public NlsRequestProto(Context context) {
        this.context = context;
    }

    public void setApp_user_id(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getApp_user_id() {
        return appUserId;
    }

    public Context getContext() {
        return context;
    }
}
