/*
 * Builds a bubble drop-down menu on AUAbsMenu. Items go through PopListAdapter, which creates
 * PopListItemView rows styled from the current theme and scaled by a shared rate. initView
 * restyles the inherited list, the arrow icon and the window, which gets no dimming. The show
 * methods work out a right padding, a vertical offset and an arrow margin, then showDialogBelow
 * places the window from its top-right corner. Only showAsDropDownTitleCenter attaches the title
 * header; the other drop-down paths detach it, so one menu can be reused with or without a title.
 */
package com.alipay.mobile.antui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.antui.theme.AUAbsTheme;
import com.alipay.mobile.antui.theme.AUThemeKey;
import com.alipay.mobile.antui.theme.AUThemeManager;
import com.alipay.mobile.antui.utils.AuiLogger;

import java.util.ArrayList;
import java.util.List;

public class AUV2FloatMenu extends AUAbsMenu {
    private AUTextView mTitleTextView;
    private PopListAdapter popListAdapter;
    private View mTitleHeader;
    /**
     * The last rate given to setScaleRate, where 1.0 is unscaled; an equal value skips the costly
     * rebuild.
     */
    private float scaleRate = 1.0f;

    private final class PopListAdapter extends BaseMessagePopAdapter {
        /**
         * The rate given to every row view this adapter creates afterwards.
         */
        private float scaleRate = 1.0f;

        @Override
        protected final BaseMessagePopItemView createView(Context context) {
            return newItemView(context);
        }

        public PopListAdapter(Context context, List<MessagePopItem> itemList) {
            super(context, itemList);
        }

        private PopListItemView newItemView(Context context) {
            return new PopListItemView(context, scaleRate);
        }

        public final void updateScaleRate(float scaleRate) {
            this.scaleRate = scaleRate;
            // Makes the list request its rows again so the new rate can reach them.
            notifyDataSetChanged();
        }
    }

    public static class PopListItemView extends BaseMessagePopItemView {
        private float scaleRate = 1.0f;
        /**
         * Unscaled minimum row height in pixels, read from AU_SPACE12; 0 until read.
         */
        private int floatListItemMiniHeight =0;
        public PopListItemView(Context context, float scaleRate) {
            super(context);
            // The field still holds 1.0 here, so a rate of 1.0 returns early and keeps the
            // unscaled minimum height from initView.
            setScaleRate(scaleRate);
        }

        @Override
        protected void initView(Context context) {
            LayoutInflater.from(getContext()).inflate(R.layout.float_v2_menu_item,
                    this, true);
            mTitleView = (AUTextView) findViewById(R.id.item_name);
            mIconView = (AUIconView) findViewById(R.id.item_icon);
            mBadgeView = (AUBadgeView) findViewById(R.id.red_point);
            floatListItemMiniHeight = getResources().getDimensionPixelSize(R.dimen.AU_SPACE12);
            setMinimumHeight(floatListItemMiniHeight);
        }

        @Override
        protected int getHorizonPadding(Context context) {
            // Every row of this menu style uses AU_SPACE2 as its horizontal padding.
            return getResources().getDimensionPixelOffset(R.dimen.AU_SPACE2);
        }

        @Override
        public void setPopItem(MessagePopItem item) {
            super.setPopItem(item);
            //set default theme text color and text size
            AUAbsTheme theme = AUThemeManager.getCurrentTheme();
            // Theme values are applied after the base class has bound the item; a null theme value
            // leaves the title as bound.
            Integer textColor = theme.getColor(getContext(), AUThemeKey.FLOATMENU_TEXTCOLOR);
            if (textColor != null) {
                setTitleTextColor(textColor);
            }
            Float textSize = theme.getDimension(getContext(), AUThemeKey.FLOATMENU_TEXTSIZE, null);
            if (textSize != null) {
                // The float dimension is truncated to an int, e.g. 15.7 becomes 15.
                setTitleTextSize(textSize.intValue());
            }

        }

        public void setScaleRate(float scaleRate) {
            if (this.scaleRate == scaleRate) {
                return;
            }
            this.scaleRate = scaleRate;
            // The base height may still be 0 here, because its field initializer runs after the
            // super constructor, so it is read again before scaling; e.g. a base of 48 px at rate
            // 1.5 gives a minimum height of 72 px.
            if(floatListItemMiniHeight <= 0){
                floatListItemMiniHeight =  getResources().getDimensionPixelSize(R.dimen.AU_SPACE12);
            }
            setMinimumHeight((int) (floatListItemMiniHeight * (scaleRate)));
            // Relies on initView having set mTitleView and mIconView, because the constructor
            // calls this method.
            mTitleView.setScaleRate(scaleRate);
            mIconView.setScaleRate(scaleRate);
        }
    }

