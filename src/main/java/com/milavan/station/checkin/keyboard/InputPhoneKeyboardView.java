/*
 * Keyboard container that shows a horizontal row of phone suggestion tags above its keys, built in
 * initView inside llMain with the key preview area hidden. setResult opens the keyboard if needed
 * and fills the row. An empty result shows placeholder items on a fixed background with no divider
 * and hides the right function key. Real tags show with dividers and the key visible. Each show()
 * calls clear(), which restores the function key and the transparent background. setCallback
 * forwards every key to the caller, and key -14 also empties the extension field first.
 */
package com.milavan.station.checkin.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.checkin.R;
import com.milavan.station.checkin.adapter.BaseInPackageAdapter;
import com.milavan.station.checkin.adapter.InPackagePhoneAdapter;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.adapter.CommonItemDecoration;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardView;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardViewContainer;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.keyboard.turbo.WirelessKeyboardHelper;
import com.milavan.station.foundation.keyboard.turbo.WirelessKeyboardView;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;

import java.util.List;

/**
 * 快捷输入电话的键盘
 */
public class InputPhoneKeyboardView extends AbsKeyboardViewContainer {

    private RecyclerView recyclerView;

    private InPackagePhoneAdapter adapter;

    private EditText etPhoneExt;

    private CommonItemDecoration dividerItemDecoration;

    public InputPhoneKeyboardView(Context context, WirelessKeyboardExView wirelessKeyboardExView) {
        super(context, wirelessKeyboardExView);
    }

    /**
     * 还原键盘状态
     */
    public void clear() {
        //还原设置
        if (adapter.isTempPhoneShown() && rightKeyboardFuc != null && rightKeyboardFuc.getVisibility() == View.GONE) {
            // Restores the right function key only when the adapter shows a temporary phone and
            // the key is currently hidden.
            rightKeyboardFuc.setVisibility(View.VISIBLE);
        }
        adapter.clear();
        llTopContainer.setBackgroundColor(Color.TRANSPARENT);
    }

    public InPackagePhoneAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initView(LinearLayout llMain, LinearLayout llKeyboardShow, WirelessKeyboardView keyboardView) {
        recyclerView = new RecyclerView(context);

        // The suggestion row fills llMain in both directions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        adapter = new InPackagePhoneAdapter(this.context);
        recyclerView.setAdapter(adapter);
        // The row scrolls horizontally.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        dividerItemDecoration = new CommonItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        Drawable divider = ContextCompat.getDrawable(context, R.drawable.in_package_item_divider);
        // The divider is 1dp by 14dp and is drawn only if the drawable resource is found.
        if (divider != null) {
            dividerItemDecoration.setDrawable(divider, DisplayUtil.dip2px(context, 1), DisplayUtil.dip2px(context, 14));
        }
        recyclerView.addItemDecoration(dividerItemDecoration);
        llMain.addView(recyclerView, layoutParams);
        if (llKeyboardShow != null) {
            llKeyboardShow.setVisibility(View.GONE);
        }
    }

    @Override
    protected int keyboardType() {
        // Phone devices use type 1005; other devices keep the base container's type.
        if (StationAndDeviceInfoUtils.getInstance().isPhone()) {
            return 1005;
        }
        return super.keyboardType();
    }

    @Override
    public void setCallback(WirelessKeyboardHelper.KeyboardCallBack callback) {
        // Registers under the "BUSINESS" channel. Calling setCallback again registers a new
        // handler that wraps the given callback.
        keyboardHelper.setCallBack("BUSINESS", unicode -> {
            if (unicode == -14) {
                if (etPhoneExt != null) {
                    etPhoneExt.setText("");
                }
            }
            // A null callback still gets the extension-clearing behaviour for -14.
            if (callback != null) {
                callback.keyCall(unicode);
            }
        });
    }

    public void setEtPhoneExt(EditText etPhoneExt) {
        this.etPhoneExt = etPhoneExt;
    }

    public void setOnClickListener(BaseInPackageAdapter.ItemClickListener<CommonWhUserTagDTO> itemClickListener) {
        adapter.setItemClickListener(itemClickListener);
    }

    public void setResult(List<CommonWhUserTagDTO> tags) {
        // Results can arrive while the keyboard is hidden, so it is shown under this view's type
        // key.
        if (!wirelessKeyboardExView.isShown()) {
            wirelessKeyboardExView.show("phoneInputKeyboard");
        }
        if (tags == null || tags.isEmpty()) {
            // Placeholders are shown without dividers, so the decoration is removed here.
            recyclerView.removeItemDecoration(dividerItemDecoration);
            llTopContainer.setBackgroundColor(Color.parseColor("#E19705"));
            adapter.setItems(adapter.getPlaceholderList());
            rightKeyboardFuc.setVisibility(View.GONE);
            return;
        }
        // The count check adds the divider back only after an empty result removed it, so repeated
        // calls never stack decorations.
        if (recyclerView.getItemDecorationCount() == 0){
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
        llTopContainer.setBackgroundColor(Color.TRANSPARENT);
        adapter.setTagsWithTempPhone(tags);
        rightKeyboardFuc.setVisibility(View.VISIBLE);
    }

    @Override
    protected String type() {
        return "phoneInputKeyboard";
    }

    @Override
    protected void show() {
        super.show();
        // Every time the keyboard is shown it starts from the cleared state, before any new
        // results arrive.
        clear();
    }

    /**
     * Lets the keyboard framework build this container from a context and the host keyboard view.
     */
    public static class InputPhoneKeyboardViewFactory implements AbsKeyboardView.Factory<InputPhoneKeyboardView> {

        @Override
        public InputPhoneKeyboardView factory(Context context, WirelessKeyboardExView wirelessKeyboardExView) {
            return new InputPhoneKeyboardView(context, wirelessKeyboardExView);
        }
    }
}
