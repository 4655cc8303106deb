/*
 * Renders each map in a list as a spinner row showing its "companyName" value. Rows are inflated
 * once and then recycled, with a holder kept in the view tag. setData only replaces the list
 * reference.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.station.R;

import java.util.HashMap;
import java.util.List;

public class MyCustomSpinnerAdapter extends BaseAdapter{
	private Context mContext;
	private List<HashMap<String, String>> data;
	
	public MyCustomSpinnerAdapter(Context context, List<HashMap<String, String>> data){
		mContext = context;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than item identity.
		return position;
	}
	
	public void setData(List<HashMap<String, String>> data){
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerViewHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its TextView
		// lookup is cached in the tag.
		if(convertView == null){
			holder = new SpinnerViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.scan_company_spinner_item, null);
			holder.companyNameView = (TextView)convertView.findViewById(R.id.sp_item_companyName);
			convertView.setTag(holder);
		} else {
			holder = (SpinnerViewHolder)convertView.getTag();
		}
		// A map without a "companyName" key yields null text.
		holder.companyNameView.setText(data.get(position).get("companyName"));
		
		return convertView;
	}
	
	class SpinnerViewHolder {
		TextView companyNameView;
	}

}
