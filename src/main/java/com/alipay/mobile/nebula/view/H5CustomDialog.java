/*
 * Builds a full-width dialog with an optional title, a body and optional left and right buttons.
 * The body is either a scrollable list of clickable items or one plain text row. onCreate inflates
 * the layout and looks up the view fields. showDialog calls show() first when the dialog is not
 * yet showing, and Android's Dialog runs onCreate on its first show, so the fields are set before
 * they are used. Each showDialog call sets visibility and content again on the same views.
 * getChoiceDialogContentView builds the list rows, and each row reports its MenuItem's mItemId to
 * the caller's listener.
 */
package com.alipay.mobile.nebula.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.mobile.nebula.R;

import java.util.List;

/**
 * 自定义Dialog
 *
 */
public class H5CustomDialog extends Dialog {
	/**
	 * 列表选项Item
	 *
	 */
	public static final class MenuItem {
		/**
		 * item文本
		 */
		public String mItemText;
		/**
		 * item ID
		 */
		public int mItemId;
	}

	/**
	 * 列表选项选择点击事件
	 *
	 */
	public static interface ItemChoiceSelectListener {
		/**
		 * 点击回调
		 * @param which item的ID
		 */
		void onItemClick(int which);
	}

	/**
	 * 所属Activity
	 */
	private Activity mActivity;
	/**
	 * 标题
	 */
	private TextView mTitle;
	/**
	 * 标题分隔线
	 */
	private View mTitleSeprator;
	/**
	 * 按钮分隔线
	 */
	private View mBtnSeprator;
	/**
	 * 按钮layout
	 */
	private LinearLayout mBtnLayout;
	/**
	 * 列表选项布局
	 */
	private LinearLayout mItemLayout;
	/**
	 * 左侧按钮
	 */
	private Button mLeftBtn;
	/**
	 * 右侧按钮
	 */
	private Button mRightBtn;
	/**
	 * 绑定数据
	 */
	private String mBindData;
	
	/**
	 * 构造函数
	 * @param activity 所属Activity
	 */
	public H5CustomDialog(Activity activity) {
		// mActivity is kept so showDialog can read the display width and build child views from
		// it.
		super(activity,R.style.h5_dialog_activity);
		mActivity = activity;
	}
	
	/**
	 * 获取绑定到Dialog的数据
	 * @return String类型数据
	 */
	public String getmBindData() {
		// mBindData is never read inside this class; it is only stored here for callers to read
		// back.
		return mBindData;
	}

	/**
	 * 给Dialog绑定数据
	 * @param mBindData String类型数据
	 */
	public void setmBindData(String mBindData) {
		this.mBindData = mBindData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every view field stays null until this runs, so showDialog must not touch them before
		// show() has created the dialog.
		setContentView(R.layout.h5_custom_dialog);
		mTitle = (TextView) findViewById(R.id.h5_menu_title); 
		mTitleSeprator = findViewById(R.id.h5_menu_title_seprator);
		mItemLayout = (LinearLayout) findViewById(R.id.h5_menu_item_layout);
		mLeftBtn = (Button) findViewById(R.id.h5_menu_btn_left);
		mRightBtn = (Button) findViewById(R.id.h5_menu_btn_right);
		mBtnSeprator = findViewById(R.id.h5_menu_btn_seprator);
		mBtnLayout = (LinearLayout) findViewById(R.id.h5_menu_btn_layout);
	}

