/*
 * Binds one deduction row: formatted date, description, order number and signed score.
 * Current-period records get highlight colours and all others are grey.
 */
package com.milavan.sdk.user.punishDetail;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.user.R;

/**
 * Desc: 处罚详情列表item
 */
public class PunishDetailProvider implements ViewProvider<PunishDetailInfo> {
    @Override
    public void bindView(Context context, ViewHolder holder, int position, PunishDetailInfo bean) {
        // For example, handleScore "2" shows as "-2分", and orderId X shows as "运单号：X".
        holder.setText(R.id.tv_time, DateTimeUtil.longToString(bean.getHandleDate(), "yyyy-MM-dd"))
               .setText(R.id.tv_desc, bean.getPunishDesc())
               .setText(R.id.tv_order_num, "运单号："+bean.getOrderId())
               .setText(R.id.tv_score, "-"+bean.getHandleScore()+"分");
        // Only status 0 counts as current; any other value, not only 1, takes the grey branch.
        if (bean.getStatus() == 0){
            holder.setTextColor(R.id.tv_score, context.getResources().getColor(R.color.cn_blue_14b249));
            holder.setTextColor(R.id.tv_desc, context.getResources().getColor(R.color.text_title));
        } else{
            holder.setTextColor(R.id.tv_score, context.getResources().getColor(R.color.cn_gray_a5a5a5));
            holder.setTextColor(R.id.tv_desc, context.getResources().getColor(R.color.cn_gray_a5a5a5));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_punish_detail_list_item;
    }
}
