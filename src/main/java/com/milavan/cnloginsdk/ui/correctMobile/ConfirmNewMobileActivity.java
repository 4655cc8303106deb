/*
 * Shows NewMobileFragment in a container built in code and maps its numbered events: 15 ends the
 * flow with a local broadcast, 16 replaces the form with BindedAccountFragment, never marked as
 * forced, and any other code closes the page. The owner shown for 16 comes from the static field
 * on AccountUpgradeActivity, so it is whatever value that field last held.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.ui.fragment.BindedAccountFragment;
import com.milavan.cnloginsdk.ui.fragment.CnBaseFragment;
import com.milavan.cnloginsdk.ui.fragment.NewMobileFragment;

/**
 * Entering a new mobile number after the face check of the mobile correction. A number another
 * account holds leads to that account's page; a changed number is announced with
 * CN_NOTIFY_CORRECT_MOBILE_SUCCESS.
 */
public class ConfirmNewMobileActivity extends AppCompatActivity implements CnBaseFragment.FragmentEventListener {
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The getInt default covers a saved state without the key; generateViewId runs either way
        // because the argument is evaluated first, and the spare id is simply dropped.
        containerId = savedInstanceState != null ? savedInstanceState.getInt("containerId", View.generateViewId()) : View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        if (savedInstanceState == null) {
            show(NewMobileFragment.newInstance(null));
        } else {
            // On recreation the fragment manager puts the last fragment back into the container
            // without calling show, so this activity registers itself as its listener again.
            Fragment restored = getSupportFragmentManager().findFragmentById(containerId);
            if (restored instanceof CnBaseFragment) {
                ((CnBaseFragment) restored).setEventListener(this);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    private void show(CnBaseFragment fragment) {
        fragment.setEventListener(this);
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onEventHandler(int eventCode) {
        switch (eventCode) {
            case 15:
                // The action is the enum constant's name, so receivers must register for that
                // exact string; LocalBroadcastManager delivers it only within this app's process.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(CNLoginAction.CN_NOTIFY_CORRECT_MOBILE_SUCCESS.name()));
                finish();
                break;
            case 16:
                show(BindedAccountFragment.newInstance(AccountUpgradeActivity.mobileOtherOwner, false));
                break;
            default:
                finish();
                break;
        }
    }
}
