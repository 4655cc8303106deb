/*
 * Shows the courier's personal center as a pull-to-refresh list: a fixed menu built in code, with
 * a header whose data PersonCenterListAdapter loads. onCreateView links the SwipeRefreshLayout to
 * this fragment and to the adapter and hands it the menu from readLayoutConfig. It then calls
 * displayCacheData before attaching the adapter to the RecyclerView. Both a pull-to-refresh and
 * every resume go through the same adapter reset call.
 */
package com.milavan.sdk.personcenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.user.profile.viewmodel.CpPersonCenterItem;

import java.util.ArrayList;
import java.util.List;

public class PersonCenterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String PERSON_CENTER_ITEMS_CONFIG = "person_center_items.json";
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private PersonCenterListAdapter mAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cn_delivery_person_center_fragment_layout, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.cn_person_center_swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.cn_person_center_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new PersonCenterListAdapter();
        // setData takes a CpPersonCenterItem array; passing a zero-length array lets toArray
        // allocate one of the right size.
        mAdapter.setData(readLayoutConfig().toArray(new CpPersonCenterItem[0]));
        // Data and the refresh layout reach the adapter before displayCacheData runs and before
        // the adapter is attached to the RecyclerView.
        mAdapter.setSwipeRefreshLayout(swipeRefreshLayout);
        mAdapter.displayCacheData();
        recyclerView.setAdapter(mAdapter);
        // 隐藏版本号
        view.findViewById(R.id.version).setVisibility(View.GONE);
        return view;
    }

    /**
     * Builds the menu rows in display order. The trailing numbers are the item types
     * PersonCenterViewHolder acts on. Types 4, 5, 6 and 7 log a statistics hit when tapped. Type 3
     * hides the arrow and opens the logout dialog.
     */
    private List<CpPersonCenterItem> readLayoutConfig() {
        List<CpPersonCenterItem> list = new ArrayList<CpPersonCenterItem>();
        list.add(new CpPersonCenterItem("个人资料", null, false, true, "cp://personinfo"));
        list.add(new CpPersonCenterItem("短信模版", null, false, true, "cp://smstemplateeditmode", 4));
        list.add(new CpPersonCenterItem("通话记录", null, false, false, "cp://sendrecord", 5));

        // The statistics URL is built each time this method runs, so it carries the session that
        // was current when onCreateView ran.
        list.add(new CpPersonCenterItem("月度统计", null, false, false, getBillListUrl(), 6));

        // 带开关的条目
        list.add(new CpPersonCenterItem("网络电话", null, true, true, null,
                0, false, getString(R.string.cn_free_phone_tips)));

        // The feedback link is derived from the current user info, read once when the menu is
        // built.
        list.add(new CpPersonCenterItem(getString(R.string.cn_to_feedback), null, false, true, CNUrls.getDeliveryFeedbackUrl(CourierSDK.instance().accountService().userInfo()), 7));
        // The logout row has no link, so tapping it only opens the confirmation dialog.
        list.add(new CpPersonCenterItem("退出登录", null, false, true, null, 3, true, ""));
        return list;
    }

    // 月度统计跳转地址
    private String getBillListUrl() {

        // Always adds tbpm=3; the user id and session code are added only when a session exists.
        // Example: with base B, user U and session S the result is
        // B?tbpm=3&user_id=U&session_code=S; with no session it is B?tbpm=3.
        String url = CNUrls.getSMSStaticsH5Url();
        StringBuilder billUrl = new StringBuilder(url);

        billUrl.append("?").append("tbpm").append("=").append("3");
        if (CourierSDK.instance().accountService().session() != null) {
            billUrl.append("&").append("user_id").append("=").append(CourierSDK.instance().accountService().session().getCnUserID());
            billUrl.append("&").append("session_code").append("=").append(CourierSDK.instance().accountService().session().getSession());
        }
        return billUrl.toString();
    }

    @Override
    public void onRefresh() {
        // mAdapter is only assigned in onCreateView, so this check covers a refresh arriving
        // before the view exists.
        if (null != mAdapter) {
            mAdapter.reset();
        }
    }

    @Override
    public void onResume() {
        // Runs the same adapter reset as a pull-to-refresh each time the fragment resumes,
        // including the first resume after onCreateView.
        super.onResume();
        if (null != mAdapter) {
            mAdapter.reset();
        }
    }
}
