/*
 * Hosts BindAlipayFragment in a container made in code and reacts to its events: one code opens
 * the native Alipay binding scene, and every other code closes the page.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.ui.fragment.BindAlipayFragment;
import com.milavan.cnloginsdk.ui.fragment.CnBaseFragment;

/**
 * The account page of the user center: binding the account to Alipay.
 */
public class AccountActivity extends AppCompatActivity implements CnBaseFragment.FragmentEventListener {
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container id is kept across recreation so that the fragment manager can put restored
        // fragments back into a view with the same id; a fresh id is made only on first creation.
        containerId = savedInstanceState != null && savedInstanceState.containsKey("containerId")
                ? savedInstanceState.getInt("containerId") : View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        BindAlipayFragment fragment = BindAlipayFragment.newInstance();
        fragment.setEventListener(this);
        // Runs on every creation, restored or not, so a new fragment replaces any restored one.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    @Override
    public void onEventHandler(int eventCode) {
        // Event 5 navigates without calling finish, so this page stays open behind the new scene.
        if (eventCode == 5) {
            CNLoginManager.navByScene(this, "nativeBindAlipay");
        } else {
            finish();
        }
    }
}
