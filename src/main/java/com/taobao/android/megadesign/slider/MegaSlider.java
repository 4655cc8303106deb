/*
 * Draws a horizontal slider on a Canvas: a rounded background track, an active segment from the
 * start edge up to fraction, tick dots for steps, and a shadowed thumb circle at the end of the
 * active segment. onSizeChanged sets trackRect and precalculates tick x positions from it, and
 * setValueInternal turns a value into the snapped value and fraction that onDraw reads. Touches
 * map x to a value through xToRawValue and snapToSteps, then either update the value and notify
 * the change listener or, with autoUpdateEnabled off, only notify it. Range and step changes
 * resnap the value and rebuild the tick arrays.
 */
package com.taobao.android.megadesign.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.taobao.android.megadesign.dx.view.Utils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.j;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.bk3;
import kotlin.jvm.internal.Intrinsics;
import app.util.jj2;
import app.util.pd1;
import app.util.z05;
import app.util.zr0;

/**
 * A performance-optimized slider.
 */
public final class MegaSlider extends View {

    /**
     * When true, touches change value and pressed state themselves. When false, touches only
     * report candidate values to the change callback, and value stays put until setValue is
     * called.
     */
    private boolean autoUpdateEnabled;
    /**
     * Read only when autoUpdateEnabled is false; decides whether reported touch values go through
     * snapToSteps or are sent raw.
     */
    private boolean callbackSnapToSteps = true;
    @NotNull
    private MegaSliderColors colors;
    /**
     * Position of value within the range, (value - minValue) / (maxValue - minValue); e.g. range
     * 0..10 and value 2.5 give 0.25. onDraw and the tick colors read it.
     */
    private float fraction;
    private float maxValue;
    private float minValue;
    private float value;
    /**
     * Number of interior stops, so the track has steps + 1 intervals; 0 means no snapping.
     */
    private int steps;
    private boolean enabled;

    /**
     * Set by ACTION_DOWN and cleared by UP or CANCEL; MOVE events and the finished callback are
     * ignored without it.
     */
    private boolean isDragging;
    private float trackHeightDp;
    private float thumbRadiusDp;
    private float tickRadiusDp;

    /**
     * Pixel sizes derived from the dp fields through dp(); each dp setter recomputes its pair.
     */
    private float trackHeightPx;
    private float thumbRadiusPx;
    private float tickRadiusPx;
    /**
     * Upper bound on drawn ticks. Above it, preCalculateTickPositions samples stop indices instead
     * of drawing one tick per stop.
     */
    private final int maxVisibleTicks;

    private Function1<? super Float, z05> onValueChangeCallback;
    private pd1<z05> onValueChangeFinishedCallback;

    @NotNull
    private final Paint paintActive;
    @NotNull
    private final Paint paintInactive;
    @NotNull
    private final Paint paintThumb;
    @NotNull
    private final Paint paintTickActive;
    @NotNull
    private final Paint paintTickInactive;

    /**
     * Zero-height rect holding the track centre line, with top and bottom at the vertical centre.
     * In RTL, left holds the right end and right holds the left end, so right - left is negative.
     */
    @NotNull
    private final RectF trackRect;
    /**
     * Reused by onDraw on every frame instead of allocating new rects.
     */
    @NotNull
    private final RectF backgroundTrackRect;
    @NotNull
    private final RectF activeTrackRect;

    /**
     * Last value reported or applied in the current gesture, used to skip MOVE events that map to
     * the same value; null between gestures.
     */
    @Nullable
    private Float lastTouchValue;
    /**
     * Room kept on each side for the thumb shadow, added to the track inset and to the desired
     * width.
     */
    private final float shadowExtraHorizontal;

    /**
     * Parallel to tickNormalizedValues: the x in pixels of each tick to draw, or null when steps
     * is 0.
     */
    @Nullable
    private float[] tickPositions;

    @Nullable
    private float[] tickNormalizedValues;

    @JvmOverloads
    public MegaSlider(@NotNull Context context) {
        this(context, null);
    }

