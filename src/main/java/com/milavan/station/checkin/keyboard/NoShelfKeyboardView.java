/*
 * Builds a check-in keyboard whose top bar carries a shelf-tools strip and hides its bottom bar.
 * When the keyboard is set up, it inflates that strip into the top container and routes clicks on
 * its up and down layer buttons to this view's click handler. Then it hides both buttons and both
 * split lines, so the strip keeps its space but shows nothing. On hard-keyboard devices the right
 * function key is turned into a key that types "-". The keyboard type number depends on whether
 * the build targets a PDA, and the nested factory creates one instance per edit text.
 */
package com.milavan.station.checkin.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.milavan.station.checkin.R;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardView;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardViewContainer;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.keyboard.turbo.WirelessKeyboardView;

import app.util.BuildFlags;
import app.util.DeviceFeatureHelper;

public class NoShelfKeyboardView extends AbsKeyboardViewContainer implements View.OnClickListener {
    public NoShelfKeyboardView(Context context, WirelessKeyboardExView editText) {
        super(context,editText);
    }


    //上
    private LinearLayout mShelfUpLl;
    private FrameLayout mUpMaskFl;
    private View mVSplitUp;
    //下
    private LinearLayout mShelfDownLl;
    private FrameLayout mDownMaskFl;
    private View mVSplitDown;
    @Override
    protected void initView(LinearLayout top, LinearLayout boom, WirelessKeyboardView keyboardView) {
        // Because top is passed as the root, the strip is attached to top and the returned view is
        // top itself, so the lookups below search top's whole tree.
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_shelf_keyborad_tools, top);
        //上
        mShelfUpLl = popupView.findViewById(R.id.shelf_up_ll);
        //下
        mShelfDownLl = popupView.findViewById(R.id.shelf_down_ll);
        //上的蒙层
        mUpMaskFl = popupView.findViewById(R.id.up_mask_fl);
        //下的蒙层
        mDownMaskFl = popupView.findViewById(R.id.down_mask_fl);
        //上下分割线
        mVSplitUp = popupView.findViewById(R.id.v_split_up);
        mVSplitDown = popupView.findViewById(R.id.v_split_down);
        //添加点击监听
        mShelfUpLl.setOnClickListener(this);
        mShelfDownLl.setOnClickListener(this);
        //判断是硬键盘，还是软键盘
        isHardKeyBoardInput();

        // INVISIBLE keeps these views' layout space, while the bottom bar below uses GONE and
        // gives up its space.
        mShelfUpLl.setVisibility(View.INVISIBLE);
        mShelfDownLl.setVisibility(View.INVISIBLE);
        mVSplitUp.setVisibility(View.INVISIBLE);
        mVSplitDown.setVisibility(View.INVISIBLE);

        if (boom != null) {
            boom.setVisibility(View.GONE);
        }
    }

    /**
     * 硬键盘设备上，右侧功能键用于输入 "-"
     */
    public void isHardKeyBoardInput() {
        // On devices without a hard keyboard, the right key is left as the base class set it up.
        if (DeviceFeatureHelper.isHardKeyboard()) {
            rightKeyboardFuc.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_shelf_split));
            // Editable.append always adds "-" at the end of the text, whatever the cursor
            // position.
            rightKeyboardFuc.setOnClickListener(v -> editText.getText().append("-"));
          }
    }


    /**
     * Returns 1009 on PDA builds and 1004 otherwise.
     */
    @Override
    protected int keyboardType() {
        // PDA 设备使用单独的键盘布局
        if (BuildFlags.isPdaDevice()) {
            return 1009;
        }
            return 1004;
    }

    @Override
    protected String type() {
        return "noShelfKeyboard";
    }


    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        // Clicks are dropped while editText is null; otherwise each of the two shelf ids maps to
        // its layer string.
        final int id = v.getId();
        if (editText != null) {
            if (id ==R.id.shelf_up_ll) {
                onClick("SHELF_LAYER_UP");
            } else if (id ==R.id.shelf_down_ll) {
                onClick("SHELF_LAYER_DOWN");
            }
        }

    }

    private void onClick(String value) {

    }


    public static class NoShelfKeyboardViewFactory implements AbsKeyboardView.Factory<NoShelfKeyboardView> {

        @Override
        public NoShelfKeyboardView factory(Context context, WirelessKeyboardExView editText) {
            return new NoShelfKeyboardView(context,editText);
        }
    }
}
