/*
 * Adds two shelf-layer buttons, up and down, with dividers and masks, to the inherited keyboard
 * container, and turns their clicks into key codes -12 and -13 for keyboardHelper's callback.
 * initView inflates the tool layout into outLl, looks up the views and wires both buttons to this
 * listener, so both layers start enabled. On hard-keyboard devices it also repurposes
 * rightKeyboardFuc to type "-". After initView, setEnableType masks and unhooks buttons by layer
 * code, and setLayerActionVisibility shows or hides the buttons and dividers together.
 * keyboardType picks the keyboard id from station settings and build flags.
 */
package com.milavan.station.checkin.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.milavan.station.checkin.R;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardView;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardViewContainer;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.keyboard.turbo.WirelessKeyboardView;

import app.util.BuildFlags;
import app.util.DeviceFeatureHelper;

/**
 * 分层键盘
 */
public class ShelfKeyboardView extends AbsKeyboardViewContainer implements View.OnClickListener {

    /**
     * Filled in by initView; setEnableType uses the buttons and masks without null checks, so it
     * needs initView to have run first.
     */
    private LinearLayout mShelfUpLl, mShelfDownLl;
    private FrameLayout mUpMaskFl, mDownMaskFl;
    private View mVSplitUp, mVSplitDown;

    public ShelfKeyboardView(Context context, WirelessKeyboardExView wirelessKeyboardExView) {
        super(context, wirelessKeyboardExView);
    }

    @Override
    protected void initView(LinearLayout outLl, LinearLayout infoLl, WirelessKeyboardView keyboardView) {
        // With a non-null root, inflate attaches the layout to outLl and returns outLl, so the
        // lookups below search outLl.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_shelf_keyborad_tools,
                outLl);
        mShelfUpLl = (LinearLayout) view.findViewById(R.id.shelf_up_ll);
        mShelfDownLl = (LinearLayout) view.findViewById(R.id.shelf_down_ll);
        mUpMaskFl = (FrameLayout) view.findViewById(R.id.up_mask_fl);
        mDownMaskFl = (FrameLayout) view.findViewById(R.id.down_mask_fl);
        mVSplitUp = view.findViewById(R.id.v_split_up);
        mVSplitDown = view.findViewById(R.id.v_split_down);
        // Both listeners are attached here, so both layers are clickable until setEnableType
        // narrows them.
        mShelfUpLl.setOnClickListener(this);
        mShelfDownLl.setOnClickListener(this);
        // Despite the name, this returns nothing; it only changes the right function key when a
        // hard keyboard is present.
        isHardKeyBoardInput();
        // infoLl may be passed as null, and the info row is then left alone.
        if (null != infoLl) {
            infoLl.setVisibility(View.GONE);
        }


    }

    @Override
    protected String type() {
        return "shelfKeyboard";
    }

    public static class ShelfKeyboardViewFactory implements AbsKeyboardView.Factory<ShelfKeyboardView> {
        @Override
        public ShelfKeyboardView factory(Context context, WirelessKeyboardExView wirelessKeyboardExView) {
            return new ShelfKeyboardView(context, wirelessKeyboardExView);
        }
    }

    /**
     * On a hard-keyboard device the right function key gets the split icon, and each tap appends
     * "-" to the inherited editText's text.
     */
    public void isHardKeyBoardInput() {
        if (DeviceFeatureHelper.hasHardKeyboard()) {
            rightKeyboardFuc.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_shelf_split));
            rightKeyboardFuc.setOnClickListener(view -> {
                editText.getText().append("-");
            });
        }
    }

    @Override
    protected int keyboardType() {
        // 1004 is the default; letter-shelf mode wins over the special-device flag. If
        // getStationInfo() returns null, the exception is swallowed and 1004 is returned, even on
        // a special device.
        int type = 1004;
        try {
            if (StationAndDeviceInfoUtils.getInstance().getStationInfo().getLetterShelfEnable()) {
                type = 1007;
            } else if (BuildFlags.isSpecialDevice()){
                type = 1008;
            }

        } catch (Exception e) {

        }
        return type;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while editText is null, so no key code is sent before an input field
        // is bound.
        int id = view.getId();
        if (editText != null) {
            if (id == R.id.shelf_up_ll) {
                onClick("SHELF_LAYER_UP");

            } else if (id == R.id.shelf_down_ll) {
                onClick("SHELF_LAYER_DOWN");
            }
        }
    }

    /**
     * Accepts four codes; any other value leaves masks and listeners as they were. A visible mask
     * always pairs with a null listener. Example: "SHELF_LAYER_UP" hides the up mask and keeps its
     * listener, while the down button is masked and stops responding.
     */
    public void setEnableType(String layerCode) {
        if ("SHELF_LAYER_ALL".equals(layerCode)) {
            mUpMaskFl.setVisibility(View.GONE);
            mDownMaskFl.setVisibility(View.GONE);
            mShelfUpLl.setOnClickListener(this);
            mShelfDownLl.setOnClickListener(this);
        } else if ("SHELF_LAYER_NONE".equals(layerCode)) {
            mUpMaskFl.setVisibility(View.VISIBLE);
            mDownMaskFl.setVisibility(View.VISIBLE);
            mShelfUpLl.setOnClickListener(null);
            mShelfDownLl.setOnClickListener(null);
        } else if ("SHELF_LAYER_UP".equals(layerCode)) {
            mUpMaskFl.setVisibility(View.GONE);
            mDownMaskFl.setVisibility(View.VISIBLE);
            mShelfUpLl.setOnClickListener(this);
            mShelfDownLl.setOnClickListener(null);

        } else if ("SHELF_LAYER_DOWN".equals(layerCode)) {
            mUpMaskFl.setVisibility(View.VISIBLE);
            mDownMaskFl.setVisibility(View.GONE);
            mShelfUpLl.setOnClickListener(null);
            mShelfDownLl.setOnClickListener(this);
        }
    }

    // 设置分层按钮和分隔线的显示
    public void setLayerActionVisibility(boolean visible) {
        // The null checks let this run before initView without failing; buttons and dividers
        // always switch together.
        if (mShelfUpLl != null) {
            mShelfUpLl.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (mShelfDownLl != null) {
            mShelfDownLl.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (mVSplitUp != null) {
            mVSplitUp.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (mVSplitDown != null) {
            mVSplitDown.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Maps a layer code to a key code, up to -12 and down to -13. Nothing is sent when the
     * callback is absent.
     */
    private void onClick(String value) {
        if ("SHELF_LAYER_UP".equals(value)
                && keyboardHelper.getCallBack() != null) {
            keyboardHelper.getCallBack().keyCall(-12);
        }
        if ("SHELF_LAYER_DOWN".equals(value)
                && keyboardHelper.getCallBack() != null) {
            keyboardHelper.getCallBack().keyCall(-13);
        }
    }
}