    @JvmOverloads
    public MegaSlider(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @JvmOverloads
    public MegaSlider(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.maxValue = 1.0F;
        this.enabled = true;
        this.colors = new MegaSliderColors(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1023, null);
        this.trackHeightDp = 4.0F;
        this.thumbRadiusDp = 10.0F;
        this.tickRadiusDp = 2.0F;
        this.trackHeightPx = this.dp(this.trackHeightDp);
        this.thumbRadiusPx = this.dp(this.thumbRadiusDp);
        this.tickRadiusPx = this.dp(this.tickRadiusDp);
        this.maxVisibleTicks = 100;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so all five paints draw smooth circles and rounded
        // rects.
        this.paintActive = new Paint(1);
        this.paintActive.setStyle(Paint.Style.FILL);
        this.paintInactive = new Paint(1);
        this.paintInactive.setStyle(Paint.Style.FILL);
        this.paintThumb = new Paint(1);
        this.paintThumb.setStyle(Paint.Style.FILL);
        this.paintThumb.setShadowLayer(dp(4f), 0f, dp(2f), 0x33000000);
        this.paintTickActive = new Paint(1);
        this.paintTickActive.setStyle(Paint.Style.FILL);
        this.paintTickInactive = new Paint(1);
        this.paintTickInactive.setStyle(Paint.Style.FILL);
        this.trackRect = new RectF();

        this.backgroundTrackRect = new RectF();
        this.activeTrackRect = new RectF();

        this.shadowExtraHorizontal = dp(3f);
        // Runs after every paint exists, and replaces the thumb shadow set above with the one in
        // updatePaintColors.
        this.updatePaintColors();
        this.setClickable(true);
        this.setFocusable(true);
        super.setEnabled(true);

        this.setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    // Default-arguments bridge: bit 2 of mask selects a null attrs, bit 4 a zero defStyleAttr.
    public MegaSlider(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int mask, zr0 marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final float dp(float value) {
        Utils utils = Utils.INSTANCE;
        Context context = this.getContext();
        return utils.dp2px(context, value);
    }

    /**
     * Draws each precalculated tick on centerY. A tick takes the active paint when its normalized
     * position is at or below fraction, so ticks the thumb has reached or passed use the active
     * color, e.g. fraction 0.5 makes the tick at 0.5 active.
     */
    private final void drawOptimizedTicks(Canvas canvas, float centerY) {
        if (this.steps <= 0) {
            return;
        }

        float[] positions = this.tickPositions;
        if (positions == null) {
            return;
        }

        float[] normalizedValues = this.tickNormalizedValues;
        if (normalizedValues == null) {
            return;
        }

        int i = 0;
        for (int count = positions.length; i < count; ++i) {
            float tickX = positions[i];
            float normalized = normalizedValues[i];
            Paint activePaint = normalized <= this.fraction ? this.paintTickActive : this.paintTickInactive;
            canvas.drawCircle(tickX, centerY, this.tickRadiusPx, activePaint);
        }
    }

    /**
     * Fills both tick arrays from trackRect and steps, so it must run after trackRect is set;
     * onSizeChanged, setRange and setSteps call it.
     */
    private final void preCalculateTickPositions() {
        if (this.steps <= 0) {
            this.tickPositions = null;
            this.tickNormalizedValues = null;
        } else {
            List tickIndices;
            // Ticks cover stop indices 0 through steps + 1, both track ends included, e.g. steps 3
            // gives 5.
            int visibleTickCount = this.steps + 2;
            if (visibleTickCount > this.maxVisibleTicks) {
                // Too many ticks: sample a subset of step indices, always keeping both ends.
                float stepInterval = this.steps / (float) (this.maxVisibleTicks - 2);
                // stepInterval spreads maxVisibleTicks - 2 middle picks over the steps, e.g. steps
                // 196 gives 196 / 98 = 2, so pick i is derived from i * 2.
                List visibleIndices = new ArrayList();
                visibleIndices.add(0);
                int maxTicks = this.maxVisibleTicks;

                for (int i = 1; i < maxTicks - 1; ++i) {
                    int index = jj2.a((float) i * stepInterval);
                    index = bk3.i(index, 1, this.steps);
                    // Several picks can map to the same index, so duplicates are skipped and fewer
                    // than maxVisibleTicks ticks may result.
                    if (!visibleIndices.contains(index)) {
                        visibleIndices.add(index);
                    }
                }

                visibleIndices.add(this.steps + 1);
                tickIndices = j.N(visibleIndices);
            } else {
                tickIndices = j.S(bk3.l(0, visibleTickCount));
            }

            float[] positions = new float[tickIndices.size()];
            float[] normalizedValues = new float[tickIndices.size()];
            // Insets the tick ends by half the track height so the end ticks sit inside the
            // rounded caps, e.g. an 8px track puts them 4px in from each end. In RTL, left is
            // larger than right, so the sign flips to keep both ends moving inward.
            float padding = this.trackRect.left <= this.trackRect.right
                    ? this.trackHeightPx / 2.0F : -this.trackHeightPx / 2.0F;
            float startX = this.trackRect.left + padding;
            float endX = this.trackRect.right - padding;
            float visualTrackWidth = endX - startX;

            int count = tickIndices.size();
            for (int i = 0; i < count; ++i) {
                int tickIndex = ((Number) tickIndices.get(i)).intValue();
                // normalized is the stop's share of the track, e.g. steps 3 and index 2 give 2 / 4
                // = 0.5. In RTL startX is the right end, so positions run right to left and match
                // the active segment.
                float normalized = visibleTickCount == 1 ? 0.0F : (float) tickIndex / (float) (this.steps + 1);
                positions[i] = startX + normalized * visualTrackWidth;
                normalizedValues[i] = normalized;
            }

            this.tickPositions = positions;
            this.tickNormalizedValues = normalizedValues;
        }
    }

    /**
     * Applies a value: it passes through bk3.h with the bounds, then snapToSteps. value, fraction
     * and the content description change only when the result differs from value, or on any call
     * before the first layout. The change callback runs only when fromDrag is true, so setValue,
     * setRange and setSteps never call it.
     */
    private final void setValueInternal(float to, boolean fromDrag) {
        float minValue = this.minValue;
        float maxValue = this.maxValue;
        float snappedTo = this.snapToSteps(bk3.h(to, minValue, maxValue));
        if (snappedTo != this.value || !this.isLaidOut()) {
            this.value = snappedTo;
            float valueRange = bk3.a(maxValue - minValue, 1.0E-6F);
            this.fraction = bk3.h((this.value - minValue) / valueRange, 0.0F, 1.0F);
            this.invalidate();
            if (fromDrag && this.onValueChangeCallback != null) {
                Function1 callback = this.onValueChangeCallback;
                if (callback != null) {
                    callback.invoke(this.value);
                }
            }

            // The accessibility text is refreshed on each applied change so it names the new
            // value.
            this.setContentDescription("Slider value: " + this.value);
        }
    }

    /**
     * Snaps to the stops minValue + k * stepSize for whole k, where stepSize is the range divided
     * by steps + 1; e.g. range 0..10 with 4 steps gives stepSize 2 and stops 0, 2, 4, 6, 8, 10.
     * Returns value unchanged when the step count resolves to 0, and minValue when the range is
     * not positive.
     */
    private final float snapToSteps(float value) {
        int totalSteps = bk3.b(0, this.steps);
        if (totalSteps == 0) {
            return value;
        } else {
            float minValue = this.minValue;
            float maxValue = this.maxValue;
            float valueRange = maxValue - minValue;
            if (valueRange <= 0.0F) {
                return minValue;
            } else {
                float stepSize = valueRange / (float) (totalSteps + 1);
                float snappedValue = jj2.a((value - minValue) / stepSize) * stepSize + minValue;
                return bk3.h(snappedValue, minValue, maxValue);
            }
        }
    }

    /**
     * Picks the enabled or disabled color set for all five paints; the constructor, setColors and
     * setEnabled call it.
     */
    private final void updatePaintColors() {
        MegaSliderColors c = this.colors;
        if (this.enabled) {
            this.paintActive.setColor(c.getActiveTrack());
            this.paintInactive.setColor(c.getInactiveTrack());
            this.paintThumb.setColor(c.getThumb());
            this.paintTickActive.setColor(c.getActiveTick());
            this.paintTickInactive.setColor(c.getInactiveTick());
        } else {
            this.paintActive.setColor(c.getDisabledActiveTrack());
            this.paintInactive.setColor(c.getDisabledInactiveTrack());
            this.paintThumb.setColor(c.getDisabledThumb());
            this.paintTickActive.setColor(c.getDisabledActiveTick());
            this.paintTickInactive.setColor(c.getDisabledInactiveTick());
        }
        // The thumb shadow is reapplied on every call with a 3dp blur, a 1dp downward offset and
        // translucent black.
        paintThumb.setShadowLayer(dp(3f), 0f, dp(1f), 0x1A000000);
    }

    /**
     * Maps a touch x to a value without snapping. Returns the current value when the track has
     * zero width, as it does before the first onSizeChanged.
     */
    private final float xToRawValue(float x) {
        float left = this.trackRect.left;
        float right = this.trackRect.right;
        float trackWidth = right - left;
        if (trackWidth == 0.0F) {
            return this.value;
        } else {
            float touchX = bk3.d(left, right);
            float clampedX = bk3.a(left, right);
            touchX = bk3.h(x, touchX, clampedX);
            // In RTL, relativeX and trackWidth are both negative, so the fraction grows leftward,
            // e.g. left 290, right 10 and touchX 220 give -70 / -280 = 0.25.
            float relativeX = touchX - left;
            float rawFraction = relativeX / trackWidth;
            rawFraction = bk3.h(rawFraction, 0.0F, 1.0F);
            return this.minValue + (this.maxValue - this.minValue) * rawFraction;
        }
    }

    /**
     * Snapped form, used when autoUpdateEnabled is true and whenever the touch sets the value.
     */
    private final float xToValue(float x) {
        float rawValue = this.xToRawValue(x);
        return this.snapToSteps(rawValue);
    }

    public final boolean getAutoUpdateEnabled() {
        return this.autoUpdateEnabled;
    }

    public final boolean getCallbackSnapToSteps() {
        return this.callbackSnapToSteps;
    }

    @NotNull
    public final MegaSliderColors getColors() {
        return this.colors;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final float getMaxValue() {
        return this.maxValue;
    }

    public final float getMinValue() {
        return this.minValue;
    }

    public final int getSteps() {
        return this.steps;
    }

    public final float getValue() {
        return this.value;
    }


    /**
     * Reports the click as handled whether or not a click listener ran; onTouchEvent calls it when
     * a drag ends with ACTION_UP.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    public final void setAutoUpdateEnabled(boolean value) {
        this.autoUpdateEnabled = value;
    }

    public final void setCallbackSnapToSteps(boolean value) {
        this.callbackSnapToSteps = value;
    }

    /**
     * Paints are recolored at once and redrawn; they are recolored again on each enabled change.
     */
    public final void setColors(@NotNull MegaSliderColors value) {
        this.colors = value;
        this.updatePaintColors();
        this.invalidate();
    }

    /**
     * Acts only on a real change. A disabled slider uses the disabled colors, and onTouchEvent
     * ignores its touches.
     */
    @Override
    public void setEnabled(boolean value) {
        if (this.enabled != value) {
            super.setEnabled(value);
            this.enabled = value;
            this.updatePaintColors();
            this.invalidate();
        }
    }

    /**
     * Each bound setter keeps the other bound and goes through setRange.
     */
    public final void setMaxValue(float value) {
        this.setRange(this.minValue, value);
    }

    public final void setMinValue(float value) {
        this.setRange(value, this.maxValue);
    }

    /**
     * The bounds pass through bk3.d and bk3.a before being stored. The current value is then
     * reapplied against the new range, and the ticks are rebuilt, without calling the change
     * callback.
     */
    public final void setRange(float min, float max) {
        float finalMin = bk3.d(min, max);
        float finalMax = bk3.a(min, max);
        this.minValue = finalMin;
        this.maxValue = finalMax;
        this.setValueInternal(this.value, false);
        this.preCalculateTickPositions();
    }

    /**
     * steps passes through bk3.b with 0. On a change, the current value is resnapped to the new
     * stops before the ticks are rebuilt.
     */
    public final void setSteps(int value) {
        int newSteps = bk3.b(0, value);
        if (this.steps != newSteps) {
            this.steps = newSteps;
            this.setValueInternal(this.value, false);
            this.preCalculateTickPositions();
            this.invalidate();
        }

    }

    /**
     * The thumb radius sets the track inset, so once laid out, onSizeChanged runs with the current
     * size to rebuild trackRect and the ticks; requestLayout covers the measured height, which
     * also depends on the radius.
     */
    public final void setThumbRadiusDp(float value) {
        if (this.thumbRadiusDp != value) {
            this.thumbRadiusDp = value;
            this.thumbRadiusPx = this.dp(value);
            if (this.isLaidOut()) {
                this.onSizeChanged(this.getWidth(), this.getHeight(), this.getWidth(), this.getHeight());
            }
            this.invalidate();
            this.requestLayout();
        }

    }

    public final void setTickRadiusDp(float value) {
        if (this.tickRadiusDp != value) {
            this.tickRadiusDp = value;
            this.tickRadiusPx = this.dp(value);
            this.invalidate();
            this.requestLayout();
        }

    }

    /**
     * The measured height depends on trackHeightPx, so a layout is requested as well as a redraw.
     */
    public final void setTrackHeightDp(float value) {
        if (this.trackHeightDp != value) {
            this.trackHeightDp = value;
            this.trackHeightPx = this.dp(value);
            this.invalidate();
            this.requestLayout();
        }

    }

    /**
     * Goes through setValueInternal with fromDrag false, so the change callback is not called.
     */
    public final void setValue(float value) {
        this.setValueInternal(value, false);
    }

    @Override
    protected void onDraw(@NotNull Canvas canvas) {
        super.onDraw(canvas);
        float left = this.trackRect.left;
        float right = this.trackRect.right;
        // trackRect has zero height, so its top is the centre line. The drawn track is rebuilt
        // from that line and trackHeightPx, and corner radius halfHeight gives it round ends.
        float centerY = this.trackRect.top;
        float halfHeight = this.trackHeightPx / 2.0F;
        float top = centerY - halfHeight;
        float bottom = centerY + halfHeight;
        this.backgroundTrackRect.set(left, top, right, bottom);
        canvas.drawRoundRect(
                this.backgroundTrackRect, halfHeight, halfHeight, this.paintInactive
        );

        float fullTrackWidth = right - left;
        // In RTL fullTrackWidth is negative, so the active end moves left from the right edge,
        // e.g. left 261, right 39 and fraction 0.25 give 261 - 55.5 = 205.5.
        float activeTrackEnd = this.fraction * fullTrackWidth + left;
        // The active segment is skipped when fraction is 0. min and max order its edges so RTL
        // still gives a valid rect.
        if (activeTrackEnd != left) {
            this.activeTrackRect.set(Math.min(left, activeTrackEnd), top, Math.max(left, activeTrackEnd), bottom);
            canvas.drawRoundRect(
                    this.activeTrackRect, halfHeight, halfHeight, this.paintActive
            );
        }

        this.drawOptimizedTicks(canvas, centerY);
        // The thumb is drawn last, above the ticks, clipped to the padding box; restoreToCount
        // removes the clip afterwards.
        int saveCount = canvas.save();
        float clipLeft = this.getPaddingLeft();
        float clipRight = this.getWidth() - this.getPaddingRight();
        canvas.clipRect(clipLeft, this.getPaddingTop(), clipRight, this.getHeight() - this.getPaddingBottom());
        canvas.drawCircle(activeTrackEnd, centerY, this.thumbRadiusPx, this.paintThumb);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired width is 200dp plus shadow room on both sides, e.g. 600 + 18 = 618px at density
        // 3. Height combines the thumb diameter plus 6dp with the track height through bk3.b, then
        // adds padding; resolveSize applies the parent's spec to both.
        float baseWidth = this.dp(200f);
        float shadowExtra = this.shadowExtraHorizontal;
        int desiredWidth = (int) (baseWidth + shadowExtra * 2);
        desiredWidth = bk3.b(desiredWidth, this.getSuggestedMinimumWidth());
        float verticalExtra = this.dp(6f);
        float thumbHeight = this.thumbRadiusPx * 2.0F + verticalExtra;
        int desiredHeight = bk3.b((int) thumbHeight, (int) this.trackHeightPx) + this.getPaddingTop() + this.getPaddingBottom();
        int finalWidth = View.resolveSize(desiredWidth, widthMeasureSpec);
        int finalHeight = View.resolveSize(desiredHeight, heightMeasureSpec);
        this.setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // 1 is View.LAYOUT_DIRECTION_RTL.
        boolean isRtl = this.getLayoutDirection() == 1;
        // The track ends are inset by padding, thumb radius and shadow room so a thumb at either
        // end stays inside the view, e.g. width 300, no padding, 30px radius and 9px shadow give
        // 39 to 261.
        float left = (float) this.getPaddingLeft() + this.thumbRadiusPx + this.shadowExtraHorizontal;
        float right = (float) width - (float) this.getPaddingRight() - this.thumbRadiusPx - this.shadowExtraHorizontal;
        float verticalCenter = (float) height / 2.0F;
        if (!isRtl) {
            this.trackRect.set(left, verticalCenter, right, verticalCenter);
        } else {
            this.trackRect.set(right, verticalCenter, left, verticalCenter);
        }

        // The ticks depend on the new trackRect, so they are rebuilt here.
        this.preCalculateTickPositions();
    }

    @Override
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        // Returning false for a disabled slider leaves the events to other handlers.
        if (!this.enabled) {
            return false;
        } else {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops the parent from intercepting, so a scrolling container does not take
                    // over the drag; released again on UP or CANCEL.
                    ViewParent parent = this.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }

                    this.isDragging = true;
                    this.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    this.lastTouchValue = null;
                    // With auto-update on, the value is set at once and setValueInternal fires the
                    // change callback. Otherwise only the callback receives the value, raw or
                    // snapped per callbackSnapToSteps, and value is unchanged.
                    if (this.autoUpdateEnabled) {
                        this.setPressed(true);
                        float value = this.xToValue(event.getX());
                        this.setValueInternal(value, true);
                        this.lastTouchValue = value;
                    } else {
                        float rawValue = this.xToRawValue(event.getX());
                        float value = this.callbackSnapToSteps ? this.snapToSteps(rawValue) : rawValue;
                        if (this.onValueChangeCallback != null) {
                            Function1 callback = this.onValueChangeCallback;
                            if (callback != null) {
                                callback.invoke(value);
                            }
                        }

                        this.lastTouchValue = value;
                    }

                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The finished callback fires only for a gesture that began with DOWN here, and
                    // performClick only when such a gesture ends with UP. The parent release below
                    // happens either way.
                    if (this.isDragging) {
                        this.isDragging = false;
                        this.lastTouchValue = null;
                        if (this.autoUpdateEnabled) {
                            this.setPressed(false);
                        }

                        if (this.onValueChangeFinishedCallback != null) {
                            pd1<z05> finishedCallback = this.onValueChangeFinishedCallback;
                            if (finishedCallback != null) {
                                finishedCallback.invoke();
                            }
                        }

                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            this.performClick();
                        }
                    }

                    parent = this.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }

                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A MOVE outside a gesture begun here is ignored but still consumed.
                    if (this.isDragging) {
                        Float lastValue;
                        if (this.autoUpdateEnabled) {
                            float value = this.xToValue(event.getX());
                            lastValue = this.lastTouchValue;
                            // Events that map to the value last reported are dropped, so the
                            // callback fires once per new value rather than once per event.
                            if (!Intrinsics.areEqual(lastValue, value)) {
                                this.setValueInternal(value, true);
                                this.lastTouchValue = value;
                            }
                        } else {
                            float rawValue = this.xToRawValue(event.getX());
                            float value = this.callbackSnapToSteps ? this.snapToSteps(rawValue) : rawValue;
                            lastValue = this.lastTouchValue;
                            if (!Intrinsics.areEqual(lastValue, value)) {
                                if (this.onValueChangeCallback != null) {
                                    Function1 callback = this.onValueChangeCallback;
                                    if (callback != null) {
                                        callback.invoke(value);
                                    }
                                }

                                this.lastTouchValue = value;
                            }
                        }
                    }

                    return true;
                default:
                    // Any other action goes to View's default handling.
                    return super.onTouchEvent(event);
            }
        }
    }

    /**
     * Holds a single listener, and a later call replaces it; only touch-driven changes call it.
     */
    public final void onValueChange(@NotNull Function1<? super Float, z05> listener) {
        this.onValueChangeCallback = listener;
    }

    /**
     * Called at the end of each gesture begun with DOWN here, on UP or CANCEL.
     */
    public final void onValueChangeFinished(@NotNull pd1<z05> listener) {
        this.onValueChangeFinishedCallback = listener;
    }
}
