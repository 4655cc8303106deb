/*
 * Tells the user that a mobile number already belongs to another owner and offers three ways on:
 * change the number (event 7), take the number over, or continue logging in. onCreate reads the
 * serialized CnMobileOtherOwner and a force flag from the arguments. initViews shows the owner's
 * details and copies the owner's mobile into the mobile field, which the take-over button then
 * sends to updateMobile.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnMobileOtherOwner;
import com.milavan.cnloginsdk.utils.ToastUtil;

import app.util.CnLoginSession;

public class BindedAccountFragment extends CnBaseFragment {

    protected TextView nameView;
    protected TextView idView;
    protected TextView alipayView;
    protected TextView tipView;
    protected Button changeMobileBtn;
    protected Button grabMobileBtn;
    protected Button continueLoginBtn;

    protected CnMobileOtherOwner owner;
    /**
     * Filled in initViews only when owner is non-null; it is the number the take-over button
     * sends.
     */
    protected String mobile;
    /**
     * Decides what the continue button does: log out when true, otherwise finish the activity and
     * report login success.
     */
    protected boolean forceUpgrade;

    public static BindedAccountFragment newInstance(CnMobileOtherOwner owner, boolean isForce){
        BindedAccountFragment fragment = new BindedAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("upgradeStrategy",owner);
        bundle.putBoolean("isForceUpgrade",isForce);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the loading indicator and hides it on both paths. Success sends event 15; failure only
     * shows a toast with the server error and keeps this screen.
     */
    private void updateMobile(String mobile, boolean isContinueUpdate){
        showLoading();
        MtopCNRequest.updateMobile(mobile,isContinueUpdate,new CNCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                dismissLoading();
                if(eventListener != null){
                    eventListener.onEventHandler(15);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                dismissLoading();
                ToastUtil.Show2UI(BindedAccountFragment.this.getActivity(),error);
            }
        });
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_fragment_binded_account;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        nameView = view.findViewById(R.id.cnloginsdk_binded_account_name);
        idView = view.findViewById(R.id.cnloginsdk_binded_account_id);
        alipayView = view.findViewById(R.id.cnloginsdk_binded_account_alipay);
        tipView = view.findViewById(R.id.cnloginsdk_binded_account_tip_des);
        changeMobileBtn = view.findViewById(R.id.cnloginsdk_change_mobile);
        if(owner != null){
            // Each detail is set only when it is non-null, so a missing one keeps the layout text.
            if(owner.getName() != null) {
                nameView.setText(owner.getName());
            }

            if(owner.getIdCard() != null){
                idView.setText(owner.getIdCard());
            }

            if(owner.getAlipayAccount() != null){
                alipayView.setText(owner.getAlipayAccount());
            }

            mobile = owner.getMobile();
            // String.format places the owner's mobile into the conflict message; a null mobile is
            // formatted as the text null.
            String descText = String.format(getResources().getString(R.string.cnloginsdk_current_account_bind_confict),mobile);
            tipView.setText(descText);
        }

        changeMobileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(eventListener != null){
                    eventListener.onEventHandler(7);
                }
            }
        });

        grabMobileBtn = view.findViewById(R.id.cnloginsdk_grab_current_mobile);
        grabMobileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes true for isContinueUpdate, with the mobile captured in initViews.
                updateMobile(mobile,true);
            }
        });

        continueLoginBtn = view.findViewById(R.id.cnloginsdk_binded_account_continue_login);
        continueLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the upgrade is forced, only SdkConfig.logout is called, with the session's
                // context, and the activity isn't finished here. Otherwise the activity is
                // finished first and the SDK is then told that login succeeded.
                if(forceUpgrade){
                    SdkConfig.logout(CnLoginSession.getInstance().getContext(),null,null);
                }else{
                    if(getActivity() != null){
                        getActivity().finish();
                    }

                    SdkConfig.notifyLoginSuccess();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null){
            owner = (CnMobileOtherOwner) getArguments().getSerializable("upgradeStrategy");
            forceUpgrade = getArguments().getBoolean("isForceUpgrade");
        }
    }
}
