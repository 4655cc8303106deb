/*
 * Binds one full-page guide image per drawable id and adds an exit button to the final page only.
 * The button records in preferences that the guide was seen, opens the delivery map through
 * CNCourierSDK, and finishes the hosting Activity.
 */
package com.milavan.sdk.guide;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.milavan.sdk.CNCourierSDK;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.delivery.R;

import java.util.List;

public class MapGuideAdapter extends RecyclerView.Adapter<MapGuideAdapter.SimpleViewHolder> {
    private List<Integer> mImgResList;
    /**
     * An Activity rather than a plain Context, because the button must call finish() on it.
     */
    private Activity mContext;

    public MapGuideAdapter(Activity context, List<Integer> imgResList) {
        this.mImgResList = imgResList;
        mContext = context;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.cn_item_guide_map, viewGroup, false);
        return new SimpleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        int resId = mImgResList.get(position);
        // Ids of 0 or below are skipped, leaving whatever image the holder already shows.
        if (resId > 0) {
            holder.img.setImageResource(resId);
        }
        // Holders are recycled, so the button is hidden again on every other page; without the
        // GONE branch it could reappear on an earlier page.
        if(position == mImgResList.size()-1){
            holder.btn.setVisibility(View.VISIBLE);
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the "map_guide" flag before navigating, then finishes so that going
                    // back does not return to the guide.
                    PreferencesUtils.putBoolean("map_guide", true);
                    CNCourierSDK.instance().navigateToDeliveryMap(mContext);
                    mContext.finish();
                }
            });
        }else{
            holder.btn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mImgResList.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public Button btn;

        public SimpleViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.image);
            btn = (Button) view.findViewById(R.id.btn);
        }
    }
}
