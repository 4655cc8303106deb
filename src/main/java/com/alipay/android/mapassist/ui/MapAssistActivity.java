package com.alipay.android.mapassist.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.alipay.mobile.framework.app.ui.BaseActivity;

/**
 * The map assistant's assist screen (opened by MapAssistApp for mode 2): it shows the start parameters
 * the app was opened with; no map engine is part of this build.
 */
public class MapAssistActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView paramsView = new TextView(this);
        StringBuilder text = new StringBuilder();
        Bundle params = getIntent().getExtras();
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(key).append(": ").append(params.get(key)).append('\n');
            }
        }
        paramsView.setText(text);
        setContentView(paramsView);
    }
}
