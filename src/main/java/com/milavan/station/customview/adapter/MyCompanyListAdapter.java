package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;

import java.util.HashMap;
import java.util.List;

/**
 * List of logistics companies with a radio button per row. At most one row is checked, tracked
 * in states keyed by the position as a string (see CompanyRadioClickListener). The row shows the
 * company name and, in item_company_id, the company id that PopupWindowCompanyList reads back.
 */
public class MyCompanyListAdapter extends BaseAdapter {

    @NonNull
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    @Nullable
    private List<LogisticCompanyInfoData> data;
    private Context mContext;

    public MyCompanyListAdapter(Context context, List<LogisticCompanyInfoData> data) {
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
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.company_list_item, null, false);
            hold.companyName = (TextView) convertView.findViewById(R.id.item_company_name);
            hold.companyId = (TextView) convertView.findViewById(R.id.item_company_id);
            hold.isSelected = (RadioButton) convertView.findViewById(R.id.item_company_radiobutton);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        LogisticCompanyInfoData item = data.get(position);
        if (item != null) {
            hold.companyName.setText(item.companyName == null ? "" : item.companyName);
            hold.companyId.setText(item.companyId == null ? "" : item.companyId);
        }
        hold.isSelected.setOnClickListener(new CompanyRadioClickListener(this, position, hold.isSelected));
        hold.isSelected.setOnTouchListener(new CompanyTouchListener(this));

        // Rows not yet seen are stored as false, so the reset loop of the click listener covers
        // them as well.
        Boolean state = states.get(String.valueOf(position));
        boolean checked = state != null && state;
        if (!checked) {
            states.put(String.valueOf(position), false);
        }
        hold.isSelected.setChecked(checked);
        return convertView;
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

    static class ViewHold {
        TextView companyName;
        TextView companyId;
        RadioButton isSelected;
    }
}
