// Stand-in for the AliUser login SDK's phone region picker. The region list of the account
// servers is not served: it offers the mainland region (+86) and answers the pick as the "region"
// extra.
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ali.user.mobile.model.RegionInfo;

public class AliUserRegisterChoiceRegionActivity extends Activity {
    private final RegionInfo[] regions = {new RegionInfo("86", "中国大陆")};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        String[] labels = new String[regions.length];
        for (int i = 0; i < regions.length; i++) {
            labels[i] = regions[i].name + " +" + regions[i].code;
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("region", regions[position]);
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(list);
    }
}
