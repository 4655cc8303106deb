/*
 * Lets the user choose how packages are numbered when moved: change the sequence number (stored as
 * an empty string) or keep the inbound one ("keep_serial_number"). The choice is read and written
 * as the remote setting "moverOrderWay" through the presenter. onCreate registers this activity as
 * the presenter's move-package view, starts the load behind a progress dialog, then wires the two
 * radio buttons; the load callback checks the matching button. Tapping the unselected mode records
 * the target in updateValue and asks for confirmation. Confirming sends the update, while
 * cancelling or a failed update calls backToModeSelected to restore the earlier choice.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.milavan.station.ui.iview.IMovePackageSettingView;
import com.milavan.station.core.R;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.ui.activity.base.BaseRoboActivity;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.KeepInpackageModePresenter;

/**
 * 移库配置页面
 */
public class SettingMovePackageActivity extends BaseRoboActivity implements IMovePackageSettingView, View.OnClickListener {


    /**
     * The two mode buttons; the code itself clears one when the other is chosen, in onClick and
     * backToModeSelected.
     */
    RadioButton mMovePackageChangeRadioButton;
    RadioButton mMovePackageKeepRaidoButton;

    /**
     * Selection markers whose visibility follows the checked state of the matching button through
     * the listeners set in initView.
     */
    View mSelectChangeSeqModeView;
    View mSelectKeepSeqModeView;

    /**
     * Only the move-package view is registered with this presenter, and getPresenters returns it
     * to the base activity.
     */
    private KeepInpackageModePresenter mPresenter = new KeepInpackageModePresenter();
    /**
     * Created on the first load failure and reused for later failures.
     */
    private StationCommonDialog mRetryDialog;
    private StationCommonDialog mChangeModeConfirmDialog;

    /**
     * Target mode of the pending change, set in onClick before the dialog opens and read by
     * backToModeSelected to undo it.
     */
    private String updateValue;  //更改序号模式为空""; 保持入库序号为"keep_serial_number"

    @Override
    @NonNull
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    public void onClick(@NonNull View view) {
        int id = view.getId();
        if (id == R.id.rb_setting_move_package_mode_change) {
            // True only right after a tap checked the change button while keep was still checked;
            // tapping the already selected mode leaves one button checked and does nothing.
            if (mMovePackageChangeRadioButton.isChecked() && mMovePackageKeepRaidoButton.isChecked()) {
                mMovePackageKeepRaidoButton.setChecked(false);
                if (null != mChangeModeConfirmDialog) {
                    updateValue = "";
                    mChangeModeConfirmDialog.show();
                }
            }
        } else if (id == R.id.rb_setting_move_package_mode_keep) {
            if (mMovePackageKeepRaidoButton.isChecked() && mMovePackageChangeRadioButton.isChecked()) {
                mMovePackageChangeRadioButton.setChecked(false);
                if (null != mChangeModeConfirmDialog) {
                    updateValue = "keep_serial_number";
                    mChangeModeConfirmDialog.show();
                }
            }
        }
    }

    /**
     * Sends the value under key "moverOrderWay"; the result comes back in
     * onUpdateRemoteMovePackageSetting, which closes the progress dialog.
     */
    private void updateRemoteSetting(String value) {
        mProgressDialog.showDialog();
        mPresenter.updateSetting("moverOrderWay", value);
    }

    /**
     * Undoes a rejected change by re-checking the mode active before it: "" means change was
     * attempted, so keep is restored, and "keep_serial_number" restores change; any other value
     * leaves the buttons alone.
     */
    private void backToModeSelected() {
        if (updateValue.equalsIgnoreCase("")) {
            mMovePackageChangeRadioButton.setChecked(false);
            mMovePackageKeepRaidoButton.setChecked(true);
        } else if (updateValue.equalsIgnoreCase("keep_serial_number")) {
            mMovePackageChangeRadioButton.setChecked(true);
            mMovePackageKeepRaidoButton.setChecked(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_move_package);
        // No batch-send view is set, so this screen takes only move-package callbacks.
        mPresenter.setBatchSendMessageView(null);
        mPresenter.setMovePackageSettingView(this);
        initTitlebarView();
        // The load starts before initView assigns the buttons, which is why the success callback
        // checks them for null.
        getRemoteSetting();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }

    private void getRemoteSetting() {
        mProgressDialog.showDialog();
        mPresenter.loadSetting("moverOrderWay");
    }

    private void initTitlebarView() {
        StationTitlebar titleBar = (StationTitlebar) this.findViewById(R.id.station_title_bar);
        titleBar.setBackgroundColor("#FFFFFF");
        titleBar.setTitle(this.getString(R.string.setting_move_package_mode), "#333333");
        titleBar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, v -> finish());
    }

