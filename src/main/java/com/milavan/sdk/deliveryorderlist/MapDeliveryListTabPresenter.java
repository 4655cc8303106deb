/*
 * Drives one copy of a three-tab header (to dispatch, complete, message packages) with a group
 * title and a down arrow that dismisses the fragment. Selection is shown by enabling exactly one
 * of the three tab text views and disabling the other two. A tab click selects locally, then
 * reports to the manager if one is set, so other presenters follow. The manager-driven
 * onTabNSelected methods only change local state and never call back, which avoids loops.
 */
package com.milavan.sdk.deliveryorderlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.sdk.delivery.R;

public class MapDeliveryListTabPresenter {
    private TextView dispatch_tv;
    private TextView complete_tv;
    private TextView messagePackageTextView;
    private RelativeLayout dispatch_rl;
    private RelativeLayout complete_rl;
    private RelativeLayout messagePackageRelativeLayout;
    private DeliveryOrderListFragment deliveryOrderListFragment;
    private TextView groupName;
    private ImageView downArrow;
    private View blankView;
    /**
     * Public, and set through setTabChangeManager, which addPresenter calls. While it is null,
     * clicks change only this header.
     */
    public MapDeliveryListTabChangeManager mMapDeliveryListTabChangeManager;

    /**
     * The layout must contain every id looked up below; the click handlers are attached at once,
     * at the end of construction.
     */
    public MapDeliveryListTabPresenter(View menulayout, DeliveryOrderListFragment deliveryOrderListFragment) {
        this.deliveryOrderListFragment = deliveryOrderListFragment;
        dispatch_tv = (TextView) menulayout.findViewById(R.id.dispatch_tv);
        complete_tv = (TextView) menulayout.findViewById(R.id.complete_tv);
        messagePackageTextView = (TextView) menulayout.findViewById(R.id.message_package_tv);
        groupName = (TextView) menulayout.findViewById(R.id.group_name);
        dispatch_rl = (RelativeLayout) menulayout.findViewById(R.id.dispatch_rl);
        complete_rl = (RelativeLayout) menulayout.findViewById(R.id.complete_rl);
        messagePackageRelativeLayout = (RelativeLayout) menulayout.findViewById(R.id.message_package_rl);
        downArrow = (ImageView) menulayout.findViewById(R.id.down_arrow);
        blankView = menulayout.findViewById(R.id.blank_view);
        initClickListener();
    }

    private void initClickListener() {
        dispatch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects locally first, because the manager updates only the other presenters.
                setTab1Selected();
                if (mMapDeliveryListTabChangeManager != null) {
                    mMapDeliveryListTabChangeManager.onTab1Click(MapDeliveryListTabPresenter.this);
                }
            }
        });

        complete_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab2Selected();
                if (mMapDeliveryListTabChangeManager != null) {
                    mMapDeliveryListTabChangeManager.onTab2Click(MapDeliveryListTabPresenter.this);
                }
            }
        });

        messagePackageRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab3Selected();
                if (mMapDeliveryListTabChangeManager != null) {
                    mMapDeliveryListTabChangeManager.onTab3Click(MapDeliveryListTabPresenter.this);
                }
            }
        });
        downArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The down arrow closes the owning fragment and leaves the tab state unchanged.
                deliveryOrderListFragment.dismiss();
            }
        });
    }

    /**
     * The enabled flag marks the selected tab. After any setTabNSelected call, exactly one of the
     * three text views is enabled.
     */
    public void setTab1Selected() {
        dispatch_tv.setEnabled(true);
        complete_tv.setEnabled(false);
        messagePackageTextView.setEnabled(false);
    }

    public void setTab2Selected() {
        dispatch_tv.setEnabled(false);
        complete_tv.setEnabled(true);
        messagePackageTextView.setEnabled(false);

    }

    public void setTab3Selected() {
        dispatch_tv.setEnabled(false);
        complete_tv.setEnabled(false);
        messagePackageTextView.setEnabled(true);
    }

    /**
     * Called by the manager for non-clicked presenters; it does not report back, so no click loop
     * forms.
     */
    public void onTab1Selected() {
        setTab1Selected();
    }

    public void onTab2Selected() {
        setTab2Selected();
    }

    public void onTab3Selected() {
        setTab3Selected();
    }

    public void setOrderCount(int dispatchCount, int completeCount, int messageCount, String title) {
        // Each count is passed as an int format argument to its string resource. For example,
        // dispatchCount 3 is substituted into cn_to_delivery.
        dispatch_tv.setText(dispatch_tv.getContext().getString(R.string.cn_to_delivery, dispatchCount));
        complete_tv.setText(complete_tv.getContext().getString(R.string.cn_complete_delivery, completeCount));
        messagePackageTextView.setText(messagePackageTextView.getContext().getString(R.string.message_order, messageCount));
        // The title replaces the group name text as given, including an empty string.
        groupName.setText(title);
    }

    public void setTabChangeManager(MapDeliveryListTabChangeManager mapDeliveryListTabChangeManager) {
        mMapDeliveryListTabChangeManager = mapDeliveryListTabChangeManager;
    }
}
