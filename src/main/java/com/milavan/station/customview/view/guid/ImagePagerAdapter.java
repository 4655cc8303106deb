/*
 * Supplies full-size ImageViews for a list of drawable resource ids, reusing the view passed back
 * by RecyclingPagerAdapter and its ViewHolder tag instead of building a new one. In looping mode
 * the page count is Integer.MAX_VALUE, and each position is mapped back into the list by modulo.
 * Every bind decodes the image in two passes: first bounds only, then a downsampled bitmap. Clicks
 * on any image go to the single GuidImageOnClickListener, which must be set before the user taps.
 */
package com.milavan.station.customview.view.guid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter implements View.OnClickListener{

    private Context context;
    private List<Integer> imageIdList;
    private int size;
    private boolean isInfiniteLoop;
    private GuidImageOnClickListener guidImageOnClickListener;


    public void setGuidImageOnClickListener(GuidImageOnClickListener guidImageOnClickListener) {
        this.guidImageOnClickListener = guidImageOnClickListener;
    }

    public ImagePagerAdapter(Context context, @NonNull List<Integer> imageIdList) {
        this.context = context;
        this.imageIdList = imageIdList;
        // size is captured once here, so getPosition does not see later changes to the list.
        this.size = imageIdList.size();
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        // For example, with 3 images position 7 maps to 1; with an empty list in looping mode the
        // modulo throws ArithmeticException.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public @Nullable  View getView(int position, @Nullable View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = new ImageView (context);
            holder.imageView = (ImageView) view;

            holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set on both new and recycled views, so every displayed image forwards taps.
        holder.imageView.setOnClickListener(this);
        // 装载图片
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The bounds-only pass reads the image's dimensions without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), imageIdList.get(getPosition(position)), opts);
        int bitHeight = opts.outHeight;
        int bitWidth = opts.outWidth;
        int sampleSize = 1;
        int maxHeigh = 800;
        int maxWidth = 480;
        // The result is always the smaller of the two rounded ratios: 1600x960 gives 2 and 2, so
        // 2; 2400x480 gives 3 and 1, so 1, which means a tall image can stay above 800 pixels
        // high.
        if (bitHeight > maxHeigh || bitWidth > maxWidth) {
            sampleSize = Math.round((float) bitHeight / (float) maxHeigh);
            int picHeightRatio = sampleSize;
            int picWidthRatio = Math.round((float) bitWidth / (float) maxWidth);//计算出实际宽高和目标宽高的比率
            if (picHeightRatio >= picWidthRatio) {
                sampleSize = picWidthRatio;
            }
        }
        // BitmapFactory rounds inSampleSize down to a power of two, and a value of 1 or less
        // decodes at full size.
        opts.inSampleSize=sampleSize;
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageIdList.get(getPosition(position)), opts);
        holder.imageView.setImageBitmap(bitmap);
        return view;
    }

    @Override
    public void onClick(View v) {
        guidImageOnClickListener.guidImageClickListener();
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    @NonNull
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    public interface GuidImageOnClickListener {
        void guidImageClickListener();
    }
}
