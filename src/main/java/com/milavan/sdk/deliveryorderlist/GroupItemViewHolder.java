/*
 * Binds one group row in a delivery list. It shows the group name, an order count for the current
 * tab and, on the to-dispatch tab, a free-chest count. setData stores the model that both click
 * handlers read, so taps depend on the last bound group. Ticking the check box flips the model's
 * checked flag and tells every registered GroupSelectListener the group id. Tapping the row opens
 * a cabinet screen for the group.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.support.annotation.IntDef;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.GroupItemModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class GroupItemViewHolder extends BaseViewHolder {

    private TextView group_item_tv;
    private TextView tv_order_num;
    private ImageView check_state;
    private TextView chest_count;
    private TextView free_chest;
    private LinearLayout check_state_ll;
    /**
     * Holds the model from the latest setData call; because holders are reused, the click handlers
     * act on whichever group was bound last.
     */
    private GroupItemModel mGroupItemModel;
    /**
     * Every listener here is told about each tick and untick; the list is never cleared, so one
     * added twice is called twice.
     */
    private List<GroupSelectListener> mGroupSelectListenerList;
    public static final int TO_DISPATCH_TAB = 0;
    public static final int COMPLETE_TAB = 1;

    /**
     * Lint uses this to flag any int other than the two tab constants passed to setData. SOURCE
     * retention keeps it out of the compiled class.
     */
    @IntDef({
            TO_DISPATCH_TAB,
            COMPLETE_TAB,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabState {

    }

    public GroupItemViewHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        // The list is created before setupViews attaches click handlers, so it exists before any
        // tap can reach it.
        mGroupSelectListenerList = new ArrayList<>();
        setupViews();
    }

    private void setupViews() {
        check_state_ll = (LinearLayout) findViewById(R.id.check_state_ll);
        group_item_tv = (TextView) findViewById(R.id.group_item_tv);
        tv_order_num =  (TextView) findViewById(R.id.tv_order_num);
        chest_count = (TextView) findViewById(R.id.chest_count);
        check_state = (ImageView) findViewById(R.id.check_state);
        free_chest = (TextView) findViewById(R.id.free_chest);
        //复选框
        check_state_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setData has run, taps on the check box do nothing.
                if (mGroupItemModel != null) {
                    // The icon and callbacks reflect the new state, but the flag flips only after
                    // the listeners run, so listeners still read the old value from the model.
                    // Example: checked=true shows the unchecked icon, calls
                    // onCancelGroupSelect(groupId), then sets checked=false.
                    if (mGroupItemModel.checked) {
                        check_state.setImageResource(R.drawable.cn_icon_unchecked);
                        for (GroupSelectListener groupSelectListener : mGroupSelectListenerList) {
                            groupSelectListener.onCancelGroupSelect(mGroupItemModel.groupId);
                        }
                    } else {
                        check_state.setImageResource(R.drawable.cn_icon_checked);
                        for (GroupSelectListener groupSelectListener : mGroupSelectListenerList) {
                            groupSelectListener.onGroupSelect(mGroupItemModel.groupId);
                        }
                    }
                    mGroupItemModel.setChecked(!mGroupItemModel.checked);
                }

            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the "deliverycabinet" route, passing the bound group's id and name as
                // query parameters.
                Phoenix.navigation().navigate(getContext(), "deliverycabinet")
                    .appendQueryParameter("keyGroupId", mGroupItemModel.groupId)
                    .appendQueryParameter("keyGroupName", mGroupItemModel.groupName).
                    start();
            }
        });
    }

    /**
     * Fills the row for the given tab. The count and the chest views depend on the tab; the check
     * icon always follows the model.
     */
    public void setData(GroupItemModel groupItemModel, @TabState int currentTabState) {
        mGroupItemModel = groupItemModel;
        group_item_tv.setText(groupItemModel.groupName);
        if (currentTabState == TO_DISPATCH_TAB) {
            tv_order_num.setText(getContext().getString(R.string.map_content_count, String.valueOf(groupItemModel.toDispatchCount)));
            // freeChestNumber uses sentinels: -1 shows "-", -2 hides both chest views, and any
            // other value is shown as its digits. For example, 5 shows "5".
            if (groupItemModel.freeChestNumber == -1) {
                showChest("-");
            } else if (groupItemModel.freeChestNumber == -2) {//不显示柜格数
                hideChest();
            } else {
                showChest(String.valueOf(groupItemModel.freeChestNumber));
            }
        } else {
            // The complete tab shows completeCount and always hides the chest views, whatever
            // freeChestNumber holds.
            tv_order_num.setText(getContext().getString(R.string.map_content_count, String.valueOf(groupItemModel.completeCount)));
            hideChest();
        }
        // The icon is set here from the model so a reused holder does not keep the previous
        // group's tick.
        if (groupItemModel.checked) {
            check_state.setImageResource(R.drawable.cn_icon_checked);
        } else {
            check_state.setImageResource(R.drawable.cn_icon_unchecked);
        }
    }

    /**
     * Both the count and its companion label are made visible together, and only the count text
     * changes.
     */
    private void showChest(String freeChestString) {
        this.chest_count.setVisibility(View.VISIBLE);
        this.free_chest.setVisibility(View.VISIBLE);
        chest_count.setText(freeChestString);
    }

    private void hideChest() {
        this.chest_count.setVisibility(View.GONE);
        this.free_chest.setVisibility(View.GONE);
    }



    /**
     * Adds without checking for duplicates; the order of adding is the order of notification.
     */
    public void addGroupSelectListener(GroupSelectListener groupSelectListener) {
        mGroupSelectListenerList.add(groupSelectListener);
    }
}
