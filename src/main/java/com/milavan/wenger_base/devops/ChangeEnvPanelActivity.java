/*
 * Lets an operator pick the server environment. onCreate first runs the diagnostics screen's
 * setup, then swaps in its own layout with the current environment and three buttons. onClick
 * passes the chosen index to IOTAppConfig.changeEnvAndSave before calling
 * LifeCricleHelper.finishAll().
 */
package com.milavan.wenger_base.devops;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavan.wenger_base.R;
import com.milavan.wenger_base.config.IOTAppConfig;
import com.milavan.wenger_base.utils.LifeCricleHelper;

public class ChangeEnvPanelActivity extends BasicPanelActivity implements View.OnClickListener {

  @Override
  public void onClick(View v) {
    // 0: 线上, 1: 预发, 2: 日常
    if (v.getId() == R.id.online) {
      IOTAppConfig.changeEnvAndSave(0);

    } else if (v.getId() == R.id.pre) {
      IOTAppConfig.changeEnvAndSave(1);
    } else if (v.getId() == R.id.daily) {
      IOTAppConfig.changeEnvAndSave(2);
    } else {
      // Any other view id falls back to index 0, the same value the online button uses.
      IOTAppConfig.changeEnvAndSave(0);
    }

    LifeCricleHelper.finishAll();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs the whole BasicPanelActivity.onCreate, including its layout, header and log lines,
    // before this screen's layout replaces the content view below.
    super.onCreate(savedInstanceState);

    setContentView(R.layout.wenger_base_activity_change_env_panel);

    setupHeader("切换环境", false);

    TextView currentEnvTv = (TextView) findViewById(R.id.currentEnv);
    currentEnvTv.setText("当前环境： " + IOTAppConfig.getCurrentEnvDes());

    findViewById(R.id.online).setOnClickListener(this);
    findViewById(R.id.pre).setOnClickListener(this);
    findViewById(R.id.daily).setOnClickListener(this);
  }
}
