/*
 * Binds the to-deliver header row: it shows how many orders lack a phone and offers mass SMS and
 * finish-all actions. The SMS button calls the adapter directly. Finish-all first asks for
 * confirmation in a dialog showing the group's uncompleted count, then sends an
 * "all_order_finished" broadcast instead of calling the adapter.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.OrderGroup;

public class MapDeliveryTagViewHolder extends BaseViewHolder {
    private TextView orderCount;
    private TextView massMessage;
    private TextView allDelivered;
    private Activity context;

    public MapDeliveryTagViewHolder(View itemView, final MapDeliveryOrderListTabAdapter adapter, Activity mContext) {
        super(itemView);
        this.context = mContext;
        orderCount = (TextView) itemView.findViewById(R.id.order_count_tv);
        massMessage = (TextView) itemView.findViewById(R.id.mass_message);
        allDelivered = (TextView) itemView.findViewById(R.id.all_delivered);

        massMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.sendMassSMS();
            }
        });

        allDelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAllFinished(adapter.orderGroup);
            }
        });

    }

    /**
     * A count of 0 hides the text. Otherwise the count is shown with "件" appended, for example 3
     * becomes "3件".
     */
    public void setTagCount(int size) {
        if (size == 0) {
            orderCount.setVisibility(View.GONE);
        } else {
            orderCount.setVisibility(View.VISIBLE);
            orderCount.setText(getFormatString(R.string.cn_order_count_without_phone, size + "件", R.color.map_text_count_color));
        }
    }


    /**
     * Colours the argument and sizes it to 12dp. Both spans run from index 0 over the argument's
     * length, so they cover the argument only when the format string begins with it.
     */
    private SpannableStringBuilder getFormatString(int formatId, String args, int colorId) {
        Context context = getContext();
        String value = context.getString(formatId, args);
        SpannableStringBuilder style = new SpannableStringBuilder(value);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)), 0, args.length(), 0);
        style.setSpan(new AbsoluteSizeSpan(12, true), 0, String.valueOf(args).length(), 0);
        return style;
    }

    /**
     * The message fills the count into the string resource with String.format. Touching outside
     * does not close the dialog; only the buttons do.
     */
    private void confirmAllFinished(final OrderGroup orderGroup) {
        new CustomDialog.Builder(context)
                .setNoTitlebar(true)
                .setMessage(String.format(getResources().getString(R.string.map_finish_all_orders_tips), orderGroup.unCompleteCount))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyAllOrderFinished();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCanceledOnTouchOutside(false).create().show();
    }

    /**
     * Finishing is requested through a broadcast sent from the view's context; this holder never
     * changes the orders itself.
     */
    private void notifyAllOrderFinished() {
        Intent intent = new Intent("all_order_finished");
        getContext().sendBroadcast(intent);
    }
}
