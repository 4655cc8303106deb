// Stand-in for the speech SDK's (NLS) request context: the application the requests go out for.
package com.alibaba.idst.nls.internal.protocol;

import android.content.Context;

public class NlsRequestProto {
    private final Context context;

    public NlsRequestProto(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
