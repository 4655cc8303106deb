/*
 * Parses a bracketed list of quoted mobile numbers into MobileEntry rows and shows each one with a
 * primary tag and a radio button. Parsing happens once, in the constructor. The entries then carry
 * the primary and selected flags, which the hosting screen changes through getItem before calling
 * notifyDataSetChanged. Rows are recycled through a holder kept as the view tag.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

public class ConfirmMobileAdapter extends BaseAdapter {

    private static final String TAG = "CnLoginSDK.ConfirmMobileAdapter";

    private LayoutInflater mInflater;

    private List<MobileEntry> mData = new ArrayList<MobileEntry>();

    private Context mContext;

    public ConfirmMobileAdapter(Context context, String mobileListData) {
        // Drops the outer brackets, so ["a","b"] becomes "a","b" and [] becomes an empty string,
        // which leaves the list empty. The input must be at least two characters long.
        String mobileList = mobileListData.substring(1, mobileListData.length() - 1);
        TBSdkLog.d(TAG, mobileList);

        if (!TextUtils.isEmpty(mobileList)) {
            // The string is split on commas with no trimming, so a number itself must not contain
            // a comma.
            String[] mobileArray = mobileList.split(",");
            // Replaces the initial empty list; either way mData is never null, so getCount works
            // on empty input.
            mData = new ArrayList<MobileEntry>();
            for (int i = 0; i < mobileArray.length; i++) {
                // Pieces shorter than two characters are skipped, because the next step removes
                // one character from each end.
                if (TextUtils.isEmpty(mobileArray[i]) || mobileArray[i].length() < 2) {
                    continue;
                }

                MobileEntry mobileEntry = new MobileEntry();
                // Removes the surrounding quotes, so "a" becomes a.
                mobileEntry.setMobile(mobileArray[i].substring(1, mobileArray[i].length() - 1));
                // Primary status follows the piece's index, not the count of entries added, so if
                // the first piece is skipped no entry is primary.
                if (i == 0) {
                    // 第一个为主号
                    mobileEntry.setPrimary(true);
                } else {
                    // 其他为副号, 不默认选中
                    mobileEntry.setPrimary(false);
                    mobileEntry.setSelected(false);
                }
                mData.add(mobileEntry);
            }
        }

        mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    public int getCount() {
        return mData.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ConfirmMobileItemHolder holder = new ConfirmMobileItemHolder();

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cnloginsdk_listview_confirmmobile_item, null);
            holder.mobileView = (TextView)convertView.findViewById(R.id.cnloginsdk_confirmMobile_mobile);
            holder.tagView = (TextView)convertView.findViewById(R.id.cnloginsdk_confirmMobile_tag);
            holder.selectedView = (RadioButton)convertView.findViewById(R.id.cnloginsdk_confirmMobile_item_selected);

            convertView.setTag(holder);
        } else {
            holder = (ConfirmMobileItemHolder)convertView.getTag();
        }

        holder.mobileView.setText(mData.get(position).getMobile());

        // The tag is shown or hidden on every bind, because a recycled row keeps the visibility of
        // the row it last showed.
        if (mData.get(position).isPrimary()) {
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        // Entries start unselected because boolean fields default to false; the first entry is not
        // marked selected either.
        holder.selectedView.setChecked(mData.get(position).isSelected());
        return convertView;
    }

    public MobileEntry getItem(int position) {
        return mData.get(position);
    }

    private final class ConfirmMobileItemHolder {
        TextView mobileView;
        TextView tagView;
        RadioButton selectedView;
    }

    /**
     * Holds one number with its flags. It is an inner, non-static class, so each instance keeps a
     * reference to its adapter.
     */
    public class MobileEntry {
        private boolean primary;
        private String mobile;
        private boolean selected;

        public boolean isPrimary() {
            return primary;
        }

        public String getMobile() {
            return mobile;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setPrimary(boolean primary) {
            this.primary = primary;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }
}
