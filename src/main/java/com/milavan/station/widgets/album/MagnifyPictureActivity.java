/*
 * Shows one image enlarged. The URL from the "is_pic_info" extra is turned into a CDN thumbnail
 * URL and loaded by Glide with a placeholder. A tap on the layout or the Back key closes the
 * screen with the pic_info transition.
 */
package com.milavan.station.widgets.album;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toolkit.image.ThumbnailsUtil;
import com.milavan.station.ui.activity.base.BaseRoboActivity;

import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;

/**
 * 图片信息放大
 */
public class MagnifyPictureActivity extends BaseRoboActivity {

    RelativeLayout container;

    ImageView imageView;

    ProgressBar progressBar;


    /**
     * 初始化界面控件
     */
    public void initView() {
        container = (RelativeLayout) findViewById(R.id.pic_Info_layout);
        imageView = (ImageView) findViewById(R.id.pic_info_img);
        progressBar = (ProgressBar) findViewById(R.id.pic_info_img_bar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magnify_picture);
        initView();
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle or any failure while starting the load is caught and printed.
        // The screen stays open with its close handler still installed.
        try {
            String imageUrl = bundle.getString("is_pic_info");
            Glide.with(this)
                    .load(ThumbnailsUtil.getCustomCdnThumbURL(imageUrl, 400))
                    .placeholder(R.drawable.default_head_pic)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping anywhere on the container closes the screen with the same animation pair as
        // Back.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pic_info_in, R.anim.pic_info_out);
            }
        });
    }

    /**
     * Back is consumed by returning true, so the default handling is skipped and the exit
     * animation matches the tap.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.pic_info_in, R.anim.pic_info_out);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No presenters are attached to this screen.
     */
    @Nullable
    @Override
    public List<BasePresenter> getPresenters() {
        return null;
    }
}
