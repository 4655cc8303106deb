/*
 * Binds section items inside a section's grid, choosing a layout from each item's local_type.
 * COMMON_PROBLEM items use the FAQ layout with a title and a count, and COMMONLY_AI_TOOL items use
 * an icon layout whose icon and tag images are loaded with Glide. Items of any other type get the
 * FAQ layout with nothing filled in. Tapping an item opens baseUrl with the item's value appended
 * as a query string through HybridNavigatorUtils, then reports a click statistic; the parent
 * adapter supplies baseUrl on each bind.
 */
package com.milavan.station.supersearch.ai;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.mtop.business.datamodel.SuperSearchRecommendDTO;

import java.util.HashMap;

public class FaqAndAIToolsItemAdapter extends BaseCommonRecyclerViewAdapter<SuperSearchRecommendDTO.SectionItem> {

    static class ProblemViewHolder extends RecyclerView.ViewHolder{
        private final TextView titleView;
        private final TextView countView;


        public ProblemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_section);
            countView = itemView.findViewById(R.id.tv_count);
        }
    }

    static class IconViewHolder extends RecyclerView.ViewHolder{
        private final ImageView iconView;
        private final TextView titleView;

        private final ImageView tagView;


        public IconViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_section);
            tagView = itemView.findViewById(R.id.iv_tag);
        }
    }

    public FaqAndAIToolsItemAdapter(Context context) {
        super(context);
    }


    @Override
    public int getItemViewType(int position) {
        // With no items set there is nothing to inspect, so the default type 0 is returned.
        if (mItems == null) {
            return 0;
        }
        // The numbers returned here must match the cases in onCreateViewHolder: 1 for problems, 2
        // for AI tools, 0 for anything else.
        if("COMMON_PROBLEM".equals(mItems.get(position).local_type)){
            return 1;
        }else if("COMMONLY_AI_TOOL".equals(mItems.get(position).local_type)){
            return 2;
        }else{
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_faq, parent, false);
                return new ProblemViewHolder(view);
            case 2:
                view =  LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ai_tools, parent, false);
                return new IconViewHolder(view);
            // Type 0 reuses the FAQ layout, but onBindViewHolder fills no text for it and only
            // sets the click listener.
            default:
                view =  LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_faq, parent, false);
                return new ProblemViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SuperSearchRecommendDTO.SectionItem item = mItems.get(position);
        if("COMMON_PROBLEM".equals(item.local_type)) {
            ProblemViewHolder problemViewHolder = (ProblemViewHolder) holder;
            // Titles longer than 6 characters are cut to their first 5 plus "...", e.g. a
            // 7-character title keeps 5 characters, while a title of exactly 6 characters is shown
            // whole.
            if(!TextUtils.isEmpty(item.title) && item.title.length() > 6){
                String t= item.title.substring(0, 5) + "...";
                problemViewHolder.titleView.setText(t);
            }else {
                problemViewHolder.titleView.setText(item.title);
            }
            problemViewHolder.countView.setText(String.valueOf(item.size));
        }else if("COMMONLY_AI_TOOL".equals(item.local_type)){
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            iconViewHolder.titleView.setText(item.title);
            // The placeholder is drawn until the icon loads; the tag image has no placeholder.
            Glide.with(mContext).load(item.icon).placeholder(R.drawable.icon_ai_tools).into(iconViewHolder.iconView);

            Glide.with(mContext).load(item.tagIcon).into(iconViewHolder.tagView);
        }
        // Set for every item type, including the unfilled default rows.
        holder.itemView.setOnClickListener(v -> openItem(item, v));

    }

    private void openItem(SuperSearchRecommendDTO.SectionItem item, View v) {
        try {
            String url = baseUrl;

            if(!TextUtils.isEmpty(item.value)) {
                // The value is appended as is, without encoding, e.g. base B with value "q=1"
                // becomes "B?q=1"; an empty value leaves baseUrl unchanged.
                url = url + "?" + item.value;
            }

            JSONObject jo = new JSONObject();
            jo.put("url", url);
            // The navigator takes the target as a JSON string with a "url" key.
            HybridNavigatorUtils.getInstance().openUrl(mContext, jo.toJSONString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In a separate try block, so the click is still reported when opening the URL failed.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("title", item.title);
            params.put("type", item.local_type);  // 当前分区key
            MilavanStatistics.ctrlClick("AIAssistant_Section_Click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String baseUrl;

    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }
}
