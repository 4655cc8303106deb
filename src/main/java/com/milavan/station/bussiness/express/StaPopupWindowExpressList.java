/*
 * Shows the express relations in a popup with a fixed title, sized to the full display height,
 * using StaExpressAdapter for single-choice rows. A row click checks that row's radio button,
 * publishes a SelectExpressEvent on the default EventBus with the name and id text shown in the
 * row, then closes the popup. setSelectionByContent preselects a row by exact name and falls back
 * to the DEFAULT_COURIER_ITEM row.
 */
package com.milavan.station.bussiness.express;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.customview.view.StaPopupWindowList;
import com.milavan.station.eventbus.event.SelectExpressEvent;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.utils.SystemUtil;

import de.greenrobot.event.EventBus;

public class StaPopupWindowExpressList extends StaPopupWindowList<SpayStaExpressRelationDTO> {

    private Context mContext;
    private StaExpressAdapter mAdapter;
    public static final String DEFAULT_COURIER_ITEM = "其他";
    public StaPopupWindowExpressList(Context context) {
        super(context);
        mContext = context;
        mAdapter = new StaExpressAdapter(context);
        setTitle("请选择承包区");
        setAdapter(mAdapter);
        setHeight(SystemUtil.getDisplayHeight(mContext));
    }

    /**
     * Returns the first index whose express name equals exp exactly, skipping null names, or -1
     * when the list is empty or has no match; for names null, "A", "A" and exp "A" the result is
     * 1.
     */
    private int getIndexByContent(@NonNull String exp) {

        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                SpayStaExpressRelationDTO express = mDataList.get(i);
                if (express.getExpressName() == null) {
                    continue;
                }
                if (exp.equals(express.getExpressName())) {
                    return i;
                }
            }
        }
        return -1;
    }


    private void listItemPerformClick(int pos) {
        mAdapter.setCheckState(true, pos);
    }

    @Override
    public void onItemClick(View view, int position) {
        TextView expName = (TextView) view.findViewById(R.id.item_express_name);
        TextView expId =  (TextView) view.findViewById(R.id.item_station_id);
        RadioButton radioButton = (RadioButton) view.findViewById(R.id.item_express_radiobutton);
        // Fires the adapter's radio click listener, which records this position as the only
        // checked one.
        radioButton.performClick();
        // The values come from the rendered row views, so a row bound with a null item or name
        // posts empty strings.
        EventBus.getDefault().post(new SelectExpressEvent(true, expName.getText().toString(), expId.getText().toString()));
        dismiss();

    }

    public boolean setSelectionByContent(@NonNull String exp) {

        // Returns false only when neither exp nor the DEFAULT_COURIER_ITEM name is in the list; in
        // that case the selection is left unchanged.
        int pos = getIndexByContent(exp);
        if (pos >= 0) {
            listItemPerformClick(pos);
        } else {
            pos = getIndexByContent(DEFAULT_COURIER_ITEM);
            if (pos < 0) {
                return false;
            }
            listItemPerformClick(pos);
        }
        return true;
    }
}
