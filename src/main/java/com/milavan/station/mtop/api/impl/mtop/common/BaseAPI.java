/*
 * Base for API classes that get results over the default EventBus: each instance registers itself
 * when created and must call destroy to unregister. setContext stores the context and creates the
 * shared CNMtopUtil that subclasses send requests through.
 */
package com.milavan.station.mtop.api.impl.mtop.common;

import android.content.Context;
import android.support.annotation.Nullable;

import de.greenrobot.event.EventBus;

/**
 * API base class.
 */
public abstract class BaseAPI {

    public static Context mContext;

    protected EventBus mEventBus;

    @Nullable
    protected static CNMtopUtil mMtopUtil;

    protected BaseAPI() {
        mEventBus = EventBus.getDefault();
        if (mEventBus != null) {
            mEventBus.register(this);
        }
    }


    /**
     * Call this before subclasses use mMtopUtil, which stays null until then.
     */
    public static void setContext(Context context) {
        mContext = context;
        mMtopUtil = CNMtopUtil.getInstance(context);
    }


    protected abstract int getRequestType();


    public void destroy() {
        if (mEventBus != null) {
            if (mEventBus.isRegistered(this)) {
                mEventBus.unregister(this);
            }
        }
    }

}
