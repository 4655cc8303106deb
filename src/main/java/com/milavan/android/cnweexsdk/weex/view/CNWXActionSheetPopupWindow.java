/*
 * Builds a bottom-anchored action sheet dialog that shows a list of CNActionButtonConfig items and
 * a cancel button. Each reports a key string to an OnActionSheetClickListener. The constructor
 * inflates the layout, wires both click paths and styles the window once. show, dismiss and the
 * setters then act on that single Dialog. The adapter and the click handlers read mItems and the
 * listener when they run, so later setter calls change what they see.
 */
package com.milavan.android.cnweexsdk.weex.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.android.cnweexsdk.R;
import com.milavan.android.cnweexsdk.weex.datamodel.CNActionButtonConfig;

import java.util.List;

public class CNWXActionSheetPopupWindow {
	/**
	 * Key reported by the default cancel handler until setCancelButton replaces that handler.
	 */
	public static final String CANCLE = "cancle";

	private final Button mCancelButton;
	private Dialog mActionSheet;
	private List<CNActionButtonConfig> mItems;
	private Context mContext;
	private OnActionSheetClickListener mOnActionSheetClickListener;

	public CNWXActionSheetPopupWindow(Context context, List<CNActionButtonConfig> actionSheetItems,
                                      OnActionSheetClickListener clickListener) {
		mContext = context;
		this.mItems = actionSheetItems;
		this.mOnActionSheetClickListener = clickListener;

		// One Dialog is built per sheet and reused by every show and dismiss call.
		mActionSheet = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		View actionSheet = LayoutInflater.from(context).inflate(R.layout.cn_wx_action_sheet, null);
		mCancelButton = (Button) actionSheet.findViewById(R.id.cn_wx_actionsheet_cancle_bt);
		ListView menuList = (ListView) actionSheet.findViewById(R.id.cn_wx_actionsheet_item_list);
		mCancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
				if (mOnActionSheetClickListener != null) {
					mOnActionSheetClickListener.onClick(CANCLE);
				}
			}
		});

		menuList.setAdapter(new ActionSheetItemAdapter());
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items styled "disabled", in any letter case, neither close the sheet nor report
				// a click.
				if(!"disabled".equalsIgnoreCase(mItems.get(position).getStyle())) {
					dismiss();
					if (mOnActionSheetClickListener != null && mItems != null && mItems.get(position) != null) {
						mOnActionSheetClickListener.onClick(mItems.get(position).getKey());
					}
				}
			}
		});
		// The window is full width, as tall as its content, pinned to the bottom and dimmed to
		// half behind.
		WindowManager.LayoutParams lp = mActionSheet.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.x = 0;
		lp.y = 0;
		lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
		lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		mActionSheet.getWindow().setWindowAnimations(R.style.cn_wx_anim_translate_bottom);
		mActionSheet.getWindow().setGravity(Gravity.BOTTOM);
		mActionSheet.getWindow().setAttributes(lp);
		mActionSheet.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mActionSheet.setContentView(actionSheet);
		// Back or an outside tap closes the sheet without calling the listener, since only the
		// button and item handlers report keys.
		mActionSheet.setCancelable(true);
		mActionSheet.setCanceledOnTouchOutside(true);
	}

	public void show() {
		// A null or empty item list shows nothing, even though the cancel button exists.
		if(mItems != null && mItems.size()>0) {
			mActionSheet.show();
		}
	}

	public void dismiss() {
		if (mActionSheet != null && mActionSheet.isShowing()) {
			mActionSheet.dismiss();
		}
	}

	public interface OnActionSheetClickListener {
		void onClick(String clickKey);
	}

	class ActionSheetItemAdapter extends BaseAdapter {

		/**
		 * A null list gives zero rows rather than failing.
		 */
		public int getCount() {
			return mItems != null ? mItems.size() : 0;
		}

		public CNActionButtonConfig getItem(int position) {
			return mItems != null ? mItems.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new centered TextView on each call; its height comes from the item-height
		 * dimension, and its text size is set in pixels from the textsize dimension so it is not
		 * scaled a second time.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			int itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.cn_wx_actionsheet_item_height);
			TextView textView = new TextView(mContext);
			AbsListView.LayoutParams lpTxt = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					itemHeight);
			textView.setLayoutParams(lpTxt);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mContext.getResources().getDimension(R.dimen.cn_wx_actionsheet_textsize));

			if(mItems != null && mItems.get(position) != null) {
				if("disabled".equalsIgnoreCase(mItems.get(position).getStyle())){
					textView.setTextColor(mContext.getResources().getColor(R.color.cn_wx_actionsheet_text_disable));
				}else{
					textView.setTextColor(mContext.getResources().getColor(R.color.cn_wx_actionsheet_text_normal));
				}

				textView.setText(mItems.get(position).getTitle());
			}
			return textView;
		}
	}

	/**
	 * Replaces the list that the adapter, the item handler and show read on their next call.
	 */
	public void setItems(List<CNActionButtonConfig> mItems) {
		this.mItems = mItems;
	}

	public void setOnActionSheetClickListener(OnActionSheetClickListener mOnActionSheetClickListener) {
		this.mOnActionSheetClickListener = mOnActionSheetClickListener;
	}

	public void setCancelButton(final CNActionButtonConfig cancelButtonConfig){
		if(cancelButtonConfig != null && mCancelButton != null){
			mCancelButton.setText(cancelButtonConfig.getTitle());
			// Replaces the default handler, so from now on a cancel tap reports this config's key
			// instead of CANCLE.
			mCancelButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					mActionSheet.dismiss();
					if (mOnActionSheetClickListener != null ) {
						mOnActionSheetClickListener.onClick(cancelButtonConfig.getKey());
					}
				}
			});
		}
	}
}
