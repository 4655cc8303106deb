/*
 * Renders each recommendation section as a row with a title, a change button and a nested grid of
 * items that is paged by a page index kept per section. onBindViewHolder picks the page size (4
 * for COMMONLY_AI_TOOL sections on a non-phone device, otherwise 6) and shows the stored page. It
 * wires the change button to onChangeClick, which moves that section to its next page modulo the
 * page count, refills the nested adapter and sends a click statistic. The baseUrl given to
 * setBaseUrl reaches the nested item adapters only when a row is next bound.
 */
package com.milavan.station.supersearch.ai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.mtop.business.datamodel.SuperSearchRecommendDTO;

import java.util.HashMap;
import java.util.List;

public class FaqAndAIToolsAdapter extends BaseCommonRecyclerViewAdapter<SuperSearchRecommendDTO.Section> {
    public FaqAndAIToolsAdapter(Context context) {
        super(context);
    }

    /**
     * Page index of the section most recently changed; each section keeps its own page in
     * pageIndexes, so a change click in one section does not move the others.
     */
    private int pageIndex = 0;
    /**
     * Sections with no entry here are on page 0 (see pageIndexOf), so a section shown for the
     * first time starts at its first page.
     */
    private final HashMap<SuperSearchRecommendDTO.Section, Integer> pageIndexes = new HashMap<>();

    private int pageIndexOf(SuperSearchRecommendDTO.Section section) {
        Integer index = pageIndexes.get(section);
        return index == null ? 0 : index;
    }
    private String baseUrl;

    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    // 计算分页的页数
    private int pageCount(int size, int pageSize) {
        // Rounds up so a partial last page still counts, e.g. 13 items with 6 per page gives
        // ceil(2.17) = 3 pages.
        double ceil = Math.ceil((double) size / (double) pageSize);
        return (int) ceil;
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView changeButton;
        private final RecyclerView listView;

        private final FaqAndAIToolsItemAdapter itemAdapter;
        private final GridLayoutManager layoutManager;


        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_faq_and_ai_tools_title);
            changeButton = itemView.findViewById(R.id.tv_change);
            listView = itemView.findViewById(R.id.rv_list);

            itemAdapter = new FaqAndAIToolsItemAdapter(itemView.getContext());
            // The 3 columns set here are replaced on every bind by the span count chosen for the
            // section type.
            layoutManager = new GridLayoutManager(itemView.getContext(), 3);
            listView.setLayoutManager(layoutManager);
            listView.setAdapter(itemAdapter);
        }
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SectionViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_faq_and_ai_tools, parent, false)
        );
    }

    /**
     * Read once when the adapter is built, so the page size rule does not follow device changes
     * after that.
     */
    private final boolean isPhone = StationAndDeviceInfoUtils.getInstance().isPhone();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        SuperSearchRecommendDTO.Section section = this.mItems.get(position);

        // For example, a COMMONLY_AI_TOOL section on a non-phone shows 4 items per page, and every
        // other case shows 6.
        final int pageSize = ("COMMONLY_AI_TOOL".equals(section.type) && !isPhone) ? 4 :6;
        sectionViewHolder.titleView.setText(section.sectionName);
        // The listener captures this section, page size and holder, so rebinding a recycled holder
        // replaces it with the new section's values.
        sectionViewHolder.changeButton.setOnClickListener(v -> {
            onChangeClick(section, pageSize, sectionViewHolder, v);
        });

        if (section.sectionList != null) {
            sectionViewHolder.listView.setVisibility(View.VISIBLE);

            // 控制换一换按钮展示隐藏
            sectionViewHolder.changeButton.setVisibility(section.sectionList.size() > pageSize ? View.VISIBLE : View.GONE);

            try {
                // 显示当前页
                sectionViewHolder.itemAdapter.setItems(sliceItems(section.sectionList, pageIndexOf(section), pageSize), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            sectionViewHolder.listView.setVisibility(View.GONE);
            sectionViewHolder.changeButton.setVisibility(View.GONE);
        }

        // Set on every bind because holders are recycled between section types: AI tool sections
        // use 2 columns and all others use 3.
        if("COMMONLY_AI_TOOL".equals(section.type)){
            sectionViewHolder.layoutManager.setSpanCount(2);
        }else{
            sectionViewHolder.layoutManager.setSpanCount(3);
        }
        sectionViewHolder.itemAdapter.setBaseUrl(baseUrl);

    }

    private void onChangeClick(SuperSearchRecommendDTO.Section section, int pageSize, SectionViewHolder sectionViewHolder, View v) {
        try {
            // 每点击一次换一页
            pageIndex = (pageIndexOf(section) + 1) % pageCount(section.sectionList.size(), pageSize);
            pageIndexes.put(section, pageIndex);
            try {
                sectionViewHolder.itemAdapter.setItems(sliceItems(section.sectionList, pageIndex, pageSize), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("GuessWhatUWantAdapter", "-换一换按钮-", "e: " + e.getMessage());
        }

        // 换一换的点击埋点
        try {
            // Kept in its own try block so the click is still reported when paging failed above.
            HashMap<String, String> params = new HashMap<>();
            params.put("type", section.type);  // 当前分区key

            MilavanStatistics.ctrlClick("AIAssistant_Section_Change_Click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 截取要显示的项
     */
    private List<SuperSearchRecommendDTO.SectionItem> sliceItems(List<SuperSearchRecommendDTO.SectionItem> list, int pageIndex, int pageSize) {
        if (list != null) {
            // Page 2 of 13 items at size 6 gives start 12 and end min(18, 13) = 13, so one item; a
            // null list gives null.
            int start = pageIndex * pageSize;
            int end = Math.min(start + pageSize, list.size());
            return list.subList(start, end);
        }
        return null;
    }
}
