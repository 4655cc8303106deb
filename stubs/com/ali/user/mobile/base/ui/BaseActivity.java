// Stand-in for the AliUser login SDK's base screen: an AppCompat activity with a tool bar.
package com.ali.user.mobile.base.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar = new Toolbar(this);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void toast(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }
}
