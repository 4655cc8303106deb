/*
 * Fills the phone-match list with user tag records. Normal rows show the mobile, with any
 * extension appended in brackets, plus the name. The sentinel row is a blank record and shows a
 * fixed message that matching failed and the full phone number is needed.
 */
package com.milavan.station.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;

public class InPackagePhoneAdapter extends BaseInPackageAdapter<CommonWhUserTagDTO> {

    private static final String ERROR = "匹配失败，请输入完整手机号";

    public InPackagePhoneAdapter(Context context) {
        super(context);
    }

    @Override
    protected CommonWhUserTagDTO generateNoResult() {
        return new CommonWhUserTagDTO();
    }

    @Override
    protected void onBindViewHolder(@NonNull NormalViewHolder holder, int position, CommonWhUserTagDTO data) {
        // For example, mobile "100" with extension "7" gives "100 [7]"; an empty extension shows
        // the mobile alone.
        String phoneOrUserId = TextUtils.isEmpty(data.getMobileExt()) ? data.getMobile() : data.getMobile() + " [" + data.getMobileExt() + "]";
        holder.tvPhone.setText(phoneOrUserId);
        holder.tvName.setText(data.getName());
    }

    @Override
    protected void onBindViewHolder(ViewHolder<CommonWhUserTagDTO> holder, int position, CommonWhUserTagDTO data) {
        holder.tvTips.setText(ERROR);
    }
}
