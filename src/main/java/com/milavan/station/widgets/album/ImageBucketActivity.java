/*
 * Runs the image picker. onCreate either lists every image at once or, in bucket mode, first shows
 * ImageBucketFragment, whose onBucketClick callback swaps it for that bucket's grid. The grid's
 * GalleryAdapter holds the checked images: checkbox taps pass through onCheckBoxClick, which
 * enforces limitCount, and the title bar's confirm button returns their paths. Tapping an image
 * while any are checked opens PhotoLimitGalleryActivity, and the list it returns replaces the
 * selection. The optional camera tile returns only the new photo's path. The picked bucket and the
 * pending camera file are saved across recreation, so either result can still be handled.
 */
package com.milavan.station.widgets.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavan.station.core.R;
import com.milavan.station.foundation.toolkit.io.FileUtil;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.utils.CameraUtils;
import com.milavan.station.widgets.album.etc.ImagePick;
import com.milavan.station.widgets.album.ui.CustomGallery;
import com.milavan.station.widgets.album.ui.GalleryAdapter;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.ListItem;

/**
 * The album picker behind http://milavan.com/image_bucket: shows the device's images (with
 * {@link ImagePick#BUCKET_MODE}, first the buckets of ImageBucketFragment, then the images of the
 * one picked), lets the user check at most {@link ImagePick#LIMIT_COUNT} of them and returns their
 * paths under {@link ImagePick#KEY_IMAGE_PATH} with RESULT_OK once confirmed.
 */
