/*
 * Fills one send-record card with the template type colour and name, the title, the highlighted
 * content, the send time, an optional group header and an optional sent/failed summary. The list
 * adapter calls needStatus(true) before setRecord. The detail screen's header never calls it, so
 * there the flag stays false and the status area, section header and status line are hidden.
 * Tapping the info text logs a statistics hit and opens SmsNotificationDetailActivity for the
 * bound record.
 */
package com.milavan.sdk.sendrecord;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SendRecord;
import com.milavan.sdk.smsrecord.SmsNotificationDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SendRecordStatusViewHolder extends BaseViewHolder{
    /**
     * Defaults to false and is read by setRecord, so it must be set before that call.
     */
    private boolean mNeedStatus;
    private ImageView mTemplateTypeImg;
    private TextView mTemplateTypeTV;
    private TextView mSectionTv;
    private TextView mTemplateTitleTV;
    private SendRecordRichTextView mTemplateContentTV;
    private ImageView mSendMsgErrorImg;
    private TextView mSendMsgErrorCountTv;
    private TextView mSendMsgDescTv;
    private TextView mSendMsgInfoTv;
    private TextView mTimeTv;
    private View mSendRecordStatusLay;

    public SendRecordStatusViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        setupViews();
    }

    /**
     * This constructor does not call setupViews, so the view fields stay null and setRecord needs
     * a holder built by the other constructor.
     */
    public SendRecordStatusViewHolder(View itemView) {
        super(itemView);
    }

    public void needStatus(boolean needStatus){
        mNeedStatus = needStatus;
    }

    private void setupViews(){
        mTemplateTypeImg = (ImageView) findViewById(R.id.template_type_img);
        mTemplateTypeTV = (TextView) findViewById(R.id.template_type_tv);
        mTemplateTitleTV = (TextView) findViewById(R.id.template_title_tv);
        mTemplateContentTV = (SendRecordRichTextView) findViewById(R.id.template_content_tv);
        mSectionTv = (TextView) findViewById(R.id.section_tv);
        mSendMsgErrorImg = (ImageView) findViewById(R.id.send_msg_error_img);
        mSendMsgErrorCountTv = (TextView) findViewById(R.id.send_msg_error_count_tv);
        mSendMsgDescTv = (TextView) findViewById(R.id.send_msg_desc_tv);
        mSendMsgInfoTv = (TextView) findViewById(R.id.send_msg_info_tv);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mSendRecordStatusLay = findViewById(R.id.send_record_status_lay);
    }

    public void setRecord(final SendRecord
                                  sendRecord){
        mTemplateTypeImg.setBackgroundColor(sendRecord.getTemplateColor());
        mTemplateTypeTV.setText(sendRecord.getTemplateName());

        // Empty strings are set explicitly so a recycled holder does not keep the previous
        // record's title or content.
        if(!TextUtils.isEmpty(sendRecord.getTemplateTitle())){
            mTemplateTitleTV.setText(sendRecord.getTemplateTitle());
        }else{
            mTemplateTitleTV.setText("");
        }
        if(!TextUtils.isEmpty(sendRecord.getContext())){
            mTemplateContentTV.setRichText(sendRecord.getContext());
        }else{
            mTemplateContentTV.setText("");
        }

        SimpleDateFormat simpleDateFormat = null;
        // getCreateTime is taken as milliseconds since the epoch, as Date(long) expects.
        Date sendDate =new Date(sendRecord.getCreateTime());
        Date currentDate = new Date();
        // Two dates count as the same day when they format alike as two-digit year, month and day
        // in the default time zone. A record from today shows only hour and minute; any other
        // record also shows the full date.
        SimpleDateFormat compareFormat = new SimpleDateFormat("yy-MM-dd");
        if(compareFormat.format(sendDate).equals(compareFormat.format(currentDate))){
            simpleDateFormat = new SimpleDateFormat("HH:mm");
        }else{
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        mTimeTv.setText(simpleDateFormat.format(sendDate));
        // The listener is replaced on every bind and captures the final parameter, so a recycled
        // row opens the record it currently shows.
        mSendMsgInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_NoticeHistory", "review");
                SmsNotificationDetailActivity.startActivity(getContext(), sendRecord);
            }
        });
        // The header text is the record's time description, and the list adapter sets isSection
        // wherever that description changes.
        if(sendRecord.isSection()){
            mSectionTv.setVisibility(View.VISIBLE);
            mSectionTv.setText(sendRecord.getTimeDesc());
        }else{
            mSectionTv.setVisibility(View.GONE);
        }
        // With failures, the count appears beside the error icon and the text reads as failed out
        // of total; with none, only the total is shown.
        if(mNeedStatus){
            mSendRecordStatusLay.setVisibility(View.VISIBLE);
            if(sendRecord.getFailedNum()>0){
                mSendMsgErrorImg.setVisibility(View.VISIBLE);
                mSendMsgErrorCountTv.setVisibility(View.VISIBLE);
                mSendMsgErrorCountTv.setText(String.valueOf(sendRecord.getFailedNum()));
                mSendMsgDescTv.setText("条发送失败 / 已发送"+sendRecord.getTotalNum()+"条");

            }else{
                mSendMsgErrorImg.setVisibility(View.GONE);
                mSendMsgErrorCountTv.setVisibility(View.GONE);
                mSendMsgDescTv.setText("已发送"+sendRecord.getTotalNum()+"条");
            }
        }else{
            // This branch also hides the section header set just above, so without status no group
            // header appears, even for a section record.
            mSendRecordStatusLay.setVisibility(View.GONE);
            mSectionTv.setVisibility(View.GONE);
            findViewById(R.id.send_record_status_line).setVisibility(View.GONE);
        }

    }
}
