/*
 * Shows the cancelled-order view by inflating a fixed layout, then makes the wave line's bitmap
 * background repeat horizontally across its width. It keeps no state and reads no arguments here.
 */
package com.milavan.sdk.taking.orderdetail;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.taking.R;

public class OrderCancelFragment extends BaseFragment {
    public OrderCancelFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cn_order_cancel_fragment_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View waveLine = view.findViewById(R.id.cn_order_detail_cancel_fragment_dropdown_wave_line);
        // The instanceof test also rejects a null background; other drawable types are left as
        // they are.
        if (waveLine != null && waveLine.getBackground() != null && waveLine.getBackground() instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) waveLine.getBackground();
            // mutate gives this view its own drawable state, so changing the tile mode does not
            // alter other views that load the same bitmap resource.
            drawable.mutate();
            // Only the x direction is set to repeat.
            drawable.setTileModeX(Shader.TileMode.REPEAT);
        }
    }
}
