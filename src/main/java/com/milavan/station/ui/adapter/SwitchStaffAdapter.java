/*
 * Feeds a ListView of staff members, one row per EmployyMsgDTO, showing the name and a checked or
 * unchecked icon taken from the DTO's selection flag. Rows are recycled through a view holder
 * stored in each row's tag. Callers swap the whole data set with setDtoList, which refreshes the
 * list.
 */
package com.milavan.station.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.mtop.business.datamodel.EmployyMsgDTO;
import com.milavan.station.core.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchStaffAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 before any data is set. setDtoList and the two-argument
	 * constructor replace this reference with the caller's list instead of copying it.
	 */
	List<EmployyMsgDTO> dtoList = new ArrayList<EmployyMsgDTO>();
	private Context context;

	public SwitchStaffAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return dtoList.size();
	}

	@Override
	public Object getItem(int position) {
		return dtoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder2;
		EmployyMsgDTO dto = dtoList.get(position);
		// A new row is inflated and its child views are looked up only once. Recycled rows reuse
		// the holder saved in their tag.
		if (convertView == null) {
			holder2 = new ViewHolder2();
			// Inflating with a null parent means layout params from the item's root are not
			// applied against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.st_staff_switch_item,null);
			holder2.checkImageView = convertView.findViewById(R.id.radio_switch_image_view);
			holder2.nameView = convertView.findViewById(R.id.staff_switch_name);
			holder2.mainLayout = convertView.findViewById(R.id.staff_item_main_layout);
			convertView.setTag(holder2);
		}else{
			holder2 = (ViewHolder2) convertView.getTag();
		}
		// The row's main layout carries its DTO as a tag, so code that reads that layout's tag
		// gets the staff entry for this row.
		holder2.mainLayout.setTag(dto);
		// The icon is set in both branches because a recycled row may still show the previous
		// entry's state.
		if (dto.isSelect()) {
			holder2.checkImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.com_query_list_check_small));
		} else {
			holder2.checkImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.com_query_list_uncheck));
		}
		holder2.nameView.setText(dto.getName());
		return convertView;
	}

	/**
	 * Replaces the list and triggers a redraw. Later changes made by the caller to the same list
	 * need another notifyDataSetChanged.
	 */
	public void setDtoList(List<EmployyMsgDTO> dtoList) {
		this.dtoList = dtoList;

		notifyDataSetChanged();
	}

	public SwitchStaffAdapter(List<EmployyMsgDTO> dtoList, Context context) {
		this.dtoList = dtoList;
		this.context = context;
	}

	private static class ViewHolder2 {
		TextView nameView;
		ImageView checkImageView;
		LinearLayout mainLayout;
	}
}
