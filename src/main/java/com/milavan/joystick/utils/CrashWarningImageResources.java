/*
 * Maps a warning direction (0–8) and a warning source to a drawable resource id from two
 * nine-frame arrays. Out-of-range directions get the placeholder image. GUARDIAN warnings use the
 * crash set and every other source uses the obstacle set. With inexact positions, direction 0
 * keeps frame 0 while directions 1–4 and 5–8 trade places.
 */
package com.milavan.joystick.utils;

import com.milavan.joystick.R;
import com.milavan.joystick.enums.CrashWarningEnum;

/**
 * 碰撞预警图片管理类
 *
 */
public class CrashWarningImageResources {
    /**
     * 碰撞预警图片数组
     */
    public static final int[] crash_warning_res = {
            R.mipmap.img_crash_warning_00000,
            R.mipmap.img_crash_warning_00001,
            R.mipmap.img_crash_warning_00002,
            R.mipmap.img_crash_warning_00003,
            R.mipmap.img_crash_warning_00004,
            R.mipmap.img_crash_warning_00005,
            R.mipmap.img_crash_warning_00006,
            R.mipmap.img_crash_warning_00007,
            R.mipmap.img_crash_warning_00008,
    };
    /**
     * 障碍物碰撞图片管理数组
     */
    public static final int[] obstacle_warning_res = {
            R.mipmap.img_obstacle_warning_00000,
            R.mipmap.img_obstacle_warning_00001,
            R.mipmap.img_obstacle_warning_00002,
            R.mipmap.img_obstacle_warning_00003,
            R.mipmap.img_obstacle_warning_00004,
            R.mipmap.img_obstacle_warning_00005,
            R.mipmap.img_obstacle_warning_00006,
            R.mipmap.img_obstacle_warning_00007,
            R.mipmap.img_obstacle_warning_00008,
    };
    /**
     * 占位图
     */
    public static final int placeholder = R.mipmap.img_crash_warning_placeholder;

    /**
     * 获取图片
     *
     * @param isAccurate true 精确碰撞位置 false不准确的碰撞位置（取反方向图片）
     * @param warningDir 警告方向
     * @param warningType 警告来源
     *
     */
    public static int getRes(boolean isAccurate, int warningDir, CrashWarningEnum warningType) {
        // Checks against the crash array length (9); the obstacle array has the same length, so
        // the same index is valid for both.
        if (warningDir < 0 || warningDir >= crash_warning_res.length)
            return placeholder;

        if (isAccurate) {
            return warningType == CrashWarningEnum.GUARDIAN ? crash_warning_res[warningDir] : obstacle_warning_res[warningDir];
        } else {
            int index = 0;
            // Direction 0 stays 0, 2 maps to 6 and 7 maps to 3; the range check above ensures one
            // branch always matches.
            if (warningDir == 0) {
                index = 0;
            } else if (warningDir >= 1 && warningDir <= 4) {
                index = warningDir + 4;
            } else if (warningDir >= 5 && warningDir <= 8) {
                index = warningDir - 4;
            }
            return warningType == CrashWarningEnum.GUARDIAN ? crash_warning_res[index] : obstacle_warning_res[index];
        }
    }
}
