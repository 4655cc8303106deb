/*
 * Shows offline sign-up records as one RecyclerView list of three row kinds, picked by each item's
 * localType: 0 is a header with upload counts, 1 is a collapsible section title, and 2 is a card
 * for one job with up to two thumbnails and a retry button. getItemViewType and onCreateViewHolder
 * key on the same localType, so the holder casts in onBindViewHolder match the bean's type. Title
 * arrow taps flip the bean's collapse flag and report it, and retry taps pass the card out, both
 * through the listener given to setSpecialClickListener. Thumbnail taps open
 * PicturePreviewActivity with every image of the card.
 */
package com.milavan.station.offline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.offline.bean.BaseBean;
import com.milavan.station.offline.bean.BeanCard;
import com.milavan.station.offline.bean.BeanHeader;
import com.milavan.station.offline.bean.BeanTitle;
import com.milavan.station.offline.picturepreview.BeanPicturePreview;
import com.milavan.station.offline.picturepreview.PicturePreviewActivity;
import com.milavan.station.picture.PhotoTransferee;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineSignUpAdapter extends BaseCommonRecyclerViewAdapter<BaseBean> {
    /**
     * Built once from the constructor's context and used by onCreateViewHolder for all three row
     * layouts.
     */
    private final LayoutInflater mLayoutInflater;
    private PhotoTransferee mTransferee;
    private static final String PIC_TITLE = "签收图片";
    /**
     * Stays null until setSpecialClickListener is called, and while it is null, title toggles and
     * retry taps do nothing.
     */
    private OnSpecialItemClickListener mOnItemClickListener;

    public interface OnSpecialItemClickListener {
        void onRetryClicked(BeanCard beanCard);

        void onTitleToggled(int localType, boolean collapse);
    }

    /**
     * Holds the summary row's four count views, which are filled from a BeanHeader in the
     * localType 0 branch of onBindViewHolder.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOfflineCheckCount;
        public TextView tvHasUpdate;
        public TextView tvUpdateFailed;
        public TextView tvWaitUpdate;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvOfflineCheckCount = itemView.findViewById(R.id.tv_offline_check_count);

            tvWaitUpdate = itemView.findViewById(R.id.tv_wait_update);

            tvHasUpdate = itemView.findViewById(R.id.tv_has_update);

            tvUpdateFailed = itemView.findViewById(R.id.tv_update_failed);


        }
    }

    /**
     * Holds one job card's text fields, its two thumbnail slots, a "more" image and the retry
     * view.
     */
    private static class ItemCardViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvCardTitle;
        public TextView mTvCardTime;
        public TextView mTvCardMethod;
        public TextView mTvCardMessage;
        public ImageView mIvPic1;
        public ImageView mIvPic2;
        public ImageView mIvPicMore;
        public TextView mTvRetry;

        public ItemCardViewHolder(View itemView) {
            super(itemView);
            mTvCardTitle = itemView.findViewById(R.id.tv_card_title);
            mTvCardTime = itemView.findViewById(R.id.tv_card_sign_time);
            mTvCardMethod = itemView.findViewById(R.id.tv_card_sign_method);
            mTvCardMessage = itemView.findViewById(R.id.tv_card_sign_message);
            mIvPic1 = itemView.findViewById(R.id.iv_pic_1);
            mIvPic2 = itemView.findViewById(R.id.iv_pic_2);
            mIvPicMore = itemView.findViewById(R.id.iv_pic_more);
            mTvRetry = itemView.findViewById(R.id.iv_retry);
        }
    }

    /**
     * Holds a section title row, in which only the arrow image takes clicks.
     */
    private static class ItemTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;
        public ImageView mIvArrow;

        public ItemTitleViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvArrow = itemView.findViewById(R.id.iv_arrow);
        }
    }

    public OfflineSignUpAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemViewType(int position) {
        // When mItems is null getItemCount returns 0, so the list never asks for a type and the 0
        // fallback is not reached in practice.
        return mItems != null ? mItems.get(position).localType : 0;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The switch has no default, so an item whose localType is not 0, 1 or 2 is left unbound,
        // even though onCreateViewHolder gave it a title holder.
        final BaseBean rawItem = mItems.get(position);
        // view types: 0 header, 1 title, 2 card
        switch (rawItem.localType) {
            case 1:
                final ItemTitleViewHolder titleVH = (ItemTitleViewHolder) holder;
                final BeanTitle title = (BeanTitle) rawItem;
                titleVH.mTvTitle.setText(title.title);
                titleVH.mIvArrow.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        // The collapse flag is only flipped when a listener exists, so the bean
                        // and the listener's view of it stay in step: false becomes true, and then
                        // onTitleToggled(localTitleType, true) is called.
                        title.localCollapse = !title.localCollapse;
                        mOnItemClickListener.onTitleToggled(title.localTitleType, title.localCollapse);
                    }
                });
                break;
            case 2:
                final ItemCardViewHolder cardVH = (ItemCardViewHolder) holder;
                final BeanCard card = (BeanCard) rawItem;
                cardVH.mTvCardTitle.setText(card.title);
                cardVH.mTvCardTime.setText(card.time);
                cardVH.mTvCardMethod.setText(card.method);


                // A null image list takes the else branch, which hides all three image views.
                // Recycled holders might otherwise still show an earlier card's thumbnails.
                if (card.job.localImageList != null) {

                    List<String> imgUrlList = new ArrayList<>();

                    // The try wraps the whole loop, so a path that throws stops the conversion
                    // there, and the list keeps only the file URIs built before it.
                    try {
                        for (String imagePath : card.job.localImageList) {
                            File file = new File(imagePath);
                            Uri uri = Uri.fromFile(file);

                            imgUrlList.add(uri.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each slot rebuilds the preview list from the shared URI strings at tap time
                    // and passes the whole list, so the preview can page through every image and
                    // only the start index differs: 0 here.
                    cardVH.mIvPic1.setOnClickListener(v -> {
                        try {
                            ArrayList<BeanPicturePreview> list = new ArrayList<>();
                            for (String data : imgUrlList) {
                                BeanPicturePreview item = new BeanPicturePreview();
                                item.url = data;
                                list.add(item);
                            }
                            Intent callIntent = new Intent();
                            callIntent.setClass(mContext, PicturePreviewActivity.class);
                            callIntent.putExtra("image_url_list", list);
                            callIntent.putExtra("current_index", 0);
                            mContext.startActivity(callIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    // The second thumbnail opens the same list at index 1.
                    cardVH.mIvPic2.setOnClickListener(v -> {
                        try {
                            ArrayList<BeanPicturePreview> list = new ArrayList<>();
                            for (String data : imgUrlList) {
                                BeanPicturePreview item = new BeanPicturePreview();
                                item.url = data;
                                list.add(item);
                            }
                            Intent callIntent = new Intent();
                            callIntent.setClass(mContext, PicturePreviewActivity.class);
                            callIntent.putExtra("image_url_list", list);
                            callIntent.putExtra("current_index", 1);
                            mContext.startActivity(callIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    // The "more" image opens at index 0, the same as the first thumbnail.
                    cardVH.mIvPicMore.setOnClickListener(v -> {
                        try {
                            ArrayList<BeanPicturePreview> list = new ArrayList<>();
                            for (String data : imgUrlList) {
                                BeanPicturePreview item = new BeanPicturePreview();
                                item.url = data;
                                list.add(item);
                            }
                            Intent callIntent = new Intent();
                            callIntent.setClass(mContext, PicturePreviewActivity.class);
                            callIntent.putExtra("image_url_list", list);
                            callIntent.putExtra("current_index", 0);
                            mContext.startActivity(callIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    // Every branch sets all three visibilities because holders are reused. For
                    // example, 5 images takes default, which shows both thumbnails plus the "more"
                    // image, and the "more" image gets no bitmap here.
                    switch (card.job.localImageList.size()) {
                        case 0:
                            cardVH.mIvPic1.setVisibility(View.GONE);
                            cardVH.mIvPic2.setVisibility(View.GONE);
                            cardVH.mIvPicMore.setVisibility(View.GONE);
                            break;
                        case 1:
                            cardVH.mIvPic1.setVisibility(View.VISIBLE);
                            cardVH.mIvPic2.setVisibility(View.GONE);
                            cardVH.mIvPicMore.setVisibility(View.GONE);

                            cardVH.mIvPic1.setImageBitmap(getBitmap(card.job.localImageList.get(0)));

                            break;

                        case 2:
                            cardVH.mIvPic1.setVisibility(View.VISIBLE);
                            cardVH.mIvPic2.setVisibility(View.VISIBLE);
                            cardVH.mIvPicMore.setVisibility(View.GONE);

                            cardVH.mIvPic1.setImageBitmap(getBitmap(card.job.localImageList.get(0)));
                            cardVH.mIvPic2.setImageBitmap(getBitmap(card.job.localImageList.get(1)));
                            break;

                        default:
                            cardVH.mIvPic1.setVisibility(View.VISIBLE);
                            cardVH.mIvPic2.setVisibility(View.VISIBLE);
                            cardVH.mIvPicMore.setVisibility(View.VISIBLE);

                            cardVH.mIvPic1.setImageBitmap(getBitmap(card.job.localImageList.get(0)));
                            cardVH.mIvPic2.setImageBitmap(getBitmap(card.job.localImageList.get(1)));

                            break;
                    }
                } else {
                    cardVH.mIvPic1.setVisibility(View.GONE);
                    cardVH.mIvPic2.setVisibility(View.GONE);
                    cardVH.mIvPicMore.setVisibility(View.GONE);
                }

                // Retry is shown for any card whose localTitleBelong is nonzero, and it is hidden
                // only for group 0.
                if (card.localTitleBelong != 0) {
                    cardVH.mTvRetry.setVisibility(View.VISIBLE);
                    cardVH.mTvRetry.setOnClickListener(v -> {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onRetryClicked(card);
                        }
                    });
                } else {
                    cardVH.mTvRetry.setVisibility(View.GONE);
                }
                break;
            case 0:
                // The header total is the sum of the three counters. For example, 3 uploaded, 1
                // failed and 2 waiting give a total of 6 in the first line.
                final HeaderViewHolder headerVH = (HeaderViewHolder) holder;
                final BeanHeader body = (BeanHeader) rawItem;
                final String msg = "离线签收 " +
                        (body.countSuccess + body.countFailed + body.countPending) + " 件";
                headerVH.tvOfflineCheckCount.setText(msg);

                headerVH.tvHasUpdate.setText(String.valueOf(body.countSuccess));

                headerVH.tvWaitUpdate.setText(String.valueOf(body.countPending));

                headerVH.tvUpdateFailed.setText(String.valueOf(body.countFailed));
                break;
        }
    }

    // Decodes a local image at half resolution
    private static Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension, so a 4000×3000 photo decodes to 2000×1500, a
        // quarter of the pixels. decodeFile returns null when the file cannot be decoded.
        options.inSampleSize = 2;
        return BitmapFactory.decodeFile(path, options);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                view = mLayoutInflater.inflate(R.layout.item_offline_signup_header, parent, false);
                return new HeaderViewHolder(view);
            case 1:
                view = mLayoutInflater.inflate(R.layout.item_offline_signup_item_title, parent, false);
                return new ItemTitleViewHolder(view);
            case 2:
                view = mLayoutInflater.inflate(R.layout.item_offline_signup_item_card, parent, false);
                return new ItemCardViewHolder(view);
            // An unknown view type falls back to a title row, so the method always returns a
            // holder.
            default:
                view = mLayoutInflater.inflate(R.layout.item_offline_signup_item_title, parent, false);
                return new ItemTitleViewHolder(view);
        }
    }

    /**
     * Replaces any earlier listener, and passing null turns title and retry clicks back into
     * no-ops.
     */
    public void setSpecialClickListener(OnSpecialItemClickListener special) {
        this.mOnItemClickListener = special;
    }
}
