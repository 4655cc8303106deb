/*
 * Displays a CnAccountsInfo passed through the arguments and offers the host two choices. Keeping
 * the current state sends event 13 at once. The grab button first calls changeAuthAlipay on the
 * server and sends event 14 only after that succeeds. onCreate reads the parcelable under
 * "upgradeStrategy" before initViews fills the views.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;
import com.milavan.cnloginsdk.utils.ToastUtil;

/**
 * 支付宝已绑定身份证，提示更换当前登录支付宝
 */
public class AlipayBindedFragment extends CnBaseFragment {

    protected TextView nameView;
    protected TextView idView;
    protected TextView alipayView;
    protected TextView descView;
    protected Button notChangeBtn;
    protected Button grabAlipayBtn;

    /**
     * Null when the fragment has no arguments; initViews then leaves every text view with its
     * layout text.
     */
    protected CnAccountsInfo accountsInfo;

    /**
     * Shows the loading indicator and hides it on both callback paths. A failure only shows a
     * toast with the server message and sends no event, so the user stays on this screen.
     */
    private void changeAlipay(){
        showLoading();
        MtopCNRequest.changeAuthAlipay(new CNCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                dismissLoading();
                if(eventListener != null){
                    eventListener.onEventHandler(14);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                dismissLoading();
                ToastUtil.Show2UI(AlipayBindedFragment.this.getActivity(),error);
            }
        });
    }

    public static AlipayBindedFragment newInstance(CnAccountsInfo accountsInfo){
        AlipayBindedFragment fragment = new AlipayBindedFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("upgradeStrategy",accountsInfo);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_fragment_alipay_binded;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        nameView = view.findViewById(R.id.cnloginsdk_alipay_binded_name);
        idView = view.findViewById(R.id.cnloginsdk_alipay_binded_id);
        alipayView = view.findViewById(R.id.cnloginsdk_alipay_binded_alipay);
        descView = view.findViewById(R.id.cnloginsdk_alipay_binded_desc_text);
        // Each field is set only when it is non-null, so a missing value keeps the layout default
        // instead of blanking the view. nameView shows the mobile number.
        if(accountsInfo != null){
            if(accountsInfo.getMobile() != null){
                nameView.setText(accountsInfo.getMobile());
            }

            if(accountsInfo.getAccountId() != null){
                idView.setText(accountsInfo.getAccountId());
            }

            if(accountsInfo.getAlipayAccount() != null){
                alipayView.setText(accountsInfo.getAlipayAccount());
                // The Alipay account fills the format placeholder of the inconsistency message.
                // descView changes only when that account is present.
                String descText = String.format(getResources().getString(R.string.cnloginsdk_alipay_bind_inconsistent),accountsInfo.getAlipayAccount());
                descView.setText(descText);
            }
        }

        notChangeBtn = view.findViewById(R.id.cnloginsdk_not_change_alipay_btn);
        notChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(eventListener != null){
                    eventListener.onEventHandler(13);
                }
            }
        });

        grabAlipayBtn = view.findViewById(R.id.cnloginsdk_grab_current_alipay_btn);
        grabAlipayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeAlipay();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null){
            // The cast matches the Parcelable that newInstance stores under the same key.
            accountsInfo = (CnAccountsInfo) getArguments().getParcelable("upgradeStrategy");
        }
    }
}
