/*
 * Maps the three download-state service names to new state objects for the ServiceProxy base
 * class. The constructor binds the proxy to the application Context passed in.
 */
package com.alibaba.android.update.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.service.ServiceProxy;
import com.alibaba.android.update.state.DownloadedState;
import com.alibaba.android.update.state.DownloadingState;
import com.alibaba.android.update.state.UndownloadState;
import com.taobao.verify.Verifier;

public class UpdateServiceProxy extends ServiceProxy {
    public UpdateServiceProxy(Context application) {
        super(null);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        setApplicationContext(application);

    }

    @Override
    protected Object createServiceDelegate(String serviceName) {
        // TextUtils.equals treats null safely, so a null serviceName fails every branch and
        // reaches the final null return.
        if ( TextUtils.equals(serviceName, Constants.UNDOWNLOAD_STATE_SERVICE)) {
            // Each matching call builds a fresh state object here.
            return new UndownloadState();
        } else if ( TextUtils.equals(serviceName, Constants.DOWNLOADING_STATE_SERVICE)) {
            return new DownloadingState();
        } else if ( TextUtils.equals(serviceName, Constants.DOWNLOADED_STATE_SERVICE)) {
            return new DownloadedState();
        } else {
            // Any other name yields no delegate instead of throwing.
            return null;
        }
    }
}
