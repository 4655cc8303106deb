/*
 * Shows a full-width dialog anchored at the top of its window that lists setting rows through
 * CheckInSettingCenterAdapter. Row selections and continuous-mode switch changes are forwarded to
 * a single OnClickListener. initView creates the adapter, so setData has no effect until initView
 * has run.
 */
package com.milavan.station.checkin.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.checkin.R;
import com.milavan.station.common_business.model.MenuConfigDTO;
import com.milavan.station.common_business.utils.i;
import com.milavan.station.common_business.widget.a;

import java.util.List;

public class InPackageSettingDialog extends a{

    private CheckInSettingCenterAdapter mAdapter;
    private OnClickListener mOnClickListener;

    public InPackageSettingDialog(@NonNull Context context) {
        super(context);
        // Tapping outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // The window sits at the top, pushed down by i.b(context, 50), spans the full width and
        // wraps its content height; passing 0 to setWindowAnimations turns window animations off.
        wlp.y = i.b(context, 50);
        wlp.gravity = Gravity.TOP;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setWindowAnimations(0);
    }

    @Override
    protected ViewGroup getContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.checkin_setting_layout, null);
    }


    @Override
    protected void initView(View rootView) {

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.content_recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContextBase));
        mAdapter = new CheckInSettingCenterAdapter(mContextBase);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CheckInSettingCenterAdapter.OnCheckInItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (mOnClickListener != null) {
                    // The item is looked up by position in the adapter's current list, so the
                    // reported position must lie within it.
                    mOnClickListener.onSelected(mAdapter.getItems().get(position));
                }
            }

            @Override
            public void onContinuousModeSwitch(boolean isOpen) {
                if (mOnClickListener != null) {
                    // Passes on the state the adapter has already saved to storage.
                    mOnClickListener.onContinuousModeSwitch(isOpen);
                }
            }
        });

    }

    public void setData(List<MenuConfigDTO> data) {
        if (mAdapter != null) {
            // Data passed before initView has created the adapter is dropped, because mAdapter is
            // still null.
            mAdapter.setItems(data, true);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }


    /**
     * One listener receives both callbacks; only one is held, and a later setOnClickListener
     * replaces it.
     */
    public interface OnClickListener {
        void onSelected(MenuConfigDTO dto);

        void onContinuousModeSwitch(boolean isOpen);
    }

}
