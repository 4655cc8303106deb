/*
 * Renders the full in-progress order card from cn_item_orders_uncompleted. It reuses the tiny card
 * holder's status, countdown and read-report logic, and adds self-colored tags and a call button.
 * setTask first runs the whole parent bind, then decides whether the call button is visible and
 * hands the sender's phone number to the button's listener.
 */
package com.milavan.sdk.taking.neworders.type;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.tool.OnCallPhoneClickListener;
import com.taobao.verify.Verifier;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 普通未完成(进行中)订单卡片
 *
 * */
public class UncompletedOrderViewProvider extends ItemViewProvider<UncompletedOrder, UncompletedOrderViewProvider.ViewHolder> {

    public UncompletedOrderViewProvider() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.cn_item_orders_uncompleted, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UncompletedOrder task) {

        holder.setTask(task);
    }


    static class ViewHolder extends TinyUncompletedOrderViewProvider.ViewHolder {


        private ImageView callPhone;

        private OnCallPhoneClickListener onCallPhoneClickListener;

        ViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            // No null check here, so cn_item_orders_uncompleted must contain call_phone or the
            // setOnClickListener call two lines down fails.
            this.callPhone = (ImageView) itemView.findViewById(R.id.call_phone);
            // One listener per holder; setTask replaces its phone number on each bind.
            this.onCallPhoneClickListener = new OnCallPhoneClickListener(itemView.getContext());
            this.callPhone.setOnClickListener(onCallPhoneClickListener);
        }

        @Override
        void onSetupExtraTagFlows(RecyclerView extraTagFlows, MultiTypeAdapter adapter) {
            // Tags are registered without a preset, so each one is framed and colored with its own
            // tag.color. This runs from the base constructor, before callPhone is assigned.
            adapter.register(Task.OrderTags.Tag.class, new TagViewProvider());
            extraTagFlows.setAdapter(adapter);
        }

        @Override
        @SuppressLint("DefaultLocale")
        void setTask(Task task) {
            super.setTask(task); // 执行父类行为

            // 根据订单状态决定是否显示拨号按钮
            if (task.statusCode != Task.StatusCode.WAIT_FOR_SUBMIT_MAIL_NO.value
                    && task.statusCode != Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value) {
                callPhone.setVisibility(View.VISIBLE);
            } else {
                callPhone.setVisibility(View.GONE);
            }

            // This also hides the button when senderAliPhone is empty, whatever the status check
            // above decided.
            if (task.senderAliPhone == null || task.senderAliPhone.isEmpty()) {
                callPhone.setVisibility(View.GONE);
            }

            // The number is passed even when null or empty; in that case the button is gone, so no
            // tap can reach the listener.
            this.onCallPhoneClickListener.setPhone(task.senderAliPhone);
        }

    }
}
