package com.milavan.station.phone.saas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.station.mtop.business.datamodel.MenuConfigDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of the home screen. Tabs are added from menu entries, share the bar's weight sum
 * equally and show the entry name, with the badge number after it for message entries. Selecting
 * a tab marks it checked and reports its position to the OnTabCheckListener; disabled entries
 * cannot be selected by touch.
 */
public class SaasCustomTabView extends LinearLayout {

    public interface OnTabCheckListener {
        void onTabSelected(View view, int position);
    }

    /** What one tab shows, taken from its menu entry. */
    public static class TabSpec {
        private MenuConfigDTO menuConfig;

        public TabSpec setMenuConfig(MenuConfigDTO menuConfig) {
            this.menuConfig = menuConfig;
            return this;
        }

        public MenuConfigDTO getMenuConfig() {
            return menuConfig;
        }

        String getTitle() {
            if (menuConfig == null || menuConfig.getName() == null) {
                return "";
            }
            if ("true".equalsIgnoreCase(menuConfig.getIsMessage()) && menuConfig.getNumber() > 0) {
                return menuConfig.getName() + " " + menuConfig.getNumber();
            }
            return menuConfig.getName();
        }

        boolean isDisabled() {
            return menuConfig != null && "true".equalsIgnoreCase(menuConfig.getDisable());
        }
    }

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_CHECKED = Color.parseColor("#FF6A00");

    private final List<TabSpec> mTabSpecs = new ArrayList<>();
    private final List<TextView> mTabViews = new ArrayList<>();
    private OnTabCheckListener mOnTabCheckListener;
    private PopupWindow mPopWindow;
    private int mCurrentPosition = -1;

    public SaasCustomTabView(Context context) {
        this(context, null);
    }

    public SaasCustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabCheckListener(OnTabCheckListener listener) {
        mOnTabCheckListener = listener;
    }

    public void addTab(TabSpec tabSpec) {
        if (tabSpec == null) {
            return;
        }
        final int position = mTabSpecs.size();
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(tabSpec.getTitle());
        tab.setTextColor(COLOR_NORMAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tab.setPadding(0, padding, 0, padding);
        tab.setEnabled(!tabSpec.isDisabled());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mTabSpecs.add(tabSpec);
        mTabViews.add(tab);
    }

    /** Checks the tab at position and reports it; positions outside the bar are ignored. */
    public void setCurrentItem(int position) {
        if (position < 0 || position >= mTabViews.size()) {
            return;
        }
        mCurrentPosition = position;
        for (int i = 0; i < mTabViews.size(); i++) {
            TextView tab = mTabViews.get(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_CHECKED : COLOR_NORMAL);
        }
        if (mOnTabCheckListener != null) {
            mOnTabCheckListener.onTabSelected(mTabViews.get(position), position);
        }
    }

    public int getCurrentItem() {
        return mCurrentPosition;
    }

    /** Re-selects the checked tab (the first when none is) after the tabs were rebuilt. */
    public void setFirstBtnClick() {
        setCurrentItem(mCurrentPosition >= 0 && mCurrentPosition < mTabViews.size() ? mCurrentPosition : 0);
    }

    /** Removes every tab; the checked position is kept for setFirstBtnClick. */
    public void resetViews() {
        removeAllViews();
        mTabSpecs.clear();
        mTabViews.clear();
    }

    /** Prepares the pop window the home uses for a tab's child entries. */
    public void initPopWindow(Activity activity) {
        if (mPopWindow == null && activity != null) {
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(VERTICAL);
            mPopWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopWindow.setOutsideTouchable(true);
        }
    }

    public void dismissPopWindow() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    public TabSpec getTabSpec(int position) {
        return position < 0 || position >= mTabSpecs.size() ? null : mTabSpecs.get(position);
    }

}
