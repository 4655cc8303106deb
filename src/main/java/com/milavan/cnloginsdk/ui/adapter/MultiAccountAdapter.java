/*
 * Lists account choices from CnAccountsInfo items, binding each row's mobile, Alipay account and
 * account id, plus a radio button that mirrors the item's selected flag. Rows are recycled through
 * a holder kept as the view tag. Selection lives on the data items, so a caller changes it there
 * and then calls notifyDataSetChanged to redraw.
 */
package com.milavan.cnloginsdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;

import java.util.List;

/**
 * 账户选择列表适配器
 * 
 */
public class MultiAccountAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<CnAccountsInfo> mData;

	private Context mContext;

	public MultiAccountAdapter(Context context, List<CnAccountsInfo> data) {
		mData = data;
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
		MultiAccountItemHolder holder = new MultiAccountItemHolder();
		// Inflation and view lookup happen only for new rows; recycled rows reuse the saved
		// holder.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.cnloginsdk_listview_multi_account_item, null);
			holder.mobileView = (TextView) convertView
					.findViewById(R.id.cnloginsdk_multi_account_mobile);
			holder.idView = (TextView) convertView
					.findViewById(R.id.cnloginsdk_multi_account_id);
			holder.accountIdView = (TextView) convertView
					.findViewById(R.id.cnloginsdk_multi_account_accountid);
			holder.selectedView = (RadioButton) convertView
					.findViewById(R.id.cnloginsdk_multi_account_selected);
			convertView.setTag(holder);
		} else {
			holder = (MultiAccountItemHolder) convertView.getTag();
		}
		holder.mobileView.setText(mData.get(position).getMobile());
		holder.idView.setText(mData.get(position).getAlipayAccount());
		holder.accountIdView.setText(mData.get(position).getAccountId());
		// An unset selected flag is written back as false, so the item holds a definite value and
		// setChecked gets a boolean rather than null.
		if (mData.get(position).getSeleted() == null) {
			mData.get(position).setSeleted(false);
		}
		holder.selectedView.setChecked(mData.get(position).getSeleted());
		return convertView;
	}

	public CnAccountsInfo getItem(int position) {
		return mData.get(position);
	}

	private final class MultiAccountItemHolder {
		TextView mobileView;
		TextView idView;
		TextView accountIdView;
		RadioButton selectedView;
	}
}
