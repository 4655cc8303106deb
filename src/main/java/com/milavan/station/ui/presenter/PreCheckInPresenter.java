/*
 * Drives the pre-check-in order list. It requests pages of orders for the current station through
 * shared API instances, receives each result as an event in one of its onEvent overloads, and
 * pushes list, count and status updates to the attached view. The accumulated list, currentPage
 * and the pull-to-refresh flag are shared between the request and response paths. Batch send-back,
 * batch storage and user-number queries follow the same pattern: a request method paired with a
 * matching event handler. The handlers expect a view to be attached through setView, and
 * destroyView detaches it.
 */
package com.milavan.station.ui.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IBatchSaveStorageForPreCheckInAPI;
import com.milavan.station.api.IBatchSendBackForPreCheckInAPI;
import com.milavan.station.api.IPreCheckInListAPI;
import com.milavan.station.api.IQueryUserNumForPreCheckInAPI;
import com.milavan.station.api.impl.mtop.BatchSaveStorageForPreCheckInAPI;
import com.milavan.station.api.impl.mtop.BatchSendBackForPreCheckInAPI;
import com.milavan.station.api.impl.mtop.PreCheckInListAPI;
import com.milavan.station.api.impl.mtop.QueryUserNumForPreCheckInAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.BatchSaveStorageForPreCheckInEvent;
import com.milavan.station.eventbus.event.BatchSendBackForPreCheckInEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.PreCheckInListEvent;
import com.milavan.station.eventbus.event.QueryUserNumForPreCheckInEvent;
import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;
import com.milavan.station.ui.iview.ICommunityPreCheckInListView;
import com.milavan.station.utils.StationUtils;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;

public class PreCheckInPresenter extends BasePresenter {

    @Nullable
    private ICommunityPreCheckInListView mView;
    private IPreCheckInListAPI preCheckInListAPI;

    private Context context;

    // 是否是下拉刷新操作，如果是，则刷新后需要清空原有列表
    private boolean mIsPullToRefresh = false;

    /**
     * Page number, starting at 1, sent with the next list request; reset sets it back to 1, and
     * each non-empty response moves it forward by one.
     */
    private int currentPage = 1;

    public static final int PAGE_SIZE = 20;

    @NonNull
    private List<MBPSOrderResponse> list = new ArrayList<>();

    private IBatchSendBackForPreCheckInAPI batchSendBackForPreCheckInAPI;
    private IBatchSaveStorageForPreCheckInAPI batchSaveStorageForPreCheckInAPI;

    private IQueryUserNumForPreCheckInAPI queryUserNumForPreCheckInAPI;

    private MsgCenterListPresenter msgCenterListPresenter;

    public PreCheckInPresenter() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // All four API handles are shared singletons taken once, when the presenter is created.
        this.preCheckInListAPI = PreCheckInListAPI.getInstance();
        batchSendBackForPreCheckInAPI = BatchSendBackForPreCheckInAPI.getInstance();
        batchSaveStorageForPreCheckInAPI = BatchSaveStorageForPreCheckInAPI.getInstance();
        queryUserNumForPreCheckInAPI = QueryUserNumForPreCheckInAPI.getInstance();
    }

    public void setView(@Nullable ICommunityPreCheckInListView view) {
        mView = view;
    }

    public void queryPreCheckInList() {
        String stationId = StationUtils.getStationId();
        // Without a station id no request is sent; Long.parseLong throws NumberFormatException if
        // the id is not numeric.
        if (stationId != null) {
            long stationIdLong = Long.parseLong(stationId);
            preCheckInListAPI.queryPreCheckInList(stationIdLong, currentPage, PAGE_SIZE);
        }
    }

    public void onEvent(@Nullable PreCheckInListEvent event) {
        // The refresh indicator stops on every list response, whether it succeeded or not.
        mView.pullRefreshComplete();
        if (event != null && event.isSuccess()
            && event != null && event.getResult() != null && event.getResult().size() > 0) {

            List<MBPSOrderResponse> ordersList = event.getResult();
            if (ordersList != null && ordersList.size() > 0) {

                // Old rows are cleared only once the first non-empty page after reset arrives, so
                // the previous list stays on screen until new data replaces it; the end marker is
                // reset as well.
                if (mIsPullToRefresh) {

                    mIsPullToRefresh = false;
                    list.clear();
                    mView.setListEnd(false);
                }

                list.addAll(ordersList);
                // Example: after reset currentPage is 1; a response of 20 orders leaves 20 in the
                // list and currentPage at 2, so the next query asks for page 2.
                currentPage++;
            }
            // hasMore is always passed as false here, and the displayed count comes from the
            // server's total rather than the list size.
            mView.swapData(list, false);
            mView.showTotalMsgCount(event.getTotalCount());
        } else {

            // 首页空数据
            if (currentPage == 1) {
                list.clear();
                mView.swapData(list, false);
                mView.hideTotalMsgCount();
            }
            // 底部提示
            mView.setListEnd(true);
            mView.notifyDataChanged();
        }
    }

    public void onEvent(@Nullable MtopErrorEvent event) {
        mView.showProgressMask(false);
        // Beyond hiding the mask, only errors from the pre-check-in list request are handled;
        // errors of other request types are left alone here.
        if (event != null
            && event.getRequestType() == ECNMtopRequestType.API_PRECHECKIN_LIST.ordinal()) {
            mView.requestError(event);
            // 首页空数据
            if (currentPage == 1) {
                mView.showEmptyErrorLayout();
            } else {
                // 底部提示
                mView.setListError(true);
                mView.notifyDataChanged();
            }
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        mView = null;
    }

    public void reset() {
        // 下拉刷新时，置为true
        mIsPullToRefresh = true;
        // Requests page 1 right away; the list itself is cleared only when a non-empty response
        // arrives.
        currentPage = 1;
        queryPreCheckInList();
    }
    public void batchSendBackForPreCheckIn(String orderIds,String ownerIds,String stationIds){
        // The mask shown here is hidden again by the BatchSendBackForPreCheckInEvent handler.
        mView.showProgressMask(true);
        batchSendBackForPreCheckInAPI.batchSendBackForPreCheckIn(orderIds,ownerIds,stationIds);
    }
    public void onEvent(@NonNull BatchSendBackForPreCheckInEvent event){
        mView.showProgressMask(false);
        // A failed result only hides the mask and sends no error to the view.
        if(event.isSuccess()){
            mView.onSuccessSendBack();
        }
    }
    public void batchSaveStorageForPreCheckIn(String orderIds,String ownerIds,String stationIds){
        // The mask shown here is hidden again by the BatchSaveStorageForPreCheckInEvent handler.
        mView.showProgressMask(true);
        batchSaveStorageForPreCheckInAPI.batchSaveStorageForPreCheckIn(orderIds,ownerIds,stationIds);
    }
    public void onEvent(@NonNull BatchSaveStorageForPreCheckInEvent event){
        mView.showProgressMask(false);
        if(event.isSuccess()){
            mView.onSuccessCheckIn();
        }
    }

    public void queryUserNumForPreCheckInAPI(String orderCode,String userNum,String stationId){
        // The result comes back as a QueryUserNumForPreCheckInEvent; on success its data is passed
        // to onShowUserMsgCount.
        queryUserNumForPreCheckInAPI.queryUserNumForPreCheckInAPI(orderCode,userNum,stationId);
    }

    public void onEvent(@NonNull QueryUserNumForPreCheckInEvent event){
        mView.showProgressDialog(false);
        if(event.isSuccess()){
            mView.onShowUserMsgCount(event.getResult());
        }
    }


}
