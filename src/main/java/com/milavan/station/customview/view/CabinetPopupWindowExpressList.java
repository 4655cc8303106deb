/*
 * Subclass of PopupWindowExpressList whose constructor installs a row click handler on the
 * inherited list. On a tap, the handler reads two text views from the row and clicks its radio
 * button. It then passes the two strings to the abstract onExpressSelected and closes the popup.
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
 * 快递选择控件
 *
 */
public abstract class CabinetPopupWindowExpressList extends PopupWindowExpressList {

    public CabinetPopupWindowExpressList(@NonNull final Context context) {
        super(context);
        mExpressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
                mExpressListView.setSelection(position);

                TextView tv_company_name = (TextView) view.findViewById(R.id.item_express_name);
                // The second value comes from the item_station_id view, even though it is
                // delivered as the baId argument of onExpressSelected.
                TextView tv_name = (TextView) view.findViewById(R.id.item_station_id);
                RadioButton rb_expressbutton = (RadioButton) view
                                                        .findViewById(R.id.item_express_radiobutton);
                // performClick toggles the row's radio button as if the user had tapped it, so the
                // row shows as chosen.
                rb_expressbutton.performClick();

                onExpressSelected(tv_company_name.getText().toString(), tv_name.getText()
                    .toString());
                // Dismissal comes after the callback, so onExpressSelected runs while the popup is
                // still showing.
                dismiss();

            }
        });


    }

    public abstract void onExpressSelected(String name, String baId);

}
