/*
 * Holds ARGB colors for the slider thumb, tracks and ticks in enabled and disabled states, each
 * with a default.
 */
package com.taobao.android.megadesign.slider

import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * Disabled defaults reuse the enabled RGB at lower alpha, e.g. thumb white drops to alpha 0x80.
 */
data class MegaSliderColors(
    @ColorInt val thumb: Int = Color.WHITE,
    @ColorInt val activeTrack: Int = 0xFFCACFD7.toInt(),
    @ColorInt val inactiveTrack: Int = 0x33CACFD7.toInt(),
    @ColorInt val activeTick: Int = 0xFFCACFD7.toInt(),
    @ColorInt val inactiveTick: Int = 0x33CACFD7.toInt(),
    
    // 禁用状态颜色
    @ColorInt val disabledThumb: Int = 0x80FFFFFF.toInt(),
    @ColorInt val disabledActiveTrack: Int = 0x80CACFD7.toInt(),
    @ColorInt val disabledActiveTick: Int = 0x80CACFD7.toInt(),
    @ColorInt val disabledInactiveTrack: Int = 0x1ACACFD7.toInt(),
    @ColorInt val disabledInactiveTick: Int = 0x1ACACFD7.toInt()
)
