/*
 * Binds rows of a media cursor, read through its _data path column, to a grid of thumbnails with
 * checkboxes, optionally preceded by a camera tile at position 0. Selection is held in a map keyed
 * by file path, so it survives cursor re-binding and row recycling; checkbox clicks are passed to
 * a listener instead of changing that map, which is updated through changeSelection,
 * setSelectedPhotoes or clearSelection. When the camera tile is shown, getCount, getItem, getView
 * and the position sent to the listener all shift cursor rows by one.
 */
package com.milavan.station.widgets.album.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cursoradapter.widget.ResourceCursorAdapter;

import com.bumptech.glide.Glide;
import com.milavan.station.core.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public class GalleryAdapter extends ResourceCursorAdapter {
    private static final String TAG = GalleryAdapter.class.getCanonicalName();
    /**
     * Selected images keyed by sdcardPath; a second image with the same path replaces the first.
     */
    private Map<String, CustomGallery> selectedMap;
    private OnCheckBoxClickListener mOnCheckBoxClickListener;
    private boolean mIsShowCamera;
    private int mItemWidth;
    private  int mImgW = -1;


    public GalleryAdapter(@NonNull Context context, int layout, Cursor c) {
        super(context, layout, c, 0);
        mContext = context;
        selectedMap = new HashMap<>();
    }

    private int getPostion(@NonNull Cursor c) {
        // The camera item occupies position 0, so cursor positions are shifted by one.
        return mIsShowCamera ? c.getPosition() + 1 : c.getPosition();
    }

    @Override
    public void bindView(@NonNull View view, Context context, @NonNull final Cursor cursor) {
        // The holder is created once per recycled view; on reuse the checkbox is reset before its
        // state is restored from the selection map below.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.imageView =  view.findViewById(R.id.iv_pic);
            holder.checkBox =  view.findViewById(R.id.cb_pic_chk);
            holder.checkBox.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(false);
        }

        final String path = cursor.getString(cursor.getColumnIndex("_data"));
        cursor.getString(cursor.getColumnIndex("bucket_display_name"));
        try{
            Glide.with(context).load(path).placeholder(R.drawable.widget_default_pic).into(holder.imageView);
            // Checked state comes only from the map, so a recycled view never shows the previous
            // row's selection.
            CustomGallery item = selectedMap.get(path);
            if (item != null) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } catch (Exception e){

        }
        // Captured per bind for the click handler; with the camera tile shown, cursor row 0 is
        // reported as position 1.
        final int position = getPostion(cursor);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnCheckBoxClickListener != null) {
                    // Hands over the stored selected item when there is one, otherwise a new
                    // unselected item for this path; the map is not changed here.
                    CustomGallery item = selectedMap.get(path);
                    if (item == null) {
                        item = new CustomGallery();
                        item.sdcardPath = path;
                    }
                    mOnCheckBoxClickListener.onCheckBoxClick(view, position, item);
                }
            }
        });
    }

    public void changeSelection(@NonNull CustomGallery image) {
        // An item flagged selected is added or replaces the entry for its path; any other item
        // removes that path.
        if(image.isSeleted) {
            selectedMap.put(image.sdcardPath, image);
        } else {
            image.isSeleted = false;
            selectedMap.remove(image.sdcardPath);
        }
    }

    public void clearSelection() {
        selectedMap.clear();
    }

    @Override
    @NonNull
    public Object getItem(int position) {
        // Undoes the camera shift: with the camera shown, adapter position 1 reads cursor row 0.
        Cursor c = (Cursor) super.getItem(mIsShowCamera ? position - 1 : position);
        String path = c.getString(c.getColumnIndex("_data"));
        CustomGallery item = new CustomGallery();
        item.sdcardPath = path;
        return item;
    }

    public int getSelectCount() {
        return selectedMap.size();
    }

    @NonNull
    public ArrayList<CustomGallery> getSelected() {
        ArrayList<CustomGallery> dataT = new ArrayList<>();
        for (Map.Entry<String, CustomGallery> entry : selectedMap.entrySet()) {
            dataT.add(entry.getValue());
        }
        return dataT;
    }

    @Override
    public int getCount() {
        // The camera tile comes before the cursor's rows.
        return mIsShowCamera ? super.getCount() + 1 : super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(!mIsShowCamera) {
            return super.getView(position, convertView, parent);
        }

        // The camera tile is inflated fresh each time rather than reusing convertView, with its
        // checkbox hidden; other positions are shifted back by one before the cursor row is bound.
        if (position == 0) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.gallery_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.imageView = itemView.findViewById(R.id.iv_pic);
            holder.checkBox = itemView.findViewById(R.id.cb_pic_chk);
            holder.checkBox.setVisibility(View.GONE);
            itemView.setTag(holder);
            holder.imageView.setImageResource(R.drawable.notify_receiver_camera_big);
            return itemView;
        }

        return super.getView(position - 1, convertView, parent);
    }

    public boolean isAllSelected() {
        boolean isAllSelected = false;
        int totalCount = 0;
        try {
            // Counts only cursor rows, not the camera tile; with no cursor the total is 0, so an
            // empty selection counts as all selected. Example: 5 rows and 5 selected paths give
            // true.
            totalCount = getCursor() == null ? 0 : getCursor().getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (selectedMap.size() == totalCount) {
            isAllSelected = true;
        }
        return isAllSelected;
    }

    public boolean isAnySelected() {
        return !selectedMap.isEmpty();
    }

    public void setIsShowCamera(boolean isShowCamera) {
        this.mIsShowCamera = isShowCamera;
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener onCheckBoxClickListener) {
        this.mOnCheckBoxClickListener = onCheckBoxClickListener;
    }

    public void setParentFreeHorSpace(int mItemWidth) {
        this.mItemWidth = mItemWidth;
    }

    /**
     * 设置已选的照片
     *
     * @param selectedPhotoes 已被选中的照片的集合
     */
    public void setSelectedPhotoes(@Nullable ArrayList<CustomGallery> selectedPhotoes) {
        // A null or empty list leaves the current selection untouched instead of clearing it.
        if (selectedPhotoes == null || selectedPhotoes.size() == 0) {
            return;
        }
        selectedMap.clear();
        for (CustomGallery gallery : selectedPhotoes) {
            selectedMap.put(gallery.sdcardPath, gallery);
        }
    }

    public static class ViewHolder {
        public ImageView imageView;
        public CheckBox checkBox;
    }

    public interface OnCheckBoxClickListener {
        void onCheckBoxClick(View cb, int position, CustomGallery item);
    }

}
