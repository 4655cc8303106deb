/*
 * Lists candidate phone numbers for a parcel plus a station-wide temporary mobile entry. The
 * temporary number is held in two static DTOs shared by every instance. tempPhoneTag is what
 * clear() leaves on screen. tempPhoneAppendTag is added to the end of incoming tag lists. Both
 * carry the special mobile input type, which selects a separate row layout. Tapping that row
 * reports the DTO to the listener and then resets the list to the lone temporary entry, as a
 * detail-row tap does through the base class.
 */
package com.milavan.station.checkin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.checkin.R;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;

import java.util.Collections;
import java.util.List;

public class InPackagePhoneAdapter extends BaseInPackageAdapter<CommonWhUserTagDTO> {

    /**
     * Static and shared across all adapter instances. Each constructor call and refreshTempMobile
     * overwrite its mobile, so a newer instance changes what older ones show.
     */
    private static final CommonWhUserTagDTO tempPhoneTag;
    /**
     * Set to true in the constructor and never changed, so clear() and setTagsWithTempPhone always
     * take the temporary-phone branch.
     */
    private final boolean showTempPhone;

    private static final CommonWhUserTagDTO tempPhoneAppendTag;

    static {
        tempPhoneTag = new CommonWhUserTagDTO();
        tempPhoneAppendTag = new CommonWhUserTagDTO();
    }

    private void onTagClicked(CommonWhUserTagDTO data, View clicked) {
        if (listener != null) {
            listener.onClick(data);
            clear();
        }
    }

    public InPackagePhoneAdapter(Context context) {
        super(context);

        showTempPhone = true;

        tempPhoneTag.setMobileInputType(MobileInputType.SPECIAL_MOBILE.getCode());
        tempPhoneAppendTag.setMobileInputType(MobileInputType.SPECIAL_MOBILE.getCode());

        // Default used when station info is null or its temporary mobile is null or empty.
        String tempPoneTemp = "00000000000";
        if (StationAndDeviceInfoUtils.getInstance().getStationInfo()!=null
                &&StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile()!=null
                &&!TextUtils.isEmpty( StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile())){
            tempPoneTemp = StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile();
        }
        tempPhoneTag.setMobile(tempPoneTemp);
        tempPhoneAppendTag.setMobile(tempPoneTemp);
    }

    @Override
    public void clear() {
        // Instead of emptying the list, leaves exactly one row holding tempPhoneTag. The base
        // click path calls this too, so picking any candidate collapses the list to that row.
        if (showTempPhone) {
            setItems(Collections.singletonList(tempPhoneTag));
        } else {
            super.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        CommonWhUserTagDTO userTag = items.get(position);
        // The special input type is checked first and maps to -2, so both temporary DTOs get the
        // special layout. Other items fall back to the base identity rule, 1 for the placeholder
        // and 0 otherwise.
        return userTag.getMobileInputType() == MobileInputType.SPECIAL_MOBILE.getCode() ?
                -2 :
                super.getItemViewType(position);
    }

    @NonNull
    @Override
    public TextViewHolder<CommonWhUserTagDTO> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -2) {
            return new SpecialPhoneViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.in_package_special_phone_item, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Appends tempPhoneAppendTag to the caller's list in place, so the list must be mutable: an
     * immutable list such as Collections.singletonList throws UnsupportedOperationException on
     * add.
     */
    public void setTagsWithTempPhone(List<CommonWhUserTagDTO> tags) {
        if (showTempPhone) {
            tags.add(tempPhoneAppendTag);
        }
        setItems(tags);
    }

    @Override
    protected CommonWhUserTagDTO createPlaceholderItem() {
        return new CommonWhUserTagDTO();
    }

    public boolean isTempPhoneShown() {
        return showTempPhone;
    }

    @Override
    protected void bindDetailViewHolder(@NonNull DetailViewHolder holder, int position, CommonWhUserTagDTO data) {
        // An extension is shown in brackets after the number. For example, mobile "12345678901"
        // with extension "5" becomes "12345678901 [5]".
        String phone = TextUtils.isEmpty(data.getMobileExt()) ? data.getMobile() : data.getMobile() + " [" + data.getMobileExt() + "]";
        holder.phoneView.setText(phone);
        holder.nameView.setText(data.getName());
    }

    @Override
    protected void bindTextViewHolder(TextViewHolder<CommonWhUserTagDTO> holder, int position, CommonWhUserTagDTO data) {
        // Special rows show the number. The tips line appears only for the instance tempPhoneTag,
        // not for the appended copy. Any other text row, such as the placeholder, shows a prompt
        // to type the full number.
        if (holder instanceof SpecialPhoneViewHolder) {
            SpecialPhoneViewHolder viewHolder = (SpecialPhoneViewHolder)holder;
            viewHolder.specialMobileView.setText(data.getMobile());
            viewHolder.tipsView.setVisibility(data == tempPhoneTag ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> onTagClicked(data, v));
        } else {
            holder.textView.setText("匹配失败，请输入完整手机号");
        }
    }

    /**
     * Unlike the constructor, applies the station's value with no default. It does not notify the
     * adapter, so rows already on screen change only after the next rebind or setItems.
     */
    public void refreshTempMobile() {
        tempPhoneTag.setMobile(StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile());
        tempPhoneAppendTag.setMobile(StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile());
    }

    /**
     * Row holder for the special layout, adding the mobile and tips views to the parent's text
     * view lookup.
     */
    private static class SpecialPhoneViewHolder extends TextViewHolder<CommonWhUserTagDTO> {

        private final TextView specialMobileView; // shows the temp mobile
        private final TextView tipsView;

        SpecialPhoneViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tipsView = (TextView)itemView.findViewById(R.id.tv_tips);
            this.specialMobileView = (TextView)itemView.findViewById(R.id.tv_special_mobile);
        }
    }
}
