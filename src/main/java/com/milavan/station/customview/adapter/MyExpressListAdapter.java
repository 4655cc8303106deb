package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.R;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;

import java.util.HashMap;
import java.util.List;

/**
 * List of the station's express partners with a radio button per row: the express name and its id.
 * At most one row is checked, tracked in states keyed by the position, as MyCourierListAdapter
 * does for couriers.
 */
public class MyExpressListAdapter extends BaseAdapter {

    @NonNull
    private final HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    @Nullable
    private List<SpayStaExpressRelationDTO> data;
    private final Context mContext;

    public MyExpressListAdapter(Context context, List<SpayStaExpressRelationDTO> data) {
        mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
        ViewHolder hold;
        if (convertView == null) {
            hold = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.express_list_item, null, false);
            hold.expressName = (TextView) convertView.findViewById(R.id.item_express_name);
            hold.stationId = (TextView) convertView.findViewById(R.id.item_station_id);
            hold.isSelected = (RadioButton) convertView.findViewById(R.id.item_express_radiobutton);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }
        final RadioButton radio = hold.isSelected;

        SpayStaExpressRelationDTO dto = data.get(position);
        if (dto != null && dto.getExpressName() != null) {
            hold.expressName.setText(dto.getExpressName());
            hold.stationId.setText(dto.getExpressId() + "");
        } else {
            hold.expressName.setText("");
            hold.stationId.setText("");
        }

        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                states.put(String.valueOf(position), radio.isChecked());
                notifyDataSetChanged();
            }
        });
        // The checked state comes only from states, so touches on the button itself are consumed.
        radio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        boolean checked = Boolean.TRUE.equals(states.get(String.valueOf(position)));
        if (!checked) {
            states.put(String.valueOf(position), false);
        }
        radio.setChecked(checked);
        return convertView;
    }

    /**
     * Forgets the checked row; rows show unchecked on their next bind.
     */
    public void clearCheckState(boolean isClear) {
        if (isClear) {
            states.clear();
        }
    }

    /**
     * Also empties the list passed to the constructor, since the same reference is held.
     */
    public void destroy() {
        if (data != null) {
            data.clear();
            data = null;
        }
    }

    static class ViewHolder {
        TextView expressName;
        TextView stationId;
        RadioButton isSelected;
    }
}
