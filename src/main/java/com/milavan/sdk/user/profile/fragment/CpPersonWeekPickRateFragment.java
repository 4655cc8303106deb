/*
 * Shows a vertical list whose content comes from CpPersonWeekPickRateAdapter, with
 * pull-to-refresh. The adapter receives the SwipeRefreshLayout when the view is created. A pull
 * calls reset(true) on the adapter and then hides the spinner straight away.
 */
package com.milavan.sdk.user.profile.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.profile.adapter.CpPersonWeekPickRateAdapter;

public class CpPersonWeekPickRateFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private CpPersonWeekPickRateAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cn_person_week_pick_rate_fragment_layout, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.cn_person_week_pick_rate_swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.cn_person_week_pick_rate_recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new CpPersonWeekPickRateAdapter();
        // The adapter gets a reference to the same refresh layout that this fragment listens to.
        mAdapter.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        mAdapter.reset(true);
        // The spinner is cleared as soon as reset returns, whether or not the adapter's work has
        // finished.
        swipeRefreshLayout.setRefreshing(false);
    }
}
