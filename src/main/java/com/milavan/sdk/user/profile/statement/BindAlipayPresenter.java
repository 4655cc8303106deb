/*
 * Drives four Alipay flows that share one pipeline: each entry method records the flow, shows
 * progress and asks the model for a sign. The sign success starts the auth, and the auth success
 * dispatches on the recorded flow to bind, unbind or check the phone. The terminal callbacks
 * update the cached user through the account service, hide progress and notify the view. flow is
 * the only shared state, and a new entry call overwrites it before an earlier flow's auth returns.
 * The static helpers show error dialogs and open Alipay certification.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.account.ui.MobileBindActivity;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.User;

public class BindAlipayPresenter implements BindAlipayContract.Presenter {

    private final static int FLOW_BIND = 1;
    private final static int FLOW_UNBIND = 2;
    private final static int FLOW_CHANGE_PHONE = 3;
    private final static int FLOW_AUTH_ONLY = 4;

    /**
     * Until an entry method runs, a sign success is treated as a bind.
     */
    private int flow = FLOW_BIND;

    private BindAlipayContract.View view;
    private BindAlipayContract.Model model;

    public BindAlipayPresenter(BindAlipayContract.View view) {
        this.view = view;
        this.model = new BindAlipayModel();

        // Both sides receive this presenter here, before any entry method can call
        // model.loadSign().
        view.setPresenter(this);
        model.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void changeMobile() {
        flow = FLOW_CHANGE_PHONE;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void authOnly() {
        flow = FLOW_AUTH_ONLY;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void bindAlipay() {
        flow = FLOW_BIND;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void unbindAlipay() {
        flow = FLOW_UNBIND;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void onSignSuccess(String orderInfo) {
        // Progress stays visible from the sign through the auth and the server request. Only the
        // terminal callbacks hide it.
        model.requestAuth(view.provideActivity(), orderInfo);
    }

    @Override
    public void onSignFailed(String message) {
        view.setProgressDialogVisibility(false);
        view.onRequestError(message);
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult result) {
        // For example, authOnly sets flow to 4, so no branch matches and only progress is hidden.
        // view.onAuthSuccess still runs for every flow after the dispatch.
        if (flow == FLOW_BIND) {
            model.requestBind(result);
        } else if (flow == FLOW_UNBIND) {
            model.requestUnbind(result);
        } else if (flow == FLOW_CHANGE_PHONE) {
            model.checkChangePhone(result);
        } else {
            view.setProgressDialogVisibility(false);
        }

        view.onAuthSuccess(result);
    }

    @Override
    public void onAuthFailed(String message) {
        view.onRequestError(message);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onBoundSuccess(UserInfoModel data) {
        //更新支付宝账号信息
        User user = CourierSDK.instance().accountService().userInfo();
        // Copies the three returned fields onto the cached user and saves it, so later reads of
        // userInfo() see the bound account.
        user.setAlipayId(data.alipayId);
        user.setAlipayAcount(data.alipayAccount);
        user.setIdentityCard(data.identityCard);

        CourierSDK.instance().accountService()
                .saveUserInfo(user);

        view.onBoundSuccess(data.alipayAccount);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onBoundFailed(HighLightError errorDto) {
        // Progress is hidden first, then the view gets the first chance to handle the error. Only
        // when it declines does isUnCertified choose between the certify prompt and the plain
        // dialog.
        view.setProgressDialogVisibility(false);
        if (!view.onBoundFailed(errorDto)) {
            if (errorDto.isUnCertified()) {
                handleUnCertified(view.provideActivity(), errorDto);
            } else {
                handleHighLightError(view.provideActivity(), errorDto);
            }
        }
    }

    @Override
    public void onUnboundSuccess() {
        //清除支付宝账号信息
        User user = CourierSDK.instance().accountService().userInfo();
        // Face-auth status is reset along with the Alipay data before the user is saved.
        user.resetFaceAuthStatus();
        user.clearAliayInfo();
        CourierSDK.instance().accountService()
                .saveUserInfo(user);

        view.onAlipayNoBound();
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onUnboundFailed(String errorMsg) {
        view.onRequestError(errorMsg);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onPhoneCheckSuccess(String authResultCode) {
        view.setProgressDialogVisibility(false);
        //支付宝校验通过
        //启动页面
        Intent intent = new Intent(view.provideActivity(), MobileBindActivity.class);
        // Opens MobileBindActivity in change mode and passes the code returned by the phone check.
        intent.putExtra("mobile_change", true);
        intent.putExtra("auth_result_code", authResultCode);
        view.provideActivity().startActivity(intent);
    }

    @Override
    public void onPhoneCheckFailed(String errorMsg) {
        view.setProgressDialogVisibility(false);
        view.onRequestError(errorMsg);
    }

    /**
     * Public and static so that other screens can show the same prompt. The positive button opens
     * certification, and the cancel button has no listener attached.
     */
    public static void handleUnCertified(final Activity context, HighLightError errorDto) {
        new CustomDialog.Builder(context)
                .setMessage(errorDto.getHighLightHTMLText())
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.account_go_to_alipay_certified,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface inviteDlg, int i) {
                                alipayCertified(context);
                            }
                        })
                .setNegativeButton(R.string.cn_cancel, null).create().show();
    }

    public static void handleHighLightError(Activity context, HighLightError errorDto) {
        new CustomDialog.Builder(context)
                .setMessage(errorDto.getHighLightHTMLText())
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.cn_confirm, null)
                .create()
                .show();
    }

    public static void alipayCertified(Activity context) {
        try {
            Intent intent = new Intent();
            // Kept percent-encoded because it is appended as the value of the url query parameter
            // in the alipays scheme URI.
            String url = "https%3a%2f%2fcustweb.alipay" +
                    ".com%2fcertify%2fpersonal%2fbgx_ty";
            intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + url));
            // NEW_TASK lets the external app open in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            new CustomDialog.Builder(context)
                    .setMessage(R.string.account_download_alipay)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(R.string.cn_confirm, null)
                    .create()
                    .show();
        }
    }
}
