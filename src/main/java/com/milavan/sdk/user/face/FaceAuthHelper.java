/*
 * Starts face verification and records its outcome. requestAuth runs a workflow chain that sends
 * the token request, unwraps the response down to its token, and hands the token to RPSDK with
 * this object as the listener. RPSDK later calls onAuditResult, which maps the audit result to a
 * contract status, stores it on the current user, saves the user and forwards the result to the
 * optional view. requestAuthWhenAlipayChangedIfEnable first asks the user in a dialog, then starts
 * the same flow.
 */
package com.milavan.sdk.user.face;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.alibaba.security.rp.RPSDK;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.face.FaceAuthTokenRequest;
import com.milavan.sdk.user.api.face.FaceAuthTokenResponse;
import com.milavan.sdk.user.entity.User;

import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class FaceAuthHelper implements RPSDK.RPCompletedListener, FaceAuthContract.Helper {

    private static final String TAG = FaceAuthHelper.class.getSimpleName();

    private final Context context;
    /**
     * Read once at construction, so later changes to the account name are not reflected here.
     */
    private final String name;
    /**
     * May be null; results are then still saved, but nothing is shown.
     */
    private final FaceAuthContract.View view;

    public FaceAuthHelper(Context context, @Nullable FaceAuthContract.View view) {
        this.context = context;
        this.name = CourierSDK.instance().accountService().userInfo().getName();
        this.view = view;
    }

    @Override
    public void requestAuth() {
        // Each next step narrows the type, from wrapper to response to token string; errors are
        // handled by ApiHandler's default error listener.
        Work.make()
                .sub(new FaceAuthTokenRequest().startAction())
                .next(new Action<TopDataWrap<FaceAuthTokenResponse>, FaceAuthTokenResponse>() {
                    @Override
                    public FaceAuthTokenResponse call(TopDataWrap<FaceAuthTokenResponse> param) {
                        return param.data;
                    }
                })
                .next(new Action<FaceAuthTokenResponse, String>() {
                    @Override
                    public String call(FaceAuthTokenResponse param) {
                        return param.token;
                    }
                })
                .ui(new EndAction<String>() {
                    @Override
                    public void end(String token) {
                        // The result comes back later through onAuditResult on this same instance.
                        RPSDK.start(token, context, FaceAuthHelper.this);
                    }
                })
                .onError(ApiHandler.defaultErrorListener())
                .flow();
    }

    @Override
    public void onAuditResult(RPSDK.AUDIT audit) {
        // A missing view is only logged; processing continues so that the status is still stored.
        if (this.view == null) {
            Log.w(TAG, "FaceAuthContract.View view == null");
        }
        User user = CourierSDK.instance().accountService().userInfo();
        // For example, AUDIT_FAIL stores status 2 and calls onAuthFailed. Any value not matched by
        // a case leaves the stored status unchanged, but the user is still saved below.
        switch (audit) {
            case AUDIT_NOT:
                user.setFaceAuthStatus(FaceAuthContract.STATUS_NOT_VERIFIED);
                if (this.view != null) {
                    this.view.onNotVerified();
                }
                break;
            case AUDIT_IN_AUDIT:
                user.setFaceAuthStatus(FaceAuthContract.STATUS_REVIEWING);
                if (this.view != null) {
                    this.view.onAuthReviewing();
                }
                break;
            case AUDIT_PASS:
                user.setFaceAuthStatus(FaceAuthContract.STATUS_SUCCEEDED);
                if (this.view != null) {
                    this.view.onAuthSucceeded();
                }
                break;
            case AUDIT_FAIL:
                user.setFaceAuthStatus(FaceAuthContract.STATUS_FAILED);
                if (this.view != null) {
                    this.view.onAuthFailed();
                }
                break;
        }
        // Saved after the switch, so the new status persists whichever branch ran.
        CourierSDK.instance().accountService().saveUserInfo(user);
    }

    @Deprecated
    private void startResultActivity(int status) {
        Intent intent = FaceAuthResultActivity.newIntent(context, name, status);
        context.startActivity(intent);
    }

    public void requestAuthWhenAlipayChangedIfEnable() {
        User user = CourierSDK.instance().accountService().userInfo();
        // Nothing is shown when face auth is disabled for this user.
        if (user.isFaceAuthEnabled()) {
            new CustomDialog.Builder(context)
                    .setMessage(R.string.cn_tip_face_auth_for_alipay_changed)
                    .setPositiveButton(R.string.cn_face_auth_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestAuth();
                        }
                    })
                    .setNegativeButton(R.string.cn_face_auth_not_taking_order_now, null)
                    .create().show();
        }
    }

}
