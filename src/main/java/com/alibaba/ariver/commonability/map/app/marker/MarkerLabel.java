/*
 * Renders a map marker as a single bitmap: a rounded speech bubble holding a text label, with a
 * downward tail, above an optional icon. bindData() reads the label style from JSON and converts
 * sizes from dp to pixels. measure() then fixes the bubble and overall dimensions. getBitmapImpl()
 * uses those dimensions to draw the bubble, the text and the icon in that order, and hands the
 * bitmap to the callback. The bubble and the icon are each centred horizontally within the wider
 * of the two.
 */
package com.alibaba.ariver.commonability.map.app.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.fastjson.JSONObject;

public class MarkerLabel extends MarkerStyle {

    /**
     * Optional; when null the marker sizes are zero and only the bubble is drawn.
     */
    private Bitmap mMarkerIcon;
    private int mMarkerWidth;
    private int mMarkerHeight;
    private int mFontSize;
    private int mPadding;
    /**
     * Vertical padding, derived as half the font size in bindData().
     */
    private int mTopBottomPadding;
    private String mContent;
    private int mTextColor;
    private int mBgColor;
    private int mBubbleWidth;
    private int mBubbleHeight;
    private int mBorderRadius;
    /**
     * Half the side length of the square that is rotated to form the bubble's tail.
     */
    private int mBubbleTailSize;
    /**
     * Vertical gap between the bubble's tail and the icon.
     */
    private int mBubbleMargin;

    private Paint mTextPaint;

    MarkerLabel(H5MapContainer mapContainer, Bitmap markerIcon) {
        super(mapContainer);
        this.mMarkerIcon = markerIcon;
        if (mMarkerIcon != null) {
            this.mMarkerWidth = mMarkerIcon.getWidth();
            this.mMarkerHeight = mMarkerIcon.getHeight();
        } else {
            this.mMarkerWidth = 0;
            this.mMarkerHeight = 0;
        }
        this.mTextPaint = new Paint();
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(DimensionUtil.dip2px(getContext(), 1.5f));
    }

    @Override
    MarkerStyle bindData(JSONObject data) {
        Context context = getContext();
        if (context == null) {
            return this;
        }
        mContent = data.getString("content");
        mTextColor = H5MapUtils.convertRGBAColor(data.getString("color"));
        mFontSize = DimensionUtil.dip2px(context, H5MapUtils.getFloatValue(data, "fontSize", 14.0f));

        mBorderRadius = DimensionUtil.dip2px(context, H5MapUtils.getFloatValue(data, "borderRadius", 20.0f));
        // bgColor falls back to white; fontSize, borderRadius and padding fall back to 14, 20 and
        // 10 dp before conversion to pixels.
        mBgColor = H5MapUtils.convertRGBAColor(data.getString("bgColor"), Color.WHITE);
        mPadding = DimensionUtil.dip2px(context, H5MapUtils.getFloatValue(data, "padding", 10.0f));
        mTopBottomPadding =  mFontSize / 2;
        mBubbleTailSize = DimensionUtil.dip2px(context, 4.0f);
        mBubbleMargin = DimensionUtil.dip2px(context, 5f);

        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mFontSize);
        return this;
    }

    @Override
    boolean measure() {
        Rect rect = new Rect();
        if (mContent == null) {
            mContent = "";
        }
        mTextPaint.getTextBounds(mContent, 0, mContent.length(), rect);

        mBubbleWidth = rect.width() + mPadding * 2;
        mBubbleHeight = rect.height() + mTopBottomPadding * 2 + mBubbleTailSize;

        mMeasuredWidth = Math.max(mBubbleWidth, mMarkerWidth);
        mMeasuredHeight = rect.height() + mTopBottomPadding * 2 + mBubbleTailSize + mMarkerHeight + mBubbleMargin;

        return true;
    }

    @Override
    void getBitmapImpl(Callback callback) {
        // Relies on measure() having set mMeasuredWidth and mMeasuredHeight, which sizes the
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(mMeasuredWidth, mMeasuredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawBubble(canvas);
        drawText(canvas);
        drawMarkerIcon(canvas);

        callback.call(bitmap, 0);
    }

    private void drawMarkerIcon(Canvas canvas) {
        if (mMarkerIcon == null) return;

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Centres the icon under a wider bubble; in the 140 px example the icon is shifted
        // (140-60)/2 = 40 px.
        int offsetX = mMarkerWidth >= mBubbleWidth ? 0 : (mBubbleWidth - mMarkerWidth) / 2;

        int state = canvas.save();
        // Restoring the saved count afterwards keeps this translation from affecting later drawing
        // on the canvas.
        canvas.translate(offsetX, mBubbleHeight + mBubbleMargin);

        canvas.drawBitmap(mMarkerIcon, 0f, 0f, paint);

        canvas.restoreToCount(state);
    }

    private void drawText(Canvas canvas) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float top  = fm.top;
        float bottom = fm.bottom;

        // Font top is negative and bottom positive, so subtracting their mean from the middle of
        // the bubble body centres the glyphs vertically, excluding the tail.
        int baseLineY = (int) ((mBubbleHeight - mBubbleTailSize) / 2 - top / 2 - bottom / 2);
        int offsetX = mBubbleWidth >= mMarkerWidth ? 0 : (mMarkerWidth - mBubbleWidth) / 2;
        canvas.drawText(mContent,  offsetX + mPadding, baseLineY, mTextPaint);
    }

    private void drawBubble(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mBgColor);
        // Forces the bubble fully opaque, overriding any alpha that came from bgColor.
        paint.setAlpha(255);

        RectF rectF = new RectF();
        // The body excludes the tail height; the tail is drawn below it separately.
        rectF.set(0, 0, mBubbleWidth, mBubbleHeight - mBubbleTailSize);

        int offsetX = mBubbleWidth >= mMarkerWidth ? 0 : (mMarkerWidth - mBubbleWidth) / 2;

        int state = canvas.save();
        canvas.translate(offsetX, 0);

        canvas.drawRoundRect(rectF, mBorderRadius, mBorderRadius, paint);

        int tailCenterX = mBubbleWidth / 2;
        // A square of half-side s rotated 45 degrees reaches s times the square root of 2 from its
        // centre, so placing the centre that far above mBubbleHeight puts its lower corner at the
        // bitmap's bubble bottom. With s = 8 the centre sits at 68 - 11 = 57, and its upper part
        // overlaps the body in the same colour.
        int tailCenterY = mBubbleHeight - (int)((double)mBubbleTailSize * Math.sqrt(2));
        rectF.set(tailCenterX - mBubbleTailSize, tailCenterY - mBubbleTailSize,
                tailCenterX + mBubbleTailSize, tailCenterY + mBubbleTailSize);
        int tailState = canvas.save();
        canvas.rotate(45, rectF.centerX(), rectF.centerY());
        canvas.drawRoundRect(rectF, 2, 2, paint);
        canvas.restoreToCount(tailState);

        canvas.restoreToCount(state);
    }

}
