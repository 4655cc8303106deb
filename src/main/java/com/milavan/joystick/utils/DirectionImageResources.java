/*
 * Maps a joystick state to an Android mipmap resource ID for the direction indicator.
 * getImageBySteering is the entry point. Zero intensity gives the placeholder, and the gear picks
 * the top or bottom image family. The sign and size of steering then pick a centre image or one
 * frame from the four corner arrays, which are fixed when the class loads.
 */
package com.milavan.joystick.utils;

import com.milavan.joystick.R;

public class DirectionImageResources {

    /**
     * Each corner array has six entries, indexed by steering magnitude divided by 20; the last two
     * entries are the same fifth frame, so magnitudes 80 to 119 all show that frame.
     */
    private static final int[] topLeftImages = new int[]{
            R.mipmap.img_direction_top_left_00001,
            R.mipmap.img_direction_top_left_00002,
            R.mipmap.img_direction_top_left_00003,
            R.mipmap.img_direction_top_left_00004,
            R.mipmap.img_direction_top_left_00005,
            R.mipmap.img_direction_top_left_00005
    };

    private static final int[] topRightImages = new int[]{
            R.mipmap.img_direction_top_right_00001,
            R.mipmap.img_direction_top_right_00002,
            R.mipmap.img_direction_top_right_00003,
            R.mipmap.img_direction_top_right_00004,
            R.mipmap.img_direction_top_right_00005,
            R.mipmap.img_direction_top_right_00005
    };

    private static final int[] bottomLeftImages = new int[]{
            R.mipmap.img_direction_bottom_left_00001,
            R.mipmap.img_direction_bottom_left_00002,
            R.mipmap.img_direction_bottom_left_00003,
            R.mipmap.img_direction_bottom_left_00004,
            R.mipmap.img_direction_bottom_left_00005,
            R.mipmap.img_direction_bottom_left_00005
    };

    private static final int[] bottomRightImages = new int[]{
            R.mipmap.img_direction_bottom_right_00001,
            R.mipmap.img_direction_bottom_right_00002,
            R.mipmap.img_direction_bottom_right_00003,
            R.mipmap.img_direction_bottom_right_00004,
            R.mipmap.img_direction_bottom_right_00005,
            R.mipmap.img_direction_bottom_right_00005
    };

    /**
     * 获取后退挡默认展示图片
     *
     * @return
     */
    public static int getBackwardGearDefaultImage() {
        return R.mipmap.img_direction_bottom_center;
    }

    /**
     * 获取前进挡默认展示图片
     *
     * @return
     */
    public static int getForwardGearDefaultImage() {
        return R.mipmap.img_direction_top_center;
    }

    /**
     * 根据当前速度和转向偏移角度获取指向的 drawable
     *
     * @param backward  是否后退
     * @param steering  转向偏角
     * @param intensity 力度
     * @return drawable ID
     */
    public static int getImageBySteering(boolean backward, int steering, int intensity) {
        // Zero intensity wins over gear and steering, so an idle stick always shows the
        // placeholder.
        if (intensity == 0) {
            return getPlaceholder();
        }
        if (backward) {
            if (steering == 0) {
                return getBackwardGearDefaultImage();
                // steering 为负表示方向盘往右侧旋转
            } else if (steering < 0) {
                // Integer division buckets the magnitude: steering -45 gives 45 / 20 = 2, the
                // third bottom-right frame; only magnitudes up to 119 land inside the six entries.
                return bottomRightImages[(-steering / 20)];
            } else {
                return bottomLeftImages[(steering / 20)];
            }
        } else {
            if (steering == 0) {
                return getForwardGearDefaultImage();
                // steering 为负表示方向盘往右侧旋转
            } else if (steering < 0) {
                // Same bucketing as the reverse branch, e.g. steering -10 gives index 0, the first
                // top-right frame.
                return topRightImages[(-steering / 20)];
            } else {
                return topLeftImages[(steering / 20)];
            }
        }
    }

    /**
     * 摇杆初始占位图片
     *
     * @return
     */
    public static int getPlaceholder() {
        return R.mipmap.img_direction_placeholder;
    }
}
