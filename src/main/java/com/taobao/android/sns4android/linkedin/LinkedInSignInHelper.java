/*
 * Bridges a LinkedIn SDK session sign-in into the shared sign-in listener contract. signIn clears
 * any existing session, then starts LISessionManager init with email, basic-profile and share
 * scopes. The SDK's AuthListener reports success or failure; each outcome is tracked with a result
 * flag and the current language, then passed to snsSignInListener. The activity given to signIn is
 * kept so that onActivityResult can hand the returned intent back to the session manager. Fragment
 * variants either delegate to the activity ones or clear the same shared session.
 */
package com.taobao.android.sns4android.linkedin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.linkedin.platform.LISession;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;

import java.util.Locale;
import java.util.Properties;

public class LinkedInSignInHelper extends SNSSignInAbstractHelper {
    public static final String SNS_TYPE = "LinkedIn";
    public static String TAG = "login.LinkedInSignInHelper";

    /**
     * Scopes requested on each sign-in; the session manager is asked for all three at once.
     */
    private static Scope buildScope() {
        return Scope.build(Scope.R_EMAILADDRESS, Scope.R_BASICPROFILE, Scope.W_SHARE);
    }

    /**
     * Set only by signIn, so any activity result that arrives before the first signIn is dropped
     * by onActivityResult.
     */
    private Activity mActivity;
    private boolean isBindMode = false;

    public static LinkedInSignInHelper create() {
        return new LinkedInSignInHelper();
    }

    /**
     * Private, so instances come only from create().
     */
    private LinkedInSignInHelper() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != mActivity) {
            // The session manager is a singleton keyed on the application context, so this reaches
            // the same session that init and clearSession use.
            LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    @Override
    public void setBindMode(boolean isBindMode) {
        this.isBindMode = isBindMode;
    }

    @Override
    public void signIn(final Activity activity) {
        if (activity != null) {
            UserTrackAdapter.sendControlUT("ICBU_Page_Extent_LinkedIn", "Btn_Login");
            mActivity = activity;
            // 进行注销
            signOut(activity);
            // Completion is reported only through this AuthListener, after the result intent has
            // been routed through onActivityResult.
            LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).init(activity, buildScope(), new AuthListener() {
                @Override
                public void onAuthSuccess() {
                    Properties properties = new Properties();
                    properties.setProperty("result","T");
                    Locale local = DataProviderFactory.getDataProvider().getCurrentLanguage();
                    if(local != null){
                        properties.setProperty("app_language", local.toString());
                    }
                    UserTrackAdapter.sendUT("ICBU_Page_Extent_LinkedIn", "GetAuthKey_Result",properties);
                    if (snsSignInListener != null) {
                        SNSSignInAccount account = new SNSSignInAccount();
                        account.snsType = SNS_TYPE;
                        LISession session = LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).getSession();
                        // With no session the account still goes to the listener, but with a null
                        // token and only snsType set.
                        if (session != null) {
                            account.token = session.getAccessToken().getValue();
                        }
                        snsSignInListener.onSucceed(activity,null,account);
                    }

                }

                @Override
                public void onAuthError(LIAuthError error) {
                    Properties properties = new Properties();
                    properties.setProperty("result","F");
                    Locale local = DataProviderFactory.getDataProvider().getCurrentLanguage();
                    if(local != null){
                        properties.setProperty("app_language", local.toString());
                    }
                    // A null error is tracked and reported as an empty string rather than "null".
                    UserTrackAdapter.sendUT("ICBU_Page_Extent_LinkedIn", "GetAuthKey_Result",error==null?"":error.toString(),properties);
                    if (snsSignInListener != null) {
                        // 702 is the same error code the Twitter helper uses for its failures.
                        snsSignInListener.onError(activity,null,SNS_TYPE, 702, error==null?"":error.toString());
                    }
                }
            }, true);
        }
    }

    @Override
    public void signOut(Activity activity) {
        // Both signOut overloads ignore their argument and clear the single shared session.
        LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).clearSession();
    }

    @Override
    public void signOut(Fragment fragment) {
        LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).clearSession();
    }

    @Override
    public void signIn(final Fragment fragment) {
        // A null or detached fragment does nothing at all; no listener callback fires, unlike the
        // Twitter helper.
        if (null != fragment && null != fragment.getActivity()) {
            signIn(fragment.getActivity());
        }
    }
}
