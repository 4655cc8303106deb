/*
 * A screen that asks the user whether to upgrade the account and passes the choice to the host
 * through eventListener: the upgrade button sends 1 and the other button sends 0. newInstance
 * stores one flag under "upgradeStrategy". onCreate copies that flag into showLogout, and
 * initViews then relabels the second button as logout when the flag is true.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.milavan.cnloginsdk.R;

public class AccountUpgradeFragment extends CnBaseFragment {

    protected Button upgradeBtn;
    protected Button notUpgradeBtn;
    /**
     * Defaults to false when the fragment has no arguments, so the second button keeps the label
     * from its layout.
     */
    protected boolean showLogout = false;

    public static AccountUpgradeFragment newInstance(boolean isLogout){
        AccountUpgradeFragment fragment = new AccountUpgradeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("upgradeStrategy", isLogout);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_fragment_need_account_upgrade;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        upgradeBtn = view.findViewById(R.id.cnloginsdk_account_upgrade_btn);
        notUpgradeBtn = view.findViewById(R.id.cnloginsdk_account_not_upgrade_btn);
        // Depends on onCreate having already copied the argument. Only the label changes; the
        // button still sends event 0.
        if(showLogout){
            String notUpgrade = getResources().getString(R.string.cnloginsdk_logout);
            notUpgradeBtn.setText(notUpgrade);
        }
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onEventHandler(1);
                }
            }
        });
        notUpgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onEventHandler(0);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null){
            showLogout = getArguments().getBoolean("upgradeStrategy");
        }
    }
}