    public AUV2FloatMenu(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter initAdapter(Context mContext) {
        // Keeps a typed reference so setScaleRate can reach the adapter; mPopItemList is the base
        // menu's item list.
        popListAdapter = new PopListAdapter(mContext, mPopItemList);
        return popListAdapter;
    }

    @Override
    protected void initView() {
        super.initView();
        // The header is inflated on every initView call but is attached only by addTitleHeader.
        mTitleHeader = inflater.inflate(R.layout.floatmenu_title_header, null, false);
        mTitleTextView = (AUTextView) mTitleHeader.findViewById(R.id.title);
        // Each list style resource below comes from the current theme, with the bundled drawable
        // as the fallback when the theme gives none.
        AUAbsTheme theme = AUThemeManager.getCurrentTheme();
        //default style
        mListView.setDivider(mContext.getResources().getDrawable(
                theme.getResId(AUThemeKey.FLOATMENU_LINE_COLOR, R.drawable.float_v2_menu_list_devider)));
        mListView.setDividerHeight(mContext.getResources().getDimensionPixelSize(
                R.dimen.AU_DIVIDER_SPACE1));
        mListView.setSingleLineBGResid(
                theme.getResId(AUThemeKey.FLOATMENU_SINGLELINE_BG, R.drawable.float_v2_menu_list_corner_round));
        mListView.setMultiLineFirstBGResid(
                theme.getResId(AUThemeKey.FLOATMENU_MULTILINEFIRST_BG, R.drawable.float_v2_menu_list_corner_round_top));
        mListView.setMultiLineLastBGResid(
                theme.getResId(AUThemeKey.FLOATMENU_MULTILINELAST_BG, R.drawable.float_v2_menu_list_corner_round_bottom));
        mListView.setMultiLineDefaultBGResid(
                theme.getResId(AUThemeKey.FLOATMENU_MULTILINE_DEFAULT_BG, R.drawable.float_v2_menu_list_corner_shape));
        mListView.setBackgroundResource(R.drawable.float_v2_menu_window_bg);
        RelativeLayout.LayoutParams mlistviewLayoutParam = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
        mlistviewLayoutParam.setMargins(0,(int) mContext.getResources().getDimension(R.dimen.AU_SPACE24),0,0);
        mListView.setLayoutParams(mlistviewLayoutParam);
        RelativeLayout.LayoutParams mdropdownLayoutParam = (RelativeLayout.LayoutParams)mDropDownIcon.getLayoutParams();
        // Wrap-content lets the arrow's box follow the glyph size set below.
        mdropdownLayoutParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mdropdownLayoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDropDownIcon.setLayoutParams(mdropdownLayoutParam);

        mDropDownIcon.setIconfontUnicode(mContext.getResources().getString(R.string.iconfont_bubble_triangle));
        mDropDownIcon.setIconfontColor(mContext.getResources().getColor(R.color.AU_COLOR_FLOAT_MENU_V2_WINDOW_BG));
        mDropDownIcon.setIconfontSize(mContext.getResources().getDimension(R.dimen.AU_SPACE2));
        //去除整个窗口背景的黑色透明
        this.dialog.getWindow().setDimAmount(0.0f);
    }

    @Override
    public void showDrop(View view, ArrayList<MessagePopItem> itemList) {
        // A plain drop-down has no title, so any header left by an earlier
        // showAsDropDownTitleCenter is detached first.
        removeTitleHeader();
        showDrop(view, itemList, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void showDrop(View view, ArrayList<MessagePopItem> itemList, int dialogWidth) {
        // The extra value passed to the base is half of AU_SPACE3, truncated by integer division;
        // e.g. 9 px gives 4.
        super.showDrop(view, itemList, dialogWidth, mContext.getResources().getDimensionPixelSize(R.dimen.AU_SPACE3) / 2);
    }

    /**
     * 以默认边距在anchorView下方显示气泡
     *
     * @param anchorView
     * @param itemList
     */
    public void showAsDropDownLeft(View anchorView, ArrayList<MessagePopItem> itemList) {
        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.AU_SPACE6);
        showAsDropDownLeft(anchorView, itemList, margin);
    }

    /**
     * 在anchorView下方显示气泡
     *
     * @param anchorView
     * @param itemList
     * @param margin
     */
    public void showAsDropDownLeft(View anchorView, ArrayList<MessagePopItem> itemList, int margin) {
        int iconfontSize = mContext.getResources().getDimensionPixelSize(R.dimen.AU_SPACE2);
        // The arrow glyph width (AU_SPACE2) is added to the margin; AU_SPACE8 replaces the sum
        // only when it is negative.
        margin = margin + iconfontSize;
        if (margin < 0) {
            margin = mContext.getResources().getDimensionPixelSize(R.dimen.AU_SPACE8);
        }
        removeTitleHeader();
        // Items are loaded before measuring, so the width reflects the new list.
        refreshListView(itemList);
        int currentDialogWidth = meathureWidthByChilds();
        int[] offset = new int[2];
        anchorView.getLocationOnScreen(offset);
        int screenWidth = getScreenWidth(mContext);
        // The gap left at the screen's right edge when the menu's left edge sits at the anchor's
        // left edge; e.g. screen 1080, width 400, anchor x 700 gives -20.
        int paddingRight = screenWidth - currentDialogWidth - offset[0];
        // The window's y becomes the anchor's top plus this value, which is the anchor height
        // minus the status bar height.
        int titleHeight = anchorView.getHeight() - getStatusBarHeight();
        int minPaddingRight = mContext.getResources().getDimensionPixelSize(R.dimen.AU_SPACE5);
        // When the gap is too small, the right padding is fixed at half the minimum and the arrow
        // is measured from the anchor instead; e.g. minimum 30, anchor x 700, margin 60 on a 1080
        // screen gives padding 15 and arrowMarginR 320 - 15 = 305. Otherwise arrowMarginR is the
        // width minus the margin.
        if (paddingRight < minPaddingRight) {
            // 弹框过于靠近屏幕右边时，固定右边距并重新计算箭头位置
            int arrowRight = screenWidth - offset[0] - margin;
            paddingRight = minPaddingRight / 2;
            arrowMarginR = arrowRight - paddingRight;
        } else {
            arrowMarginR = currentDialogWidth - margin;
        }

        showDialogBelow(paddingRight, offset[1] + titleHeight, currentDialogWidth);
    }

    public void showAsDropDownTitleCenter(View anchorView, String title, ArrayList<MessagePopItem> itemList) {
        // The header is attached before the base show, so the title row is already in the list
        // when the menu appears.
        addTitleHeader(title);
        super.showAsDropDownTitleCenter(anchorView, itemList, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addTitleHeader(String title) {
        mTitleTextView.setText(title);
        // Removing first stops repeated calls from attaching the same header twice; the false flag
        // makes the header unselectable.
        mListView.removeHeaderView(mTitleHeader);
        mListView.addHeaderView(mTitleHeader, null, false);
        mListView.setHeaderDividersEnabled(true);
    }

    private void removeTitleHeader() {
        mListView.removeHeaderView(mTitleHeader);
        mListView.setHeaderDividersEnabled(false);
    }

    public void setOnClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setScaleRate(float scaleRate) {
        if(this.scaleRate == scaleRate){
            return;
        }else{
            this.scaleRate = scaleRate;
            // Rerunning initView re-inflates the title header and reapplies all styling, so the
            // scale below goes to the new title view.
            initView();
            mTitleTextView.setScaleRate(scaleRate);
            if(popListAdapter!=null) {
                popListAdapter.updateScaleRate(scaleRate);
            }
        }
    }

    public void refreshListView(int index) {
        // The instanceof check also rules out null; only this menu's own adapter type is refreshed
        // through the overload that takes the list and a position.
        if (mListAdapter != null && mListAdapter instanceof PopListAdapter) {
            ((PopListAdapter) mListAdapter).notifyDataSetChanged(mListView, index);
        }
    }

    @Override
    protected void setArrowMarginRight(int startX, int currentDialogWidth, int paddingRight) {
        // Example: screen 1080, startX 300, width 400, paddingRight 20 and icon width 24 give 1080
        // - 300 - 200 - 20 - 12 = 548.
        arrowMarginR = getScreenWidth(mContext) - startX - currentDialogWidth / 2 - paddingRight
                - mContext.getResources().getDimensionPixelSize(R.dimen.pop_over_icon_width_v2) / 2;
    }


    /**
     * A null context, or an Activity that is finishing or destroyed, counts as not alive; other
     * contexts count as alive.
     */
    private boolean isLiving() {
        if (mContext == null) {
            return false;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // if finish or destroyed
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void showDialogBelow(int x, int y, int width) {
        // Activity 被销毁
        if (!isLiving()) {
            // Showing is skipped and only logged, so calls on a dead Activity do nothing.
            AuiLogger.info("AUAbsMenu", "Activity is finished");
            return;
        }
        // Only the down-facing arrow is shown, because this path always opens below the anchor.
        mDropUpIcon.setVisibility(View.GONE);
        mDropDownIcon.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDropDownIcon.getLayoutParams();
        // Applies the arrowMarginR computed by the show method as the arrow's right margin.
        params.setMargins(0, 0, arrowMarginR, -3);
        Window dialogWindow = this.dialog.getWindow();
        // With TOP|RIGHT gravity, lp.x counts from the screen's right edge, so x acts as the right
        // padding.
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);//设置显示位置为右上角
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = x;
        // The window sits AU_SPACE2 lower than the requested y.
        lp.y = y + (int) mContext.getResources().getDimension(R.dimen.AU_SPACE2);
        lp.width = width;
        dialogWindow.setAttributes(lp);
        this.dialog.show();
    }

}
