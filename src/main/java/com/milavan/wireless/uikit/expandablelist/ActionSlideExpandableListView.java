/*
 * Wraps the adapter passed to setAdapter so that each row view it returns gets a click listener on
 * every child whose id is among the registered button ids. The ids are read on each getView call,
 * so ids set after setAdapter still reach rows built later.
 */
package com.milavan.wireless.uikit.expandablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class ActionSlideExpandableListView extends SlideExpandableListView {
	private ItemActionListener listener;
	private int[] buttonIds = null;

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}
	
	public void setItemActionListener(ItemActionListener listener,
			int... buttonIds) {
		// Calling with no ids stores an empty array, so getView loops zero times; rows lacking an
		// id are skipped by the null check.
		this.buttonIds = buttonIds;
	}

	public interface ItemActionListener {
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new WrapperListAdapterImpl(adapter) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View view = wrapped.getView(position, convertView, parent);
				if (buttonIds != null && view != null) {
					for (int id : buttonIds) {
						View child = view.findViewById(id);
						if (child != null) {
							child.findViewById(id).setOnClickListener(
									new OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									});
						}
					}
				}
				return view;
			}
		});
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
