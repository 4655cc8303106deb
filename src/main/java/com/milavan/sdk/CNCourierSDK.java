package com.milavan.sdk;

import android.app.Activity;
import android.content.Context;

import com.milavan.sdk.common.helper.OrderContactContract;
import com.milavan.sdk.common.model.SDKType;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.OrderChangeListener;
import com.milavan.sdk.user.entity.UserInfo;

/**
 * The courier SDK as the host app sees it: set up, log the courier in and out, and open the
 * SDK's screens. CourierSDK is the one implementation.
 */
public abstract class CNCourierSDK {

    public static CNCourierSDK instance() {
        return CourierSDK.instance();
    }

    /** Sets up the SDK with the host's own app key and secret. */
    public void init(Context context, String appKey, String appSecret) {
        initWithKeySecret(context, null, appKey, appSecret);
    }

    public abstract void init(Context context, String channel);

    public abstract void initWithType(Context context, String slaveCpCode, SDKType sdkType);

    public abstract void initWithKeySecret(Context context, String channel, String appkey, String appSecret);

    public abstract void initWithKeySecret(Context context, String channel, String appkey, String appSecret, boolean needInitWindvane);

    public abstract void login(UserInfo userinfo, LoginListener listener);

    public abstract void logout();

    public abstract boolean isLogin();

    public abstract void navigateToTakingOrder(Activity activity);

    public abstract void navigateToDeliveryOrder(Activity activity);

    public abstract void navigateToDeliveryMap(Activity activity);

    public abstract void navigateToWaitCollect(Activity activity);

    public abstract void registerOrderChangeListener(OrderChangeListener orderChangeListener);

    public abstract void unRegisterOrderChangeListener();

    public abstract void initOrderContact(OrderContactContract contract);
}