	/**
	 * 显示列表选项选框
	 * @param title 标题
	 * @param items 选项item列表
	 * @param selectListener item点击监听
	 * @param singleChoiceText 单个选项的list选项框的文本
	 * @param leftBtnText 左侧按钮文本
	 * @param rightBtnText 右侧按钮文本
	 * @param btnListener 按钮监听器，处理左右按钮点击事件
	 * @param cancelAble 点击外部是否可取消
	 * @param canceledOnItemClick 是否在item点击之后直接关闭dialog
	 */
	public void showDialog(String title, List<MenuItem> items, ItemChoiceSelectListener selectListener,
			String singleChoiceText, String leftBtnText, String rightBtnText,
			final DialogInterface.OnClickListener btnListener, boolean cancelAble,
			final boolean canceledOnItemClick) {
		//当dialog没显示出来的时候，才显示dialog
		if (!isShowing()) {
			// The dialog must be shown before any configuration, because that first show is what
			// fills the view fields. On later calls the existing views are reused and overwritten.
			show();
		}
		setCanceledOnTouchOutside(cancelAble);
		
		//设置窗口宽度为屏幕宽度
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// getWidth returns the default display width in pixels. Only the width is replaced; the
		// height in the window attributes is left as it was.
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
		
		//标题初始化
		if (TextUtils.isEmpty(title)) {
			mTitleSeprator.setVisibility(View.GONE);
			mTitle.setVisibility(View.GONE);
		} else {
			mTitleSeprator.setVisibility(View.VISIBLE);
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(title);
		}
		
		//多个选项列表初始化
		if (items != null && selectListener != null) {
			mItemLayout.removeAllViews();
			mItemLayout.addView(getChoiceDialogContentView(items, selectListener, canceledOnItemClick));
		} 
		//单个选项列表初始化
		else if (!TextUtils.isEmpty(singleChoiceText)) {
			mItemLayout.removeAllViews();
			// No click listener is attached to this row, so tapping it does nothing.
			TextView tv = new TextView(mActivity);
	        tv.setEllipsize(TextUtils.TruncateAt.END);
	        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	        tv.setBackgroundResource(R.drawable.h5_single_choice_menu_item_selector);
	        tv.setTextColor(mActivity.getResources().getColor(R.color.h5_single_choice_dialog_item_color));
	        tv.setText(singleChoiceText);
	        // getDimension returns pixels as a float, and the cast truncates it.
	        int padding = (int) mActivity.getResources().getDimension(R.dimen.h5_single_choice_dialog_item_text_padding);
	        tv.setPadding(padding, padding, padding, padding);
			mItemLayout.addView(tv);
		}
		
		//按钮初始化
		if (TextUtils.isEmpty(leftBtnText) && TextUtils.isEmpty(rightBtnText)) {
			mBtnLayout.setVisibility(View.GONE);
			mBtnSeprator.setVisibility(View.GONE);
			mLeftBtn.setVisibility(View.GONE);
			mRightBtn.setVisibility(View.GONE);
		} else {
			mBtnLayout.setVisibility(View.VISIBLE);
			mBtnSeprator.setVisibility(View.VISIBLE);
			mLeftBtn.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
			mLeftBtn.setText(leftBtnText);
			mRightBtn.setText(rightBtnText);
			mLeftBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The left button reports BUTTON_POSITIVE and the right button reports
					// BUTTON_NEGATIVE. Neither click dismisses the dialog. btnListener is called
					// without a null check, so it must be non-null whenever any button text is
					// set.
					btnListener.onClick(H5CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
			});
			
			mRightBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					btnListener.onClick(H5CustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
				}
			});
		}
	}
	
	/**
	 * 获取选项列表的item布局
	 * @param items 列表选项item
	 * @param listener item点击监听事件
	 * @param canceledOnItemClick 是否item点击之后直接关闭当前dialog
	 * @return 包含选项列表的ScrollView
	 */
	private ViewGroup getChoiceDialogContentView(List<MenuItem> items, final ItemChoiceSelectListener listener,
			final boolean canceledOnItemClick) {
        // The ScrollView lets a long list scroll inside the item layout. Scrollbars and fading
        // edges are all turned off.
        ScrollView sv = new ScrollView(mActivity);
        sv.setVerticalFadingEdgeEnabled(false);
        sv.setVerticalScrollBarEnabled(false);
        sv.setHorizontalFadingEdgeEnabled(false);
        sv.setHorizontalScrollBarEnabled(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sv.setLayoutParams(lp);

        LinearLayout container = new LinearLayout(mActivity);
        ViewGroup.LayoutParams containerLP = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerLP);
        container.setOrientation(LinearLayout.VERTICAL);

        // An empty list produces an empty container with no rows and no separators.
        int size = items.size();
        for (int i = 0; i < size; ++i) {
            MenuItem item = items.get(i);
            TextView tv = new TextView(mActivity);
            tv.setText(item.mItemText);
            int padding = (int) mActivity.getResources().getDimension(R.dimen.h5_single_choice_dialog_item_text_padding);
            // Padding is applied only on the sides; gravity and the fixed itemHeight take care of
            // vertical centering.
            tv.setPadding(padding, 0, padding, 0);
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setBackgroundResource(R.drawable.h5_single_choice_menu_item_selector);
            tv.setTextColor(getContext().getResources().getColor(R.color.h5_single_choice_dialog_item_color));
            int itemHeight = (int) getContext().getResources().getDimension(R.dimen.h5_single_choice_dialog_item_height);

            // The MenuItem is stored as the tag so each row's click handler can read its id from
            // the view that was clicked.
            tv.setTag(item);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener is called, so the listener runs
                    // after the dialog has closed.
                    if(canceledOnItemClick) {
                        H5CustomDialog.this.dismiss();
                    }
                    if (listener != null && v.getTag() instanceof MenuItem) {
                        MenuItem item = (MenuItem) v.getTag();
                        listener.onItemClick(item.mItemId);
                    }
                }
            });

            LinearLayout.LayoutParams tvLP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            container.addView(tv, tvLP);

            // Separators go only between rows. For example, 3 items get separators after index 0
            // and index 1, which makes 2 separators, each 1 pixel tall.
            if (i < size - 1) {
                View separateView = new View(getContext());
                separateView.setBackgroundColor(getContext().getResources().getColor(R.color.h5_single_choice_dialog_seperator_color));
                LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                container.addView(separateView, slp);
            }
        }
        // A ScrollView holds only one direct child, so all rows are first added to the vertical
        // container.
        sv.addView(container);
        return sv;
    }
}
