/*
 * Lists the individual messages of one send record under two fixed headers: the record's own card,
 * drawn by SendRecordStatusViewHolder, and a line with its failed and total counts. Pages come
 * from a remote method keyed by the record's id and the next start id. Each response is parsed
 * with fastjson into a ResultList whose data comes from the nested list.yima_message_record_dto
 * array. The record is fixed at construction and shared by the header binding, the count text and
 * the request parameters.
 */
package com.milavan.sdk.smsrecord;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SendRecord;
import com.milavan.sdk.module.SmsNotificationInfo;
import com.milavan.sdk.sendrecord.SendRecordStatusViewHolder;

import java.util.TreeMap;

import org.json.JSONObject;

public class SmsNotificationDetailAdapter extends ListRecyclerViewAdapter<SmsNotificationInfo> {
    /**
     * May be null; each use checks it first.
     */
    private SendRecord mSendRecord;
    public SmsNotificationDetailAdapter(SendRecord sendRecord){
        mSendRecord = sendRecord;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup viewGroup) {
        return new SmsNotificationInfoViewHolder(context, viewGroup, R.layout.cn_sms_notification_info);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        SmsNotificationInfo info = getList().get(position);
        if(viewHolder instanceof SmsNotificationInfoViewHolder){
            ((SmsNotificationInfoViewHolder)viewHolder).setData(info);
        }
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerIndex) {
        // Header index 0 is the record card and 1 is the count line. Any other index yields null,
        // so getHeaderViewCount has to stay at 2 while only these two exist.
        if(headerIndex == 0){
            // needStatus is never called on this holder, so its status area and section header
            // stay hidden in this header.
            return new SendRecordStatusViewHolder(parent.getContext(), parent, R.layout.cn_sendrecord_item);
        }else if(headerIndex == 1){
            return new BaseViewHolder(parent.getContext(), parent,R.layout.cn_sms_notification_count);
        }else{
            return null;
        }
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder viewHolder, int position) {
        if(position == 0){
            // Opened from its route there is no record: the card stays empty, as the count line does.
            if(viewHolder!=null && viewHolder instanceof SendRecordStatusViewHolder && mSendRecord!=null){
                ((SendRecordStatusViewHolder) viewHolder).setRecord(mSendRecord);
            }
        }else if(position == 1){
            if(viewHolder!=null){
                // The count view is looked up at each bind because the plain BaseViewHolder keeps
                // no field for it.
                setNotifyCount((TextView)viewHolder.findViewById(R.id.notify_count));
            }
        }
    }

    private void setNotifyCount(TextView textView){
        // The failed count and the rest of the sentence are wrapped in two font tags of different
        // colours, then turned into styled text by Html.fromHtml.
        if(textView!=null && mSendRecord!=null){
            textView.setText(Html.fromHtml("<font color='#ff4c4a'>"+mSendRecord.getFailedNum()+"<///font>"
                    +"<font color='#001a33'>条发送失败/已发送"+mSendRecord.getTotalNum()+"条<///font>"));
        }
    }

    @Override
    protected int getHeaderViewCount() {
        // Must match the indexes handled in onCreateHeaderViewHolder and onBindHeaderViewHolder.
        return 2;
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.yima.sms.getsmsrecord";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long pageIndex) {
                TreeMap<String, String> params = new TreeMap<>();
                // Without a record, only next_start_id is sent.
                if(mSendRecord!=null) {
                    params.put("send_id", Long.toString(mSendRecord.getId()));
                }
                params.put("next_start_id", Long.toString(getNextIndex()));
                return params;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject response) {
                // Starts as an empty list, so a null response returns an empty result instead of
                // null. If parsing throws midway, the exception is printed and whatever was
                // assigned so far is returned.
                ResultList<SmsNotificationInfo> resultList = new ResultList<>();
                if(response!=null){
                    try {
                        resultList = JSON.parseObject(response.toString(), new TypeReference<ResultList<SmsNotificationInfo>>(){});
                        // The messages are nested under list.yima_message_record_dto and replace
                        // the list data of the first parse. If either key is absent, the first
                        // parse's data stands.
                        if(response.has("list") && response.getJSONObject("list").has("yima_message_record_dto")){
                            resultList.setListData(JSON.parseArray(response.getJSONObject("list")
                                            .getJSONArray("yima_message_record_dto").toString(),
                                    SmsNotificationInfo.class).toArray(new SmsNotificationInfo[]{}));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return resultList;
            }
        };
    }
}
