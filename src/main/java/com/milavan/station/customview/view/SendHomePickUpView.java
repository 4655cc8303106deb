/*
 * Builds a vertical form in code: a title, an error line, a white-station hint, two groups of
 * sign-up tags, the free-text field with its save button, and a photo bar with a counter. A single
 * mSelectedTag is shared by both groups. selectTag sets it, shows the free-text field for code 5,
 * puts the tag's first tip on the error line and reports the choice to IContentItemClick. Camera
 * and album start other screens by request code, and the hosting screen must pass their results
 * back through setCameraPhoto or setPhotosURL. addPhoto records the local path, starts an
 * asynchronous upload, and on the UI thread either stores the returned key or shows an error.
 */
package com.milavan.station.customview.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.toolkit.io.FileUtil;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpTypeDTO;
import com.milavan.station.utils.CameraUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.OssStsUploader;

/**
 * Content of the sign-up dialog of home delivery: the parcels it is for, the sign-up types of two
 * groups (one is chosen), a free text for "other" (code 5) that can be kept as a label, and the
 * photos taken or picked, which are uploaded as soon as they are added.
 */
public class SendHomePickUpView extends LinearLayout {

    /**
     * Request code of the camera; the screen hands the result back through setCameraPhoto.
     */
    public static final int REQUEST_CAMERA = 3000;
    /**
     * Request code of the album picker; the screen hands the paths back through setPhotosURL.
     */
    public static final int REQUEST_ALBUM = 10001;
    /**
     * The limit counts local paths, not uploaded keys, so a photo whose upload failed still uses
     * up a slot.
     */
    private static final int MAX_PHOTOS = 3;
    /**
     * Tag code that shows the free-text field. The save button also reports it as the label's
     * code, whichever tag is selected.
     */
    private static final String OTHER_TYPE_CODE = "5";

    public interface IContentItemClick {
        void onTagItemClick(String tag, String tagDesc, List<String> currentTagItems);

        void onSaveSignUpLabel(String code, String desc);

        void onDeleteSignUpLabel(String code, String desc);
    }

    private final Activity mActivity;
    private final TextView mTitleView;
    private final TextView mErrorView;
    private final TextView mWhiteStationView;
    private final LinearLayout mTagContainer1;
    private final TextView mGroupName2View;
    private final LinearLayout mTagContainer2;
    private final EditText mOtherDescEdit;
    private final TextView mPhotoCountView;

    private final List<SendHomeSignUpTypeDTO> mTagList = new ArrayList<>();
    private final List<SendHomeSignUpTypeDTO> mTagList2 = new ArrayList<>();
    private SendHomeSignUpTypeDTO mSelectedTag;
    /**
     * Local paths in the order they were added. This list is not index-aligned with mPhotoKeys:
     * uploads can finish in any order, and failed ones add no key.
     */
    private final List<String> mLocalImageList = new ArrayList<>();
    /**
     * Remote keys in the order their uploads succeeded.
     */
    private final List<String> mPhotoKeys = new ArrayList<>();
    /**
     * Target file of the pending capture. openCamera sets it; setCameraPhoto consumes it and
     * clears it.
     */
    private File mCameraFile;
    private IContentItemClick mContentItemClick;

    public SendHomePickUpView(Activity activity, String msg, List<SendHomeSignUpTypeDTO> tagList,
                              String groupName2, List<SendHomeSignUpTypeDTO> tagList2) {
        super(activity);
        this.mActivity = activity;
        setOrientation(VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);

        // addText appends to this layout, so the order of these calls is the order shown on
        // screen.
        mTitleView = addText(msg, 16, Color.parseColor("#333333"));
        mErrorView = addText("", 13, Color.parseColor("#FF4D4F"));
        mErrorView.setVisibility(GONE);
        mWhiteStationView = addText("上门白名单驿站", 12, Color.parseColor("#1890FF"));
        mWhiteStationView.setVisibility(GONE);

        mTagContainer1 = addContainer();
        mGroupName2View = addText(groupName2, 14, Color.parseColor("#666666"));
        mTagContainer2 = addContainer();

        mOtherDescEdit = new EditText(activity);
        mOtherDescEdit.setHint("其他签收方式描述");
        mOtherDescEdit.setVisibility(GONE);
        addView(mOtherDescEdit);
        Button saveLabel = new Button(activity);
        saveLabel.setText("保存为常用签收方式");
        // Fires only when the trimmed text is non-empty and a listener is set; the label is
        // reported with code 5.
        saveLabel.setOnClickListener(v -> {
            String desc = getOtherTypeDesc();
            if (!TextUtils.isEmpty(desc) && mContentItemClick != null) {
                mContentItemClick.onSaveSignUpLabel(OTHER_TYPE_CODE, desc);
            }
        });
        addView(saveLabel);

        LinearLayout photoBar = new LinearLayout(activity);
        photoBar.setOrientation(HORIZONTAL);
        Button camera = new Button(activity);
        camera.setText("拍照");
        camera.setOnClickListener(v -> openCamera());
        photoBar.addView(camera);
        Button album = new Button(activity);
        album.setText("相册");
        album.setOnClickListener(v -> openAlbum());
        photoBar.addView(album);
        mPhotoCountView = new TextView(activity);
        photoBar.addView(mPhotoCountView);
        addView(photoBar);
        // Sets the counter before any photo exists, for example 0 of 3 with 0 uploaded.
        updatePhotoCount();

        // Tags are filled last because fillTags needs the containers and the group-two title to
        // exist already.
        setTagList(tagList);
        setTagList2(tagList2);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; for example, 12dp at density 1.5 gives 18.0 + 0.5,
        // truncated to 18.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView addText(String text, int sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        addView(view);
        return view;
    }

