/*
 * Reads size limits from styled XML attributes and turns them into two ListProcessor filters, one
 * for picture sizes and one for video sizes. The constructor builds both chains the same way. Each
 * attribute that is present, or each boolean flag that is true, adds one SizeRules processor to a
 * list, and SizeRules.and combines that list. When nothing adds a rule, SizeRules.biggest() is
 * used on its own. Both results are built once and the getters return them unchanged.
 */
package app.util;

import android.content.res.TypedArray;

import androidx.annotation.NonNull;

import com.milavan.camera2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机分辨率配置,根据配置的分辨率条件,筛选出用于拍照和录像的分辨率
 */
public class CameraSizeConfig {
    /**
     * Filter for picture sizes. It is never null after construction, because it is given either
     * biggest() or an and() combination.
     */
    private ListProcessor pictureSize;

    private ListProcessor videoSize;

    /**
     * Rules are added in a fixed order: width bounds, height bounds, area bounds, aspect ratio,
     * then the smallest and biggest flags. SizeRules.and receives them in that order.
     */
    @SuppressWarnings("ResourceType")
    public CameraSizeConfig(@NonNull TypedArray styledAttributes) {
        // One list is reused for both chains. The capacity of 3 is only a starting size and grows
        // as more rules are added.
        List<ListProcessor> processors = new ArrayList<>(3);
        // Checking hasValue first means an absent attribute adds no rule at all, instead of a rule
        // built from the default 0.
        if (styledAttributes.hasValue(R.styleable.CameraView_cameraPictureSizeMinWidth)) {
            processors.add(SizeRules.minWidth(styledAttributes.getInteger(
                    R.styleable.CameraView_cameraPictureSizeMinWidth, 0)));
        }

        if (styledAttributes.hasValue(R.styleable.CameraView_cameraPictureSizeMaxWidth)) {
            processors.add(SizeRules.maxWidth(styledAttributes.getInteger(
                    R.styleable.CameraView_cameraPictureSizeMaxWidth, 0)));
        }

        if (styledAttributes.hasValue(R.styleable.CameraView_cameraPictureSizeMinHeight)) {
            processors.add(SizeRules.minHeight(styledAttributes.getInteger(
                    R.styleable.CameraView_cameraPictureSizeMinHeight, 0)));
        }

        if (styledAttributes.hasValue(R.styleable.CameraView_cameraPictureSizeMaxHeight)) {
            processors.add(SizeRules.maxHeight(styledAttributes.getInteger(
                    R.styleable.CameraView_cameraPictureSizeMaxHeight, 0)));
        }

        if (styledAttributes.hasValue(R.styleable.CameraView_cameraPictureSizeMinArea)) {
            processors.add(SizeRules.minArea(styledAttributes.getInteger(
                    R.styleable.CameraView_cameraPictureSizeMinArea, 0)));
        }

        if (styledAttributes.hasValue(R.styleable.CameraView_cameraPictureSizeMaxArea)) {
            processors.add(SizeRules.maxArea(styledAttributes.getInteger(
                    R.styleable.CameraView_cameraPictureSizeMaxArea, 0)));
        }

        // RatioParser parses the ratio string, and the result is passed to SizeRules.aspectRatio
        // with 0 as its second argument.
        if (styledAttributes.hasValue(R.styleable.CameraView_cameraPictureSizeAspectRatio)) {
            processors.add(SizeRules.aspectRatio(
                    RatioParser.parse(styledAttributes.getString(
                            R.styleable.CameraView_cameraPictureSizeAspectRatio)), 0));
        }

        // The boolean flags default to false, so only an explicit true adds a rule. If both
        // smallest and biggest are true, both are added after every bound.
        if (styledAttributes.getBoolean(R.styleable.CameraView_cameraPictureSizeSmallest, false)) {
            processors.add(SizeRules.smallest());
        }

        if (styledAttributes.getBoolean(R.styleable.CameraView_cameraPictureSizeBiggest, false)) {
            processors.add(SizeRules.biggest());
        }

        // With only minWidth set, this is and([minWidth(w)]). With no picture attribute set, it is
        // biggest() alone.
        pictureSize = processors.isEmpty() ? SizeRules.biggest()
                : SizeRules.and(processors.toArray(new ListProcessor[0]));

        // The list must be emptied before the video chain is built. toArray has already copied the
        // picture rules into a separate array, so clearing does not change what was passed to
        // and().
        processors.clear();

        // The video chain mirrors the picture chain step for step, but reads the cameraVideoSize
        // attributes.
        if (styledAttributes.hasValue(R.styleable.CameraView_cameraVideoSizeMinWidth)) {
            processors.add(SizeRules.minWidth(styledAttributes.getInteger(
                    R.styleable.CameraView_cameraVideoSizeMinWidth, 0)));
        }

        if (styledAttributes.hasValue(R.styleable.CameraView_cameraVideoSizeMaxWidth)) {
            processors.add(SizeRules.maxWidth(styledAttributes.getInteger(
                    R.styleable.CameraView_cameraVideoSizeMaxWidth, 0)));
        }

        if (styledAttributes.hasValue(R.styleable.CameraView_cameraVideoSizeMinHeight)) {
            processors.add(SizeRules.minHeight(styledAttributes.getInteger(
                    R.styleable.CameraView_cameraVideoSizeMinHeight, 0)));
        }

        if (styledAttributes.hasValue(R.styleable.CameraView_cameraVideoSizeMaxHeight)) {
            processors.add(SizeRules.maxHeight(styledAttributes.getInteger(
                    R.styleable.CameraView_cameraVideoSizeMaxHeight, 0)));
        }

        if (styledAttributes.hasValue(R.styleable.CameraView_cameraVideoSizeMinArea)) {
            processors.add(SizeRules.minArea(styledAttributes.getInteger(
                    R.styleable.CameraView_cameraVideoSizeMinArea, 0)));
        }

        if (styledAttributes.hasValue(R.styleable.CameraView_cameraVideoSizeMaxArea)) {
            processors.add(SizeRules.maxArea(styledAttributes.getInteger(
                    R.styleable.CameraView_cameraVideoSizeMaxArea, 0)));
        }

        if (styledAttributes.hasValue(R.styleable.CameraView_cameraVideoSizeAspectRatio)) {
            processors.add(SizeRules.aspectRatio(
                    RatioParser.parse(styledAttributes.getString(
                            R.styleable.CameraView_cameraVideoSizeAspectRatio)), 0));
        }

        if (styledAttributes.getBoolean(R.styleable.CameraView_cameraVideoSizeSmallest, false)) {
            processors.add(SizeRules.smallest());
        }

        if (styledAttributes.getBoolean(R.styleable.CameraView_cameraVideoSizeBiggest, false)) {
            processors.add(SizeRules.biggest());
        }

        // Same fallback as for pictures: with no video rule, the largest size is chosen.
        videoSize = processors.isEmpty() ? SizeRules.biggest()
                : SizeRules.and(processors.toArray(new ListProcessor[0]));
    }

    @NonNull
    public ListProcessor getPictureSize() {
        return pictureSize;
    }

    @NonNull
    public ListProcessor getVideoSize() {
        return videoSize;
    }
}
