/*
 * Starts a UC web login in an in-app browser activity and waits for its outcome on the shared
 * event bus. auth registers a one-shot "snsH5" listener, then opens the CAS login URL through the
 * "com.aliuser.sns.auth" intent action. The listener maps the event's "result" parameter to the
 * success, cancel or error callback.
 */
package com.taobao.android.sns4android.uc;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.eventbus.Event;
import com.ali.user.mobile.eventbus.EventBus;
import com.ali.user.mobile.eventbus.EventListener;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.android.sns4android.SNSSignInListener;

public class UCAuth {

    public static void auth(final Activity activity,String clientId,String redirectUri,final SNSSignInListener oauthCallback){
        // An empty redirect URI stops here only when a callback exists; with a null callback the
        // browser is still launched.
        if(TextUtils.isEmpty(redirectUri) && oauthCallback != null){
            oauthCallback.onError(activity,null, SNSPlatform.PLATFORM_UC.getPlatform(),-1,"");
            return;
        }
        // Registered before the activity starts, so a result posted as soon as the page finishes
        // is not missed.
        EventBus.getDefault().registerEventListener("snsH5", new EventListener() {
            @Override
            public void onEvent(Event event) {
                // Removed on the first event whatever its content, so an event with null params or
                // an unknown result ends the wait with no callback.
                EventBus.getDefault().unregisterEventListener("snsH5",this);
                if(event.params != null && oauthCallback != null){
                    String result = (String)event.params.get("result");
                    if(TextUtils.equals(result,"success")){
                        SNSSignInAccount account = new SNSSignInAccount();
                        account.token = (String)event.params.get("token") ;
                        account.snsType = SNSPlatform.PLATFORM_UC.getPlatform();
                        oauthCallback.onSucceed(activity,null,account);
                    }else if(TextUtils.equals(result,"cancel")){
                        oauthCallback.onCancel(activity,null, SNSPlatform.PLATFORM_UC.getPlatform());
                    }else if(TextUtils.equals(result,"fail")){
                        try {
                            // If errorCode is missing or not an Integer, the cast or unboxing
                            // throws, the catch swallows it, and no callback fires.
                            int errorCode = (Integer)event.params.get("errorCode");
                            String errorMessage = (String)event.params.get("errorMessage");
                            oauthCallback.onError(activity,null, SNSPlatform.PLATFORM_UC.getPlatform(), errorCode, errorMessage);
                        }catch (Throwable t){

                        }
                    }
                }
            }
        });
        String url = "https://api.open.uc.cn/cas/login?v=1.1&change_uid=1&client_id=" + clientId + "&browsertype=html5&redirect_uri=" + redirectUri;
        Intent intent = new Intent();
        intent.putExtra("UrlKey", url);
        intent.putExtra("redirectUri", redirectUri);
        intent.putExtra("snsType", "jiuyou");
        intent.putExtra("hideToolBar", true);
        intent.setAction("com.aliuser.sns.auth");
        // Needed because the activity is started from the application context, which on Android
        // has no task of its own to join.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DataProviderFactory.getApplicationContext().startActivity(intent);
    }
}
