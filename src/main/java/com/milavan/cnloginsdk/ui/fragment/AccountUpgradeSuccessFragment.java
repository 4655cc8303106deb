/*
 * Shows the mobile number passed in after an account upgrade, with a login button that ends the
 * current session. The number travels through the arguments under the "upgradeStrategy" key.
 * onCreate reads it back and initViews shows it.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.LoginController;

import app.util.CnLoginSession;

public class AccountUpgradeSuccessFragment extends CnBaseFragment {

    protected TextView mobileView;
    protected Button loginBtn;

    /**
     * Null until onCreate finds arguments; setText then leaves the text view empty.
     */
    protected String mobile;

    public static AccountUpgradeSuccessFragment newInstance(String mobile){
        AccountUpgradeSuccessFragment fragment = new AccountUpgradeSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("upgradeStrategy",mobile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_fragment_account_upgrade_success;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mobileView = view.findViewById(R.id.cnloginsdk_account_upgrade_success_mobile);
        mobileView.setText(mobile);
        loginBtn = view.findViewById(R.id.cnloginsdk_account_upgrade_success_login);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the hosting activity if it is still attached. It then clears the stored
                // login info for the current user id, the history names and the session singleton,
                // and calls SdkConfig.logout with null for its last two arguments.
                if(getActivity() != null){
                    getActivity().finish();
                }

                LoginController.getInstance().clearLoginInfo(Login.getUserId());
                LoginController.getInstance().clearHistoryNames();
                CnLoginSession.getInstance().clear();
                SdkConfig.logout(getContext(),null,null);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null){
            mobile = getArguments().getString("upgradeStrategy");
        }
    }
}
