/*
 * Shared base for order-card view holders: the constructor looks up the optional address,
 * province, goods-type tag and extra-tag list views, and any that the inflated layout lacks stay
 * null. When the extra-tag list exists, the constructor builds its adapter and hands it to the
 * subclass's onSetupExtraTagFlows to register item types and attach it. setTask fills whichever
 * views exist from a Task and routes the same Task to the card's click listener. Subclasses
 * override setTask but must call it first, as the CallSuper mark requires.
 */
package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.tool.OnTaskClickListener;
import com.milavan.sdk.taking.neworders.widget.FrameTextView;
import com.taobao.verify.Verifier;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 所有任务函数的基类容器
 *
 * */
abstract class BaseTaskViewHolder extends RecyclerView.ViewHolder {

    /**
     * Adapter and backing list for the extra-tag list; both stay null when the layout has no
     * extra_tag_flows view, which is why setTask checks extraTagFlows before touching them.
     */
    private MultiTypeAdapter adapter;
    private Items items;

    private OnTaskClickListener onTaskClickListener;

    @Nullable
    private TextView address;

    @Nullable
    private RecyclerView extraTagFlows;

    @Nullable
    private TextView province;

    @Nullable
    private FrameTextView orderTag;


    BaseTaskViewHolder(View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }

        this.address = (TextView) findViewById(R.id.address);
        this.extraTagFlows = (RecyclerView) findViewById(R.id.extra_tag_flows);
        this.province = (TextView) findViewById(R.id.province);
        this.orderTag = (FrameTextView) findViewById(R.id.order_tag);

        if (extraTagFlows != null) {
            this.items = new Items();
            this.adapter = new MultiTypeAdapter(items);
            // Runs inside the base constructor, before any subclass constructor body, so
            // implementations cannot rely on the subclass's own fields yet.
            onSetupExtraTagFlows(extraTagFlows, adapter);
        }

        // One listener per card, created once and kept across binds; setTask only swaps in the
        // current Task.
        this.onTaskClickListener = new OnTaskClickListener(itemView.getContext());
        itemView.setOnClickListener(onTaskClickListener);
    }

    @CallSuper
    void setTask(Task task) {
        onTaskClickListener.setTask(task);

        if (address != null) {
            this.address.setText(task.senderAddress);
        }

        if (province != null) {
            this.province.setText(task.receiverProvince);
        }

        if (orderTag != null) {
            this.orderTag.setText(task.goodsType);
        }

        if (extraTagFlows != null) {
            // A fresh list on every bind, then setItems, so a recycled holder never keeps tags
            // from the previous order. Null orderTags, null tags or an empty tag list hides the
            // row instead.
            this.items = new Items();
            if (task.orderTags != null && task.orderTags.tags != null && !task.orderTags.tags.isEmpty()) {
                this.extraTagFlows.setVisibility(View.VISIBLE);
                items.addAll(task.orderTags.tags);
            } else {
                this.extraTagFlows.setVisibility(View.GONE);
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Searches only within this card's itemView and returns null when the id is not in the
     * inflated layout, which the nullable fields above depend on.
     */
    final View findViewById(@IdRes int resource) {
        return itemView.findViewById(resource);
    }

    /**
     * Resolves through itemView's context, so subclasses can read strings without holding a
     * Context of their own.
     */
    final String getString(@StringRes int resource) {
        return itemView.getContext().getString(resource);
    }

    /**
     * 子类必须提供初始化 extraTagFlows RecyclerView ，否则无法展示其他标签
     * */
    abstract void onSetupExtraTagFlows(RecyclerView extraTagFlows, MultiTypeAdapter adapter);

}
