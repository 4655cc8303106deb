/*
 * Shows a list of orders as cards, each with a check or radio button and a resend-SMS button. The
 * constructor and swapData wrap each LogisticOrderData in an Order, and getView binds one card and
 * wires its clicks. Check state lives in the states map, keyed by list position as a string. That
 * map is shared by getView, the bulk set and test methods and getSelectedItemData, and swapData
 * does not clear it. In single-choice mode a click clears every stored key before marking the
 * clicked one, and resend clicks go to the hosting Context.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.LogisticOrderData;
import com.milavan.station.common_business.model.Order;
import com.milavan.station.core.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyQueryResultListAdapter extends BaseAdapter {

  /**
   * Taken from the constructor's context, it receives a resend click together with the order bound
   * to that row.
   */
  OnOperaionButtonClickListener mOnOperaionButtonClickListener;
  private Context mContext;
  private List<Order> mOrders;
  /**
   * Optional; when it is null, checkbox clicks still update states but report nothing.
   */
  CheckAllItemListener mCheckAllItemListener;
  /**
   * Selects the radio or checkbox drawable for each row, and decides whether a click clears all
   * other positions first.
   */
  boolean isSingleChioceMode = false;
  @NonNull
  HashMap<String, Boolean> states = new HashMap<String, Boolean>();

  /**
   * Copies the input into a new list of Order, so the caller's list is not kept. The context must
   * implement OnOperaionButtonClickListener, or a ClassCastException naming the context is thrown.
   */
  public MyQueryResultListAdapter(@NonNull Context context, @NonNull List<LogisticOrderData>
      orders) {
    this.mContext = context;
    mOrders = new ArrayList<Order>();
    for (LogisticOrderData orderData : orders) {
      mOrders.add(new Order(orderData));
    }
    try {
      mOnOperaionButtonClickListener = (OnOperaionButtonClickListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement OnOperaionButtonClickListener");
    }

  }

  /**
   * Replaces the order list and redraws. The states map keeps its entries, so a checked position
   * stays checked for whatever order now sits at that index.
   */
  public void swapData(@NonNull List<LogisticOrderData> orders) {
    mOrders = new ArrayList<Order>();
    for (LogisticOrderData orderData : orders) {
      mOrders.add(new Order(orderData));
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return mOrders.size() > 0? mOrders.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return mOrders.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Nullable
  @Override
  public View getView(final int position, @Nullable View itemView, ViewGroup parent) {
    QueryResultViewHolder viewHolder;
    if (itemView == null) {
      viewHolder = new QueryResultViewHolder();
      itemView = LayoutInflater.from(mContext).inflate(R.layout.query_result_card_item_community, null);
      viewHolder.sequenceTextView = (TextView) itemView.findViewById(R.id.sequence_textview);
      viewHolder.operateTimeTextView = (TextView) itemView.findViewById(R.id.operate_time_textview);

      viewHolder.mobileTextView = (TextView) itemView.findViewById(R.id.tv_query_result_mobile);
      viewHolder.receiverTextView = (TextView) itemView.findViewById(R.id.tv_query_reuslt_receiver);
      viewHolder.companyTextView = (TextView) itemView.findViewById(R.id.tv_query_reuslt_company);
      viewHolder.mailNoTextView = (TextView) itemView.findViewById(R.id.tv_query_result_mailno);
      viewHolder.resendSmsButton = (Button) itemView.findViewById(R.id.resend_sms_button);

      itemView.setTag(viewHolder);
    } else {
      viewHolder = (QueryResultViewHolder) itemView.getTag();
    }
    viewHolder.checkboxImageButton = (ImageButton) itemView.findViewById(R.id.tv_query_result_checkbox);

    if (position > getCount()-1) {
      return itemView;
    }

    final Order order = mOrders.get(position);
    if (order == null) {
      return itemView;
    }

    viewHolder.sequenceTextView.setText(mContext.getString(R.string.sequence_number_desc, order.getOrderSeq()));
    // Left padding applies only when exactly one row exists, which is also when the checkbox is
    // hidden below. Otherwise the padding is set back to 0 so a recycled view does not keep it.
    int seqScreenLeft = 0;
    if(getCount() == 1) {
      seqScreenLeft = mContext.getResources().getDimensionPixelSize(R.dimen.order_item_padding_left);
    }
    viewHolder.sequenceTextView.setPadding(seqScreenLeft, 0, 0, 0);
    viewHolder.operateTimeTextView.setText(order.getArrivedTime());
    viewHolder.receiverTextView.setText(order.getRecName());
    viewHolder.companyTextView.setText(order.getCompanyName());
    viewHolder.mobileTextView.setText(order.getMobile());
    viewHolder.mailNoTextView.setText(order.getMailNo());
    if(isSingleChioceMode){
      viewHolder.checkboxImageButton.setImageResource(R.drawable.custom_radio_selector);
    }else{
      viewHolder.checkboxImageButton.setImageResource(R.drawable.custom_checkbox_selector);
    }
    viewHolder.checkboxImageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(@NonNull View view) {
        // next is the opposite of the button's current selection, which was set from states when
        // the row was bound.
        boolean next = !view.isSelected();
        boolean isAllSelected = false;
        // For example, with keys "0", "1" and "2" and "0" true, clicking row 2 sets all three
        // false and then sets "2" true. Only keys already in the map are reset.
        if(isSingleChioceMode){
          Set<String> keys = states.keySet();
          for (String key : keys) {
            states.put(key, false);
          }
          states.put(String.valueOf(position), true);  //如果是单选就先全都设为false，然后设置当前这个为true
        }else{
          states.put(String.valueOf(position), next);
        }
        // Redraws before notifying, so every row's selection follows the updated map.
        notifyDataSetChanged();
        if (mCheckAllItemListener != null) {
          // isAllSelected is true only when this click checked a row and every position from 0 to
          // getCount()-1 is now true. isUnCheckedAll is true only when this click unchecked a row
          // and no position is left true. For example, with rows 0 and 2 checked, unchecking 2
          // gives false, and then unchecking 0 gives true.
          isAllSelected = next && isAllItemChecked();
          boolean isUnCheckedAll = next || !isAllItemUnChecked() ? false : true;
          mCheckAllItemListener.onItemCheckChanged(isAllSelected,isUnCheckedAll);
        }
      }
    });
    // A missing entry is written as false, so later resets that loop over keySet reach this
    // position.
    if (states.get(String.valueOf(position)) == null || !states.get(String.valueOf(position))) {
      states.put(String.valueOf(position), false);
      viewHolder.checkboxImageButton.setSelected(false);
    } else {
      viewHolder.checkboxImageButton.setSelected(true);
    }
    // Hidden when there are zero or one orders.
    if(mOrders.size() <= 1) {
      viewHolder.checkboxImageButton.setVisibility(View.GONE);
    }else {
      viewHolder.checkboxImageButton.setVisibility(View.VISIBLE);
    }

    // The click reports the final order captured at this bind.
    viewHolder.resendSmsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mOnOperaionButtonClickListener.onResendSmsClick(order);
      }
    });
    setReSendMessageView(viewHolder, order.getReSendMessageStatus());

    return itemView;
  }


  /**
   * 1000 changes only the text and leaves the enabled state as it already was on this view. 1001
   * disables the button and shows the success text, and 1002 enables it with the resend text. Any
   * other value leaves the button as the recycled view had it.
   */
  private void setReSendMessageView(@NonNull QueryResultViewHolder viewHolder, int reSendMessageStatus) {
    switch (reSendMessageStatus) {
      case 1000:
        viewHolder.resendSmsButton.setText(R.string.resending_sms);
        break;
      case 1001:
        viewHolder.resendSmsButton.setEnabled(false);
        viewHolder.resendSmsButton.setText(R.string.resend_sms_success);
        break;
      case 1002:
        viewHolder.resendSmsButton.setEnabled(true);
        viewHolder.resendSmsButton.setText(R.string.resend_sms);
        break;
      default:
        break;
    }
  }

  /**
   * Resets only keys already present; positions never bound have no key and already count as
   * unchecked.
   */
  public void setAllItemUnChecked() {
    Set<String> keys = states.keySet();
    for (String key : keys) {
      states.put(key, false);
    }
    notifyDataSetChanged();
  }

  /**
   * Writes true for every position in range, adding keys where needed.
   */
  public void setAllItemChecked() {
    for (int index = 0; index < getCount(); index++) {
      states.put(String.valueOf(index), true);
    }
    notifyDataSetChanged();
  }

  /**
   * Returns true for an empty list, because the loop never runs.
   */
  public boolean isAllItemChecked() {
    boolean isCheckedAll = true;
    for (int index = 0; index < getCount(); index++) {
      if (states.get(String.valueOf(index)) == null || !states.get(String.valueOf(index))) {
        isCheckedAll = false;
        break;
      }
    }
    return isCheckedAll;
  }

  /**
   * Also returns true for an empty list; a null entry counts as unchecked.
   */
  public boolean isAllItemUnChecked(){
    boolean isUnCheckedAll = true;
    for (int index = 0; index < getCount(); index++) {
      if (states.get(String.valueOf(index)) != null && states.get(String.valueOf(index)).booleanValue()) {
        isUnCheckedAll= false;
        break;
      }
    }
    return isUnCheckedAll;
  }

  /**
   * Keys set to true that are past the end of mOrders are skipped. Result order follows HashMap
   * iteration, not list position.
   */
  @NonNull
  public List<Order> getSelectedItemData() {
    List<Order> selectedData = new ArrayList<Order>();
    Set<Map.Entry<String, Boolean>> entrySet = states.entrySet();

    for (Map.Entry<String, Boolean> entry : entrySet) {
      String key = entry.getKey();
      Boolean value = entry.getValue();
      // Keys are parsed back to ints; in this class they are only ever written from String.valueOf
      // of an int.
      if(!value || Integer.valueOf(key) >= mOrders.size()){
        continue;
      }else{
        //取出被选择的项
        selectedData.add(mOrders.get(Integer.valueOf(key)));
      }
    }
    return selectedData;
  }
  /**
   * Also checks position 0 and clears the others, so single-choice mode starts with one row
   * selected.
   */
  public void switchSingleChioceMode(){
    isSingleChioceMode = true;
    setSingleChioceDefaultOne();
  }
  public void setSingleChioceDefaultOne(){
    setAllItemUnChecked();
    states.put(String.valueOf(0), true);
    notifyDataSetChanged();
  }
  /**
   * Changes neither states nor the views and does not notify, so rows switch to the checkbox
   * drawable at the next redraw.
   */
  public void switchMultiChioceMode(){
    isSingleChioceMode = false;
  }

  public boolean isSingleChioceMode(){
    return isSingleChioceMode;
  }

  public void setCheckAllItemListener(CheckAllItemListener mCheckAllItemListener) {
    this.mCheckAllItemListener = mCheckAllItemListener;
  }

  public interface OnOperaionButtonClickListener {
    void onResendSmsClick(Order order);
    void onRejectReceiveClick(Order order);
  }

  /**
   * Called after each checkbox click, with the two flags computed in the click handler.
   */
  public interface CheckAllItemListener {
    void onItemCheckChanged(boolean isCheckAll, boolean isUnCheckedAll);
  }

  //view的容器
  static class QueryResultViewHolder{

    TextView sequenceTextView;
    TextView operateTimeTextView;
    TextView receiverTextView;
    TextView mobileTextView;
    TextView companyTextView;
    TextView mailNoTextView;
    Button resendSmsButton;
    ImageButton checkboxImageButton;
  }
}
