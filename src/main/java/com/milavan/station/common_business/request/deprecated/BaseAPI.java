/*
 * Base for API helpers. Each instance registers itself on the default EventBus when it is built
 * and must call destroy to unregister. setContext fills a context and mtop helper shared by all
 * subclasses.
 */
package com.milavan.station.common_business.request.deprecated;

import android.content.Context;

import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import com.milavan.station.mtop.api.impl.mtop.common.CNMtopUtil;

/**
 * API基类
 * 
 */
public abstract class BaseAPI {

	protected EventBus mEventBus;
	public static Context mContext;

	@Nullable
	protected static CNMtopUtil mMtopUtil;

	/**
	 * Must run before subclasses use mMtopUtil, which stays null until then.
	 */
	public static void setContext(Context context) {
		mContext = context;
		mMtopUtil = CNMtopUtil.getInstance(context);
	}

	protected BaseAPI() {
		mEventBus = EventBus.getDefault();
        if(mEventBus != null) {
            mEventBus.register(this);
        }
	}

	public void destroy() {
        if(mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
	}
	
	protected abstract int getRequestType();
}
