/*
 * Shows a row of local photo file paths and, unless the path count equals the maximum, a trailing
 * "add" tile. updateData copies the given paths and, when the count is not mMaxCount, appends a
 * placeholder entry and sets mHasSelected. onBindViewHolder then draws the last cell as the add
 * tile. Photo cells decode their file at reduced size and report taps and deletes by position
 * through IPhotoViewClick. The add tile reports onPhotoSelectedClick.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.core.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewAdapter extends RecyclerView.Adapter<PhotoViewAdapter.VHolder> {

    /**
     * Holds file paths, plus one placeholder at the end when mHasSelected is true, so getItemCount
     * includes that extra cell.
     */
    private List<String> mUrlList = new ArrayList<>();
    private int mMaxCount;
    /**
     * True exactly when the last entry of mUrlList is the placeholder rather than a real path.
     */
    private boolean mHasSelected = true;
    private IPhotoViewClick mPhotoViewClick;

    public PhotoViewAdapter(int maxCount, IPhotoViewClick photoViewClick) {
        mMaxCount = maxCount;
        mPhotoViewClick = photoViewClick;
    }

    //图片文件转Bitmap
    private Bitmap getBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes at half width and height, a quarter of the pixels: a
        // 4000x3000 file becomes 2000x1500. decodeFile returns null if the file cannot be decoded.
        options.inSampleSize = 2;
        return BitmapFactory.decodeFile(filePath, options);
    }

    @Override
    public int getItemCount() {
        return mUrlList.size();
    }

    public void updateData(List<String> data) {
        mUrlList.clear();
        mUrlList.addAll(data);
        if (mUrlList == null) {
            mUrlList = new ArrayList<>();
        }
        // With mMaxCount 3, two paths give three entries with the add tile last, and three paths
        // give three photos and no tile.
        if (mUrlList.size() != mMaxCount) {
            mHasSelected = true;
            mUrlList.add("最后添加选择的图片");
        } else {
            mHasSelected = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, final int position) {
        if (position == RecyclerView.NO_POSITION) return;

        Context context = holder.mDelete.getContext();
        int size = mUrlList.size();

        // The placeholder string is only drawn as the add tile here and is never passed to
        // getBitmap.
        if (position == mUrlList.size() - 1 && mHasSelected) {
            holder.mDelete.setVisibility(View.GONE);
            holder.mPhoto.setScaleType(ImageView.ScaleType.CENTER);
            holder.mPhoto.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_sign_up_photo));
            // The dashed background is set here and cleared at the photo branch, because a holder
            // can move between the tile and photo roles when reused.
            holder.mPhoto.setBackgroundResource(R.drawable.community_dash_corner);
            holder.mPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPhotoViewClick != null) {
                        mPhotoViewClick.onPhotoSelectedClick();
                    }
                }
            });
        } else {
            holder.mDelete.setVisibility(View.VISIBLE);
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPhotoViewClick != null) {
                        // The position is the one captured at bind time. Callers are expected to
                        // send a new list through updateData, which rebinds every cell.
                        mPhotoViewClick.onPhotoDelete(position);
                    }
                }
            });
            holder.mPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.mPhoto.setBackground(null);
            holder.mPhoto.setImageBitmap(getBitmap(mUrlList.get(position)));
            holder.mPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPhotoViewClick != null) {
                        mPhotoViewClick.onPhotoClick(position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_photo_item_layout, parent, false);
        return new VHolder(v);
    }

    public static class VHolder extends RecyclerView.ViewHolder {

        private ImageView mPhoto;
        private ImageView mDelete;

        public VHolder(@NonNull View itemView) {
            super(itemView);
            mPhoto = itemView.findViewById(R.id.image_photo);
            mDelete = itemView.findViewById(R.id.image_delete);
        }
    }

    public interface IPhotoViewClick {
        void onPhotoClick(int position);

        void onPhotoDelete(int position);

        void onPhotoSelectedClick();
    }
}
