/*
 * Runs one history-order search for a keyword and gives the adapter a single list that merges
 * orders already filtered locally with those returned over the network. loadData sends
 * DeliverySearchOrderParam through the SDK HTTP engine in a workflow chain. On success the network
 * list is stored first. Both success and failure then call combineLocalAndNetworkOrders, so local
 * matches still appear when the request fails. The merged list puts status-0 orders first and is
 * always marked as the end of the data.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.DeliverySearchOrderResponse;
import com.milavan.sdk.top.model.TopData;

import java.util.ArrayList;
import java.util.List;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class DeliverySearchOrderPresenter implements BasePresenter {
    private final static String TAG = DeliverySearchOrderPresenter.class.getSimpleName();
    private Context context;
    /**
     * Sent to the server as the keyword; the local list passed in is expected to be filtered
     * already by the caller.
     */
    private String searchText;
    /**
     * Receives every merged result, on success and on error alike.
     */
    private IUpdateSearchHistoryAdapter adapter;

    //本地过滤的订单
    private List<DeliveryOrder> localFilteredOrders;
    //网络获取到的订单
    private List<DeliveryOrder> netWorkFilteredOrders;

    /**
     * Takes the local matches ready-made; the network half is filled only after start() runs the
     * request.
     */
    public DeliverySearchOrderPresenter(Context context, String searchText, List<DeliveryOrder> localFilteredOrders, IUpdateSearchHistoryAdapter adapter) {
        super();
        this.context = context;
        this.searchText = searchText;
        this.localFilteredOrders = localFilteredOrders;
        this.adapter = adapter;
    }


    @Override
    public void start() {
        loadData();
    }

    private void loadData() {
        // Chain: request, extract the order list, store and merge, update the adapter. On error the
        // local orders are still merged and shown.
        Work.make().
                sub(CourierSDK
                        .instance()
                        .getHttpEngine()
                        .createAction(new DeliverySearchOrderParam(searchText)))
                .next(new Action<TopData<DeliverySearchOrderResponse>, List<DeliveryOrder>>() {
                    @Override
                    public List<DeliveryOrder> call(TopData<DeliverySearchOrderResponse> t) {
                        // A response without data yields null, which the merge treats the same as
                        // an empty network list.
                        return t.modelData.data != null ? t.modelData.data.deliveryOrders : null;
                    }
                })
                .next(new EndAction<List<DeliveryOrder>>() {
                    @Override
                    public void end(List<DeliveryOrder> result) {
                        //获取到网络的数据
                        netWorkFilteredOrders = result;
                        //合并本地和网络数据，并更新显示
                        ResultList<DeliveryOrder> resultList = combineLocalAndNetworkOrders();
                        adapter.updateSearchHistoryOrders(resultList);
                    }
                }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                // netWorkFilteredOrders is not assigned on failure, so it keeps its previous
                // value, which is null unless an earlier request on this instance succeeded.
                Log.e(TAG, e);
                //网络失败时仍显示本地数据
                adapter.updateSearchHistoryOrders(combineLocalAndNetworkOrders());
            }
        }).flow();
    }

    /**
     * Partitions orders by status while keeping their relative order, with local orders ahead of
     * network ones inside each group. Example: local [A status 0, B status 2] and network [C
     * status 1, D status 0] give A, D, B, C. An order found in both lists appears twice, since no
     * identities are compared.
     */
    private ResultList<DeliveryOrder> combineLocalAndNetworkOrders() {
        //合并本地和网络的数据，状态为0的订单显示在顶部
        ResultList<DeliveryOrder> deliveryOrderResultList = new ResultList<>();

        List<DeliveryOrder> notPickupItems = new ArrayList<DeliveryOrder>();//存放状态为0的订单

        List<DeliveryOrder> otherItems = new ArrayList<DeliveryOrder>();//存放其他订单

        if (localFilteredOrders != null && localFilteredOrders.size() > 0) {
            for (DeliveryOrder localOrder : localFilteredOrders) {
                if (localOrder.getStatus() == 0) {
                    notPickupItems.add(localOrder);
                } else {
                    otherItems.add(localOrder);
                }
            }
        }

        if (netWorkFilteredOrders != null && netWorkFilteredOrders.size() > 0) {
            for (DeliveryOrder netWorkOrder : netWorkFilteredOrders) {
                if (netWorkOrder.getStatus() == 0) {
                    notPickupItems.add(netWorkOrder);
                } else {
                    otherItems.add(netWorkOrder);
                }

            }
        }

        //合并所有数据，状态为0的订单在前
        List<DeliveryOrder> allItems = new ArrayList<DeliveryOrder>(notPickupItems.size() + otherItems.size());
        allItems.addAll(notPickupItems);
        allItems.addAll(otherItems);

        // An empty merge sets null list data rather than an empty array.
        if (allItems.size() > 0) {
            DeliveryOrder[] items = new DeliveryOrder[allItems.size()];
            deliveryOrderResultList.setListData(allItems.toArray(items));
        } else {
            //没有数据
            deliveryOrderResultList.setListData(null);
        }
        // Search results come back as a single page, so the list is always marked finished.
        deliveryOrderResultList.setIsEnd(true);
        return deliveryOrderResultList;
    }

}
