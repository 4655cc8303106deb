/*
 * Builds workflow actions for account operations. Each static method except handleSession wraps a
 * user or profile object in a request parameter and asks the SDK's shared HTTP engine to turn it
 * into an action. memberCheck yields a TopData<SessionModel>, the input type of handleSession, so
 * the two can be chained to turn a check response into a Session.
 */
package com.milavan.sdk.user.model;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.user.api.LoginCheckParam;
import com.milavan.sdk.user.api.LoginRegisterParam;
import com.milavan.sdk.user.api.LoginResponse;
import com.milavan.sdk.user.api.RegisterUserInfoParam;
import com.milavan.sdk.user.api.SessionModel;
import com.milavan.sdk.user.api.UpdateUserInfoParam;
import com.milavan.sdk.user.api.UpdateUserInfoResponse;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.UserInfo;
import com.taobao.verify.Verifier;

import workflow.FlowBuilder;
import workflow.action.Action;
import workflow.action.ProducerAction;

/**
 *
 * 账户相关的workflow的build
 */
public class AccountModel {

    public AccountModel() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static ProducerAction<TopData<LoginResponse>> loginRegister(final UserInfo user){

       // The engine comes from CourierSDK.instance(), so the SDK must be set up before any of
       // these builders are called.
       return CourierSDK.instance().getHttpEngine().createAction(new LoginRegisterParam(user));
    }


    public static ProducerAction<TopData<UpdateUserInfoResponse>> update(final LoginResponse.UserInfoEntity.UserInfoDOEntity mg){

        return CourierSDK.instance().getHttpEngine().createAction(new UpdateUserInfoParam(mg));
    }

    public static Action<Void, TopData<SessionModel>> memberCheck(final UserInfo user) {
        return CourierSDK.instance().getHttpEngine().createAction(new LoginCheckParam(user));
    }

    public static ProducerAction<TopData<Void>> registerUser(final UserInfo user) {
        return CourierSDK.instance().getHttpEngine().createAction(new RegisterUserInfoParam(user));
    }

    /**
     * The returned action holds the given user and changes it when it runs, so the same UserInfo
     * should be the one passed to memberCheck.
     */
    public static Action<TopData<SessionModel>, Session> handleSession(final UserInfo user) {
        return new Action<TopData<SessionModel>, Session>() {
            @Override
            public Session call(TopData<SessionModel> sessionModelTopData) {
                Session session = null;
                // Without response data the failure goes to FlowBuilder.fail and the action still
                // returns the null session.
                if (sessionModelTopData.modelData.data != null) {
                    session = new Session();
                    SessionModel.CpSession cpSession = sessionModelTopData.modelData.data.cp_session;
                    // cp_session and signature_do are each optional; a missing one leaves its
                    // Session fields unset, but a Session is still returned.
                    if (cpSession != null) {
                        session.setCnUserID(cpSession.cn_user_id);
                        session.setSession(cpSession.session_id);
                        // Read back from the session, so the user's open ID becomes the cn_user_id
                        // just stored.
                        user.setOpenID(session.getCnUserID());
                    }
                    SessionModel.SignatureDo signatureDo = sessionModelTopData.modelData.data.signature_do;
                    if (signatureDo != null) {
                        session.setAppToken(signatureDo.app_token);
                        session.setDoMain(signatureDo.domain);
                        session.setNonce(signatureDo.nonce);
                        session.setSignature(signatureDo.signature);
                        session.setTimestamp(signatureDo.timestamp);
                    }
                } else {
                    FlowBuilder.fail(new RuntimeException("Session is Null!"));
                }
                return session;
            }
        };
    }

}
