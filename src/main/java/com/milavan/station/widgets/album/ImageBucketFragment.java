/*
 * Lists the device's image folders as a grid and reports the tapped folder to the host activity.
 * loadBuckets runs on a background dispatch queue: one MediaStore query groups external images by
 * bucket with a count, and queryBucket then fetches each bucket's most recently modified image for
 * its path and display name. The finished list goes to the ItemListDispatcher, and showBuckets,
 * the ItemListener callback, installs a BucketAdapter sized for three columns. onCreateView sets
 * this fragment as the dispatcher's listener before initView starts the load.
 */
package com.milavan.station.widgets.album;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.milavan.station.MilavanApplication;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.core.R;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.ItemListDispatcher;
import app.util.ItemListener;
import app.util.ListItem;

/**
 * Fragment that shows the image buckets in a grid.
 */
public class ImageBucketFragment extends BaseRoboFragment implements ItemListener {

    @NonNull
    private ItemListDispatcher presenter = new ItemListDispatcher();
    private GridView gridView;
    private TitleBarView titleBar;
    private BucketSelectListener listener;

    /**
     * Returns the newest image of one bucket (DATE_MODIFIED descending), with its file path and
     * bucket display name. Returns null when the resolver gives no cursor or the bucket has no
     * rows. Only the first row is read, and the cursor is closed whenever it is non-null.
     */
    private ListItem queryBucket(int bucketId) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String selection = MediaStore.Images.Media.BUCKET_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(bucketId)};
        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgs,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return null;
        }
        ListItem listItem = null;
        if (cursor.moveToFirst()) {
            listItem = new ListItem();
            String data = cursor.getString(0);
            String name = cursor.getString(1);
            listItem.setPath(data);
            listItem.setName(name);
        }
        cursor.close();
        return listItem;
    }

    private void loadBuckets() {

        // The queries run on the default-priority global queue, off the calling thread.
        // getActivity() is read inside the task, so the fragment needs to be attached when the
        // task runs.
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT).async(new Runnable() {

            @Override
            public void run() {
                // Get images from their folders
                String[] projection = {"count(*) as _count", MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
                // The resolver wraps the selection in parentheses, so closing and reopening them
                // here yields "WHERE (1==1) group by (bucket_id)". Each row is then one bucket,
                // with its count(*) in column 0.
                String selection = "1==1) group by (" + MediaStore.Images.Media.BUCKET_ID;
                String sort = MediaStore.Images.Media.BUCKET_ID + " desc ";

                ArrayList<ListItem> buckets = new ArrayList<>();

                Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sort);
                if (cursor == null) {
                    return;
                }

                // Buckets arrive in descending bucket ID order. A bucket whose newest-image lookup
                // returns null is dropped, and its count is taken from the grouped row.
                while (!cursor.isClosed() && cursor.moveToNext()) {
                    ListItem listItem = new ListItem();
                    int count = cursor.getInt(0);
                    int bucketId = cursor.getInt(1);
                    String bucketName = cursor.getString(2);
                    ListItem listItemFromBucket = queryBucket(bucketId);
                    if (listItemFromBucket != null) {
                        listItem.setBucketId(bucketId);
                        listItem.setName(listItemFromBucket.getName());
                        listItem.setPath(listItemFromBucket.getPath());
                        listItem.setCount(count);
                        // DCIM and Camera buckets move to the front with add(0), so if both exist
                        // the one met later ends up first: rows [Camera, Foo, DCIM] give [DCIM,
                        // Camera, Foo]. The check uses the grouped name, while the shown name
                        // comes from queryBucket.
                        if ("DCIM".equals(bucketName) || "Camera".equals(bucketName)) {
                            buckets.add(0, listItem);
                        } else {
                            buckets.add(listItem);
                        }
                    }
                }

                cursor.close();

                // The list is published once, after the cursor is closed, even if it is empty.
                // Nothing is published when the query cursor was null.
                presenter.publishItems(buckets);

            }
        });
    }

    /**
     * Binds the title bar and grid, then starts the background load. A tap passes that cell's
     * ListItem to the host listener and is ignored when no listener was attached.
     */
    private void initView(@NonNull View contentView) {
        titleBar = (TitleBarView) contentView.findViewById(R.id.title_bar);
        titleBar.updateTitle(R.string.pick_photo_files);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));

        gridView = (GridView) contentView.findViewById(R.id.grid_bucket);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListItem listItem = (ListItem) gridView.getItemAtPosition(position);
                if (listItem != null && listener != null) {
                    listener.onBucketClick(listItem);
                }
            }
        });
        loadBuckets();
    }

    /**
     * Builds a new adapter for each published list and sets its column width. The width is the
     * grid's own width (or the screen width if the grid is not laid out yet), minus its padding
     * and twice the e_text_size_24 dimension, divided by three. For example, 1080 px with no
     * padding and a 24 px dimension gives (1080 - 48) / 3 = 344.
     */
    @Override
    public void showBuckets(ArrayList<ListItem> buckets) {
        BucketAdapter adapter = new BucketAdapter(getActivity(), buckets);
        gridView.setAdapter(adapter);
        int parentFreeHorSpace = MilavanApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.e_text_size_24);
        int tempOne = gridView.getWidth();
        if (tempOne <= 0) {
            tempOne = MilavanApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        }
        int gridW = tempOne - gridView.getPaddingLeft() - gridView.getPaddingRight() - 2 * parentFreeHorSpace;
        adapter.setParentFreeHorSpace(gridW / 3);
    }

    /**
     * Gives the base fragment a fresh list holding only the item dispatcher.
     */
    @Override
    @NonNull
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(presenter);
        return presenters;
    }

    /**
     * The listener is set only when the host is an ImageBucketActivity, which is cast to
     * BucketSelectListener. Under any other host, grid taps do nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof ImageBucketActivity) {
            listener = (BucketSelectListener) activity;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.gallery_bucket, container, false);

        presenter.setListener(this);

        initView(view);
        return view;
    }

    /**
     * Grid adapter over the bucket list. mItemWidth comes from setParentFreeHorSpace and sets the
     * square thumbnail size, less the thumbnail's horizontal padding.
     */
    private static class BucketAdapter extends BaseAdapter {
        private List<ListItem> list;
        private Context mContext;
        /* 图片的宽度*/
        private int mImgW = -1;
        private int mItemWidth;

        public BucketAdapter(Context context, List<ListItem> list) {
            this.list = list;
            mContext = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ListItem getItem(int position) {
            return list.get(position);
        }

        /**
         * Uses the bucket ID as the row ID, falling back to 0 for a null entry.
         */
        @Override
        public long getItemId(int position) {
            ListItem listItem = getItem(position);
            if (listItem != null) {
                return listItem.getBucketId();
            }
            return 0;
        }

        /**
         * Reuses row views through a ThumbnailViewHolder kept in the view's tag, so findViewById
         * runs only when a new row is inflated.
         */
        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            ThumbnailViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.gallert_bucket_item, null);

                holder = new ThumbnailViewHolder();

                holder.thumbnail = (ImageView) convertView.findViewById(R.id.bucket_thumbnail);
                holder.nameView = (TextView) convertView.findViewById(R.id.bucket_name);

                convertView.setTag(holder);
            } else {
                holder = (ThumbnailViewHolder) convertView.getTag();
            }

            /* 确定imageView 的宽和高*/
            if (holder.thumbnail.getMeasuredWidth() <= 0) {
                // The -1 sentinel makes the image side computed once, from the first unmeasured
                // thumbnail. It is kept even if mItemWidth changes later.
                if (-1 == mImgW) {
                    mImgW = mItemWidth - holder.thumbnail.getPaddingLeft() - holder.thumbnail.getPaddingRight();
                }
                // Only thumbnails not yet measured get their layout params set, with equal width
                // and height so each cell is square.
                ViewGroup.LayoutParams lp = holder.thumbnail.getLayoutParams();
                lp.width = lp.height = mImgW;
            }

            ListItem listItem = list.get(position);
            String name = listItem.getName();
            int count = listItem.getCount();
            // Labels read like "Camera (12)"; a null name gives an empty label.
            holder.nameView.setText(name != null ? name + " (" + count + ")" : "");
            Glide.with(mContext)
                    .load(listItem.getPath())
                    .placeholder(R.drawable.widget_default_pic)
                    .into(holder.thumbnail);

            return convertView;
        }

        public void setParentFreeHorSpace(int w) {
            mItemWidth = w;
        }
    }

    private static class ThumbnailViewHolder {
        ImageView thumbnail;
        TextView nameView;
    }

    public interface BucketSelectListener {
        void onBucketClick(ListItem listItem);
    }
}
