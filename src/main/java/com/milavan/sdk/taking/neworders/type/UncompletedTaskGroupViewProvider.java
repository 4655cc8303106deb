/*
 * Renders several in-progress orders as a single card. The shared header fields come from the
 * group's first task, and each task is listed in a nested RecyclerView drawn with the tiny
 * uncompleted card. The nested list's Items is created once per holder and refilled in place on
 * each bind.
 */
package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.taobao.verify.Verifier;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 多任务卡片
 *
 * */
public class UncompletedTaskGroupViewProvider extends ItemViewProvider<UncompletedTaskGroup, UncompletedTaskGroupViewProvider.ViewHolder> {

    public UncompletedTaskGroupViewProvider() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.cn_item_orders_uncompleted_task_group, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UncompletedTaskGroup group) {

        // Clears and refills the same Items the nested adapter was built on, then notifies it, so
        // the adapter never needs replacing.
        holder.taskItems.clear();
        holder.taskItems.addAll(group.tasks);
        holder.taskAdapter.notifyDataSetChanged();

        // 用第一个任务来设置主体字段
        holder.setTask(group.tasks.get(0));
    }

    static class ViewHolder extends BaseTaskViewHolder{

        private RecyclerView taskRecyclerView;

        private Items taskItems;
        private MultiTypeAdapter taskAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }

            // No null check, so the group layout must contain a tasks view.
            this.taskRecyclerView = (RecyclerView) itemView.findViewById(R.id.tasks);
            this.taskItems = new Items();
            this.taskAdapter = new MultiTypeAdapter(taskItems);
            // 使用 tiny 的卡片
            this.taskAdapter.register(UncompletedOrder.class, new TinyUncompletedOrderViewProvider());
            this.taskRecyclerView.setAdapter(taskAdapter);
        }

        @Override
        void onSetupExtraTagFlows(RecyclerView extraTagFlows, MultiTypeAdapter adapter) {
            // Header tags use each tag's own color, as on the full uncompleted card.
            adapter.register(Task.OrderTags.Tag.class, new TagViewProvider());
            extraTagFlows.setAdapter(adapter);
        }

    }
}
