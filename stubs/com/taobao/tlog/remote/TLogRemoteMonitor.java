/*
 * Stand-in for TLog's remote monitor, which watches TLog for a remote debug session.
 */
package com.taobao.tlog.remote;

import android.content.Context;

import com.taobao.tao.log.TLogInitializer;

public class TLogRemoteMonitor implements TLogInitializer.ITLogMonitor {

    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }
}
