/*
 * Replaces the account's mobile with a new number. The user types a number and can pick a region
 * through an external activity that returns a RegionInfo. The user requests an SMS code and then
 * submits it. On a successful send, the number in the field is captured as snsCodeMobile, and the
 * owner check and the update both use that value rather than the field's later contents. A
 * non-null owner result is stored statically and reported as event 16. Failure code 186005 leads
 * straight to updateMobile(false), which reports event 15 on success.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.register.ui.AliUserRegisterChoiceRegionActivity;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnMobileOtherOwner;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.ui.widget.CNCheckSnsCodeInput;
import com.milavan.cnloginsdk.ui.widget.CNMobileInput;
import com.milavan.cnloginsdk.utils.ToastUtil;

import mtopsdk.common.util.TBSdkLog;

/**
 * 更换新手机号
 */
public class NewMobileFragment extends CnBaseFragment {

    /**
     * Number passed in through the arguments; it only prefills the input field.
     */
    protected String mobile;

    protected CnSnsCode snsCodeResult;

    /**
     * Captured in onSendSuccess and null until a send succeeds.
     */
    private String snsCodeMobile;

    protected CNCheckSnsCodeInput snsCodeInput;

    protected Button checkButton;

    protected CNMobileInput mobileInput;

    /**
     * The parameter shadows the field; the only caller passes snsCodeMobile.
     */
    private void checkMobileOwner(String mobile) {
        showLoading();
        MtopCNRequest.checkMobileOtherOwner(mobile, new CNCommonCallBack<CnMobileOtherOwner>() {
            @Override
            public void onSuccess(CnMobileOtherOwner data) {
                dismissLoading();
                // A null result only dismisses loading and sends no event.
                if (data != null) {
                    AccountUpgradeActivity.mobileOtherOwner=data;
                    if (null != eventListener) {
                        eventListener.onEventHandler(16);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc) {
                dismissLoading();
                // This one code is treated as the go-ahead to update the number without forcing;
                // any other failure shows the server's text.
                if (errorCode == 186005) {
                    updateMobile(false);
                } else {
                    ToastUtil.Show2UI(getActivity(),errorDesc);
                }
            }
        });
    }

    /**
     * On success the owner check uses the number the code was sent to.
     */
    private void verifySnsCode(final String snsCode, String token) {
        showLoading();
        MtopCNRequest.checkSnsCode(token, snsCode, new CNCommonCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                dismissLoading();
                checkMobileOwner(snsCodeMobile);
            }

            @Override
            public void onFailure(int errorCode, String errorDesc) {
                dismissLoading();
                ToastUtil.Show2UI(getActivity(),errorDesc);
            }
        });
    }

    /**
     * param1 is stored under "upgradeStrategy" and read back in onCreate as the prefill number.
     */
    public static NewMobileFragment newInstance(String param1) {
        NewMobileFragment fragment = new NewMobileFragment();
        Bundle args = new Bundle();
        args.putString("upgradeStrategy", param1);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * 国家和地区
     */
    private void chooseRegion() {
        Intent intent = new Intent(getActivity(),
                AliUserRegisterChoiceRegionActivity.class);
        // Started on the host activity with request code 2001, the same code that onActivityResult
        // below matches.
        getActivity().startActivityForResult(intent, 2001);

    }

    private void updateMobile(boolean forceChange) {
        showLoading();
        // The static field takes the number the code was sent to before the request, whatever the outcome.
        AccountUpgradeActivity.mobile=snsCodeMobile;
        // The only caller passes forceChange false.
        MtopCNRequest.updateMobile(snsCodeMobile, forceChange, new CNCommonCallBack<String>() {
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
                ToastUtil.Show2UI(getActivity(),errorDesc);
            }
        });
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_fragment_new_mobile;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        mobileInput = (CNMobileInput) view.findViewById(R.id.cnloginsdk_new_mobile_input);
        snsCodeInput = (CNCheckSnsCodeInput) view.findViewById(R.id.cnloginsdk_new_mobile_sns_code_input);

        // Prefill only happens when arguments supplied a number; otherwise the field keeps its
        // default.
        if (mobile != null) {
            mobileInput.setMobile(mobile);
        }
        mobileInput.setSelectRegionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseRegion();
            }
        });

        snsCodeInput.setSendSnsCodeListener(mobileInput.getMobileInput(), new CNCheckSnsCodeInput.SnsCodeListener() {
            @Override
            public void onSendFail(int errorCode, String errorDes) {

            }

            @Override
            public void onSendSuccess(CnSnsCode result) {
                snsCodeResult = result;
                // Records the number at send time, so later edits to the field do not change which
                // number is checked and updated.
                snsCodeMobile = mobileInput.getMobile();
            }
        });

        checkButton = (Button) view.findViewById(R.id.cnloginsdk_new_mobile_check_btn);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String snsCode = snsCodeInput.getSnsCode();
                if (TextUtils.isEmpty(snsCode)) {
                    final String tips = getResources().getString(R.string.cnloginsdk_input_captcha);
                    Toast.makeText(getContext(),tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without a successful send the click does nothing: no request and no message.
                if(snsCodeResult != null){
                    verifySnsCode(snsCode, snsCodeResult.getSecurityCode());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TBSdkLog.d("CnLoginSDK.NewMobileFragment","onActivityResult requestCode:" + requestCode);
        // All three conditions must hold; a missing region extra is also ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001 && null != data) {
            RegionInfo regionInfo = (RegionInfo) data.getParcelableExtra("region");
            if (null != regionInfo) {
                mobileInput.setRegion(regionInfo.code);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mobile stays null and the field is not prefilled.
        if (getArguments() != null) {
            mobile = getArguments().getString("upgradeStrategy");
        }
    }
}
