/*
 * Builds a dialog pinned near the top that lists the menu rows passed to setMenuList through a
 * list adapter, and turns the adapter's row clicks and continuous-mode switch into calls on one
 * SettingListener. Opening the dialog and filling the rows are separate steps, so setMenuList
 * supplies what the list shows.
 */
package com.milavan.station.bussiness.checkInMode;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.MenuConfigDTO;
import com.milavan.station.utils.DisplayUtil;

import java.util.List;

/**
 * The check-in page's settings panel: the menu rows from the page config, pinned below the title
 * bar. Switching the continuous-mode row is handed to the listener as a type change.
 */
public class CheckInSettingDialog extends Dialog {

    public interface SettingListener {
        void onMenuClick(MenuConfigDTO data);

        void onTypeChanged(boolean isContinuous);
    }

    private final CheckInSettingCenterAdapter mAdapter;
    /**
     * Null until setListener is called; each callback checks it, so clicks or switches before then
     * are dropped.
     */
    private SettingListener mListener;

    public CheckInSettingDialog(@NonNull Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = getLayoutInflater().inflate(R.layout.checkin_setting_layout, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);

        RecyclerView recyclerView = rootView.findViewById(R.id.content_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new CheckInSettingCenterAdapter(context);
        recyclerView.setAdapter(mAdapter);
        // The adapter casts its item listener to ContinuousModeListener when the switch row is
        // toggled, so the listener handed in must be one.
        mAdapter.setOnItemClickListener(new CheckInSettingCenterAdapter.ContinuousModeListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (mListener != null) {
                    // The position indexes the adapter's current items, which are the list last
                    // passed to setMenuList.
                    mListener.onMenuClick(mAdapter.getItems().get(position));
                }
            }

            @Override
            public void onContinuousModeChanged(boolean isOpened) {
                if (mListener != null) {
                    mListener.onTypeChanged(isOpened);
                }
            }
        });

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Pushes the window 50 dp down from the top edge so it opens below the title bar;
            // dip2px turns the dp value into pixels for the screen.
            wlp.y = DisplayUtil.dip2px(context, 50);
            wlp.gravity = Gravity.TOP;
            // Full width with height fitting the rows, so the panel spans the screen and grows
            // with the menu list.
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
        }
    }

    public void setListener(SettingListener listener) {
        mListener = listener;
    }

    public void setMenuList(List<MenuConfigDTO> menuList) {
        mAdapter.setItems(menuList, true);
    }
}
