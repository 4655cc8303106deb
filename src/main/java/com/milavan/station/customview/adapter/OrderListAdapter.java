/*
 * Shows LogisticOrderData rows with a status line plus mobile, recipient, company and mail number.
 * getStatusResId and getOperationTime map the same four status codes (-4, 3, 4, -6) to a status
 * label and to the time field to show. For status 3, a sequence or cabinet description is placed
 * between the label and the date. The list passed to the constructor is kept by reference, not
 * copied.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.LogisticOrderData;
import com.milavan.station.core.R;

import java.util.List;

import mtopsdk.common.util.StringUtils;

public class OrderListAdapter extends BaseAdapter {
  private Context mContext;
  /**
   * May be null; getCount then reports 0 and getItem returns null.
   */
  private List<LogisticOrderData> mOrders;
  private ForegroundColorSpan mMailNoHighlightSpan;
  public static final int MAIN_NUMBER_HIGHLIGHT_LENGTH = 4;
  private StringBuilder mStatusStringBuilder;

  public OrderListAdapter(@NonNull Context context, List<LogisticOrderData> orders) {
    mContext = context;
    mOrders = orders;
    mMailNoHighlightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.query_order_mail_number_highlight_textview));
  }

  @Override
  public int getCount() {
    return mOrders == null? 0 : mOrders.size();
  }

  @Override
  @Nullable
  public LogisticOrderData getItem(int position) {
    return mOrders == null? null : mOrders.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Nullable
  @Override
  public View getView(int position, @Nullable View itemView, ViewGroup parent) {
    OrderItemViewHolder viewHolder;
    // A new builder is made for each bind, so text from the previous row never carries over. The
    // parts are appended with no separator.
    mStatusStringBuilder = new StringBuilder();
    if (itemView == null) {
      viewHolder = new OrderItemViewHolder();
      itemView = LayoutInflater.from(mContext).inflate(R.layout.query_result_card_item_campus, null);
      viewHolder.mobileTextView = (TextView) itemView.findViewById(R.id.tv_query_result_mobile);
      viewHolder.recipientTextView = (TextView) itemView.findViewById(R.id.tv_query_reuslt_receiver);
      viewHolder.companyTextView = (TextView) itemView.findViewById(R.id.tv_query_reuslt_company);
      viewHolder.mailNoTextView = (TextView) itemView.findViewById(R.id.tv_query_result_mailno);
      viewHolder.statusTextView = (TextView)itemView.findViewById(R.id.status_textview);
      itemView.setTag(viewHolder);
    } else {
      viewHolder = (OrderItemViewHolder) itemView.getTag();
    }

    LogisticOrderData order = mOrders.get(position);

    int statusResId = getStatusResId(order);
    // A result of 0 means the status matched none of the four codes, so no label is added.
    if(statusResId > 0) {
      mStatusStringBuilder.append(mContext.getString(statusResId));
    }

    //代签收状态，显示顺序码
    if(order.status.equals(String.valueOf(3))) {
      // Uses the self-cabinet description with the station name when the order is attached and the
      // name is not blank. Otherwise it uses the sequence-number description with orderSeq.
      String seqDesc = order.getAttached() && StringUtils.isNotBlank(order.getPkgStaName()) ? mContext.getString(R.string.self_cabinet_number_desc, order.getPkgStaName()) :
              mContext.getString(R.string.sequence_number_desc, order.orderSeq);
      mStatusStringBuilder.append(seqDesc);
    }
    //增加显示日期
    String dataTimeString = getOperationTime(order);
    // Keeps only the part after the first '-' of the text before the first space, so "YYYY-MM-DD
    // hh:mm" becomes "MM-DD". Without a '-', indexOf gives -1 and the whole date part is kept.
    if(!TextUtils.isEmpty(dataTimeString)) {
      String[] data1 = dataTimeString.split(" ");
      String date = data1[0];
      String newDate = date.substring(date.indexOf('-')+1);
      if(!TextUtils.isEmpty(newDate)) {
        mStatusStringBuilder.append(newDate);
      }
    }
    viewHolder.statusTextView.setText(mStatusStringBuilder.toString());
    viewHolder.mobileTextView.setText(order.mobile);
    viewHolder.recipientTextView.setText(order.recName);
    viewHolder.companyTextView.setText(order.companyName);
    if (!TextUtils.isEmpty(order.mailNo)) {
      try {
        // Shows the mail number with surrounding whitespace trimmed; an empty mail number leaves
        // the view's text unchanged.
        String mailNo = order.mailNo.trim();
        viewHolder.mailNoTextView.setText(mailNo);
      } catch (Exception e) {
        viewHolder.mailNoTextView.setText(order.mailNo);
      }
    }

    return itemView;
  }

  /**
   * Returns null for any other status, which getView treats as no date to show.
   */
  private String getOperationTime(@NonNull LogisticOrderData order) {
    String status = order.status;
    String dateString = null;
    if (status.equals(String.valueOf(-4))) {
      dateString = order.gmtModified;
    } else if (status.equals(String.valueOf(3))) {
      dateString = order.arrivedTime;
    } else if (status.equals(String.valueOf(4))) {
      dateString = order.pikceUpTime;
    } else if (status.equals(String.valueOf(-6))) {
      dateString = order.gmtReturnTime;
    }
    return dateString;
  }

  /**
   * Resource ids are positive, so 0 marks a status with no label.
   */
  private int getStatusResId(@NonNull LogisticOrderData order) {
    String status = order.status;
    int statusId = 0;
    if (status.equals(String.valueOf(-4))) {
      statusId = R.string.order_status_custom_reject;
    } else if (status.equals(String.valueOf(3))) {
      statusId = R.string.order_status_station_received;
    } else if (status.equals(String.valueOf(4))) {
      statusId = R.string.order_status_custom_received;
    } else if (status.equals(String.valueOf(-6))) {
      statusId = R.string.order_status_return_to_logistics;
    }
    return statusId;
  }

  //view的容器
  static class OrderItemViewHolder{
    TextView statusTextView; //状态
    TextView mobileTextView;
    TextView recipientTextView;
    TextView companyTextView;
    TextView mailNoTextView;
  }
}
