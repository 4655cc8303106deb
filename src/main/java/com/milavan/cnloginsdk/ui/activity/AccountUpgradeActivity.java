/*
 * Hosts the upgrade steps as fragments that report numbered events, and onEventHandler maps each
 * code to the next fragment or to closing the page. forceUpgrade is read from the login session's
 * ext map on each creation, and it decides both how "not now" behaves and what
 * BindedAccountFragment is told. The static fields are read here when a step is built, so each
 * step receives whatever value was last stored in them.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnMobileOtherOwner;
import com.milavan.cnloginsdk.ui.fragment.AccountUpgradeFragment;
import com.milavan.cnloginsdk.ui.fragment.AccountUpgradeSuccessFragment;
import com.milavan.cnloginsdk.ui.fragment.BindedAccountFragment;
import com.milavan.cnloginsdk.ui.fragment.CnBaseFragment;
import com.milavan.cnloginsdk.ui.fragment.MobileAuthFragment;

import app.util.CnLoginSession;

/**
 * Account upgrade: asks whether to upgrade (forced upgrades offer logout instead of later), then
 * confirms the mobile number and shows the result. The steps share the number, the owner found
 * for it and the chosen account through the static fields.
 */
public class AccountUpgradeActivity extends AppCompatActivity implements CnBaseFragment.FragmentEventListener {
    /**
     * These are static, so their values outlive the activity and ConfirmNewMobileActivity also
     * reads mobileOtherOwner; this class only reads them.
     */
    public static String mobile;
    public static CnMobileOtherOwner mobileOtherOwner;
    public static CnAccountsInfo accountInfo;

    private int containerId;
    private boolean forceUpgrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = savedInstanceState != null && savedInstanceState.containsKey("containerId")
                ? savedInstanceState.getInt("containerId") : View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        CnLoginInfo info = CnLoginSession.getInstance().getCnLoginInfo();
        // Calling equals on the constant makes a missing key or a null value count as not forced;
        // any value other than the constant also counts as not forced.
        forceUpgrade = info != null && info.getExt() != null
                && SdkConfig.FORCE_ACCOUNT_UPGRADE.equals(info.getExt().get("employeeAccountNeedUpgrade"));
        // After recreation the fragment manager restores the current step itself, so only a first
        // creation shows the opening step.
        if (savedInstanceState == null) {
            show(AccountUpgradeFragment.newInstance(forceUpgrade));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    /**
     * The listener is set before the replace is committed, and commitAllowingStateLoss lets that
     * commit run even after the state has been saved.
     */
    private void show(CnBaseFragment fragment) {
        fragment.setEventListener(this);
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onEventHandler(int eventCode) {
        switch (eventCode) {
            case 0:
                // Not now: a forced upgrade leaves only logout.
                if (forceUpgrade) {
                    SdkConfig.logout(this, null, null);
                }
                finish();
                break;
            case 1:
                show(MobileAuthFragment.newInstance(mobile, true, true));
                break;
            case 15:
                show(AccountUpgradeSuccessFragment.newInstance(mobile));
                break;
            case 16:
                show(BindedAccountFragment.newInstance(mobileOtherOwner, forceUpgrade));
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Restored fragments are recreated by the fragment manager without going through show, so the
     * listener is set again here as each CnBaseFragment attaches.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof CnBaseFragment) {
            ((CnBaseFragment) fragment).setEventListener(this);
        }
    }
}
