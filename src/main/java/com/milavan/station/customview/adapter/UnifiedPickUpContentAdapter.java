/*
 * Binds a list of CommunityPickUpPackageDTO as full-width rows in a RecyclerView, each row
 * belonging to the parent group given by parentIndex. Rows show company, rack number, receiver and
 * mail number, with the checkbox drawn from each DTO's isSelect flag, which the adapter never
 * changes itself. A click on a row's checkbox area or main layout goes to
 * OnRecyclerContentViewListener. It carries parentIndex, the position recorded at the last bind
 * and the row's main layout view. A changed selection shows only after the rows are redrawn, for
 * example through setCommunityPickUpDTOList.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.common_business.model.CommunityPickUpPackageDTO;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.core.R;
import com.milavan.station.ui.activity.CommunityPickUpActivity;

import java.util.ArrayList;
import java.util.List;

public class UnifiedPickUpContentAdapter extends RecyclerView.Adapter<UnifiedPickUpContentAdapter.PickUpContentViewHolder> {
  private OnRecyclerContentViewListener onRecyclerViewListener;
  /**
   * Starts empty, so getItemCount is 0 before data is set; a list passed in later is kept, not
   * copied.
   */
  private List<CommunityPickUpPackageDTO> communityPickUpPackageDTOList = new ArrayList<>();
  private Context context;
  /**
   * Only tested for being above 0; the colour applied comes from a resource, not from this value.
   */
  private int itemColor;
  /**
   * Parent group index reported with each click; it is 0 unless set through the three-argument
   * constructor or the two-argument setter.
   */
  private int parentIndex;

  public UnifiedPickUpContentAdapter(Context context) {
    this.context = context;
  }

  public UnifiedPickUpContentAdapter(Context context, List<CommunityPickUpPackageDTO> communityPickUpPackageDTOList, int parentIndex) {
    this.context = context;
    this.communityPickUpPackageDTOList = communityPickUpPackageDTOList;
    this.parentIndex = parentIndex;
  }

  public void setItemColor(int itemColor){
    this.itemColor = itemColor;
  }

  public void setOnRecyclerViewListener(OnRecyclerContentViewListener onRecyclerViewListener) {
    this.onRecyclerViewListener = onRecyclerViewListener;
  }

  /**
   * Replaces the rows and redraws but leaves parentIndex unchanged.
   */
  public void setCommunityPickUpDTOList(List<CommunityPickUpPackageDTO> communityPickUpDTOList) {
    this.communityPickUpPackageDTOList = communityPickUpDTOList;
    notifyDataSetChanged();
  }

  public void setCommunityPickUpDTOList(List<CommunityPickUpPackageDTO> communityPickUpDTOList, int parentIndex) {
    this.communityPickUpPackageDTOList = communityPickUpDTOList;
    this.parentIndex = parentIndex;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public PickUpContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Inflated without a parent, so layout params are set here. The width is the screen width of
    // the hosting CommunityPickUpActivity, with null passed when the context is another type. The
    // height is 90dp converted to pixels.
    View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.unified_pickup_content_item_layout,null);
    CommunityPickUpActivity activity = (CommunityPickUpActivity) (context instanceof CommunityPickUpActivity ? context : null);
    layout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(activity), DisplayUtil.dip2px(context,90.0F)));
    return new PickUpContentViewHolder(layout);
  }

  @Override
  public void onBindViewHolder(@NonNull PickUpContentViewHolder holder, int position) {
    // Stored so the click handler reports the index this holder was last bound at.
    holder.position = position;
    CommunityPickUpPackageDTO communityPickUpPackageDTO = communityPickUpPackageDTOList.get(position);
    holder.communityExpressCompany.setText(TextUtils.isEmpty(communityPickUpPackageDTO.getCpName())? "" : communityPickUpPackageDTO.getCpName());
    holder.communityDeliveryCodeView.setText(TextUtils.isEmpty(communityPickUpPackageDTO.getRackNo())? "" : communityPickUpPackageDTO.getRackNo());
    holder.communityRecipientNameView.setText(TextUtils.isEmpty(communityPickUpPackageDTO.getReceiverName())? "" : communityPickUpPackageDTO.getReceiverName());

    // The mail number follows a ':' prefix; when it is empty, only ':' is shown.
    if (!TextUtils.isEmpty(communityPickUpPackageDTO.getMailNo())) {
      holder.communityPickupContentMobileView.setText(":" + communityPickUpPackageDTO.getMailNo());
    } else {
      holder.communityPickupContentMobileView.setText(":");
    }


    if (communityPickUpPackageDTO.isSelect()) {
      holder.communityPickupContentCheckboxView.setBackgroundResource(R.drawable.common_check_box_select);
    } else{
      holder.communityPickupContentCheckboxView.setBackgroundResource(R.drawable.common_check_box_unselect);
    }
    // The colour is only set, never reset, so when itemColor is 0 or less a row keeps whatever
    // background it already had.
    if(itemColor>0){
      holder.unifiedItemCheckboxLayout.setBackgroundColor(context.getResources().getColor(R.color.unified_pickup_item_color));
      holder.communityItemLayout.setBackgroundColor(context.getResources().getColor(R.color.unified_pickup_item_color));
    }
    // The divider is hidden on the last row: with size 3, position 2 gives 3 == 3.
    if ((position+1) == communityPickUpPackageDTOList.size()) {
      holder.lineView.setVisibility(View.GONE);
    } else {
      holder.lineView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public int getItemCount() {
    return communityPickUpPackageDTOList.size();
  }

  class PickUpContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView communityPickupContentCheckboxView;
    public TextView communityDeliveryCodeView;
    public TextView communityRecipientNameView;
    public TextView communityPickupContentMobileView;
    public TextView communityExpressCompany;
    public View communityItemLayout;
    public int position;
    public TextView lineView;
    public View unifiedItemCheckboxLayout;

    public PickUpContentViewHolder(View itemView) {
      super(itemView);
      communityPickupContentCheckboxView = (TextView)itemView.findViewById(R.id.unified_pickup_item_checkbox_view);
      communityDeliveryCodeView = (TextView)itemView.findViewById(R.id.unified_delivery_code_view);
      communityRecipientNameView = (TextView)itemView.findViewById(R.id.unified_recipient_name_view);
      communityPickupContentMobileView = (TextView)itemView.findViewById(R.id.unified_express_company_mailno_view);
      communityExpressCompany = (TextView)itemView.findViewById(R.id.unified_express_company_view);
      communityItemLayout = itemView.findViewById(R.id.unified_item_layout);
      lineView = (TextView) itemView.findViewById(R.id.unified_content_line_view);

      // The checkbox area and the main layout both use this holder as their click listener, so
      // either one reports the same child click.
      unifiedItemCheckboxLayout = (LinearLayout) itemView.findViewById(R.id.unified_item_checkbox_layout);
      unifiedItemCheckboxLayout.setOnClickListener(this);
      communityItemLayout.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
      // Clicks do nothing until a listener is set.
      if (onRecyclerViewListener!=null) {
        onRecyclerViewListener.onChildGroupItemClick(parentIndex, position, communityItemLayout);
      }
    }
  }

  public interface OnRecyclerContentViewListener {
    void onChildGroupItemClick(int parentIndex, int childIndex, View view);
  }
}
