/*
 * Draws a circular progress ring made of a filled inner disc, a background ring, optional divider
 * circles, a progress arc measured from 12 o'clock, an indicator circle at the arc's free end and
 * optional centered text. Progress values go through setCurrentProgress into the inner
 * ProgressSweep. ProgressSweep turns the view's currentProgress and mMax fields into the arc
 * angles that onDraw reads. In reverse mode each value is offset by mMax, so it turns negative and
 * the arc ends at 12 o'clock instead of starting there. Animation drives the same setter through
 * an ObjectAnimator on the "currentProgress" property, with the view as its listener so the angles
 * are rounded when a run ends.
 */
package com.milavan.sdk.common.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.milavan.sdk.user.R;

public class TimeProgressView extends View implements Animator.AnimatorListener {


    /**
     * Ring geometry. calculateDrawRectF replaces these with new rectangles on every draw, so
     * changes to size or padding take effect.
     */
    private RectF mFillCircleRectF = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
    private RectF mProgressArcRectF = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
    private RectF mOutDividerRectF = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
    private Paint mCircleDividerPaint;
    private Paint mCircleFillPaint;
    private Paint mCircleIndicatorPaint;
    private Paint mProgressArcPaint;
    private Paint mOutCircleArcFillPaint;
    /**
     * Upper bound of progress, kept positive by setMax; the sweep angle is currentProgress / mMax
     * times 360.
     */
    private float mMax;
    /**
     * Progress after the reverse-mode offset and the modulo in ProgressSweep.enforceBounds. The
     * inner class writes it, it can be negative in reverse mode, and getCurrentProgress returns it
     * as stored.
     */
    private float currentProgress = 0.0F;
    /**
     * One animator, replaced by animateProgress, extended by openOverTimeMode, ended by
     * animateCancel, and paused or resumed as the view leaves or joins a window.
     */
    private ObjectAnimator objectAnimator;
    private float    mProgressArcWidth;
    private float    mCircleDividerWidth;
    private float    mIndicatorStrokeWidth;
    private int      mCircleDividerColor;
    private int      mProgressArcColor;
    private int      mProgressArcReverseColor;
    private int      mProgressArcColorLinearStart;
    private int      mProgressArcColorLinearEnd;
    private int      mProgressArcReverseColorLinearStart;
    private int      mProgressArcReverseColorLinearEnd;
    private int      mCircleFillColor;
    private int      mOutCircleArcFillColor;
    private int      mIndicatorStrokeColor;
    private boolean  isDrawDivider;
    private boolean  isDrawProgressArc;
    /**
     * When true, the progress arc is drawn as a full ring whatever the progress; the over-time
     * switch in openOverTimeMode sets it.
     */
    private boolean  isDrawProgressKeepMax;
    private ProgressSweep mProgressSweep;
    private boolean  isDrawIndicator;
    private boolean  isDrawProgressShadeEffect;
    private boolean  isReverseSweep;
    private boolean  isOverTimeMode;
    private String   mTextInfo;
    private Paint    mTextPaint;
    /**
     * Measured size from onMeasure, used for the gradient center and the text position; the ring
     * rectangles use getWidth and getHeight instead.
     */
    private int      mWidth;
    private int      mHeight;
    private Context mContext;



    /******************************************************************************
     *                                生命周期
     * ***************************************************************************/
    public TimeProgressView(Context context) {
        this(context,null);
    }

    public TimeProgressView(Context context, AttributeSet attrs) {
        this(context,attrs, R.attr.CNCustomizeTimeProgressStyle);
    }

    public TimeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Flags are set before loadStyledAttributes, because its setCurrentProgress call reads
        // isReverseSweep; it is false here, so no offset applies during inflation.
        this.isDrawDivider = true;
        this.isDrawProgressArc = true;
        this.isDrawProgressKeepMax = false;
        this.isDrawIndicator   = true;
        this.isDrawProgressShadeEffect = true;
        this.isReverseSweep = false;
        this.isOverTimeMode = false;
        this.mContext = context;
        loadStyledAttributes(attrs,defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a paused animator is resumed, so an animator that has ended is not started again on
        // attach.
        if(objectAnimator != null && objectAnimator.isPaused()) objectAnimator.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pausing keeps the animator's position, so onAttachedToWindow can resume from the same
        // point.
        if(objectAnimator != null) objectAnimator.pause();
        super.onDetachedFromWindow();
    }

