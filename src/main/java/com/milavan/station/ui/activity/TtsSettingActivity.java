/*
 * Lets the user turn spoken prompts on or off, stored as the boolean "express_voice" in
 * SharedPreUtils, which defaults to on. onCreate styles the title bar, binds the two option rows
 * and their check icons, and shows the stored choice. Tapping a row saves its value, refreshes the
 * icons and closes the screen.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.milavan.station.core.R;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.ui.activity.base.BaseRoboActivity;

import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;

public class TtsSettingActivity extends BaseRoboActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tts_setting);
        StationTitlebar titlebar = findViewById(R.id.station_title_bar);
        titlebar.setBackgroundColor("#FFFFFF");
        titlebar.setTitle("语音提示设置","#333333");
        // The back icon closes the screen without changing the stored setting.
        titlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, v -> {
            finish();
        });

        mLnOpen = findViewById(R.id.ln_open);
        mIvOpen = findViewById(R.id.iv_open);
        mLnClose = findViewById(R.id.ln_close);
        mIvClose = findViewById(R.id.iv_close);
        mLnOpen.setOnClickListener(view -> {
            SharedPreUtils.getInstance(this).saveStorage("express_voice",true);
            checkExpressVoice();
            finish();
        });
        mLnClose.setOnClickListener(view -> {
            SharedPreUtils.getInstance(this).saveStorage("express_voice",false);
            checkExpressVoice();
            finish();
        });
        checkExpressVoice();
    }

    View mLnOpen,mLnClose,mIvOpen,mIvClose;

    private void checkExpressVoice() {
        // The default true means a fresh install shows "on". Exactly one icon is visible at a
        // time, and INVISIBLE keeps its space so the rows do not shift.
        if (SharedPreUtils.getInstance(this).getBooleanStorage("express_voice",true)){
            mIvOpen.setVisibility(View.VISIBLE);
            mIvClose.setVisibility(View.INVISIBLE);
        }else{
            mIvOpen.setVisibility(View.INVISIBLE);
            mIvClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public List<BasePresenter> getPresenters() {
        // Returns null; this screen attaches no presenter.
        return null;
    }

    @Override
    public void onClick(View v) {

    }
}
