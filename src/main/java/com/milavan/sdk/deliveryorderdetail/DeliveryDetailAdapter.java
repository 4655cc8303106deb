/*
 * Adapter for the order detail list. One header and one footer are both bound to the same
 * DeliveryOrder, with SMS records as the rows between them. The rows come from the network loader,
 * which queries the single-order SMS record method by order id and parses the response into a
 * ResultList. That parsed list is also kept in msgList, so getLastMsgStatus reports from whatever
 * the latest parse produced.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.ShortMessage;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class DeliveryDetailAdapter extends ListRecyclerViewAdapter<ShortMessage> {

    private DeliveryOrder order;
    private ResultList<ShortMessage> msgList;

    /**
     * 构造
     *
     * @param order
     */
    public DeliveryDetailAdapter(DeliveryOrder order) {
        this.order = order;
    }

    /**
     * 返回最后一条信息记录的状态,-1表示没有记录
     */
    public int getLastMsgStatus() {
        // Each check covers a real case: msgList is null before the first load, and a response
        // without records leaves the array unset. Element 0 is the one reported, so the server's
        // ordering decides which record that is.
        if(msgList!=null && msgList.getListData()!=null&&msgList.getListData().length>0){
            return msgList.getListData()[0].getStatus();
        }
        return -1;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        return new DeliveryViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int pos) {
        if (holder instanceof DeliveryViewHolder)
            ((DeliveryViewHolder) holder).setSMSMessage(pos, getList().get(pos));
    }

    @Override
    protected int getHeaderViewCount() {
        // Exactly one header row; it and the single footer row both show the order itself.
        return 1;
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new DeliveryHeaderViewHolder(parent);
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int pos) {
        if (holder instanceof DeliveryHeaderViewHolder) {
            ((DeliveryHeaderViewHolder) holder).setOrderData(order);
        }
    }

    @Override
    protected int getFooterViewCount() {
        return 1;
    }

    @Override
    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new DeliveryFooterViewHolder(parent);
    }

    @Override
    protected void onBindFooterViewHolder(BaseViewHolder holder, int pos) {
        if (holder instanceof DeliveryFooterViewHolder) {
            ((DeliveryFooterViewHolder) holder).setOrderData(order);
        }
    }

    @Override
    public VolleyLoader getNetworkLoader() {

        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.yima.sms.record.single.query";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long pageNo) {
                TreeMap<String, String> paramsListen = new TreeMap<>();
                paramsListen.put("order_id", order.getOrderId());
                return paramsListen;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject response) {
                // A fresh ResultList is built for each response. A failed or empty load therefore
                // does not keep records from an earlier one, and getLastMsgStatus sees only this
                // parse.
                msgList = new ResultList<>();
                try {
                    if (response != null) {
                        // A missing key at either level is skipped silently, leaving the list
                        // without records rather than failing.
                        if (response.has("message_record_list")) {
                            JSONObject messageRecordList = response.getJSONObject("message_record_list");
                            if (messageRecordList.has("yima_message_record_dto")) {
                                // The org.json array is turned back into text so fastjson can map
                                // each element to a ShortMessage.
                                String list = messageRecordList.getJSONArray("yima_message_record_dto").toString();
                                List<ShortMessage> messages = JSON.parseArray(list, ShortMessage.class);
                                msgList.setListData(messages.toArray(new ShortMessage[messages.size()]));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // setIsEnd runs in finally, so even after a parsing exception the returned
                    // list is marked as ended.
                    msgList.setIsEnd(true);
                }
                return msgList;
            }
        };
    }
}