    private void loadStyledAttributes(AttributeSet attrs, int defStyleAttr) {
        // A null attrs falls back to the default style attribute and style resource, so the paints
        // and the sweep state are always created.
        {
            final TypedArray array = mContext.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.CNTimeProgressView,
                    defStyleAttr,
                    R.style.CNDefaultTimeProgressStyle);
            mProgressArcWidth                 = array.getDimension(R.styleable.CNTimeProgressView_progress_arc_width,0.0f);
            mCircleDividerWidth               = array.getDimension(R.styleable.CNTimeProgressView_divider_width,0.0f);
            mProgressArcColor                 = array.getColor(R.styleable.CNTimeProgressView_progress_color,0);
            mProgressArcReverseColor          = array.getColor(R.styleable.CNTimeProgressView_progress_color_reverse,0);
            mProgressArcColorLinearStart      = array.getColor(R.styleable.CNTimeProgressView_progress_color_liner_start,0);
            mProgressArcColorLinearEnd        = array.getColor(R.styleable.CNTimeProgressView_progress_color_liner_end,0);
            mProgressArcReverseColorLinearStart      = array.getColor(R.styleable.CNTimeProgressView_progress_color_liner_start_reverse,0);
            mProgressArcReverseColorLinearEnd        = array.getColor(R.styleable.CNTimeProgressView_progress_color_liner_end_reverse,0);
            mCircleDividerColor               = array.getColor(R.styleable.CNTimeProgressView_divider_color,0);
            mCircleFillColor                  = array.getColor(R.styleable.CNTimeProgressView_fill_circle_color,0);
            mOutCircleArcFillColor            = array.getColor(R.styleable.CNTimeProgressView_fill_out_circle_color,0);
            mIndicatorStrokeWidth             = array.getDimension(R.styleable.CNTimeProgressView_indicator_stroke_width,0.0f);
            mIndicatorStrokeColor             = array.getColor(R.styleable.CNTimeProgressView_indicator_color,Color.WHITE);
            // setMax must run before setCurrentProgress because the angle math divides by mMax;
            // setMax ignores a non-positive max attribute.
            setMax(array.getInt(R.styleable.CNTimeProgressView_arc_progress_max,100));
            // This first call creates mProgressSweep, which onDraw dereferences without a null
            // check.
            setCurrentProgress(array.getInt(R.styleable.CNTimeProgressView_arc_progress,0));
            array.recycle();
            // Paints are built after every color and width has been read; the arc color is chosen
            // by isReverseSweep, which is still false at this point.
            initializePainters();
        }
    }

    /**
     * Set the initial values of the component's parameters by custom attributes.
     */
    private void initializePainters() {
        mProgressArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressArcPaint.setColor(this.isReverseSweep ? mProgressArcReverseColor : mProgressArcColor );
        mProgressArcPaint.setAntiAlias(true);
        mProgressArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressArcPaint.setStrokeWidth(mProgressArcWidth);
        mProgressArcPaint.setStyle(Paint.Style.STROKE);

        mCircleDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircleDividerPaint.setColor(mCircleDividerColor);
        mCircleDividerPaint.setAntiAlias(true);
        mCircleDividerPaint.setStrokeWidth(mCircleDividerWidth);
        mCircleDividerPaint.setStyle(Paint.Style.STROKE);

        mCircleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircleFillPaint.setColor(mCircleFillColor);
        mCircleFillPaint.setAntiAlias(true);
        mCircleFillPaint.setStyle(Paint.Style.FILL);

        mOutCircleArcFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutCircleArcFillPaint.setColor(mOutCircleArcFillColor);
        // The background ring shares the progress arc's stroke width and is drawn on the same
        // rectangle, so the arc covers it exactly where progress has been reached.
        mOutCircleArcFillPaint.setStrokeWidth(mProgressArcWidth);
        mOutCircleArcFillPaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(10.0f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Text size and color are fixed values, not styled attributes.
        mTextPaint.setTextSize(40.0f);
        mTextPaint.setColor(Color.BLACK);

        mCircleIndicatorPaint = new Paint();
        mCircleIndicatorPaint.setStrokeWidth(this.mIndicatorStrokeWidth);
        mCircleIndicatorPaint.setStyle(Paint.Style.STROKE);
        mCircleIndicatorPaint.setColor(mIndicatorStrokeColor);

    }


    /******************************************************************************
     *                                绘制
     * ***************************************************************************/
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry is recomputed on every frame from the current size and padding.
        calculateDrawRectF();
        // The gradient is rebuilt each frame because its middle stop follows the current sweep;
        // when shading is off, the shader is cleared so the solid arc color shows.
        if(isDrawProgressShadeEffect)
            drawProgressShade();
        else mProgressArcPaint.setShader(null);
        // useCenter true with a full 360 degree sweep fills the inner disc.
        canvas.drawArc(mFillCircleRectF,0,360,true,mCircleFillPaint);
        canvas.drawArc(mProgressArcRectF, 0, 360, false, mOutCircleArcFillPaint);
        if(isDrawDivider) {
            // The first circle traces the outer edge and the second traces the fill disc's edge,
            // so the progress ring sits between two lines.
            canvas.drawArc(mOutDividerRectF,mProgressSweep.outlineStart,360,false,mCircleDividerPaint);
            canvas.drawArc(mFillCircleRectF,mProgressSweep.outlineStart,360,false,mCircleDividerPaint);

        }
        if(isDrawProgressArc){
            if(isDrawProgressKeepMax)
                canvas.drawArc(mProgressArcRectF, mProgressSweep.reachedStart,360,false,mProgressArcPaint);
             else
                canvas.drawArc(mProgressArcRectF, mProgressSweep.reachedStart, mProgressSweep.reachedSweep, false, mProgressArcPaint);
        }
        if(isDrawIndicator)drawCircle(canvas);
        if(!TextUtils.isEmpty(mTextInfo)){
            // The CENTER text alignment centers x; y is the baseline, so the text sits just above
            // the middle.
            canvas.drawText(mTextInfo,mWidth/2,mHeight/2,mTextPaint);
        }
    }

    private void drawProgressShade() {
       SweepGradient sweepGradient;
        if(this.isReverseSweep) {
            int[] colors = new int[3];
            colors[0] = mProgressArcReverseColorLinearEnd;
            colors[1] = mProgressArcReverseColorLinearStart;
            colors[2] = mProgressArcReverseColorLinearEnd;
            // A reverse arc ends at 12 o'clock, so the start color goes where that arc begins.
            // With reachedSweep 90 the stop is 0.75, three quarters of the way round from the top,
            // which is 9 o'clock.
            float reversePercentage = 1.0f - mProgressSweep.reachedSweep / 360.0f;
            // Clamping keeps the middle stop between 0.02 and 0.98, apart from the end stops at 0
            // and 1.
            if(reversePercentage > 0.98) reversePercentage = 0.98f;
            float[] pos = {0.0f, reversePercentage < 0.02f ? 0.02f : reversePercentage, 1.0f};
            sweepGradient = new SweepGradient(mWidth / 2, mHeight / 2, colors, pos);
        }else {
            int[] colors = new int[3];
            colors[0] = mProgressArcColorLinearStart;
            colors[1] = mProgressArcColorLinearEnd;
            colors[2] = mProgressArcColorLinearStart;
            // For example, reachedSweep 180 gives 0.5, so the end color falls at 6 o'clock, the
            // tip of the arc, and fades back to the start color at the top.
            float percentage = mProgressSweep.reachedSweep / 360.0f;
            if(percentage > 0.98) percentage = 0.98f;
            float[] pos = {0.0f, percentage < 0.02f ? 0.02f : percentage, 1.0f};
            sweepGradient = new SweepGradient(mWidth / 2, mHeight / 2, colors, pos);
        }
        Matrix matrix = new Matrix();
        // SweepGradient starts at 3 o'clock; rotating it by -90 degrees about the center moves its
        // zero to 12 o'clock, where the arc starts.
        matrix.setRotate(-90,mWidth/2,mHeight/2);
        sweepGradient.setLocalMatrix(matrix);
        mProgressArcPaint.setShader(sweepGradient);
    }

    /**
     * onDraw checks TextUtils.isEmpty, so null or empty text hides the label.
     */
    public void setTextInfo(String text){
        this.mTextInfo = text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width     = MeasureSpec.getMode(widthMeasureSpec);
        int widthTmp  = MeasureSpec.getSize(widthMeasureSpec);
        int height    = MeasureSpec.getMode(heightMeasureSpec);
        int heightTmp = MeasureSpec.getSize(heightMeasureSpec);
        // Width takes the offered size for EXACTLY or AT_MOST, and 0 for UNSPECIFIED.
        this.mWidth   = (width == MeasureSpec.EXACTLY ||width == MeasureSpec.AT_MOST)?widthTmp:0;
        // Height takes the offered size only for EXACTLY. AT_MOST, as from wrap_content, and
        // UNSPECIFIED both give 0, so the ring gets a nonzero height only from an exact height.
        this.mHeight  = (height == MeasureSpec.AT_MOST ||height== MeasureSpec.UNSPECIFIED)?0:heightTmp;
        this.setMeasuredDimension(mWidth, mHeight);
    }


    /**
     *              |------|------|------|-------|--------------------|
     *              |------|------|------|-------|--------------------|
     *  Draw Line:  |--------------填充区域-------|
     *              |-------|------渐变区域--------|-------------------|
     *              |----------------进度绘制区域-----------------------|
     *              |-------|------|------|-------|--------------------|
     *              |-------|进度圆线区域-|-------|--------------------|
     *              |-------|------外圆弧线区域----|--------------------|
     * */
    private void calculateDrawRectF(){
        // Take arc width 20 and divider width 4. The fill disc is inset 20. The progress stroke is
        // centered at 12, so its width of 20 spans 2 to 22 from the padded edge. The outer divider
        // is centered at 2 and spans 0 to 4.
        mFillCircleRectF  = getArcRect(mProgressArcWidth);
        mProgressArcRectF = getArcRect((mProgressArcWidth + mCircleDividerWidth) / 2);
        mOutDividerRectF  = getArcRect(mCircleDividerWidth / 2);
    }

    /**
     * Insets the padded box by diffVal on each side, then returns the largest centered square. For
     * a 300 by 200 view with no padding and diffVal 10, the box is 10,10,290,190, with width 280,
     * height 180, radius 90, xScale 50 and yScale 0. The result is 60,10,240,190.
     */
    private RectF getArcRect(float diffVal) {
        RectF outerRectangle = new RectF();
        outerRectangle.left   = (float) getPaddingLeft() + diffVal;
        outerRectangle.top    = (float) this.getPaddingTop() + diffVal;
        outerRectangle.right  = (float) this.getWidth() - (float) this.getPaddingRight() - diffVal;
        outerRectangle.bottom = (float) this.getHeight() - (float) this.getPaddingBottom() - diffVal;
        float width = outerRectangle.right - outerRectangle.left;
        float height = outerRectangle.bottom - outerRectangle.top;
        float diameter = width < height ? width : height;
        float radius = diameter / 2.0F;
        float xScale = width / 2.0F - radius;
        float yScale = height / 2.0F - radius;
        return new RectF(outerRectangle.left + xScale, outerRectangle.top + yScale, outerRectangle.left + width / 2.0F + radius, outerRectangle.top + height / 2.0F + radius);
    }

    private void drawCircle(Canvas canvas) {
        // This radius is the center line of the ring's stroke.
        float radius = mProgressArcRectF.width()/2;
        float x,y;
        // Angles run clockwise from 12 o'clock, hence y minus the cosine. Reverse mode uses 360
        // minus the sweep, so sweep 90 lands at 9 o'clock, where the reverse arc begins.
        if(isReverseSweep){
            x = (float) (mProgressArcRectF.centerX() + radius * Math.sin(Math.toRadians(360 - mProgressSweep.reachedSweep)));
            y = (float) (mProgressArcRectF.centerY() - Math.cos(Math.toRadians(360 - mProgressSweep.reachedSweep)) * radius);
        } else {
            // Sweep 90 gives sin 1 and cos 0, which puts the circle at cx + r, cy, that is 3
            // o'clock.
            x = (float) (mProgressArcRectF.centerX() + radius * Math.sin(Math.toRadians(mProgressSweep.reachedSweep )));
            y = (float) (mProgressArcRectF.centerY() - Math.cos(Math.toRadians(mProgressSweep.reachedSweep )) * radius);
        }
        // The radius is half the arc width plus 5 px, so the stroked circle rings the arc's end
        // slightly wider than its thickness.
        canvas.drawCircle(x, y, mProgressArcWidth / 2 + 5, mCircleIndicatorPaint);
    }

    private int dipToPx(int dipValue) {
        // Adds 0.5 with the value's sign before the int cast truncates, which rounds half away
        // from zero. At density 2.625, 3 dip gives 7.875 + 0.5 = 8.375, so 8; -3 dip gives -8.375,
        // so -8.
        int roundValue = dipValue >= 0 ? 1 : -1;
        return (int) (dipValue * this.getContext().getResources().getDisplayMetrics().density + 0.5F * (float) roundValue);
    }

    /******************************************************************************
     *                                API
     * ***************************************************************************/
    public void setMax(int max) {
        // Non-positive values are ignored; the sweep angles are not recomputed here and pick up
        // the new max on the next setCurrentProgress.
        if (max > 0) {
            this.mMax = (float)max;
            this.invalidate();
        }
    }

    public float getMax() {
        return mMax;
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(float currentProgress) {
        // Reverse mode shifts the value down by mMax. With max 100, 30 becomes -70, which
        // updateAngles draws as a 252 degree arc ending at 12 o'clock.
        if(this.isReverseSweep){
            currentProgress = currentProgress -this.mMax;
        }
        // The sweep object is created once; later calls reuse it and recompute its angles.
        if(mProgressSweep == null) mProgressSweep = new ProgressSweep(currentProgress);
        else {
            mProgressSweep.enforceBounds(currentProgress);
            mProgressSweep.updateAngles();
        }
        this.invalidate();
    }

    public void animateProgress(float start,final float end, int duration,int repeatCount) {
        // A negative duration returns at once and leaves any current animation untouched.
        if(duration < 0) return;
        if(objectAnimator == null) objectAnimator = new ObjectAnimator();
        else {
            // Listeners are dropped before end(), so ending the old run fires neither this view's
            // rounding nor a pending over-time listener; end() still applies the old run's final
            // value.
            objectAnimator.removeAllListeners();
            objectAnimator.end();
        }
        // The animator calls setCurrentProgress on each frame, so every frame goes through the
        // reverse offset and the modulo.
        objectAnimator = ObjectAnimator.ofFloat(this, "currentProgress", start, end);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(this);
        // A repeat count of -1 is ValueAnimator.INFINITE, which openOverTimeMode uses for an
        // endless loop.
        objectAnimator.setRepeatCount(repeatCount);
        objectAnimator.start();
    }
    public void animateProgress(float start,final float end, int duration) {
        animateProgress(start, end, duration, 0);
    }

    public void animateFromStartToEnd(int duration){
        // In reverse mode every frame is offset by mMax, so this same 0 to max run draws an arc
        // that shrinks toward 12 o'clock.
        animateProgress(0,this.getMax(), duration);
    }

    public void animateFromEndToStart(int duration){
        // Counts down from max to 1, not to 0.
        animateProgress(this.getMax(), 1, duration);
    }

    /**
     * Adds a one-shot listener to the current animator. When that run ends, the view switches to a
     * full ring without a gradient and starts an endless loop from 0 to max.
     */
    public void openOverTimeMode(final int type){
        if(objectAnimator == null) objectAnimator = new ObjectAnimator();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                objectAnimator.removeListener(this);
                setIsDrawProgressKeepMax(true);
                setIsDrawProgressShadeEffect(false);
                // A nonzero type gives a duration of max seconds: max 60 gives 60000 ms per loop,
                // one unit per second. Type 0 gives 1 ms.
                animateProgress(0, getMax(),type != 0  ? (int)getMax()*1000 : 1 , -1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // A running animator fires the listener when it finishes. A stopped animator with values
        // restarts from its own start, so the switch comes one full run later. A new animator
        // without values is not started, and the next animateProgress call removes the listener.
        // Exceptions from start are swallowed.
        if(!objectAnimator.isRunning() && objectAnimator.getValues() != null){
            try{
                objectAnimator.start();
            }catch (Exception ex){

            }
        }
    }

    public boolean isDrawIndicator() {
        return isDrawIndicator;
    }

    public void setIsDrawIndicator(boolean drawIndicator) {
        isDrawIndicator = drawIndicator;
    }

    public void animateCancel(){
        if(objectAnimator != null){
            try {
                // Listeners are removed first, so end() jumps to the final value without firing a
                // pending openOverTimeMode listener.
                objectAnimator.removeAllListeners();
                objectAnimator.end();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public boolean isDrawProgressShadeEffect() {
        return isDrawProgressShadeEffect;
    }

    public void setIsDrawProgressShadeEffect(boolean drawProgressShadeEffect) {
        isDrawProgressShadeEffect = drawProgressShadeEffect;
    }

    public boolean isDrawProgressKeepMax() {
        return isDrawProgressKeepMax;
    }

    public void setIsDrawProgressKeepMax(boolean drawProgressKeepMax) {
        isDrawProgressKeepMax = drawProgressKeepMax;
    }

    public void setReverseMode(boolean reverseSweep){
        // Only the solid paint color changes here. The p - mMax offset is applied on the next
        // setCurrentProgress, so set the mode before the progress. This needs the paints, which
        // are created in the constructor.
        this.isReverseSweep = reverseSweep;
        mProgressArcPaint.setColor(this.isReverseSweep ? mProgressArcReverseColor : mProgressArcColor);
    }

    /******************************************************************************
     *                                监听器
     * ***************************************************************************/
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Snaps both sweeps to whole degrees when a run ends, so 359.6 becomes 360; the start
        // angles and currentProgress keep their values.
        this.mProgressSweep.reachedSweep = (float)Math.round(this.mProgressSweep.reachedSweep);
        this.mProgressSweep.outlineSweep = (float)Math.round(this.mProgressSweep.outlineSweep);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /******************************************************************************
     *                                内部类
     * ***************************************************************************/
    private class ProgressSweep{
        /**
         * Canvas angles start at 3 o'clock and grow clockwise, so 270 is 12 o'clock.
         */
        public final static float START_3  = 0.0f;
        public final static float START_6  = 90.0f;
        public final static float START_9  = 180.0f;
        public final static float START_12 = 270.0f;
        public float reachedStart;
        public float reachedSweep;
        public float outlineStart;
        public float outlineSweep;

        public ProgressSweep(float progress) {
            reachedStart  = START_12;
            reachedSweep  = 0.0f;
            outlineStart  = reachedStart;
            outlineSweep  = 360.0f;
            enforceBounds(progress);
            updateAngles();
        }
        public void enforceBounds(float progress) {
            // Stores the value modulo mMax, with the sign of the value: with max 100, 130 gives 30
            // and -130 gives -30. A value equal in magnitude to mMax leaves currentProgress at its
            // previous value.
            if(Math.abs(progress) != Math.abs(mMax)){
                currentProgress  = progress % mMax;
            }
        }
        public void updateAngles(){
            //increase
            if(currentProgress >= 0) {
                // For example, 25 of 100 gives a 90 degree arc from 270 and an outline from 0
                // covering the remaining 270 degrees.
                this.reachedStart  = START_12;
                this.reachedSweep  = (currentProgress / mMax) * 360.0f;
                this.outlineStart  = (reachedSweep + START_12) % 360.0f;
                this.outlineSweep  = 360.0f - reachedSweep;
            }else {
                //reduce
                this.reachedSweep  = Math.abs((currentProgress / mMax) * 360.0f) ;
                // For example, -70 of 100 gives a 252 degree arc from 18 to 270, and an outline
                // from 270 covering the other 108 degrees.
                this.reachedStart  = START_12 - reachedSweep;
                this.outlineStart  = START_12;
                this.outlineSweep  = 360.0f - reachedSweep;
            }
        }
    }
}
