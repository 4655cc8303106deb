/*
 * Draws a round checkbox whose look is chosen on each draw from the checked flag and the enabled
 * state, and turns taps into toggles. A touch goes through onTouchEvent to performClick, which
 * flips the flag either with setChecked (redraw plus listener) or with setCheckedWithoutUiUpdate
 * (listener only), depending on enableClickChange. onDraw reuses two paints, recolouring them on
 * every pass, and draws the tick only when checked. onMeasure falls back to an 18dp square when
 * the parent leaves the size open.
 */
package com.taobao.android.megadesign.checkbox

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable

import androidx.core.content.ContextCompat

import com.taobao.android.megadesign.R

import kotlin.math.min

/**
 * 定制版CheckBox, 支持checked/normal/disabled三种状态
 * 不支持mixed状态
 *
 * checkbox的大小由外层容器决定, 默认情况下, 会尽量小的填充内容
 *
 */
class MegaCheckbox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle), Checkable {

    private var checked: Boolean = false
    var onCheckedChangeListener: OnCheckedChangeListener? = null

    private val defaultBorderColor = ContextCompat.getColor(context, R.color.tb_fill_normal2)
    private val defaultFillColor = ContextCompat.getColor(context, R.color.tb_general_1)
    private val defaultCheckedColor = ContextCompat.getColor(context, R.color.tb_brand_primary)
    private val defaultDisabledFillColor = ContextCompat.getColor(context, R.color.tb_line1)
    private val defaultDisabledCheckedColor = ContextCompat.getColor(context, R.color.tb_brand_tm_light)
    /**
     * Subtracted from the radius in onDraw, so the border stroke is drawn inside the view bounds.
     */
    private var borderWidth = 1.8f.dpToPx(context)
    private val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.style = Paint.Style.STROKE
    }
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.style = Paint.Style.FILL
    }

    /**
     * Loaded on the first checked draw; if it resolves to null, the tick is simply not drawn.
     */
    private val tickDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.mega_checkbox_tick)
    }

    /**
     * When false, a tap still flips checked and notifies the listener but does not invalidate, so
     * the old look stays on screen until something else redraws the view.
     */
    var enableClickChange = true

    init {
        isClickable = true
        isFocusable = true
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val cx = width / 2.0f
        val cy = height/2.0f

        // For example, a 54x40 px view with a 5 px border gives a radius of 40/2 - 5 = 15.
        val radius = (min(width, height)) / 2.0f - borderWidth

        if (this.isEnabled) {
            if (checked) {
                fillPaint.color = defaultCheckedColor
                canvas.drawCircle(cx, cy, radius, fillPaint)
            } else {
                borderPaint.color = defaultBorderColor
                borderPaint.strokeWidth = borderWidth
                canvas.drawCircle(cx, cy, radius, borderPaint)

                fillPaint.color = defaultFillColor
                // The stroke spans radius ± borderWidth/2, so this fill reaches exactly to the
                // inner edge of the border.
                canvas.drawCircle(cx, cy, radius - borderWidth / 2, fillPaint)
            }
        } else {

            if (checked) {
                fillPaint.color = defaultDisabledCheckedColor
                canvas.drawCircle(cx, cy, radius, fillPaint)
            } else {
                borderPaint.color = defaultBorderColor
                borderPaint.strokeWidth = borderWidth
                canvas.drawCircle(cx, cy, radius, borderPaint)

                fillPaint.color = defaultDisabledFillColor
                canvas.drawCircle(cx, cy, radius - borderWidth / 2, fillPaint)
            }
        }

        if (checked) {
            tickDrawable?.let { drawable ->
                val w = (width * 0.45f).toInt()
                val h = (height * 0.32f).toInt()
                val left = (width - w) / 2
                val top = (height - h) / 2
                drawable.setBounds(left, top, left+ w, top + h)
                drawable.draw(canvas)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // With resolveSize, an UNSPECIFIED spec gets 18dp, AT_MOST gets the smaller of 18dp and
        // the limit, and EXACTLY gets the given size.
        val defaultSize = 18.dpToPx(context)

        val w = View.resolveSize(defaultSize, widthMeasureSpec)
        val h = View.resolveSize(defaultSize, heightMeasureSpec)

        setMeasuredDimension(w, h)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled view consumes no touches, so they pass to the parent.
        if (!isEnabled) {
            return false
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                // This keeps a scrolling parent from taking over the gesture between down and up
                // or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_UP -> {
                isPressed = false
                parent?.requestDisallowInterceptTouchEvent(false)
                // The click fires on any up, even if the finger has moved off the view. Other
                // actions such as MOVE go to super.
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
        // Click listeners run before the flag flips, so they still see the old checked value.
        super.performClick()
        if (!isEnabled) {
            return false
        }

        if (enableClickChange) {
            setChecked(!checked)
        } else {
            setCheckedWithoutUiUpdate(!checked)
        }

        return true
    }

    override fun setChecked(checked: Boolean) {
        // An unchanged value still redraws, without calling onCheckedChangeListener.
        if (this.checked == checked) {
            invalidate()
            return
        }
        this.checked = checked
        invalidate()
        onCheckedChangeListener?.onCheckedChanged(this, checked)
    }

    fun setCheckedWithoutUiUpdate(checked: Boolean) {
        if (this.checked == checked) {
            return
        }
        this.checked = checked
        onCheckedChangeListener?.onCheckedChanged(this, checked)

    }

    override fun setEnabled(enabled: Boolean) {
        // Skipping an unchanged value avoids a needless redraw.
        if (isEnabled == enabled) {
            return
        }
        super.setEnabled(enabled)
        invalidate()
    }

    override fun toggle() {
        // This always redraws through setChecked, whatever enableClickChange says.
        setChecked(!checked)
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(checkBox: MegaCheckbox, isChecked: Boolean)
    }
}
