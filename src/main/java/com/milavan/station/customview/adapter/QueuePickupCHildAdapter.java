/*
 * Supplies ListView rows for the order entries of one QueuePickupSingleData, each a check box and
 * a text line of rack number, mail number and company name. getView reuses rows through a tag-held
 * SubItemViewHolder and styles the rack number and the remaining text with separate text
 * appearances. It also binds the check box to the entry's pickout flag. Toggling a box writes the
 * flag back into the shared data object and passes the queue id and full entry list to the
 * CheckCallback set with setCheckListener. getChangedData returns that same object with the edits.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.QueryPickupBaseMode;
import com.milavan.station.mtop.business.datamodel.QueuePickupSingleData;

import java.util.List;

public class QueuePickupCHildAdapter extends BaseAdapter {

    /**
     * A single data object, not a list. getCount, getView and the check listeners all read its
     * entry list, so checks made here appear in getChangedData.
     */
    private QueuePickupSingleData mDataList;

    /**
     * Holds only the entry of the latest getView call.
     */
    private QueryPickupBaseMode requestData;

    private CheckCallback  checkCallback;

    private StringBuilder mTempStringBuilder;
    private Spannable mTextSpan;
    private Context mContext;

    public QueuePickupCHildAdapter(Context context,QueuePickupSingleData dataList){
        mDataList = dataList;
        mContext = context;
    }

    public QueuePickupSingleData getChangedData(){
        return mDataList;
    };


    @Override
    public int getCount() {
        // A null entry list gives zero rows, so getView is not called for this queue.
        return  mDataList.getUserCollectOrderInfoList()!=null ? mDataList.getUserCollectOrderInfoList().size():0;
    }

    @Override
    public QueryPickupBaseMode getItem(int position) {
        if(mDataList.getUserCollectOrderInfoList()!=null){
            return mDataList.getUserCollectOrderInfoList().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SubItemViewHolder  holderSubItem;

        // The list is read without a null check. This relies on getCount having returned a
        // positive size, which only happens when the list is present.
        requestData = mDataList.getUserCollectOrderInfoList().get(position);
        if(convertView == null ){
            // New rows store their holder as the view tag, so reused convertViews skip the
            // findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.queue_list_item_sublayout,null);
            holderSubItem = new SubItemViewHolder();
            holderSubItem.checkBox = (CheckBox) convertView.findViewById(R.id.queue_sub_checkbox);
            holderSubItem.textView = (TextView) convertView.findViewById(R.id.queue_sub_text);
            convertView.setTag(holderSubItem);

        }else{
            holderSubItem = (SubItemViewHolder) convertView.getTag();
        }

        if(requestData != null){

            //拼接货架号、运单号和物流公司
            mTempStringBuilder = new StringBuilder();
            if(!TextUtils.isEmpty(requestData.getRackNo())){
                mTempStringBuilder.append(requestData.getRackNo());
            }
            if(!TextUtils.isEmpty(requestData.getMailNo())){
                mTempStringBuilder.append("   ");
                mTempStringBuilder.append(requestData.getMailNo());
            }
            if(!TextUtils.isEmpty(requestData.getLgCompanyName())){
                mTempStringBuilder.append(" ");
                mTempStringBuilder.append(requestData.getLgCompanyName());
            }

            // Rack style covers [0, rack length) and mail style covers the rest. For "A1   M9 C"
            // that is 0–2 and 2–9.
            if(!TextUtils.isEmpty(requestData.getRackNo())){
                mTextSpan = new SpannableString(mTempStringBuilder.toString());
                mTextSpan.setSpan(new TextAppearanceSpan(mContext, R.style.queue_pickup_rackNo_style), 0,
                        requestData.getRackNo().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTextSpan.setSpan(new TextAppearanceSpan(mContext, R.style.queue_pickup_mail_style), requestData.getRackNo()
                                .length(), mTempStringBuilder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holderSubItem.textView.setText(mTextSpan, TextView.BufferType.SPANNABLE);
            }else{
                holderSubItem.textView.setText(mTempStringBuilder.toString());
            }


            //设置选中状态并监听变化
            holderSubItem.checkBox.setOnCheckedChangeListener(null);
            holderSubItem.checkBox.setChecked(requestData.isPickout());
            holderSubItem.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The entry is looked up by the captured position, not through requestData,
                    // because requestData is overwritten by every later getView call.
                    mDataList.getUserCollectOrderInfoList().get(position).setPickout(isChecked);
                    if(checkCallback!=null){
                        // The callback receives the whole entry list with its current flags, not
                        // just the changed entry.
                        checkCallback.onChecked(mDataList.getQueueId(),mDataList.getUserCollectOrderInfoList());
                    }

                }
            });

        }

        return  convertView;

    }

    public void setCheckListener(CheckCallback listener){
        this.checkCallback  = listener;
    }

    static class SubItemViewHolder {
        CheckBox checkBox;
        TextView textView ;
    }

    /**
     * Declared without public, so only classes in this package can implement it and pass it to
     * setCheckListener.
     */
    interface CheckCallback {
         void onChecked(String queueId, List<QueryPickupBaseMode> queueChilItemList);
    }

}
