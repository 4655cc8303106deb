/*
 * Settings screen with two checkable rows, each saved as a boolean in shared preferences: one
 * turns the super-search floating button on or off, and one turns its global overlay on or off.
 * initView reads the stored flags into the rows and registerListener wires the taps, so initView
 * must run first. The overlay row only acts while the first row is checked. The static
 * turnOnOutside stores the overlay flag and the FloatingButton's current static coordinates. When
 * the check stored in hasPermission fails, it shows a guide dialog first, and it reports the
 * outcome through a GuideDialog.Callback.
 */
package com.milavan.station.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckedTextView;

import androidx.annotation.Nullable;

import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.supersearch.FloatingButton;
import com.milavan.station.core.R;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.ToastUtil;
import com.yhao.floatwindow.d;
import com.yhao.floatwindow.i;

import app.util.ClickGuard;
import app.util.FloatWindowHelper;
import app.util.GuideDialog;
import app.util.SharePreferenceHelper;

public class FloatingButtonActivity extends BaseActivity {

    private CheckedTextView mCheckedTextViewAll;
    private CheckedTextView mCheckedTextViewOutside;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floating_button);

        initView();
        registerListener();
    }

    private void initView() {
        // Assigned here because the flag reads below and both click listeners use it.
        mSharePreferenceHelper = SharePreferenceHelper.get(this);

        StationTitlebar titlebar = findViewById(R.id.station_title_bar);
        titlebar.setBackgroundColor("#FFFFFF");
        titlebar.setTitle("超级搜索设置", "#333333");
        titlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, v -> {
            finish();
        });

        mCheckedTextViewAll = findViewById(R.id.ctv_floating_button_all);
        mCheckedTextViewAll.setText("是否开启超级搜索");

        mCheckedTextViewOutside = findViewById(R.id.ctv_floating_button_outside);
        mCheckedTextViewOutside.setText("是否开启全局浮层");

        // Super search defaults to on when nothing is stored yet; the overlay flag is read with
        // the helper's own default.
        boolean all = mSharePreferenceHelper.getBoolean("turnOnSuperSearchAll",true);
        mCheckedTextViewAll.setChecked(all);

        boolean outside = mSharePreferenceHelper.getBoolean("turnOnSuperSearchOutSide");
        mCheckedTextViewOutside.setChecked(outside);
    }

    private void registerListener() {
        mCheckedTextViewAll.setOnClickListener(view -> {
            // Rapid repeated taps are dropped, so one burst flips the row only once.
            if (ClickGuard.isFastClick()) {
                return;
            }

            boolean bChecked = mCheckedTextViewAll.isChecked();
            // Flips the row first, then stores the new checked state and acts on it, so the
            // preference and the button follow what the row now shows.
            mCheckedTextViewAll.setChecked(!bChecked);
            mSharePreferenceHelper.putBoolean("turnOnSuperSearchAll", mCheckedTextViewAll.isChecked());
            if(mCheckedTextViewAll.isChecked()){
                turnOnFloatingButton();
            }else{
                turnOffFloatingButton();
            }
        });
        mCheckedTextViewOutside.setOnClickListener(view -> {
            // This check comes before the fast-click guard, so the hint toast appears on every tap
            // while super search is off, and the overlay row never changes in that state.
            if (!mCheckedTextViewAll.isChecked()) {
                ToastUtil.show(this, "请先开启超级搜索");
                return;
            }

            if (ClickGuard.isFastClick()) {
                return;
            }

            // An unchecked row means the overlay is being turned on. The row becomes checked only
            // through the callback's onConfirm, so a cancelled dialog leaves it unchecked with the
            // in-app button shown.
            if (!mCheckedTextViewOutside.isChecked()) {
                turnOnOutside(FloatingButtonActivity.this, new GuideDialog.Callback() {
                    @Override
                    public void onCancel() {
                        mCheckedTextViewOutside.setChecked(false);
                        showInsideFloatingButton();
                    }
                    @Override
                    public void onConfirm() {
                        mCheckedTextViewOutside.setChecked(true);
                        hideInsideFloatingButton();
                    }
                });
            } else {
                try {
                    // Turning the overlay off clears the stored flag and the row first, then
                    // brings back the in-app floating button.
                    mSharePreferenceHelper.putBoolean("turnOnSuperSearchOutSide", false);
                    mCheckedTextViewOutside.setChecked(false);
                    if(mGlobalFloatingButton!=null){
                        mGlobalFloatingButton.updateViewPositionManually();
                    }else{
                        showInsideFloatingButton();
                    }
                    showInsideFloatingButton();
                    if (d.c() != null) {
                        d.c().a();
                    }
                } catch (Exception e) {
                    // Exceptions here are only printed; by then the flag and the row may already
                    // be cleared.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * context must be an Activity because a GuideDialog may be built on it; callback may be null,
     * and both branches check for that.
     */
    public static void turnOnOutside(Activity context,GuideDialog.Callback callback){

        // On the full-screen PDA version nothing is stored and the callback is never called, so a
        // caller's row keeps its current state.
        if (!StationAndDeviceInfoUtils.getInstance().isFullScreenPDAVersion()) {
            SharePreferenceHelper mSharePreferenceHelper = SharePreferenceHelper.get(context);
            // The result of i.a chooses between asking through a guide dialog and enabling
            // straight away.
            boolean hasPermission = i.a(context);
            if (!hasPermission) {
                GuideDialog dialog = new GuideDialog(context);
                dialog.setContent("如果您想使用\"全局搜索\"功能，请在系统设置中对驿站掌柜App开启\"在其他应用上层显示\"的授权");
                dialog.setCancelVisible(true);
                dialog.setCancelDialogText("取消");
                dialog.setCallback(new GuideDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // Hands the current coordinates to FloatWindowHelper before setting the
                        // flag true; the no-dialog branch below does the same pair of steps.
                        FloatWindowHelper.setPosition(context,FloatingButton.sCurrentPosX,FloatingButton.sCurrentPosY);
                        mSharePreferenceHelper.putBoolean("turnOnSuperSearchOutSide", true);
                        dialog.dismiss();
                        if(callback!=null){
                            callback.onConfirm();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling writes false explicitly, which overwrites any earlier true
                        // value.
                        mSharePreferenceHelper.putBoolean("turnOnSuperSearchOutSide", false);
                        dialog.dismiss();
                        if(callback!=null){
                            callback.onCancel();
                        }
                    }
                });
                dialog.show();
            } else {
                FloatWindowHelper.setPosition(context,FloatingButton.sCurrentPosX,FloatingButton.sCurrentPosY);
                mSharePreferenceHelper.putBoolean("turnOnSuperSearchOutSide", true);
                if(callback!=null){
                    callback.onConfirm();
                }
            }
        }
    }
}
