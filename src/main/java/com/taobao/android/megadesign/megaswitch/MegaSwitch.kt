/*
 * Draws a two-state toggle as a pill-shaped track with a round thumb and exposes it through
 * Checkable. A tap ends in performClick, which flips the checked flag either through setChecked,
 * which moves the thumb, or through setCheckedWithoutUiUpdate, which leaves the thumb where it is.
 * onSizeChanged turns the view size into the thumb's travel range (minThumbPosition to
 * maxThumbPosition), and setChecked moves thumbPosition within it, at once or by a ValueAnimator.
 * onDraw blends the track color by how far the thumb has travelled and picks the thumb color from
 * the checked and enabled flags. The checked flag survives recreation through SavedState.
 */
package com.taobao.android.megadesign.megaswitch

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import androidx.annotation.ColorInt

import com.taobao.android.megadesign.R
import com.taobao.android.megadesign.dx.view.Utils
import com.taobao.android.megadesign.utils.MegaDesignTokenUtil

class MegaSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Checkable {

    /**
     * When true a click flips the state and animates the thumb; when false it only flips the flag
     * and notifies the listener, leaving the thumb where it is.
     */
    var enableClickChange: Boolean = true

    // 默认颜色（开关开启）
    private var bgColorChecked: Int = MegaDesignTokenUtil.getColor(R.color.tb_brand_primary)
    // 默认颜色（开关关闭）
    private var bgColorUnchecked: Int = MegaDesignTokenUtil.getColor(R.color.tb_line1)

    // 滑块颜色（开关开启）
    private var thumbColorChecked: Int = MegaDesignTokenUtil.getColor(R.color.tb_general_1)
    // 滑块颜色（开关关闭）
    private var thumbColorUnchecked: Int = MegaDesignTokenUtil.getColor(R.color.mega_overlay_highlight_medium_3)

    // 禁用状态滑块颜色（开关开启）
    private var disabledCheckedThumbColor: Int =
        MegaDesignTokenUtil.getColor(R.color.mega_overlay_highlight_medium_3)

    // 禁用状态背景颜色（开关开启）(透明度50%)
    private var disabledCheckedTrackColor: Int =
        MegaDesignTokenUtil.getColorWithAlpha(R.color.mega_brand_secondary, 128)

    // 禁用状态滑块颜色（开关关闭）
    private var disabledUncheckedThumbColor: Int =
        MegaDesignTokenUtil.getColor(R.color.mega_overlay_highlight_medium_3)
    // 禁用状态背景颜色（开关关闭）(透明度50%)
    private var disabledUncheckedTrackColor: Int =
        MegaDesignTokenUtil.getColorWithAlpha(R.color.tb_line1, 128)

    /**
     * Gap kept on every side between the track edge and the thumb; it shrinks the thumb diameter
     * and offsets both ends of its travel.
     */
    private var thumbPadding: Float = Utils.dp2px(context, 2f).toFloat()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgRect = RectF()
    private val thumbRect = RectF()

    /**
     * Thumb travel time in milliseconds for animateTo.
     */
    private val animationDuration = 200L

    private var checked: Boolean = false
    /**
     * Left x of the thumb in pixels, kept between minThumbPosition and maxThumbPosition, and
     * written by the animator on each frame.
     */
    private var thumbPosition: Float = 0f
    private var minThumbPosition: Float = 0f
    private var maxThumbPosition: Float = 0f

    private var bgRadius: Float = 0f
    private var thumbRadius: Float = 0f
    private var thumbDiameter: Float = 0f

    /**
     * Holds the running animator so a new move or a resize can cancel it before writing
     * thumbPosition.
     */
    private var positionAnimator: ValueAnimator? = null
    private val argbEvaluator = ArgbEvaluator()

    // 默认尺寸：42 * 26
    private val desiredW = Utils.dp2px(context, 42f)
    private val desiredH = Utils.dp2px(context, 26f)

    private var listener: OnStateChangeListener? = null

    interface OnStateChangeListener {
        fun onStateChanged(checked: Boolean)
    }

    /**
     * Clickable and focusable so taps and key or accessibility clicks reach performClick.
     */
    init {
        isClickable = true
        isFocusable = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                // Keeps a scrolling parent from taking the gesture away before the finger lifts.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_UP -> {
                isPressed = false
                // 直接切换，不依赖拖拽
                parent?.requestDisallowInterceptTouchEvent(false)
                // Toggles on every ACTION_UP without checking where the pointer is; ACTION_MOVE
                // and other actions fall through to the base View handling.
                performClick()
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        // Runs any OnClickListener and accessibility click handling before the enabled check, so
        // those still run when disabled.
        super.performClick()
        if (!isEnabled) return false
        if (enableClickChange) {
            // 更新状态并带动画刷新
            setChecked(!checked)
            listener?.onStateChanged(checked)
        } else {
            // 只更新状态，不刷新界面
            setCheckedWithoutUiUpdate(!checked)
        }
        return true
    }

