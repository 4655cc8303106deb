/*
 * Hosts two pages in a ViewPager, uncompleted and completed orders, with a pair of radio-style
 * tabs above it. The start page comes from the "page" query parameter of the launching Intent's
 * data URI. Tab clicks move the pager, and pager swipes check the matching tab, so both stay in
 * step. The fragment listens on Mailbox from onCreate to onDestroy for CountMail, which puts the
 * uncompleted count into the tab label.
 */
package com.milavan.sdk.taking.neworders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.neworders.widget.UnderlineRadioButton;
import com.milavan.wireless.guideview.GuideView;

import java.util.Locale;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;

/**
 * 配送单
 */
public class OrdersTabsFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String TAG = OrdersTabsFragment.class.getSimpleName();

    /**
     * Pager indexes; they must match the order of the tabs array filled in onCreate.
     */
    private static final int POSITION_UNCOMPLETED = 0;
    private static final int POSITION_COMPLETED = 1;

    private UnderlineRadioButton uncompletedTab;
    private UnderlineRadioButton completedTab;
    private GuideView guideView;
    private ViewPager pager;

    /**
     * Both pages are created once in onCreate and handed to the adapter, which returns these same
     * instances.
     */
    private Fragment[] tabs = new Fragment[2];

    public OrdersTabsFragment() {}

    public static OrdersTabsFragment newInstance(Intent intent) {
        OrdersTabsFragment fragment = new OrdersTabsFragment();

        Bundle args = new Bundle();
        Uri uri = intent.getData();
        if(uri != null){
            // The value is stored as given; parseArguments decides what it means.
            String page = uri.getQueryParameter("page");
            args.putString("page", page);
        }

        fragment.setArguments(args);
        return fragment;
    }

    private void parseArguments(ViewPager pager) {
        // Expects the arguments bundle set by newInstance.
        Bundle args = getArguments();
        String page = args.getString("page");

        if(page != null){
            // Only "uncompleted" opens the first page; any other non-null value, for example
            // "completed", opens the second, and a missing value opens the first.
            if(page.equals("uncompleted")){
                selectUncompletedTab();
                pager.setCurrentItem(0, false);
            }else{
                selectCompletedTab();
                pager.setCurrentItem(1, false);
            }
        }else{
            selectUncompletedTab();
            pager.setCurrentItem(0, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabs[0] = UncompletedFragment.newInstance();
        tabs[1] = CompletedFragment.newInstance();

        // Registered for the whole lifetime until onDestroy, unlike the child fragments, which
        // register only while resumed.
        Mailbox.getInstance().atHome(this);

        CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "Page_CNDTakingSDK_GrabList");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cn_fragment_orders, container, false);
        uncompletedTab = ((UnderlineRadioButton) rootView.findViewById(R.id.tab_uncompleted));
        completedTab = ((UnderlineRadioButton) rootView.findViewById(R.id.tab_completed));

        guideView = ((GuideView) rootView.findViewById(R.id.guide_view));

        pager = ((ViewPager) rootView.findViewById(R.id.pager));
        // A limit equal to the number of tabs keeps both pages alive, so switching tabs does not
        // rebuild either list.
        pager.setOffscreenPageLimit(tabs.length);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(new OrdersTabsAdapter());

        uncompletedTab.setOnClickListener(this);
        completedTab.setOnClickListener(this);

        // Run after the adapter is set, so setCurrentItem has pages to move to.
        parseArguments(pager);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guideView.showIfNeed();
    }

    public void selectUncompletedTab() {
        uncompletedTab.setChecked(true);
    }

    public void selectCompletedTab() {
        completedTab.setChecked(true);
    }

    @OnMailReceived
    @Keep
    public void onUpdateUncompletedOrderCount(Mail mail) {
        // Other mail types are logged and ignored.
        if (!(mail instanceof UncompletedFragment.CountMail)) {
            Log.w(TAG, "[onUpdateUncompletedOrderCount] Received a unexpected mail: " + mail);
            return;
        }

        Integer count = ((Integer) mail.content);
        // Example: a count of 3 is formatted into the counted label with a Chinese locale; null, 0
        // or a negative count restores the plain label.
        if(count != null && count > 0) {
            String format = getString(R.string.cn_uncompleted_with_count);
            uncompletedTab.setText(String.format(Locale.CHINA, format, count));
        } else {
            uncompletedTab.setText(R.string.cn_uncompleted);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == uncompletedTab) {
            selectUncompletedTab();
            // Passing false switches pages without the slide animation.
            pager.setCurrentItem(POSITION_UNCOMPLETED, false);
        } else if (v == completedTab) {
            selectCompletedTab();
            pager.setCurrentItem(POSITION_COMPLETED, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pager is set in onCreateView, so this assumes the view was created.
        pager.removeOnPageChangeListener(this);
        Mailbox.getInstance().leave(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Position 0 checks the uncompleted tab; any other position checks the completed tab.
        if (position == POSITION_UNCOMPLETED) {
            selectUncompletedTab();
        } else {
            selectCompletedTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @SuppressLint("CommitTransaction")
    private FragmentTransaction transaction() {
        return getFragmentManager().beginTransaction();
    }

    private class OrdersTabsAdapter extends FragmentPagerAdapter {
        OrdersTabsAdapter() {
            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return tabs[position];
        }

        @Override
        public int getCount() {
            return tabs.length;
        }
    }
}
