// Stand-in for the AliUser SDK's gesture setup states: the hint text (string resource) and its
// colour (a colour value: errors red, progress orange) of each.
package com.ali.user.mobile.lock;

import com.ali.user.mobile.base.R;

public enum DrawStatus {
    DEFAULT(R.string.aliuser_gesture_default, 0xFF333333),
    ERROR_FIVE(R.string.aliuser_gesture_error_five, 0xFFE53935),
    ERROR_DIFFERENT(R.string.aliuser_gesture_error_different, 0xFFE53935),
    CORRECT_FISRT(R.string.aliuser_gesture_correct_first, 0xFFFB8C00),
    CORRECT_SECOND(R.string.aliuser_gesture_correct_second, 0xFFFB8C00);

    private final int strId;
    private final int colorId;

    DrawStatus(int strId, int colorId) {
        this.strId = strId;
        this.colorId = colorId;
    }

    public int getStrId() {
        return strId;
    }

    public int getColorId() {
        return colorId;
    }
}
