package com.milavan.joystick.widgets;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.milavan.joystick.R;
import com.milavan.joystick.utils.DensityUtils;

/**
 * An image split into eight wedge regions around its center. A region click is reported when the
 * press and the lift land in the same region.
 */
public class LayerImageView extends AppCompatImageView {

    /**
     * Region positions 1–8 are stored at index position - 1.
     */
    private RegionItem[] regionItems = new RegionItem[8];
    private OnRegionClickListener listener;

    private int downPosition = 0;
    private int upPosition = 0;
    private boolean trackClick = false;

    public LayerImageView(Context context) {
        super(context);
        loadResources();
    }

    public LayerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadResources();
    }

    public LayerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadResources();
    }

    private void loadResources() {
        // Not clickable or focusable. Clicks reach the region listener only through
        // onPeekTouchEvent.
        super.setFocusable(false);
        super.setFocusableInTouchMode(false);
        super.setClickable(false);
        setImageResource(R.mipmap.img_crash_warning_placeholder);
    }

    private int px(int dp){
        return DensityUtils.dip2px(getContext(), dp);
    }

    public void showAllLayer(Drawable[] drawables){
        // Layers draw in array order, so the first drawable is at the bottom.
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        setImageDrawable(layerDrawable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        generateHotAreaInfo(right - left, bottom - top);
    }

    public void setTrackClick(boolean trackClick) {
        this.trackClick = trackClick;
    }

    @Override
    public final void setOnClickListener(@Nullable View.OnClickListener l) {
    }

    public void setOnRegionClickListener(OnRegionClickListener listener){
        this.listener = listener;
    }

    /**
     * A 414×178 dp panel is centred in the given size. The end 178 dp squares bound its round
     * ends, and the middle strip from 170 to 244 dp is centred on 207 dp.
     */
    private void generateHotAreaInfo(int w, int h){
        int layoutWidth = DensityUtils.dip2px(getContext(), 414);
        int layoutHeight = DensityUtils.dip2px(getContext(), 178);
        int paddingLeft = (w - layoutWidth) / 2;
        int paddingTop = (h - layoutHeight) / 2;
        int centerX = w / 2;
        int centerY = h / 2;

        RectF rightOval = new RectF(paddingLeft + layoutWidth - px(178), paddingTop,
                paddingLeft + layoutWidth, paddingTop + px(178));
        RectF leftOval = new RectF(paddingLeft, paddingTop,
                paddingLeft + px(178), paddingTop + px(178));

        Path path1 = new Path();
        // Region 1 is the bottom middle wedge.
        path1.moveTo(paddingLeft + px(170), paddingTop + layoutHeight);
        path1.lineTo(paddingLeft + px(244), paddingTop + layoutHeight);
        path1.lineTo(centerX, centerY);
        path1.close();
        setRegionItem(1, path1);

        Path path2 = new Path();
        // Arc angles are in degrees, clockwise from 3 o'clock. From 53 to 90 on the right circle
        // gives region 2, bottom-right.
        path2.arcTo(rightOval, 53, 37);
        path2.lineTo(paddingLeft + px(244), paddingTop + layoutHeight);
        path2.lineTo(centerX, centerY);
        path2.close();
        setRegionItem(2, path2);

        Path path3 = new Path();
        // Region 3 runs from 53 back to -53, the right end.
        path3.arcTo(rightOval, 53, -106);
        path3.lineTo(centerX, centerY);
        path3.close();
        setRegionItem(3, path3);


        Path path4 = new Path();
        // Region 4 runs from -53 to -90, top-right.
        path4.arcTo(rightOval, -53, -37);
        path4.lineTo(paddingLeft + px(244), paddingTop);
        path4.lineTo(centerX, centerY);
        path4.close();
        setRegionItem(4, path4);

        Path path5 = new Path();
        path5.moveTo(paddingLeft + px(170), paddingTop);
        path5.lineTo(paddingLeft + px(244), paddingTop);
        path5.lineTo(centerX, centerY);
        path5.close();
        setRegionItem(5, path5);

        Path path6 = new Path();
        // Region 6 runs from 233 to 270 on the left circle, top-left.
        path6.arcTo(leftOval, 180 + 53, 37);
        path6.lineTo(paddingLeft + px(170), paddingTop);
        path6.lineTo(centerX, centerY);
        path6.close();
        setRegionItem(6, path6);

        Path path7 = new Path();
        // Region 7 runs from 127 to 233, the left end.
        path7.arcTo(leftOval, 180 - 53, 106);
        path7.lineTo(centerX, centerY);
        path7.close();
        setRegionItem(7, path7);

        Path path8 = new Path();
        // Region 8 runs from 127 back to 90, bottom-left. The regions go bottom, bottom-right,
        // right, top-right, top, top-left, left, bottom-left.
        path8.arcTo(leftOval, 180 - 53, -37);
        path8.lineTo(paddingLeft + px(170), paddingTop + layoutHeight);
        path8.lineTo(centerX, centerY);
        path8.close();
        setRegionItem(8, path8);
    }

    public void onPeekTouchEvent(MotionEvent event) {
        // Screen coordinates are used because the event may be relative to another view.
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        int[] location = new int[2];
        getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        Rect rect = new Rect(x, y, getWidth() + x, getHeight() + y);
        if (rect.contains((int) rawX, (int)rawY)){
            int localRawX = (int) (rawX - location[0]);
            int localRawY = (int) (rawY - location[1]);
            // Unmasked getAction only matches the first pointer's down and the last pointer's up.
            // Touches outside this view leave the stored positions unchanged.
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                // The loop ends holding the hit region's position, or -1 if none matched.
                for (RegionItem item: regionItems){
                    if (item.region.contains(localRawX, localRawY)){
                        downPosition = item.position;
                        break;
                    }else {
                        downPosition = -1;
                    }
                }
                return;
            }
            if (event.getAction() == MotionEvent.ACTION_UP){
                for (RegionItem item: regionItems){
                    if (item.region.contains(localRawX, localRawY)){
                        upPosition = item.position;
                        break;
                    }else {
                        upPosition = -1;
                    }
                }
                computeRegionClick();
                return;
            }
        }
    }

    public void computeRegionClick(){
        if (!trackClick){
            return;
        }
        // A click needs the same region at press and at lift.
        if (downPosition == -1 || upPosition == -1 || downPosition != upPosition){
            return;
        }
        if (listener != null){
            listener.onRegionClick(downPosition);
        }
    }

    public interface OnRegionClickListener{
        void onRegionClick(int position);
    }

    private static class RegionItem{
        private int position;
        private Region region;
        private Path path;
    }

    private void setRegionItem(int position, Path path){
        // Positions outside 1–8 are ignored.
        if (position <= 0 || position > 8){
            return;
        }
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        Region region = new Region();
        // The clip is the path's bounds truncated to whole pixels.
        region.setPath(path, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

        RegionItem item = new RegionItem();
        item.position = position;
        item.path = path;
        item.region = region;
        regionItems[position - 1] = item;
    }
}
