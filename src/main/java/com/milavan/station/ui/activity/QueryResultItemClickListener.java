/*
 * Makes a tap anywhere on a QueryActivity result row act like a tap on that row's checkbox: the
 * row's ImageButton is found by id and clicked in code, so selection changes run through the
 * checkbox's own click handler.
 */
package com.milavan.station.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.milavan.station.R;
import com.taobao.verify.Verifier;

class QueryResultItemClickListener implements AdapterView.OnItemClickListener {
    final QueryActivity activity;

    QueryResultItemClickListener(QueryActivity context) {
        activity = context;
        // Never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 通过 item中的 checkBox 设置选中效果
        ImageButton checkbox = (ImageButton)view.findViewById(R.id.tv_query_result_checkbox);
        checkbox.performClick();//触动的是 item中的checkbox 的onClick事件
    }
}
