/*
 * Runs Twitter sign-in through the SDK's TwitterAuthClient and turns the resulting session into an
 * SNSSignInAccount. create stores the app id and secret in static fields before constructing the
 * helper, so the instance's TwitterAuthConfig initializer sees them. signIn keeps a weak reference
 * to the activity and calls authorize with the shared callback, and onActivityResult forwards only
 * results whose request code matches the client. On success the callback packs the consumer and
 * token credentials as JSON into account.token; every failure goes through onFailureBack with code
 * 702. Sign-out does nothing here.
 */
package com.taobao.android.sns4android.twitter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.alibaba.fastjson.JSON;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Properties;

public class TwitterSignInHelper extends SNSSignInAbstractHelper {
    public static final String TAG = "login.TwitterSignInHelper";
    public static final String SNS_TYPE = "Twitter";

    /**
     * Static, so each create call overwrites them; the success callback reads them when it runs,
     * so the token carries the values from the latest create.
     */
    private static String mAppId;
    private static String mAppSecret;
    private boolean isBindMode = false;
    /**
     * Weak, so a pending sign-in does not keep the activity alive; callbacks pass null once it has
     * been collected.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Volatile so that the double-checked creation in getTwitterAuthClient publishes a fully built
     * client to other threads.
     */
    volatile TwitterAuthClient mAuthClient;
    /**
     * Runs during construction, which happens only inside create, after the statics have been
     * assigned.
     */
    TwitterAuthConfig authConfig = new TwitterAuthConfig(mAppId, mAppSecret);

    public static TwitterSignInHelper create(String appId, String appSecret) {
        mAppId = appId;
        mAppSecret = appSecret;
        return new TwitterSignInHelper();
    }

    private TwitterSignInHelper() {
    }

    private Callback<TwitterSession> mCallback = new Callback<TwitterSession>() {
        @Override
        public void failure(TwitterException e) {
            Properties properties = new Properties();
            properties.setProperty("result","F");
            Locale local = DataProviderFactory.getDataProvider().getCurrentLanguage();
            if(local != null){
                properties.setProperty("app_language", local.toString());
            }
            UserTrackAdapter.sendUT("ICBU_Page_Extent_Twitter", "GetAuthKey_Result",e.getMessage(),properties);

            onFailureBack(e);
        }

        @Override
        public void success(final Result<TwitterSession> result) {

            Properties properties = new Properties();
            properties.setProperty("result","T");
            Locale local = DataProviderFactory.getDataProvider().getCurrentLanguage();
            if(local != null){
                properties.setProperty("app_language", local.toString());
            }
            UserTrackAdapter.sendUT("ICBU_Page_Extent_Twitter", "GetAuthKey_Result",properties);

            // Without a listener the result is tracked but no account is built.
            if (snsSignInListener != null) {
                // By this point success has already been tracked, yet a null session is reported
                // to the listener as a failure.
                if (result.data == null) {
                    onFailureBack(new TwitterException("AccessToken is null!"));
                    return;
                }
                SNSSignInAccount account = new SNSSignInAccount();
                TwitterAuthToken accessToken = result.data.getAuthToken();
                TokenModel model = new TokenModel();
                model.consumerKey = mAppId;
                model.consumerSecret = mAppSecret;
                model.authToken = accessToken.token;
                model.authSecret = accessToken.secret;
                // fastjson turns the model into one JSON string, so the listener receives all four
                // credentials in a single token field.
                account.token = JSON.toJSONString(model);
                account.snsType = SNS_TYPE;
                // The numeric user id is turned into a string by concatenation, so 12345 becomes
                // "12345".
                account.userId = "" +result.data.getUserId();
                account.firstName = result.data.getUserName();
                snsSignInListener.onSucceed(mActivity == null ? null : mActivity.get(),null, account);
            }
        }
    };

    /**
     * Shared by both failure paths; a null exception is reported with the message "exception".
     */
    private void onFailureBack(TwitterException e) {
        if (snsSignInListener != null) {
            snsSignInListener.onError(mActivity == null ? null : mActivity.get(),null, SNS_TYPE, 702,
                    e == null ? "exception" : e.getMessage());
        }
    }

    /**
     * Double-checked locking on the class lock creates the client once per helper instance, even
     * if several threads call this first.
     */
    TwitterAuthClient getTwitterAuthClient() {
        if (mAuthClient == null) {
            synchronized (TwitterSignInHelper.class) {
                if (mAuthClient == null) {
                    mAuthClient = new TwitterAuthClient();
                }
            }
        }
        return mAuthClient;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so results meant for other helpers or screens are not
        // fed into the Twitter client.
        if (requestCode == getTwitterAuthClient().getRequestCode()) {
            getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setBindMode(boolean isBindMode) {
        this.isBindMode = isBindMode;
    }

    @Override
    public void signIn(Activity activity) {
        UserTrackAdapter.sendControlUT("ICBU_Page_Extent_Twitter", "Btn_Login");
        // The button click has already been tracked; a null activity is then reported as error 702
        // instead of starting authorization.
        if (activity == null) {
            if (snsSignInListener != null) {
                snsSignInListener.onError(activity,null, SNS_TYPE, 702, "empty fragment or activity");
            }
            return;
        }
        mActivity = new WeakReference<Activity>(activity);
        getTwitterAuthClient().authorize(activity, mCallback);
    }

    @Override
    public void signIn(Fragment fragment) {
        // A null or detached fragment reports an error here, unlike the LinkedIn helper, which
        // stays silent.
        if (null != fragment && null != fragment.getActivity()) {
            signIn(fragment.getActivity());
        }else{
            if (snsSignInListener != null) {
                snsSignInListener.onError(null,fragment, SNS_TYPE, 702, "empty fragment or activity");
            }
        }
    }

    /**
     * Neither overload clears any Twitter session; both are empty.
     */
    @Override
    public void signOut(Activity activity) {
    }

    @Override
    public void signOut(Fragment fragment) {
    }

}
