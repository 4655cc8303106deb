/*
 * Creates and binds the order row for the locker detail list. The guest name, the mail number, a
 * formatted overdue count and the in-time come from a LockerOrder. The phone and SMS icons get
 * their listeners once, when the holder is built. Binding only stores the order's phone in the
 * holder, so a tap reads whichever number was bound last.
 */
package com.milavan.sdk.locker.detail;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.delivery.R;

import me.drakeet.multitype.ItemViewProvider;

class LockerOrderViewProvider extends ItemViewProvider<LockerOrder, LockerOrderViewProvider.ViewHolder> {

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_item_locker_detail_order, parent, false);
        return new ViewHolder(root);
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void onBindViewHolder(@NonNull ViewHolder holder,
                                    @NonNull LockerOrder order) {
        holder.name.setText(order.guestName);
        holder.mailNumber.setText(order.mailNumber);
        // The count is substituted into a fixed label; for example, an overTime of 3 puts "3"
        // where %d is.
        holder.overTime.setText(String.format("已超时%d天", order.overTime));
        holder.time.setText(order.inTime);
        holder.address.setText("刚发现 AS 2.2 正式版已经修复了无法输入中文标点符号问题了。");
        // Updating the stored number is what points the already-attached phone listener at this
        // row's guest.
        holder.setPhone(order.guestPhone);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * distance is looked up here but not written in onBindViewHolder.
         */
        private TextView name, mailNumber, overTime, address, distance, time;

        private ImageView actionPhone, actionSms;

        /**
         * Number to call, replaced on each bind and read only when the phone icon is tapped.
         */
        private String phone;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            mailNumber = (TextView) view.findViewById(R.id.mail_number);
            overTime = (TextView) view.findViewById(R.id.over_time);
            address = (TextView) view.findViewById(R.id.address);
            distance = (TextView) view.findViewById(R.id.distance);
            time = (TextView) view.findViewById(R.id.time);
            actionPhone = (ImageView) view.findViewById(R.id.action_phone);
            actionSms = (ImageView) view.findViewById(R.id.action_sms);
            // The listeners are attached in the constructor, once per holder rather than per bind.
            // Field initialisers run before this body, so both listener fields are already set
            // here.
            actionPhone.setOnClickListener(onPhoneClickListener);
            actionSms.setOnClickListener(onSMSClickListener);
        }

        private View.OnClickListener onPhoneClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the phone field at tap time rather than a captured value, so the call goes
                // to the latest bound order.
                PhoneCallUtils.requestCall(v.getContext(), phone);
            }
        };

        private View.OnClickListener onSMSClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS icon only shows a short toast and sends nothing.
                Toasts.showShort("暂不支持");
            }
        };

        void setPhone(@NonNull String phone) {
            this.phone = phone;
        }

    }
}
