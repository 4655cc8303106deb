/*
 * Subclass of PopupWindowCompanyList whose constructor installs a row click handler on the
 * inherited list. On a tap, the handler reads the row's name and id text views and clicks its
 * radio button. It then passes the two strings to the abstract onCompanySelected and closes the
 * popup.
 */
package com.milavan.station.customview.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.core.R;

/**
 * @description: 通用物流公司选择控件
 */
public abstract class CabinetPopupWindowCompanyList extends PopupWindowCompanyList {

    public CabinetPopupWindowCompanyList(@NonNull Context context) {
        super(context);
        mCompanyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
                mCompanyListView.setSelection(position);

                TextView tv_company_name = (TextView) view.findViewById(R.id.item_company_name);
                TextView tv_company_id = (TextView) view.findViewById(R.id.item_company_id);
                RadioButton rb_companybutton = (RadioButton) view
                        .findViewById(R.id.item_company_radiobutton);
                // performClick toggles the row's radio button as if the user had tapped it, so the
                // row shows as chosen.
                rb_companybutton.performClick();

                // Both values are taken from the row's displayed text, so the callback gets
                // exactly what the user saw.
                onCompanySelected(tv_company_name.getText().toString(), tv_company_id.getText()
                        .toString());
                // Dismissal comes after the callback, so onCompanySelected runs while the popup is
                // still showing.
                dismiss();

            }
        });
    }


    public abstract void onCompanySelected(String companyName, String companyId);
}
