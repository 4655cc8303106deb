/*
 * Feeds a paged list of send records into a RecyclerView, each row drawn by
 * SendRecordStatusViewHolder with its status area shown. The network loader names the remote
 * method and sends the next start id as its only request parameter. It parses each response with
 * fastjson into a ResultList, whose list data is then rebuilt from the nested record array. While
 * parsing, a record is flagged as a section start when its time description differs from the
 * record before it, and the view holder uses that flag to show a group header.
 */
package com.milavan.sdk.sendrecord;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SendRecord;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class SendRecordAdapter extends ListRecyclerViewAdapter<SendRecord> {
    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup viewGroup) {
        // All list items share one holder type and one item layout.
        return new SendRecordStatusViewHolder(context, viewGroup, R.layout.cn_sendrecord_item);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        if(viewHolder instanceof SendRecordStatusViewHolder){
            ((SendRecordStatusViewHolder) viewHolder).needStatus(true);
            ((SendRecordStatusViewHolder) viewHolder).setRecord(getList().get(position));
        }
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.yima.sms.getsendrecord";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long pageIndex) {
                TreeMap<String, String> params =  new TreeMap<>();
                // The paging key comes from getNextIndex, not from the pageIndex argument. The
                // parser below reads the same index to tell a first page from a later one.
                params.put("next_start_id",String.valueOf(getNextIndex()));
                return params;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject response) {
                // Stays null if the response is null or if fastjson throws before assigning it;
                // the exception is only printed.
                ResultList<SendRecord> resultList = null;
                if(response!=null){
                    try {
                        // The whole response is mapped first, so its top-level fields land in the
                        // ResultList. The records sit under send_record_list.yima_send_record_dto
                        // and are parsed separately below.
                        resultList = JSON.parseObject(response.toString(), new TypeReference<ResultList<SendRecord>>(){});
                        if(response.has("send_record_list") && response.getJSONObject("send_record_list").has("yima_send_record_dto")){
                            List<SendRecord> sendRecords = JSON.parseArray(response.getJSONObject("send_record_list")
                                            .getJSONArray("yima_send_record_dto").toString(), SendRecord.class);
                            // Example: time descriptions [A, A, B] on a first page give section
                            // flags true, false, true. If the held list already ends in B and the
                            // next page starts [B, C], the flags are false, true.
                            for(int i = 0 ;i<sendRecords.size();i++){
                                if(i == 0){
                                    // The first record of a later page is compared with the last
                                    // item already held, so a group that spans two pages gets only
                                    // one header. A first page (next index 0) always starts one.
                                    if(getNextIndex() != 0 && getList().size()!= 0){
                                        if(!sendRecords.get(0).getTimeDesc().equals(getList().get(getList().size()-1).getTimeDesc())){
                                            sendRecords.get(0).setIsSection(true);
                                        }else{
                                            sendRecords.get(0).setIsSection(false);
                                        }
                                    }else{
                                        sendRecords.get(0).setIsSection(true);
                                    }
                                }else{
                                    // Later records compare only with their direct predecessor, so
                                    // a group that is interrupted by another group gets a second
                                    // header.
                                    if(!sendRecords.get(i).getTimeDesc().equals(sendRecords.get(i-1).getTimeDesc())){
                                        sendRecords.get(i).setIsSection(true);
                                    }else{
                                        sendRecords.get(i).setIsSection(false);
                                    }
                                }
                            }
                            // The flagged records replace whatever list data the first parse
                            // produced.
                            resultList.setListData(sendRecords.toArray(new SendRecord[]{}));
                        }
                        // Reached only if nothing above threw, so a failed parse leaves the
                        // empty-state message unset.
                        setEmptyMsg("您还没有通知纪录～");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return resultList;
            }
        };
    }
}