    private LinearLayout addContainer() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(VERTICAL);
        addView(container);
        return container;
    }

    public void setmContentItemClick(IContentItemClick contentItemClick) {
        this.mContentItemClick = contentItemClick;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setErrorMessage(String message) {
        mErrorView.setText(message);
        // An empty or null message hides the line, so the layout does not keep an empty gap.
        mErrorView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
    }

    public void setWhiteStation(boolean isWhite) {
        mWhiteStationView.setVisibility(isWhite ? VISIBLE : GONE);
    }

    public void setTagList(List<SendHomeSignUpTypeDTO> tagList) {
        fillTags(mTagContainer1, mTagList, tagList);
    }

    public void setTagList2(List<SendHomeSignUpTypeDTO> tagList2) {
        fillTags(mTagContainer2, mTagList2, tagList2);
        // The group-two title is shown only when that group has tags; a null or empty list hides
        // it.
        mGroupName2View.setVisibility(mTagList2.isEmpty() ? GONE : VISIBLE);
    }

    private void fillTags(LinearLayout container, List<SendHomeSignUpTypeDTO> target, List<SendHomeSignUpTypeDTO> source) {
        // The lists are final and are refilled in place; a null source leaves the group empty.
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
        // A selection that is no longer offered is dropped.
        if (mSelectedTag != null && !mTagList.contains(mSelectedTag) && !mTagList2.contains(mSelectedTag)) {
            mSelectedTag = null;
        }
        // Views are rebuilt from scratch. Each view's tag holds its DTO, and refreshTagStates
        // compares it by identity with mSelectedTag.
        container.removeAllViews();
        for (final SendHomeSignUpTypeDTO tag : target) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tag.getDesc());
            tagView.setPadding(dp(8), dp(6), dp(8), dp(6));
            tagView.setTag(tag);
            tagView.setOnClickListener(v -> selectTag(tag));
            // Only tags whose isCustom is exactly "true" get long-press deletion. This view
            // removes nothing itself; the group changes only when setTagList or setTagList2 is
            // called again.
            if ("true".equals(tag.getIsCustom())) {
                tagView.setOnLongClickListener(v -> {
                    if (mContentItemClick != null) {
                        mContentItemClick.onDeleteSignUpLabel(tag.getCode(), tag.getDesc());
                    }
                    // Returning true consumes the long press, so no click, and therefore no
                    // selection, follows it.
                    return true;
                });
            }
            container.addView(tagView);
        }
        refreshTagStates();
    }

    private void selectTag(SendHomeSignUpTypeDTO tag) {
        // Selection is shared across both groups: choosing a tag in one group unselects the tag
        // chosen in the other.
        mSelectedTag = tag;
        // Leaving code 5 hides the field but keeps its text; only resetEditText clears it.
        mOtherDescEdit.setVisibility(OTHER_TYPE_CODE.equals(tag.getCode()) ? VISIBLE : GONE);
        List<String> tips = tag.getTips();
        // Only the first tip is shown, on the error line; a tag with no tips clears that line.
        setErrorMessage(tips == null || tips.isEmpty() ? "" : tips.get(0));
        refreshTagStates();
        if (mContentItemClick != null) {
            List<String> current = new ArrayList<>();
            current.add(tag.getCode());
            mContentItemClick.onTagItemClick(tag.getCode(), tag.getDesc(), current);
        }
    }

    private void refreshTagStates() {
        refreshTagStates(mTagContainer1);
        refreshTagStates(mTagContainer2);
    }

    private void refreshTagStates(LinearLayout container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Identity match against the DTO stored on the view; when nothing is selected, every
            // tag is drawn unselected.
            boolean selected = child.getTag() == mSelectedTag && mSelectedTag != null;
            child.setSelected(selected);
            child.setBackgroundColor(selected ? Color.parseColor("#1890FF") : Color.parseColor("#F0F0F0"));
            ((TextView) child).setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        }
    }

    public String getSelectSignUpTypeCode() {
        // Returns an empty string when no tag is chosen.
        return mSelectedTag == null ? "" : mSelectedTag.getCode();
    }

    /**
     * The chosen type's name; for "other" the text typed in, when there is one.
     */
    public String getSelectSignUpTypeDesc() {
        if (mSelectedTag == null) {
            return "";
        }
        // Example: the selected tag has code 5 and the typed text is "  porch ", so this returns
        // "porch". If only spaces were typed, the tag's own desc is returned instead.
        if (OTHER_TYPE_CODE.equals(mSelectedTag.getCode()) && !TextUtils.isEmpty(getOtherTypeDesc())) {
            return getOtherTypeDesc();
        }
        return mSelectedTag.getDesc();
    }

    public String getOtherTypeDesc() {
        return mOtherDescEdit.getText().toString().trim();
    }

    public void resetEditText() {
        mOtherDescEdit.setText("");
    }

    /**
     * The keys of the photos uploaded so far.
     */
    public List<String> getPhotosURL() {
        // Returns a copy, so callers cannot change the internal list; the keys are in
        // upload-completion order.
        return new ArrayList<>(mPhotoKeys);
    }

    /**
     * The local paths of every photo added, uploaded or not.
     */
    public List<String> getLocalImageUrlList() {
        return new ArrayList<>(mLocalImageList);
    }

    private void openCamera() {
        // At the limit the camera does not open. Errors while creating the file or starting the
        // capture are only printed.
        if (mLocalImageList.size() >= MAX_PHOTOS) {
            return;
        }
        try {
            mCameraFile = FileUtil.createImageFile(FileUtil.getCameraStorageDir(mActivity).getAbsolutePath());
            CameraUtils.openPicCapture(mActivity, mCameraFile, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openAlbum() {
        // Free slots left; for example, one photo already added gives room 2, and the picker is
        // limited to 2.
        int room = MAX_PHOTOS - mLocalImageList.size();
        if (room <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("limit_count", room);
        bundle.putString("confirm_text", String.format("一次最多上传%d张图片哦", room));
        bundle.putBoolean("bucket_mode", false);
        bundle.putInt("selection_limit_count", room);
        bundle.putBoolean("show_camera", false);
        // The picker's result comes back to the activity under REQUEST_ALBUM, and the screen
        // forwards it to setPhotosURL.
        Nav.from(mActivity).forResult(REQUEST_ALBUM).withExtras(bundle).toUri("http://milavan.com/image_bucket");
    }

    /**
     * Adds the photo the camera just took.
     */
    public void setCameraPhoto() {
        // A missing or empty file, as after a cancelled capture, adds nothing. The file is cleared
        // either way, so a repeated call adds nothing.
        if (mCameraFile != null && mCameraFile.exists() && mCameraFile.length() > 0) {
            addPhoto(mCameraFile.getAbsolutePath());
        }
        mCameraFile = null;
    }

    public void setPhotosURL(List<String> paths) {
        if (paths == null) {
            return;
        }
        // Stops once the limit is reached. Example: one local photo and paths [a, b, c] gives a
        // and b added and c dropped; skipped duplicates do not use up room.
        for (String path : paths) {
            if (mLocalImageList.size() >= MAX_PHOTOS) {
                break;
            }
            addPhoto(path);
        }
    }

    private void addPhoto(final String path) {
        // Empty paths and paths already added are ignored, so the same photo is never uploaded
        // twice from here.
        if (TextUtils.isEmpty(path) || mLocalImageList.contains(path)) {
            return;
        }
        mLocalImageList.add(path);
        updatePhotoCount();
        OssStsUploader.uploadFileAsyncDefaultKey(mActivity, StationOSSConfig.SEND_HOME_DEPRECATED, path,
                (success, remoteUrl, message) -> mActivity.runOnUiThread(() -> {
                    if (success && !TextUtils.isEmpty(remoteUrl)) {
                        mPhotoKeys.add(remoteUrl);
                    } else {
                        // A failed upload keeps its local path; the counter can then show, for
                        // example, 2 added but 1 uploaded.
                        setErrorMessage(TextUtils.isEmpty(message) ? "图片上传失败" : message);
                    }
                    updatePhotoCount();
                }));
    }

    private void updatePhotoCount() {
        mPhotoCountView.setText(String.format("照片 %d/%d（已上传%d）", mLocalImageList.size(), MAX_PHOTOS, mPhotoKeys.size()));
    }
}
