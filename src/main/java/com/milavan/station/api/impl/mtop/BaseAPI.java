/*
 * Base for the request wrappers. Each subclass registers on the default event bus when it is
 * constructed, so its onEvent handlers receive responses and errors. It also supplies a request
 * type ordinal, which tags its requests and filters MtopErrorEvents.
 */
package com.milavan.station.api.impl.mtop;

import android.content.Context;
import android.support.annotation.Nullable;

import com.milavan.station.api.impl.mtop.common.CNMtopUtil;
import com.taobao.verify.Verifier;

import de.greenrobot.event.EventBus;

public abstract class BaseAPI {
    @Nullable
    protected static CNMtopUtil mMtopUtil;
    public static Context mContext;
    protected EventBus mEventBus;

    protected BaseAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        mEventBus = EventBus.getDefault();
        if (mEventBus != null) {
            mEventBus.register(this);
        }
    }

    /**
     * Must run before any subclass sends a request, since it fills the static request utility
     * shared by all of them.
     */
    public static void setContext(Context context) {
        mContext = context;
        mMtopUtil = CNMtopUtil.getInstance(mContext);
    }

    protected abstract int getRequestType();
}
