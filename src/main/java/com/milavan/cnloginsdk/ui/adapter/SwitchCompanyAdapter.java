/*
 * Shows a company list for switching, with each row's enterprise name and a check icon that is
 * visible only on items whose selected flag is true. The constructor marks the first company
 * selected, changing the caller's list directly. Rows are recycled through a holder kept as the
 * view tag. An optional CustomItemView runs after the default binding so it can adjust the row.
 */
package com.milavan.cnloginsdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.callback.CustomItemView;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;

import java.util.List;

import mtopsdk.common.util.TBSdkLog;

/**
 * 切换公司列表适配器
 * 
 */
public class SwitchCompanyAdapter extends BaseAdapter {

	private static final String TAG = "CnLoginSDK.SwitchCompanyAdapter";

	private LayoutInflater mInflater;

	private List<CnCompanyInfo> mData;

	private CustomItemView mCostomItemView;

	public SwitchCompanyAdapter(Context context, List<CnCompanyInfo> data,
			CustomItemView ItemView) {
		this.mData = data;
		this.mInflater = LayoutInflater.from(context);
		this.mCostomItemView = ItemView;

		// A null or empty list is left alone; otherwise item 0 starts selected, so with three
		// companies the icon first shows on the top row.
		if (mData != null && mData.size() > 0) {
			mData.get(0).setSelected(true);
		}
	}

	public int getCount() {
		return mData.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SwitchCompanyItemHolder holder = new SwitchCompanyItemHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.cnloginsdk_view_switchcompany_item, null);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.cnloginsdk_switchcompany_selected);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.cnloginsdk_switchcompany_name);
			convertView.setTag(holder);
		} else {
			holder = (SwitchCompanyItemHolder) convertView.getTag();
		}
		holder.nameView.setText(mData.get(position).getEnterpriseName());
		// Reset on every bind because a recycled row may still show the icon of a selected item it
		// displayed before; INVISIBLE keeps the icon's space in the layout.
		holder.selectedIcon.setVisibility(View.INVISIBLE);
		TBSdkLog.d(TAG, "selected=" + position + ":"
				+ mData.get(position).getSelected());
		if (mData.get(position).getSelected() == true) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		}

		// Runs after name and icon are set, so the hook can override either.
		if (mCostomItemView != null) {
			mCostomItemView.getView(position, convertView, parent);
		}

		return convertView;
	}

	public CnCompanyInfo getItem(int position) {
		return mData.get(position);
	}

	private final class SwitchCompanyItemHolder {
		ImageView selectedIcon;
		TextView nameView;
	}
}