    override fun setChecked(checked: Boolean) {
        setChecked(checked, true)
    }

    fun setCheckedThumbColor(@ColorInt color: Int): MegaSwitch {
        // Each color setter returns this for chaining and skips the redraw when the color is
        // unchanged.
        if (thumbColorChecked == color) return this
        thumbColorChecked = color
        invalidate()
        return this
    }

    fun setCheckedTrackColor(@ColorInt color: Int): MegaSwitch {
        if (bgColorChecked == color) return this
        bgColorChecked = color
        invalidate()
        return this
    }

    fun setCheckedWithoutUiUpdate(checked: Boolean) {
        if (this.checked == checked) {
            return
        }

        this.checked = checked
        listener?.onStateChanged(checked)
    }

    /**
     * Each null argument keeps the current color, so callers can override any subset in one call
     * with a single redraw.
     */
    fun setCustomColors(
        checkedThumbColor: Int? = null,
        checkedTrackColor: Int? = null,
        uncheckedThumbColor: Int? = null,
        uncheckedTrackColor: Int? = null,
        disabledCheckedThumbColor: Int? = null,
        disabledCheckedTrackColor: Int? = null,
        disabledUncheckedThumbColor: Int? = null,
        disabledUncheckedTrackColor: Int? = null
    ): MegaSwitch {
        checkedThumbColor?.let { thumbColorChecked = it }
        checkedTrackColor?.let { bgColorChecked = it }

        uncheckedThumbColor?.let { thumbColorUnchecked = it }
        uncheckedTrackColor?.let { bgColorUnchecked = it }

        disabledCheckedThumbColor?.let { this.disabledCheckedThumbColor = it }
        disabledCheckedTrackColor?.let { this.disabledCheckedTrackColor = it }
        disabledUncheckedThumbColor?.let { this.disabledUncheckedThumbColor = it }
        disabledUncheckedTrackColor?.let { this.disabledUncheckedTrackColor = it }

        invalidate()
        return this
    }

    fun setDisabledCheckedThumbColor(@ColorInt color: Int): MegaSwitch {
        if (disabledCheckedThumbColor == color) return this
        disabledCheckedThumbColor = color
        invalidate()
        return this
    }

    fun setDisabledCheckedTrackColor(@ColorInt color: Int): MegaSwitch {
        if (disabledCheckedTrackColor == color) return this
        disabledCheckedTrackColor = color
        invalidate()
        return this
    }

    fun setDisabledUncheckedThumbColor(@ColorInt color: Int): MegaSwitch {
        if (disabledUncheckedThumbColor == color) return this
        disabledUncheckedThumbColor = color
        invalidate()
        return this
    }

    fun setDisabledUncheckedTrackColor(@ColorInt color: Int): MegaSwitch {
        if (disabledUncheckedTrackColor == color) return this
        disabledUncheckedTrackColor = color
        invalidate()
        return this
    }

    override fun setEnabled(enabled: Boolean) {
        val old = isEnabled
        // The base setEnabled runs only on a real change; a redraw is then needed because onDraw
        // switches between the enabled and disabled color sets.
        if (old == enabled) return
        super.setEnabled(enabled)
        invalidate()
    }

    fun setOnStateChangeListener(listener: OnStateChangeListener?) {
        this.listener = listener
    }

    fun setUncheckedThumbColor(@ColorInt color: Int): MegaSwitch {
        if (thumbColorUnchecked == color) return this
        thumbColorUnchecked = color
        invalidate()
        return this
    }

    fun setUncheckedTrackColor(@ColorInt color: Int): MegaSwitch {
        if (bgColorUnchecked == color) return this
        bgColorUnchecked = color
        invalidate()
        return this
    }

    override fun toggle() {
        // Goes through the animated setChecked, so the listener is not notified.
        setChecked(!checked)
    }

    fun setChecked(checked: Boolean, animate: Boolean) {
        // Same state still re-aligns the thumb: after setCheckedWithoutUiUpdate(true) the thumb
        // may sit at minThumbPosition, and setChecked(true) then moves it to maxThumbPosition.
        if (this.checked == checked) {
            val target = if (checked) maxThumbPosition else minThumbPosition
            if (thumbPosition != target) {
                if (animate) animateTo(target) else {
                    thumbPosition = target; invalidate()
                }
            }
            return
        }

        // This path does not notify the listener; setCheckedWithoutUiUpdate and performClick call it.
        this.checked = checked
        val target = if (checked) maxThumbPosition else minThumbPosition
        if (animate) {
            animateTo(target)
        } else {
            cancelAnimator()
            thumbPosition = target
            invalidate()
        }
    }

