/*
 * Shows a full-screen picture preview by putting PicturePreviewFragment under a title bar. The
 * launching intent's extras become the fragment's arguments, and start supplies the image address
 * under "url".
 */
package com.milavan.station.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.milavan.station.core.R;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.uikit.view.component.fragment.PicturePreviewFragment;

public class PicturePreviewActivity extends FragmentActivity {
    private PicturePreviewFragment mPicturePreviewFragment;
    private FrameLayout mMainLayout;
    private TitleBarView mTitleBarView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_activity_picture_preview);
        mTitleBarView = findViewById(R.id.st_preview_layout_titlebar);
        mMainLayout = findViewById(R.id.st_preview_layout_main);

        // On recreation the FragmentManager restores the earlier fragment, so a second one is not
        // added. mPicturePreviewFragment then stays null.
        if (savedInstanceState == null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            mPicturePreviewFragment = new PicturePreviewFragment();

            Bundle bundle = getIntent().getExtras();
            mPicturePreviewFragment.setArguments(bundle);
            ft.add(R.id.st_preview_layout_main, mPicturePreviewFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Passes the address as the "url" extra, which reaches the fragment through
     * getIntent().getExtras().
     */
    public static void start(@NonNull Context context, String url) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
