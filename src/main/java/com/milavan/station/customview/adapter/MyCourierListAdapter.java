/*
 * Shows courier rows, each with a name, an id and a radio button, plus an extra row named "其他"
 * that the constructor appends. Selection lives in the states map, keyed by position as text:
 * getView stores false for each row it draws, and a click sets every entry false and then stores
 * the clicked row's checked state, so at most one row is marked.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milavan.station.R;
import com.milavan.station.mtop.business.datamodel.CourierDTO;

import java.util.HashMap;
import java.util.List;

public class MyCourierListAdapter extends BaseAdapter {

    @NonNull
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    @Nullable
    private List<CourierDTO> data;
    private Context mContext;

    public MyCourierListAdapter(Context context, List<CourierDTO> data) {
        mContext = context;
        this.data = data;
        // The caller's own list gains this entry, so data must be non-null and support add, and
        // getCount is one more than the original size.
        CourierDTO dto = new CourierDTO();
        dto.setName("其他");
        this.data.add(dto);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Nullable
    @Override
    public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
        ComListViewHold hold;
        if (convertView == null) {
            hold = new ComListViewHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.courier_list_item, null, false);
            hold.courierName = (TextView) convertView.findViewById(R.id.item_courier_name);
            hold.stationId = (TextView) convertView.findViewById(R.id.item_station_id);
            /**进行状态记录, 设置效果**/
            convertView.setTag(hold);
        } else {
            hold = (ComListViewHold) convertView.getTag();
        }
        // The radio is looked up on every call rather than cached at inflation, so the listener
        // below always captures this row's button.
        final RadioButton radio = (RadioButton) convertView.findViewById(R.id.item_courier_radiobutton);
        hold.isSelected = radio;

        CourierDTO qr = data.get(position);
        if (qr != null && qr.getName() != null) {
            hold.courierName.setText(qr.getName());
            hold.stationId.setText(qr.getId() + "");
        } else {
            hold.courierName.setText("");
            hold.stationId.setText("");
        }

        hold.isSelected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                // Example: with states {0:true,1:false}, a click on row 1 whose radio now reads
                // checked gives {0:false,1:true}, and notifyDataSetChanged redraws every row from
                // that map.
                states.put(String.valueOf(position), radio.isChecked());
                MyCourierListAdapter.this.notifyDataSetChanged();
            }
        });

        // setOnClickListener made the button clickable: unclickable, it leaves a finger to the row,
        // whose item click performs this click, so taps never toggle it apart from states.
        hold.isSelected.setClickable(false);
        /**进行默认状态设置*/
        boolean res = false;
        // A missing entry counts as unchecked and is stored as false; this is what lets the loop
        // in onClick reach every row drawn so far.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            res = false;
            states.put(String.valueOf(position), false);

        } else
            res = true;

        hold.isSelected.setChecked(res);
        int color = res ? mContext.getResources().getColor(R.color.orange_text) : mContext.getResources().getColor(R.color.black_edit_text);
        hold.courierName.setTextColor(color);
        return convertView;
    }

    /**
     * 清除选中状态
     */
    public void clearCheckState(boolean isClear) {
        // Only the map is cleared; rows on screen keep their look until getView runs again.
        if (isClear) {
            states.clear();
        }
    }

    public void destroy() {
        if (data != null) {
            // This empties the same list object the caller passed in. After destroy, data is null,
            // so the adapter must not be asked for rows.
            data.clear();
            data = null;
        }
    }

    class ComListViewHold {
        TextView courierName;
        TextView stationId;
        RadioButton isSelected;
    }
}