public class ImageBucketActivity extends BaseRoboActivity implements ImageBucketFragment.BucketSelectListener,
        GalleryAdapter.OnCheckBoxClickListener {
    /**
     * Request codes that onActivityResult uses to tell a preview result from a camera capture.
     */
    private static final int REQUEST_PREVIEW = 1;
    private static final int REQUEST_CAMERA = 2;
    /**
     * Keys for the state kept across recreation: the bucket whose grid was shown and the file the
     * camera writes into.
     */
    private static final String STATE_BUCKET_ID = "bucket_id";
    private static final String STATE_CAMERA_FILE = "camera_file";

    private GalleryAdapter adapter;
    private TextView confirmView;
    private int limitCount;
    private boolean showCamera;
    /**
     * The file the camera app is told to write into. A successful capture returns its path, so it
     * must survive a recreation while the camera app is in front.
     */
    private File cameraFile;
    /**
     * Stays null until a bucket is picked from the fragment; onSaveInstanceState stores it even
     * when null.
     */
    private String pickedBucketId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to a single image when the caller gives no limit.
        limitCount = getIntent().getIntExtra(ImagePick.LIMIT_COUNT, 1);
        showCamera = getIntent().getBooleanExtra(ImagePick.SHOW_CAMERA, false);
        // Restored before any result arrives, because the activity may be recreated while the
        // camera app is running.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(STATE_CAMERA_FILE));
        }
        // There are three ways to start. Without bucket mode, the whole library is listed. A fresh
        // bucket-mode start adds the bucket list. A recreated one rebuilds the grid only if a
        // bucket had been picked; otherwise the fragment manager restores the bucket list itself.
        if (!getIntent().getBooleanExtra(ImagePick.BUCKET_MODE, false)) {
            showImages(null);
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ImageBucketFragment())
                    .commit();
        } else if (savedInstanceState.getString(STATE_BUCKET_ID) != null) {
            pickedBucketId = savedInstanceState.getString(STATE_BUCKET_ID);
            showImages(pickedBucketId);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_BUCKET_ID, pickedBucketId);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onBucketClick(ListItem listItem) {
        // The bucket list is removed synchronously so it is gone before showImages replaces the
        // content view.
        getSupportFragmentManager().beginTransaction()
                .remove(getSupportFragmentManager().findFragmentById(android.R.id.content))
                .commitNow();
        // The bucket id is numeric but goes into the query as a string selection argument.
        pickedBucketId = String.valueOf(listItem.getBucketId());
        showImages(pickedBucketId);
    }

    /**
     * Lists the images of one bucket, or all of them when bucketId is null, newest first.
     */
    private void showImages(@Nullable String bucketId) {
        // Runs again for each bucket shown, so the layout, confirm button and adapter are rebuilt
        // each time and any earlier selection is dropped.
        setContentView(R.layout.gallery_bucket);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.updateTitle(R.string.pick_photo_files);
        View confirm = LayoutInflater.from(this).inflate(R.layout.photo_gallery_title_right_button, null);
        confirmView = (TextView) confirm.findViewById(R.id.select_count_textview);
        confirm.setOnClickListener(v -> confirm());
        titleBar.updateRightButton(confirm, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // A null selection and null arguments query every external image; otherwise only rows
        // whose bucket id equals bucketId are returned.
        adapter = new GalleryAdapter(this, R.layout.gallery_item, getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                bucketId == null ? null : MediaStore.Images.Media.BUCKET_ID + "=?",
                bucketId == null ? null : new String[]{bucketId},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"));
        adapter.setIsShowCamera(showCamera);
        adapter.setOnCheckBoxClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.grid_bucket);
        gridView.setAdapter(adapter);
        // The camera tile takes a photo; a picture opens the checked ones, where one can be dropped.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // When the camera tile is shown, it takes position 0 and the images start at position
            // 1.
            if (showCamera && position == 0) {
                openCamera();
            } else if (adapter.isAnySelected()) {
                startActivityForResult(new Intent(this, PhotoLimitGalleryActivity.class)
                        .putParcelableArrayListExtra(PhotoLimitGalleryActivity.EXTRA_SELECTED_PHOTOES, adapter.getSelected()),
                        REQUEST_PREVIEW);
            }
        });
        refreshCount();
    }

    @Override
    public void onCheckBoxClick(View cb, int position, CustomGallery item) {
        // Checking a new image is refused once the count reaches the limit, while unchecking
        // always goes through. For example, with limitCount 3 and three images checked, a fourth
        // tap shows the toast and changes nothing.
        if (!item.isSeleted && adapter.getSelectCount() >= limitCount) {
            String confirmText = getIntent().getStringExtra(ImagePick.CONFIRM_TEXT);
            // The caller's CONFIRM_TEXT, when given, replaces the default message, which embeds
            // the limit.
            showToast(confirmText != null ? confirmText : String.format("一次最多上传%d张图片哦", limitCount));
        } else {
            item.isSeleted = !item.isSeleted;
            adapter.changeSelection(item);
        }
        // Redrawn in both branches, so a refused box is shown unchecked again.
        adapter.notifyDataSetChanged();
        refreshCount();
    }

    private void refreshCount() {
        // Shows checked out of the limit; for example, 2 checked with a limit of 9 reads (2/9).
        confirmView.setText(String.format("确定(%d/%d)", adapter.getSelectCount(), limitCount));
    }

    private void openCamera() {
        try {
            // The file is created before the camera is launched so its path is known when the
            // capture returns. If creating it or starting the camera fails, the user sees a toast
            // and no result is set.
            cameraFile = FileUtil.createImageFile(FileUtil.getCameraStorageDir(this).getAbsolutePath());
            CameraUtils.openPicCapture(this, cameraFile, REQUEST_CAMERA);
        } catch (Exception e) {
            showToast("启动相机失败，请检查设备是否可以正常使用相机功能");
        }
    }

    /**
     * Builds one path per checked item, in the adapter's selection order. With nothing checked,
     * the array is empty but the result is still RESULT_OK.
     */
    private void confirm() {
        ArrayList<CustomGallery> selected = adapter.getSelected();
        String[] paths = new String[selected.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = selected.get(i).sdcardPath;
        }
        returnPaths(paths);
    }

    private void returnPaths(String[] paths) {
        setResult(Activity.RESULT_OK, new Intent().putExtra(ImagePick.KEY_IMAGE_PATH, paths));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The kept list from the preview replaces the whole selection whenever data comes back,
        // whatever the result code.
        if (requestCode == REQUEST_PREVIEW && data != null) {
            ArrayList<CustomGallery> kept = data.getParcelableArrayListExtra(ImagePick.KEY_IMAGE);
            adapter.clearSelection();
            adapter.setSelectedPhotoes(kept);
            adapter.notifyDataSetChanged();
            refreshCount();
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && cameraFile != null) {
            returnPaths(new String[]{cameraFile.getAbsolutePath()});
        }
    }

    @Nullable
    @Override
    public List<BasePresenter> getPresenters() {
        return null;
    }
}
