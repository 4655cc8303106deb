/*
 * Data-center screen showing order-rejection lists in a view pager, with a phone-number search
 * box. Two DataCenterRejectListFragment pages are created, one for station rejects and one for
 * buyer rejects. The tab indicator is given only the single title in mTabTitles. Selecting the
 * first page, or pressing the query button while on it, re-queries the station reject list with
 * the current search text.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageButton;

import com.milavan.station.core.R;
import com.milavan.station.customview.view.CustomViewPager;
import com.milavan.station.customview.view.TabPageIndicator.CNViewPagerIndicator;
import com.milavan.station.ui.activity.base.BaseRoboFragmentActivity;
import com.milavan.station.ui.activity.fragment.DataCenterRejectListFragment;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.wireless.uikit.view.component.ClearEditText;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataCenterRejectActivity extends BaseRoboFragmentActivity {
    private TitleBarView mTitleBarView;
    private CNViewPagerIndicator mIndicator;
    private CustomViewPager mViewPager;
    private ImageButton mQueryButton;
    private ClearEditText mQueryMobileEditText;

    /**
     * The pager adapter reads pages directly from this list: index 0 is the station list and index
     * 1 is the buyer list.
     */
    private final List<Fragment> mTabContents = new ArrayList<Fragment>();
    private DataCenterRejectListFragment mStationRejectListFragment;
    private DataCenterRejectListFragment mBuyerRejectListFragment;
    /**
     * This holds one title while mTabContents holds two fragments, so the indicator is set to one
     * visible tab.
     */
    private List<String> mTabTitles = Collections.singletonList("站点拒签");
    private FragmentPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reject_data_center);
        mTitleBarView = (TitleBarView) findViewById(R.id.datacenter_reject_titlebar);
        mIndicator = (CNViewPagerIndicator) findViewById(R.id.datacenter_reject_tab_indicator);
        mQueryMobileEditText = (ClearEditText) findViewById(R.id.query_code_phone);
        mQueryButton = (ImageButton) findViewById(R.id.query_button);
        mViewPager = (CustomViewPager) findViewById(R.id.datacenter_reject_viewpager);
        initTitlebarView();
        // Must run before initViewIndicator, which hands the adapter built here to the view pager.
        initDatas();
        initViewIndicator();
        initQueryView();
    }

    private void initTitlebarView() {
        mTitleBarView.updateTitle(R.string.data_center);
    }

    private void initDatas() {
        mStationRejectListFragment = DataCenterRejectListFragment.newInstance("sta_reject");
        mBuyerRejectListFragment = DataCenterRejectListFragment.newInstance("buyer_reject");
        mTabContents.add(mStationRejectListFragment);
        mTabContents.add(mBuyerRejectListFragment);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // The page count comes from the list size, so adding a fragment to mTabContents
                // adds a page.
                return mTabContents.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }
        };
    }

    private void initViewIndicator() {
        mIndicator.setVisibleTabCount(mTabTitles.size());
        mIndicator.setTabItemTitles(mTabTitles);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setScanScroll(false);
        mIndicator.setOnPageChangeListener(new CNViewPagerIndicator.PageChangeListener() {
            public void onPageSelected(int position) {
                // Only page 0 triggers a refresh on selection. Updates are re-enabled on the
                // fragment before the query runs.
                if (position == 0) {
                    mStationRejectListFragment.makeEnableUpdate();
                    mStationRejectListFragment.queryRejectOrder(true, getQueryMobile());
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The page listener is registered first, then the pager is attached starting on page 0.
        mIndicator.setViewPager(mViewPager, 0);
    }

    private void initQueryView() {
        mQueryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses while on any other page are ignored.
                if (mViewPager.getCurrentItem() == 0) {
                    mStationRejectListFragment.queryRejectOrder(true, getQueryMobile());
                }
            }
        });
    }

    @Nullable
    @Override
    public List<BasePresenter> getPresenters() {
        // Null means this activity has no presenters of its own to manage.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private String getQueryMobile() {
        // Returns the raw text, which may be empty. It is passed through unchanged to the fragment
        // query.
        return mQueryMobileEditText.getText().toString();
    }
}
