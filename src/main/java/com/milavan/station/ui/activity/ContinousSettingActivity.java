/*
 * Lets the user choose between two mutually exclusive options for the remote "keepInpackageMode"
 * setting, shown as two CheckedTextViews: the first stands for "false" and the second for "true".
 * On start the setting is loaded through the presenter. A failed load opens a retry-or-leave
 * dialog. Tapping the unchecked option flips the checkmarks at once, records the new value in
 * updateValue and asks for confirmation. Confirming sends the update. Cancelling, or a failed
 * update, flips the checkmarks and updateValue back through backToModeSelected.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;

import com.milavan.station.ui.iview.IKeepInpackageModeSettingView;
import com.milavan.station.core.R;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.ui.activity.base.BaseRoboActivity;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.KeepInpackageModePresenter;
import app.util.StringUtils2;

public class ContinousSettingActivity extends BaseRoboActivity implements IKeepInpackageModeSettingView {
    private KeepInpackageModePresenter mPresenter;
    private CheckedTextView mCtv1;
    private CheckedTextView mCtv2;
    /**
     * Value sent on confirm: "false" for the first option, "true" for the second;
     * backToModeSelected inverts it when a change is undone.
     */
    private String updateValue;
    private StationCommonDialog mRetryDialog;
    private StationCommonDialog mChangeModeConfirmDialog;

    public ContinousSettingActivity() {
        // Created in the constructor so getPresenters can return it to the base class.
        mPresenter = new KeepInpackageModePresenter();
    }

    @Override
    @NonNull
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> basePresenters = new ArrayList<BasePresenter>();
        basePresenters.add(mPresenter);
        return basePresenters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_continous_setting);
        mPresenter.bindLifecycle(null);
        mPresenter.bindContext(null);
        // Only the view is bound here; lifecycle and context are bound as null.
        mPresenter.bindView(this);
        initTitlebarView();
        getRemoteSetting();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }

    private void initTitlebarView() {
        StationTitlebar titlebar = (StationTitlebar) findViewById(R.id.station_title_bar);
        titlebar.setBackgroundColor("#FFFFFF");
        titlebar.setTitle(getString(R.string.setting_keep_inpackage_mode), "#333333");
        titlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, view -> finish());
    }

    private void getRemoteSetting() {
        // mProgressDialog is inherited from the base activity; the matching dismiss happens in the
        // load callbacks.
        mProgressDialog.showLoading();
        mPresenter.loadSetting("keepInpackageMode");
    }

    private void updateRemoteSetting(String value) {
        mProgressDialog.showLoading();
        mPresenter.updateSetting("keepInpackageMode", value);
    }

    @Override
    public void onRemoteKeepInPackageModeSettingLoadSuccess(@NonNull String modeValue) {
        mProgressDialog.dismissLoading();
        // An empty value or "false", in any case, checks the first option; "true" checks the
        // second; any other value leaves both unchanged.
        if (StringUtils2.isEmpty(modeValue) || modeValue.equalsIgnoreCase("false")) {
            mCtv1.setChecked(true);
        } else if (modeValue.equalsIgnoreCase("true")) {
            mCtv2.setChecked(true);
        }
    }

    @Override
    public void onRemoteKeepInPackageModeSettingLoadFailed() {
        mProgressDialog.dismissLoading();
        // The retry dialog is built once and reused on later failures.
        if (mRetryDialog == null) {
            List<BeanButton> btns = new ArrayList<>();
            btns.add(new BeanButton("重试"));
            btns.add(new BeanButton("返回"));
            mRetryDialog = new StationCommonDialog.Builder(this)
                    .setNoTitlebar(true)
                    .setMessage("获取服务配置失败")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setButtons(btns)
                    .setButtonClickListener((dialog, btn) -> {
                        dialog.dismiss();
                        // Any button other than retry, including a null one, closes the screen.
                        if (btn != null && "重试".equals(btn.name)) {
                            getRemoteSetting();
                        } else {
                            finish();
                        }
                    })
                    .create();
        }
        mRetryDialog.show();
    }

    @Override
    public void onUpdateRemoteKeepInPackageModePackageSetting(boolean isSuccess) {
        mProgressDialog.dismissLoading();
        if (isSuccess) {
            showToast("更改配置成功");
        } else {
            showToast("更改配置失败，请重试");
            // A failed update restores the option that was checked before the tap.
            backToModeSelected();
        }
    }

    private void initView() {
        mCtv1 = (CheckedTextView) findViewById(R.id.ctv_single_model);
        mCtv2 = (CheckedTextView) findViewById(R.id.ctv_continous_model);
        mCtv1.setOnClickListener(view -> {
            // Tapping the option that is already checked does nothing; otherwise the checkmarks
            // switch before the user confirms.
            if (!mCtv1.isChecked()) {
                mCtv1.setChecked(true);
                mCtv2.setChecked(false);
                // The confirm dialog is created at the end of this method, so the null check only
                // guards a tap that arrives before it exists.
                if (mChangeModeConfirmDialog != null) {
                    updateValue = "false";
                    mChangeModeConfirmDialog.show();
                }
            }
        });

        mCtv2.setOnClickListener(view -> {
            if (!mCtv2.isChecked()) {
                mCtv1.setChecked(false);
                mCtv2.setChecked(true);
                if (mChangeModeConfirmDialog != null) {
                    updateValue = "true";
                    mChangeModeConfirmDialog.show();
                }
            }
        });
        //添加弹窗
        List<BeanButton> btns = new ArrayList<>();
        btns.add(new BeanButton("更改"));
        btns.add(new BeanButton(getString(R.string.cancle)));
        // Not cancelable, so the user must press change or cancel and one of the two branches
        // always runs.
        mChangeModeConfirmDialog = new StationCommonDialog.Builder(this)
                .setNoTitlebar(true)
                .setMessage("是否更改呼叫上门设置?")
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setButtons(btns)
                .setButtonClickListener((dialog, btn) -> {
                    dialog.dismiss();
                    if (btn != null && "更改".equals(btn.name)) {
                        //更改
                        updateRemoteSetting(updateValue);
                    } else {
                        //维持之前的设置
                        backToModeSelected();
                    }
                })
                .create();
    }

    private void backToModeSelected() {
        // Example: with the first option checked, tapping the second sets updateValue to "true";
        // cancelling then sets it back to "false" and re-checks the first option.
        if (updateValue.equalsIgnoreCase("true")) {
            updateValue = "false";
            mCtv1.setChecked(true);
            mCtv2.setChecked(false);
        } else if (updateValue.equalsIgnoreCase("false")) {
            updateValue = "true";
            mCtv1.setChecked(false);
            mCtv2.setChecked(true);
        }
    }
}
