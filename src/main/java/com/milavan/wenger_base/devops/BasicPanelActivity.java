/*
 * Shows a diagnostics screen after the base activity setup. It writes the device's registration
 * values (unique id, secret, product code, activation state) to the screen log, then basic runtime
 * facts: the TimeService clock beside the system clock, a fixed database version and name, app
 * version, current environment and operator. All lines are written once, in onCreate. An exception
 * stops the remaining lines and is only recorded through WLog.
 */
package com.milavan.wenger_base.devops;

import android.os.Bundle;

import com.milavan.wenger_base.R;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.activity.BaseActivity;
import com.milavan.wenger_base.config.IOTAppConfig;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.time.TimeService;
import com.milavan.wenger_base.utils.DateUtils;
import com.milavan.wenger_base.utils.TelephonyUtils;

import java.util.Date;

public class BasicPanelActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.wenger_base_activity_basic_panel);

    setupHeader("运维信息", false);
    setupScreenLog();

    try {
      log.log("###IoT设备入网信息###");

      log.log("UniqueId: " + WBasic.getUniqueId());
      log.log("UniqueSecret: " + WBasic.getUniqueSecret());
      log.log("ProductCode: " + WBasic.getProductCode());
      log.log("激活状态：" + (WBasic.isActivated() ? "已激活" : "未激活"));

      log.log(System.getProperty("line.separator"));

      log.log("###IoT设备基础信息###");
      // Each clock is printed as raw milliseconds and as formatted text, so a gap between
      // TimeService and the device clock shows side by side. TimeService.currentTimeMillis() is
      // read twice here, so the two values on this line can differ slightly.
      log.log("服务器时间: " + TimeService.currentTimeMillis() + " " + DateUtils
          .getParseDateToStr(new Date(TimeService.currentTimeMillis())));
      log.log("设备时间: " + System.currentTimeMillis() + " " + DateUtils.getCurrentDateStr());
      log.log("数据库版本: 2");
      log.log("数据库名字: wenger-data.db");

      log.log("运维版本: " + IOTAppConfig.getVersionName());
      log.log("当前环境: " + IOTAppConfig.getCurrentEnvDes());

      log.log("运营商：" + TelephonyUtils.getOperatorNameV2());

      log.log(System.getProperty("line.separator"));
    } catch (Exception e) {
      // Only the exception message is logged, and onCreate still returns normally.
      WLog.e("BasicPanelActivity", "e: " + e.getMessage());
    }
  }
}
