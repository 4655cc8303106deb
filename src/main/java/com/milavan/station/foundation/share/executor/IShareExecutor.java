/*
 * Contract for the share executors, each acting on a context and a share parameter.
 */
package com.milavan.station.foundation.share.executor;

import android.content.Context;

import com.milavan.station.foundation.share.module.StationShareParam;

public interface IShareExecutor {
    void executor(Context context, StationShareParam param);
}
