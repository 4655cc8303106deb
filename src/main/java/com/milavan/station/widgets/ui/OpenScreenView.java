/*
 * Paints a bitmap scaled to the view's width from the top edge. When the scaled image ends above
 * the bottom, it covers the strip below with a white curved shape and a centred icon.
 * onSizeChanged records the view size, setImage turns that size into source and destination
 * rectangles and invalidates, and onDraw paints from them, so setImage must run after layout.
 */
package com.milavan.station.widgets.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.milavan.station.core.R;
import com.milavan.station.foundation.utils.DisplayUtil;

public class OpenScreenView extends View {


    private final Path mPath = new Path();
    private final Paint mPaintImage = new Paint();
    private final Paint mPaintCover = new Paint();

    private int mParentWidth;
    private int mParentHeight;

    private int mCoverHeight;

    private Rect mRectSrc;
    private Rect mRectDst;

    private Bitmap mImage;
    private Bitmap mIcon;

    public OpenScreenView(Context context) {
        super(context);
        init();
    }

    public OpenScreenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenScreenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mPaintImage.setAntiAlias(true);
        mPaintCover.setAntiAlias(true);
        mPaintCover.setColor(Color.WHITE);
        mPaintCover.setStrokeWidth(5);
        mPaintCover.setStyle(Paint.Style.FILL);

        mCoverHeight = DisplayUtil.dip2px(getContext(),140);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mImage != null){
            canvas.drawBitmap(mImage,mRectSrc,mRectDst,mPaintImage);
        }

        if(mRectDst != null && mRectDst.bottom < mParentHeight){
            mPath.moveTo(0,mParentHeight);
            mPath.lineTo(mParentWidth,mParentHeight);
            mPath.lineTo(mParentWidth,mParentHeight - mCoverHeight);
            // The ends sit one cover height above the bottom and the control point half a cover
            // height above it, so the top edge sags and at mid-width the quadratic curve is 3/4 of
            // the cover height above the bottom.
            mPath.quadTo(mParentWidth / 2f, mParentHeight - mCoverHeight / 2f,0, mParentHeight - mCoverHeight);
            mPath.lineTo(0, mParentHeight);
            mPath.close();
            canvas.drawPath(mPath,mPaintCover);

            if (mIcon != null) {
                // The icon is centred horizontally with its top 220 raw pixels above the bottom,
                // whatever the screen density.
                canvas.drawBitmap(mIcon,(mParentWidth - mIcon.getWidth()) / 2f,mParentHeight - 220,mPaintImage);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mParentWidth = w;
        mParentHeight = h;
    }

    public void setImage(Bitmap bitmap){

        // With a null bitmap this stays the full height, so the destination fills the view and
        // onDraw skips the cover.
        int scaleHeight = mParentHeight;

        if(bitmap != null){
            mImage = Bitmap.createBitmap(bitmap);
            // This is the height after scaling to the view width; e.g. a 720x960 bitmap in a
            // 1080x1920 view gives 1080/720*960 = 1440, which is shorter than the view.
            scaleHeight = (int) ((float) mParentWidth / mImage.getWidth() * mImage.getHeight());

            mRectSrc = new Rect();
            mRectSrc.left = 0;
            mRectSrc.top = 0;
            mRectSrc.right = bitmap.getWidth();

            // If the scaled image is shorter, the whole bitmap is used. Otherwise only the top
            // rows that fill the view at that scale are used, e.g. 720x1600 in 1080x1920 keeps
            // 1920*720/1080 = 1280 rows and the destination spans the full view.
            if(scaleHeight < mParentHeight){
                mRectSrc.bottom = bitmap.getHeight();
            }else{
                mRectSrc.bottom = (int) (mParentHeight * ((float) bitmap.getWidth() / mParentWidth));
            }
        }

        mRectDst = new Rect();
        mRectDst.left = 0;
        mRectDst.top = 0;
        mRectDst.right = mParentWidth;
        mRectDst.bottom = Math.min(mParentHeight, scaleHeight);

        mIcon = BitmapFactory.decodeResource(getResources(),R.drawable.icon_cover);

        invalidate();
    }
}
