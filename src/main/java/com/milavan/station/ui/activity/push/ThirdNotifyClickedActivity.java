/*
 * Opens the web page linked by a tapped push notification, then closes itself. When the push base
 * class hands over the notification intent, the work is posted to the UI thread. That work reads
 * the "body" extra as JSON and takes its "url" field, falling back to a fixed default page. It
 * then passes an h5 navigation request to the hybrid navigator and finishes without a transition,
 * so the user lands directly on the opened page.
 */
package com.milavan.station.ui.activity.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.core.R;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.agoo.BaseNotifyClickActivity;

public class ThirdNotifyClickedActivity extends BaseNotifyClickActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_clicked);
    }

    @Override
    public void onMessage(final Intent intent) {
        runOnUiThread(() -> {
            // The raw body is logged before parsing, so a malformed payload still leaves a trace
            // in the log.
            String body = intent.getStringExtra("body");
            String msg = "body: " + body;
            try {
                TLogWrapper.loge("ThirdNotifyClicked", "", "body: " + body);
            }catch (Exception e){
                TLogWrapper.loge("ThirdNotifyClicked", "", "e: " + e.getMessage());
            }
            String url = null;
            try {
                // A body that is null or not valid JSON leaves url null and is caught below, which
                // leads to the default page.
                JSONObject jsonObject = JSON.parseObject(body);
                if (jsonObject != null) {
                    url = jsonObject.getString("url");
                }
            } catch (Exception e) {
                TLogWrapper.loge("ThirdNotifyClicked", "", "e: " + e.getMessage());
            }
            // Covers a missing body, unparseable JSON, and a JSON object with no or an empty "url"
            // field.
            if(TextUtils.isEmpty(url)){
                url = "http://station.example/station_home_page?tab=message_list";
            }
            try {
                // The navigator takes its request as a JSON string with the target url and navType
                // "h5".
                JSONObject data = new JSONObject();
                data.put("url", url);
                data.put("navType", "h5");
                HybridNavigatorUtils.getInstance().openUrl(ThirdNotifyClickedActivity.this, data.toJSONString(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs even when navigation threw, so the activity never stays on screen. Passing
            // 0,0 suppresses the close animation.
            finish();
            overridePendingTransition(0, 0);
        });
    }
}
