/*
 * Pages through the station's message-center list, PAGE_SIZE items per request, and accumulates
 * the pages in list, which is handed whole to the view each time. currentPage is the next page to
 * ask for. It starts at 1, grows by one per non-empty successful page, and returns to 1 on reset.
 * An empty page marks the end of the list.
 */
package com.milavan.station.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.common_business.widget.iview.IMsgCenterListView;
import com.milavan.station.mtop.api.IMsgCenterListAPI;
import com.milavan.station.mtop.api.IMsgCenterMarkMsgAPI;
import com.milavan.station.mtop.data.MsgCenterListAPI;
import com.milavan.station.mtop.data.MsgCenterMarkMsgAPI;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.bus.event.MsgListResult;
import com.milavan.station.bus.event.MarkReadResult;

public class MsgCenterListPresenter extends BasePresenter {
    public static final int PAGE_SIZE = 10;
    private Context context;
    private MsgCenterListPresenter msgCenterListPresenter;
    @Nullable
    private IMsgCenterListView mView;
    private IMsgCenterListAPI msgCenterListAPI = MsgCenterListAPI.getInstance();
    private IMsgCenterMarkMsgAPI msgCenterMarkMsgAPI = MsgCenterMarkMsgAPI.getInstance();

    /**
     * Set by reset and cleared by the first non-empty successful page, which then replaces the old
     * items instead of appending to them.
     */
    private boolean mIsPullToRefresh = false;
    private int currentPage = 1;
    @NonNull
    private List<MBStationMessageDTO> list = new ArrayList<>();

    @Override
    public void destroyView() {
        super.destroyView();
        mView = null;
    }

    public void markReadMessage(long noticeId) {
        msgCenterMarkMsgAPI.markReadMessage(noticeId, 2);
    }

    public void onEvent(MarkReadResult event) {
    }

    public void queryMsgCenterList() {
        // With no station id no request is sent, so no result event follows for this call.
        if (TextUtils.isEmpty(MilavanRuntime.getInstance().getStationId())) return;
        msgCenterListAPI.queryMsgCenterList(currentPage, PAGE_SIZE, false);
    }

    /**
     * Example: after pages 1 and 2 loaded 20 items and currentPage is 3, reset requests page 1
     * again, and its answer replaces all 20 items.
     */
    public void reset() {
        mIsPullToRefresh = true;
        currentPage = 1;
        queryMsgCenterList();
    }

    public void setView(IMsgCenterListView mView) {
        this.mView = mView;
    }

    /**
     * pullRefreshComplete runs for every result, even null or failed ones. On an empty page during
     * a refresh, the old items stay and the refresh flag stays set.
     */
    public void onEvent(@Nullable MsgListResult event) {
        mView.pullRefreshComplete();
        if (event != null && event.isSuccess()) {
            List<MBStationMessageDTO> messageList = event.getData();
            if (messageList != null && messageList.size() > 0) {
                if (mIsPullToRefresh) {
                    mIsPullToRefresh = false;
                    list.clear();

                    mView.setListEnd(false);
                }

                list.addAll(messageList);
                currentPage++;
                mView.swapData(list, false);
            } else {
                mView.setListEnd(true);
                mView.notifyDataChanged();
            }
        }
    }

    /**
     * 网络请求失败回调方法方法
     *
     */
    public void onEvent(@Nullable MtopErrorEvent event) {
        // MtopErrorEvent is shared by all requests, so only errors of the list request are handled
        // here.
        if (null == event || event.getRequestType() != ECNMtopRequestType.API_MSGCENTER_LIST.ordinal())
            return;
        mView.requestError(event);
        // currentPage 1 means no page has arrived since start or the last reset, so a full-screen
        // error layout is shown. A later failure only marks the list row as an error.
        if (currentPage == 1) {
            mView.showEmptyErrorLayout();
        } else {
            mView.setListError(true);
            mView.notifyDataChanged();
        }
    }
}
