/*
 * Draws one of three frame bitmaps at a single top-left point, picking the bitmap by a status
 * value. The constructor decodes the three images, derives radius from half the first image's
 * width, and calls initPostion. initPostion resets the status and records the centres of the
 * second and third images at that point. Callers read bounds and centres through the getters and
 * switch images with setStatus, then must trigger the redraw themselves.
 */
package com.milavan.station.widgets.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import com.milavan.station.core.R;

public class DrawView extends View {

    //目标矩形左上点坐标
    private float currentX = 40;
    private float currentY = 50;
    //图片宽度的一半
    private float radius = 120;

    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    //画笔
    private Paint paint = null;
    private Bitmap bitmap1 = null;
    private Bitmap bitmap2 = null;
    private Bitmap bitmap3 = null;
    //矩形中心点位置
    private float centerX = 0;
    private float centerY = 0;

    private float centerX1 = 0;
    private float centerY1 = 0;
    //矩形的状态
    private int status = 0;
    public static final int STATUS_START = 0;
    public static final int STATUS_FINISH = 1;
    public static final int STATUS_END = 2;

    public DrawView(Context context) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        //设置图片
        bitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.frame);
        bitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.frame1);
        bitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.frame2);
        //设置半径
        radius = bitmap1.getWidth() / 2;

        //new一个画笔
        paint = new Paint();
        // E.g. a 240 px frame on a 1080 px wide screen gives radius 120 and top-left (960, 120),
        // so half the frame lies beyond the right edge and getInitRight returns 1200.
        this.initPostion(mScreenWidth - radius, radius);
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterX1() {
        return centerX1;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getCenterY1() {
        return centerY1;
    }

    /**
     * Both dimensions come from radius*2, the first image's width, so these bounds form a square
     * whatever the image heights are.
     */
    public float getInitBottom() {
        return currentY + radius * 2;
    }

    public float getInitLeft() {
        return currentX;
    }

    public float getInitRight() {
        return currentX + radius * 2;
    }


    public float getInitTop() {
        return currentY;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Also forces STATUS_START, so any reposition shows the first image again on the next draw.
     */
    public void initPostion(float x, float y) {
        this.setStatus(STATUS_START);
        this.currentX = x;
        this.currentY = y;
        centerX = bitmap2.getWidth() / 2 + this.currentX;
        centerY = bitmap2.getHeight() / 2 + this.currentY;
        centerX1 = bitmap3.getWidth() / 2 + this.currentX;
        centerY1 = bitmap3.getHeight() / 2 + this.currentY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A status outside the three constants draws no bitmap.
        switch (this.status) {
            case STATUS_START: {
                canvas.drawBitmap(bitmap1, currentX,
                        currentY, paint);
                break;
            }
            case STATUS_FINISH: {
                canvas.drawBitmap(bitmap2, currentX,
                        currentY, paint);
                break;
            }
            case STATUS_END: {
                canvas.drawBitmap(bitmap3, currentX,
                        currentY, paint);
                break;
            }
        }
    }


    /**
     * Only stores the value; nothing here calls invalidate.
     */
    public void setStatus(int status) {
        this.status = status;
    }

}
