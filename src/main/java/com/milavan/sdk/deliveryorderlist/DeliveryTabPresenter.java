/*
 * Drives a four-tab header. The constructor looks up each tab's title, count, subscript marker and
 * container in itemView by resource names ending in the tab index, and clicks are reported by
 * index to a TabChangeManager. setTabSelected recolors the tabs and shows the marker only on the
 * chosen one. setOrderCount writes the four counts into the tabs in index order.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.sdk.delivery.R;

/**
 * 切换tab用的presenter
 */
public class DeliveryTabPresenter {

    /**
     * All four arrays are indexed by tab position 0 to 3 and filled together in the constructor.
     */
    private RelativeLayout[] tabLayouts;
    private TextView[] tabTitles;
    private TextView[] tabCounts;
    private View[] tabSubscripts;

    private Context mContext;
    /**
     * Set later through setTabChangeManager; until then, clicks on a tab do nothing.
     */
    public TabChangeManager mTabChangeManager;//切换tab的逻辑

    /**
     * Must match the number of indexed ids in the layout, since every index below this value is
     * looked up by name.
     */
    private static final int TAB_COUNT = 4;//tab总数

    public DeliveryTabPresenter(View itemView) {
        tabTitles = new TextView[TAB_COUNT];
        tabCounts = new TextView[TAB_COUNT];
        tabSubscripts = new View[TAB_COUNT];
        tabLayouts = new RelativeLayout[TAB_COUNT];
        mContext = itemView.getContext();
        for (int i = 0; i < TAB_COUNT; i++) {

            // Ids are resolved at runtime by name; for example, index 2 looks up tab_title_tv_2,
            // tab_count_tv_2, subscript_2 and tab_rl_2.
            tabTitles[i] = (TextView) itemView.findViewById(getResourceId("tab_title_tv_" + i, itemView.getContext()));
            tabCounts[i] = (TextView) itemView.findViewById(getResourceId("tab_count_tv_" + i, itemView.getContext()));
            tabSubscripts[i] = itemView.findViewById(getResourceId("subscript_" + i, itemView.getContext()));
            tabLayouts[i] = (RelativeLayout) itemView.findViewById(getResourceId("tab_rl_" + i, mContext));
        }
        initClickListener();
    }

    private int getResourceId(String resourceName, Context context) {
        // Searches only the app's own package; Resources.getIdentifier returns 0 when no id has
        // that name.
        return context.getResources().getIdentifier(resourceName, "id", context.getPackageName());
    }

    private void initClickListener() {
        for (int i = 0; i < TAB_COUNT; i++) {
            // Copied into a final local so that each listener reports its own tab index.
            final int finalI = i;
            tabLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTabChangeManager != null) {
                        mTabChangeManager.onTabClick(finalI);
                    }
                }
            });
        }
    }

    //设置tab选中时的状态
    public void setTabSelected(int position) {
        // A position outside 0 to 3 matches no tab, so every tab is drawn unselected.
        for (int i = 0; i < TAB_COUNT; i++) {
            if (i == position) {
                tabSubscripts[i].setVisibility(View.VISIBLE);
                tabTitles[i].setTextColor(mContext.getResources().getColor(R.color.cn_blue_toolbar));
                tabCounts[i].setTextColor(mContext.getResources().getColor(R.color.cn_blue_toolbar));
            } else {
                tabSubscripts[i].setVisibility(View.INVISIBLE);
                tabTitles[i].setTextColor(mContext.getResources().getColor(R.color.cn_text_gray));
                tabCounts[i].setTextColor(mContext.getResources().getColor(R.color.cn_text_gray));
            }
        }
    }

    public void setOrderCount(int totalCount, int dispatchingCount, int successCount, int failCount) {
        // Uses a fixed mapping: tab 0 is total, 1 dispatching, 2 success and 3 fail.
        tabCounts[0].setText(String.valueOf(totalCount));
        tabCounts[1].setText(String.valueOf(dispatchingCount));
        tabCounts[2].setText(String.valueOf(successCount));
        tabCounts[3].setText(String.valueOf(failCount));
    }

    public void setTabChangeManager(TabChangeManager tabChangeManager) {
        this.mTabChangeManager = tabChangeManager;
    }
}
