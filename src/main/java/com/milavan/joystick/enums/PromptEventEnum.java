/*
 * Pairs each prompt event with an image resource and a background drawable; both error events
 * share the error background, and DEPARTURE_ENABLE alone uses the normal one. The getters return
 * raw Android resource ids.
 */
package com.milavan.joystick.enums;

import com.milavan.joystick.R;

public enum PromptEventEnum {
    GUARDIAN_LOST(R.mipmap.img_guardian_lost_prompt, R.drawable.bg_status_error_prompt),
    DEPARTURE_DISABLE(R.mipmap.img_auto_driving_error_prompt, R.drawable.bg_status_error_prompt),

    DEPARTURE_ENABLE(R.mipmap.img_auto_driving_normal_prompt, R.drawable.bg_status_normal_prompt);

    private int resId;

    private int bgDrawableResId;

    PromptEventEnum(int resId, int bgDrawableResId) {
        this.resId = resId;
        this.bgDrawableResId = bgDrawableResId;
    }

    public int getBgDrawableResId() {
        return bgDrawableResId;
    }

    public int getResId() {
        return resId;
    }
}
