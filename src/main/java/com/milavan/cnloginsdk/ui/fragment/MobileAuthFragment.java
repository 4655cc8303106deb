/*
 * Lets the user confirm a known mobile number with an SMS code. newInstance packs the number and
 * two flags into the arguments, and onCreate unpacks them and copies the number into the static
 * AccountUpgradeActivity.mobile. initViews points the code input at that number and keeps the
 * CnSnsCode returned on send. The check button then passes the typed code and that result's
 * security code to checkSnsCode. In check mode the outcome is only reported to eventListener as 10
 * or 11; otherwise success goes on to updateMobile(false), which reports 15.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.ui.widget.CNCheckSnsCodeInput;
import com.milavan.cnloginsdk.utils.ToastUtil;

/**
 * 验证当前手机号
 */
public class MobileAuthFragment extends CnBaseFragment {

    /**
     * Only affects whether the change-number button is made visible; it does not gate its click
     * handler.
     */
    protected boolean changeMobileEnabled;
    /**
     * Chooses what a verification result leads to: a plain event to the listener when true, or an
     * updateMobile request on success when false.
     */
    protected boolean checkMobileEnabled;
    protected String mobile;

    /**
     * Filled by the send callback and null until a send succeeds; its security code is the token
     * checkSnsCode receives.
     */
    protected CnSnsCode snsCodeResult;
    protected CNCheckSnsCodeInput snsCodeInput;

    protected Button checkButton;

    protected TextView changeMobileButton;

    protected TextView currentMobileView;

    /**
     * Each callback dismisses the loading indicator before branching, so the indicator ends on
     * both paths.
     */
    private void verifySnsCode(final String snsCode, String token) {
        showLoading();
        MtopCNRequest.checkSnsCode(token, snsCode, new CNCommonCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                dismissLoading();
                if (checkMobileEnabled) {
                    if (null != eventListener) {
                        eventListener.onEventHandler(10);
                    }
                } else {
                    updateMobile(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc) {
                dismissLoading();
                // In check mode a wrong code is reported only as event 11 and shows no toast.
                if (checkMobileEnabled) {
                    if (null != eventListener) {
                        eventListener.onEventHandler(11);
                    }
                } else {
                    // getResources needs an attached fragment, so the toast is skipped when the
                    // response arrives after detaching.
                    if(getActivity() != null){
                        String tips = getResources().getString(R.string.cnloginsdk_validate_failed);
                        ToastUtil.Show2UI(getActivity(),tips);
                    }
                }
            }
        });
    }

    /**
     * param1 is stored under the "upgradeStrategy" key, and onCreate reads it back as the mobile
     * number.
     */
    public static MobileAuthFragment newInstance(String param1,boolean changeMobileEnabled,boolean checkMobileEnabled) {
        MobileAuthFragment fragment = new MobileAuthFragment();
        Bundle args = new Bundle();
        args.putString("upgradeStrategy", param1);
        args.putBoolean("isChangeMobile",changeMobileEnabled);
        args.putBoolean("isCheckMobile",checkMobileEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called only from a successful verification, always with forceChange false.
     */
    private void updateMobile(boolean forceChange) {
        showLoading();
        // Rewrites the shared static before the request, so it holds this number whatever the
        // outcome.
        AccountUpgradeActivity.mobile=mobile;
        MtopCNRequest.updateMobile(mobile, forceChange, new CNCommonCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                dismissLoading();
                if (null != eventListener) {
                    eventListener.onEventHandler(15);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc) {
                dismissLoading();
                if(getActivity() != null){
                    final String tips = getResources().getString(R.string.cnloginsdk_request_interface_failed);
                    ToastUtil.Show2UI(getActivity(),tips);
                }
            }
        });
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_fragment_mobile_auth;
    }

    @Override
    protected void initViews(final View view) {
        super.initViews(view);
        checkButton = view.findViewById(R.id.cnloginsdk_mobile_check_btn);
        changeMobileButton = view.findViewById(R.id.cnloginsdk_change_mobile_btn);
        currentMobileView = view.findViewById(R.id.cnloginsdk_current_mobile);
        // 设置是否显示切换手机按钮
        if (changeMobileEnabled) {
            changeMobileButton.setVisibility(View.VISIBLE);
        }

        currentMobileView.setText(mobile);
        snsCodeInput = view.findViewById(R.id.cnloginsdk_mobile_auth_sns_code_input);
        // 发送验证码回调
        snsCodeInput.setSendSnsCodeListener(mobile, new CNCheckSnsCodeInput.SnsCodeListener() {
            @Override
            public void onSendSuccess(CnSnsCode result) {
                snsCodeResult = result;
            }

            @Override
            public void onSendFail(int errorCode, String errorDes) {
                final String tips = getResources().getString(R.string.cnloginsdk_fetch_captcha_failed);
                ToastUtil.Show2UI(getActivity(),tips);
            }
        });
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String snsCode = snsCodeInput.getSnsCode();
                // An empty code stops here, before any request or loading indicator.
                if (TextUtils.isEmpty(snsCode)) {
                    final String tips = getResources().getString(R.string.cnloginsdk_input_captcha);
                    Toast.makeText(getContext(),tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stays null when no code has been sent successfully, and the check still goes out
                // with a null token.
                String token = null;
                if(snsCodeResult != null){
                    token = snsCodeResult.getSecurityCode();
                }
                verifySnsCode(snsCode, token);
            }
        });

        if (changeMobileEnabled) {
            changeMobileButton.setVisibility(View.VISIBLE);
        }

        // Only forwards event 20; no request is made from this screen.
        changeMobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != eventListener) {
                    eventListener.onEventHandler(20);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mobile stays null and both flags stay false.
        if (getArguments() != null) {
            mobile = getArguments().getString("upgradeStrategy");
            changeMobileEnabled = getArguments().getBoolean("isChangeMobile");
            checkMobileEnabled = getArguments().getBoolean("isCheckMobile");
            // Set here too, so the activity holds the number as soon as the fragment is created.
            AccountUpgradeActivity.mobile=mobile;
        }
    }
}
