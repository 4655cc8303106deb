/*
 * Shows one delivery order's details and its SMS history, driven by a mail number passed as an
 * argument. onCreate takes the mail number from the arguments or from saved state, finishing the
 * activity when neither has one, and installs a DeliveryOrderDetailPresenter. onCreateView then
 * asks the presenter to load the order and puts up a blocking progress dialog. The presenter
 * answers through onOrderLoaded, which builds the adapter and wires pull-to-refresh, or through
 * onOrderLoadedFailed. The phone and SMS buttons hand the loaded order's data to the presenter.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;

public class DeliveryDetailFragment extends BaseFragment implements View.OnClickListener, DeliveryOrderDetailContract.View {

    public static final String ARG_MAIL_NO = "arg_mail_no";
    private static final String TAG = "DeliveryDetailFragment";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DeliveryDetailAdapter adapter;
    private DeliveryOrder order;
    private AlertDialog progressDialog;
    private String mailNo;
    private DeliveryOrderDetailContract.Presenter presenter;

    /**
     * 新建一个Fragment
     * @param mailNo 查询的MailNo的值
     */
    public static DeliveryDetailFragment newInstance(@Nullable String mailNo) {
        DeliveryDetailFragment fragment = new DeliveryDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MAIL_NO, mailNo);
        fragment.setArguments(args);
        return fragment;
    }

    public DeliveryDetailFragment() {
    }

    @Override
    public void setPresenter(DeliveryOrderDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mailNo = getArguments().getString(ARG_MAIL_NO);
        }

        // The saved copy is consulted only when the arguments gave no mail number.
        if (mailNo == null && savedInstanceState != null) {
            mailNo = savedInstanceState.getString(ARG_MAIL_NO);
            Log.w(TAG, "Order Data From -----------> " + savedInstanceState);
        }

        // finish() does not end this method, so the presenter is still created. onCreateView then
        // skips loading because mailNo is still null.
        if (mailNo == null) {
            Log.e(TAG, "Order Data and mailNo is NULL !! ----------->");
            getActivity().finish();
        }

        setPresenter(new DeliveryOrderDetailPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cn_fragment_delivery_order_detail, container, false);
        view.findViewById(R.id.clickPhone).setOnClickListener(this);
        view.findViewById(R.id.clickSMS).setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        if (mailNo != null) {
            // Loading starts only when there is a mail number. The non-cancelable dialog blocks
            // input until onOrderLoaded or a failure dismisses it.
            presenter.loadOrderByMailNo(mailNo);
            progressDialog = ProgressDialog.show(getContext(), null, getString(R.string.cn_loading));
            progressDialog.setCancelable(false);
        }
        return view;
    }

    @Override
    public void onOrderLoaded(DeliveryOrder order) {
        if (progressDialog != null) progressDialog.dismiss();
        this.order = order;
        // A new adapter is built for each loaded order. It keeps that order for its header, footer
        // and SMS query.
        adapter = new DeliveryDetailAdapter(order);
        adapter.setSwipeRefreshLayout(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.reset(false);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onOrderLoadedFailed() {
        if (isPresent()) {
            Toasts.showLong(R.string.cn_delivery_detail_load_failed);
            // The page is left only while the dialog reference is still set. After onDestroyView
            // has cleared it, a late failure just shows the toast.
            if (progressDialog != null) {
                progressDialog.dismiss();
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from outliving the view if it is destroyed mid-load.
        // Clearing the field makes later callbacks skip both the dismiss and the back navigation.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the page reloads the records through reset(false), the same call a
        // pull-to-refresh makes.
        if (adapter != null)
            adapter.reset(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can recover the mail number when the arguments lack one.
        outState.putString(ARG_MAIL_NO, mailNo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clickPhone) {
            // TextUtils.isEmpty treats both null and "" as empty, so either shows the toast
            // instead of placing a call.
            if (TextUtils.isEmpty(order.getReceiverPhone())) {
                Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
            } else {
                presenter.callPhone(getActivity(), order.getReceiverPhone());
            }
        } else if (id == R.id.clickSMS) {
            presenter.sendMessage(getActivity(), order);
        }

    }

    /**
     * 返回最后一条信息记录的状态,adapter未创建时返回0
     */
    public int getLastMsgStatus() {
        return adapter == null ? 0 : adapter.getLastMsgStatus();
    }
}
