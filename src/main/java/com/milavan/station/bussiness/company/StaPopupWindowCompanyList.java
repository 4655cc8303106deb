/*
 * Shows express companies at full screen height. Tapping a row checks its radio button through the
 * adapter's state, posts a CompanySelectEvent with the row's shown name and id on the default
 * EventBus, then closes the popup.
 */
package com.milavan.station.bussiness.company;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.common_business.widget.StaPopupWindowList;
import com.milavan.station.core.R;

import de.greenrobot.event.EventBus;

import app.util.CompanySelectEvent;

/**
 * 快递公司弹窗
 */
public class StaPopupWindowCompanyList extends StaPopupWindowList {

    public StaPopupWindowCompanyList(@NonNull Context context) {
        super(context);

        StaCompanyAdapter adapter = new StaCompanyAdapter(context);
        setTitle("请选择快递公司");
        setAdapter(adapter);
        // 弹窗高度
        setHeight(DisplayUtil.getScreenHeight(context));
    }

    // 点击选择快递公司
    @Override
    public void onItemClick(View view, int position) {

        TextView companyNameTextView = view.findViewById(R.id.item_company_name);
        TextView companyIdTextView = view.findViewById(R.id.item_company_id);
        RadioButton radioButton = view.findViewById(R.id.item_company_radiobutton);
        // Runs the adapter's click listener, which records this position as the only selection.
        radioButton.performClick();

        // The name and id are taken from the row's displayed text, not from the data list.
        EventBus.getDefault().post(new CompanySelectEvent(true, companyNameTextView.getText().toString(), companyIdTextView.getText().toString()));
        dismiss();
    }
}
