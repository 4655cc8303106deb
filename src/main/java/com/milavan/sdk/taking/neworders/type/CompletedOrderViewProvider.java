/*
 * Renders a finished-order card from the cn_item_orders_completed layout. Each bind passes the
 * order to the holder's setTask, which first lets BaseTaskViewHolder fill the shared fields and
 * then writes the end time and a status line. The extra-tag list draws its tags through
 * TagViewProvider with a fixed secondary text color.
 */
package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.taobao.verify.Verifier;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 完成界面的订单
 *
 * */
public class CompletedOrderViewProvider extends ItemViewProvider<CompletedOrder, CompletedOrderViewProvider.ViewHolder> {

    public CompletedOrderViewProvider() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.cn_item_orders_completed, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull CompletedOrder completedOrder) {
        viewHolder.setTask(completedOrder);
    }


    static class ViewHolder extends BaseTaskViewHolder {

        private TextView time;
        private TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.time = (TextView) findViewById(R.id.time);
            this.status = (TextView) findViewById(R.id.result);
        }


        @Override
        void setTask(Task task) {
            super.setTask(task);

            time.setText(task.endTimeDesc);

            // 如果是已完成的订单，拼接特别的已完成字符串
            if (task.statusCode == Task.StatusCode.FINISHED.value && !TextUtils.isEmpty(task.realPrice)) {
                // Example: statusDesc "Done", realPrice "12.5" and payTypeDesc "cash" give "Done
                // 12.5 元(cash)"; an empty payTypeDesc drops the bracketed part.
                StringBuilder sb = new StringBuilder(task.statusDesc);
                if (!TextUtils.isEmpty(task.realPrice)) {
                    sb.append(String.format(" %s 元", task.realPrice));
                }
                if (!TextUtils.isEmpty(task.payTypeDesc)) {
                    sb.append(String.format("(%s)", task.payTypeDesc));
                }
                status.setText(sb.toString());
            } else {
                // Any other status, or a finished order with an empty realPrice, shows statusDesc
                // unchanged.
                status.setText(task.statusDesc);
            }

        }

        @Override
        void onSetupExtraTagFlows(RecyclerView extraTagFlows, MultiTypeAdapter adapter) {

            // Tags are registered with a preset color, so TagViewProvider tints only their frames.
            // This runs from the base constructor, before time and status are assigned.
            Class<Task.OrderTags.Tag> clazz = Task.OrderTags.Tag.class;
            int color = ContextCompat.getColor(extraTagFlows.getContext(), R.color.text_secondary);
            adapter.register(clazz, new TagViewProvider(color));
            extraTagFlows.setAdapter(adapter);
        }
    }
}
