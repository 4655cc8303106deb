package com.milavan.station.widgets.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.milavan.station.ui.activity.base.BaseRoboActivity;

import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.ListItem;

/**
 * Host of ImageBucketFragment: shows the image buckets and returns the one picked, its id, name
 * and cover path, with RESULT_OK.
 */
public class ImageBucketActivity extends BaseRoboActivity implements ImageBucketFragment.BucketSelectListener {
    public static final String EXTRA_BUCKET_ID = "bucket_id";
    public static final String EXTRA_BUCKET_NAME = "bucket_name";
    public static final String EXTRA_BUCKET_PATH = "bucket_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ImageBucketFragment())
                    .commit();
        }
    }

    @Override
    public void onBucketClick(ListItem listItem) {
        Intent data = new Intent();
        data.putExtra(EXTRA_BUCKET_ID, listItem.getBucketId());
        data.putExtra(EXTRA_BUCKET_NAME, listItem.getName());
        data.putExtra(EXTRA_BUCKET_PATH, listItem.getPath());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Nullable
    @Override
    public List<BasePresenter> getPresenters() {
        return null;
    }
}