    private void initView() {
        mMovePackageChangeRadioButton = (RadioButton) findViewById(R.id.rb_setting_move_package_mode_change);
        mMovePackageKeepRaidoButton = (RadioButton) findViewById(R.id.rb_setting_move_package_mode_keep);
        mSelectChangeSeqModeView = findViewById(R.id.setting_move_package_mode_change_selected);
        mSelectKeepSeqModeView = findViewById(R.id.setting_move_package_mode_keep_selected);

        mMovePackageChangeRadioButton.setOnClickListener(this);
        mMovePackageKeepRaidoButton.setOnClickListener(this);
        // These listeners update the markers whether a button changes by tap, by the load callback
        // or by a revert.
        mMovePackageChangeRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSelectChangeSeqModeView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });
        mMovePackageKeepRaidoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSelectKeepSeqModeView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // Dialog buttons are told apart by their name, so the label "更改" must match the test in
        // the click listener.
        List<BeanButton> buttons = new ArrayList<>();
        BeanButton retryButton = new BeanButton("更改");
        buttons.add(retryButton);
        BeanButton backButton = new BeanButton(getString(R.string.cancle));
        buttons.add(backButton);

        // Not cancellable and not closed by outside touches, so every close goes through a button
        // and ends in either an update or a revert.
        mChangeModeConfirmDialog = new StationCommonDialog.Builder(this)
                .setNoTitlebar(true)
                .setMessage("是否更改移库设置?")
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setButtons(buttons)
                .setButtonClickListener((anchor, button) -> {
                    anchor.dismiss();
                    // Any button other than "更改", including a null one, counts as cancel and
                    // restores the previous mode.
                    if (null != button && "更改".equals(button.name)) {
                        updateRemoteSetting(updateValue);
                    } else {
                        backToModeSelected();
                    }
                }).create();
    }


    @Override
    public void onRemoteMovePackageSettingLoadFailed() {
        mProgressDialog.dismissDialog();
        if (null == mRetryDialog) {
            List<BeanButton> buttons = new ArrayList<>();
            BeanButton retryButton = new BeanButton("重试");
            buttons.add(retryButton);
            BeanButton backButton = new BeanButton("返回");
            buttons.add(backButton);

            mRetryDialog = new StationCommonDialog.Builder(this)
                    .setNoTitlebar(true)
                    .setMessage("获取服务配置失败")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setButtons(buttons)
                    .setButtonClickListener(((dialog, button) -> {
                        dialog.dismiss();
                        // Retry reloads with a new progress dialog; the other button leaves the
                        // screen, as no mode can be shown without the setting.
                        if (null != button && "重试".equals(button.name)) {
                            getRemoteSetting();
                        } else {
                            finish();
                        }
                    }))
                    .create();
        }
        mRetryDialog.show();
    }

    @Override
    public void onRemoteMovePackageSettingLoadSuccess(@NonNull String s) {
        mProgressDialog.dismissDialog();
        // The match ignores case; any other value, including empty, selects change mode.
        if (s.equalsIgnoreCase("keep_serial_number")) {
            if (null != mMovePackageKeepRaidoButton) {
                mMovePackageKeepRaidoButton.setChecked(true);
            }
        } else {
            if (null != mMovePackageChangeRadioButton) {
                mMovePackageChangeRadioButton.setChecked(true);
            }
        }
    }

    @Override
    public void onUpdateRemoteMovePackageSetting(boolean success) {
        mProgressDialog.dismissDialog();
        if (success) {
            showToast("更改配置成功");
        } else {
            showToast("更改配置失败，请重试");
            // Rolls the buttons back so they match the setting the server still holds.
            backToModeSelected();
        }
    }
}
