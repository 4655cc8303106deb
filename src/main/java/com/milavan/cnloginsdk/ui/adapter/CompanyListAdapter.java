/*
 * Supplies the rows of a company list from CnCompanyInfo items, showing each enterprise name and a
 * "current" label on the company whose employee id matches the one held by CnLoginSession. Rows
 * are recycled through a holder kept as the view tag. After its own binding, getView hands the row
 * to an optional CustomItemView so the caller can adjust it. The list is kept by reference, so the
 * caller's changes appear after notifyDataSetChanged.
 */
package com.milavan.cnloginsdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.callback.CustomItemView;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;

import java.util.List;

import app.util.CnLoginSession;

/**
 * 多公司列表适配器
 * 
 */
public class CompanyListAdapter extends BaseAdapter {

	private static final String TAG = "CnLoginSDK.CompanyListAdapter";

	protected LayoutInflater mInflater;

	protected List<CnCompanyInfo> mData;

	protected Context mContext;

	protected CustomItemView mCostomItemView;

	/**
	 * ItemView may be null; getView then skips the custom hook.
	 */
	public CompanyListAdapter(Context context, List<CnCompanyInfo> data,
			CustomItemView ItemView) {
		this.mData = data;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mCostomItemView = ItemView;
	}

	public int getCount() {
		return mData.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and its views looked up only when there is none to reuse; otherwise
		// the holder saved by setTag is read back.
		CompanyListItemHolder holder = new CompanyListItemHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.cnloginsdk_view_companylist_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.cnloginsdk_companylist_name);
			holder.currentView = (TextView) convertView
					.findViewById(R.id.cnloginsdk_companylist_current);
			convertView.setTag(holder);
		} else {
			holder = (CompanyListItemHolder) convertView.getTag();
		}
		holder.nameView.setText(mData.get(position).getEnterpriseName());

		// Both ids are Long objects, so they are compared by longValue, and a null on either side
		// hides the label. For example, session id 7 with item id 7 shows it, and item id 8 hides
		// it.
		Long employeeId = CnLoginSession.getInstance().getCnEmployeeId();

		if (employeeId != null && getItem(position).getEmployeeId() != null
				&& employeeId.longValue() == getItem(position).getEmployeeId()
						.longValue()) {
			holder.currentView.setVisibility(View.VISIBLE);
		} else {
			holder.currentView.setVisibility(View.GONE);
		}

		// Called last, so the hook sees, and may override, the name and label already set.
		if (mCostomItemView != null) {
			mCostomItemView.getView(position, convertView, parent);
		}

		return convertView;
	}

	public CnCompanyInfo getItem(int position) {
		return mData.get(position);
	}

	public final class CompanyListItemHolder {
		public TextView nameView;
		public TextView currentView;
	}
}
