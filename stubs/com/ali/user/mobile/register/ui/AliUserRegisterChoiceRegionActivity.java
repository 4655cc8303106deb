// Stand-in for the AliUser login SDK's phone region picker. The region list of the account
// servers is not served: it offers the regions its caller hands in as the "region" extra (the
// register page's rows) and answers the picked row, else the mainland region (+86); the pick goes
// back as the "region" extra.
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ali.user.mobile.model.RegionInfo;

import java.util.ArrayList;

public class AliUserRegisterChoiceRegionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<Parcelable> regions = new ArrayList<>();
        final ArrayList<String> labels = new ArrayList<>();
        ArrayList<com.ali.user.mobile.register.adapter.RegionInfo> handed =
                getIntent().getParcelableArrayListExtra("region");
        if (handed != null && !handed.isEmpty()) {
            for (com.ali.user.mobile.register.adapter.RegionInfo r : handed) {
                regions.add(r);
                labels.add(r.mRegionName + " " + r.mRegionNumber);
            }
        } else {
            RegionInfo mainland = new RegionInfo("86", "中国大陆");
            regions.add(mainland);
            labels.add(mainland.name + " +" + mainland.code);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("region", regions.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(list);
    }
}
