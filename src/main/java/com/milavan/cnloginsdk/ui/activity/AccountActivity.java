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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        BindAlipayFragment fragment = BindAlipayFragment.newInstance();
        fragment.setEventListener(this);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
    }

    @Override
    public void onEventHandler(int eventCode) {
        if (eventCode == 5) {
            CNLoginManager.navByScene(this, "nativeBindAlipay");
        } else {
            finish();
        }
    }
}