    private fun animateTo(target: Float) {
        cancelAnimator()
        // Starts from the current thumbPosition rather than an end, so reversing during a move
        // continues from where the thumb is without jumping.
        positionAnimator = ValueAnimator.ofFloat(thumbPosition, target).apply {
            duration = animationDuration
            addUpdateListener {
                thumbPosition = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    private fun cancelAnimator() {
        positionAnimator?.cancel()
        positionAnimator = null
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        checked = state.isChecked
        // If this runs before the first layout both bounds are still 0; onSizeChanged later
        // re-derives thumbPosition from checked anyway.
        thumbPosition = if (checked) maxThumbPosition else minThumbPosition
        invalidate()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val ss = SavedState(superState)
        ss.isChecked = checked
        return ss
    }

    // 提供默认尺寸
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no constraint from the parent the view asks for 42 by 26 dp; otherwise resolveSize
        // follows the spec.
        val w = View.resolveSize(desiredW, widthMeasureSpec)
        val hCandidate = View.resolveSize(desiredH, heightMeasureSpec)
        // Height is capped at width, so the track is never taller than it is wide: a 60 px wide,
        // 100 px exact-height spec measures as 60 by 60.
        val h = minOf(hCandidate, w) // 高度不超过宽度
        setMeasuredDimension(w, h)
    }

    override fun isChecked(): Boolean = checked

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bgRect.set(0f, 0f, w.toFloat(), h.toFloat())
        // For w=42, h=26 and thumbPadding=2 pixels: bgRadius 13, thumbDiameter 22, thumbRadius 11,
        // minThumbPosition 2, maxThumbPosition 42-2-22=18.
        bgRadius = h / 2f
        thumbDiameter = (h - thumbPadding * 2).coerceAtLeast(0f)
        thumbRadius = thumbDiameter / 2f

        minThumbPosition = thumbPadding
        // The lower bound keeps the range from inverting when the view is too narrow for the
        // thumb, leaving a range of zero.
        maxThumbPosition = (w - thumbPadding - thumbDiameter).coerceAtLeast(thumbPadding)

        // A running animation would still be interpolating between the old bounds, so it is
        // dropped and the thumb snaps to the new end.
        cancelAnimator()
        thumbPosition = if (checked) maxThumbPosition else minThumbPosition
        updateThumbRect()
    }

    private fun updateThumbRect() {
        thumbRect.set(
            thumbPosition,
            thumbPadding,
            thumbPosition + thumbDiameter,
            thumbPadding + thumbDiameter
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 1) 背景渐变（开关过程中 offColor <-> onColor 的插值）
        val denom = (maxThumbPosition - minThumbPosition)
        // With bounds 2 and 18, thumbPosition 10 gives (10-2)/16 = 0.5, a track color halfway
        // between the two; a zero-width range draws the unchecked color.
        val progress =
            if (denom > 0f) ((thumbPosition - minThumbPosition) / denom).coerceIn(0f, 1f) else 0f

        val (offColor, onColor) = if (isEnabled) {
            bgColorUnchecked to bgColorChecked
        } else {
            disabledUncheckedTrackColor to disabledCheckedTrackColor
        }
        // ArgbEvaluator returns Any, hence the cast; it interpolates each ARGB channel, alpha
        // included, for the half-transparent disabled colors.
        paint.color = argbEvaluator.evaluate(progress, offColor, onColor) as Int
        canvas.drawRoundRect(bgRect, bgRadius, bgRadius, paint)

        // 2) 滑块
        val thumbColor = when {
            isEnabled && checked -> thumbColorChecked
            isEnabled && !checked -> thumbColorUnchecked
            !isEnabled && checked -> disabledCheckedThumbColor
            else -> disabledUncheckedThumbColor
        }
        paint.color = thumbColor
        // Rebuilt each draw because the animator changes only thumbPosition, not the rectangle.
        updateThumbRect()
        canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, paint)
    }

    /**
     * Carries the checked flag next to the base View state; isChecked is written as 1 or 0 after
     * the parent data and read back in the same order.
     */
    class SavedState : BaseSavedState {
        var isChecked = false

        constructor(superState: Parcelable?) : super(superState)

        private constructor(source: Parcel) : super(source) {
            isChecked = source.readInt() == 1
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (isChecked) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {

                override fun createFromParcel(source: Parcel): SavedState =
                    SavedState(source)

                override fun newArray(size: Int): Array<SavedState?> =
                    arrayOfNulls(size)
            }
        }
    }
}
