/*
 * Recycler adapter for the answers to one satisfaction question. Each row shows the answer's title
 * and a face icon chosen by row position and selection state. The question object is stored next
 * to the answers for callers to read back. Clicks go to the shared item listener with the row
 * position.
 */
package com.milavan.station.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.MilavanResearchAnswerDTO;
import com.milavan.station.mtop.business.datamodel.MilavanResearchQuestionDTO;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SatisfactionAdapter extends BaseCommonRecyclerViewAdapter<MilavanResearchAnswerDTO> {

    private MilavanResearchQuestionDTO question;

    public SatisfactionAdapter(Context context) {
        super(context);
    }

    /**
     * Only the model flags change here and no notify call is made, so the visible icons stay as
     * they are until the rows rebind.
     */
    public void clearSelection() {
        for (MilavanResearchAnswerDTO answer : getItems()) {
            answer.setSelected(false);
        }
    }

    public MilavanResearchQuestionDTO getQuestion() {
        return question;
    }

    public void setQuestion(MilavanResearchQuestionDTO question) {
        this.question = question;
    }

    @Override
    public void onBindViewHolder(final @NotNull RecyclerView.ViewHolder holder, final int position) {
        MilavanResearchAnswerDTO item = mItems.get(position);
        SatisfactionAdapter.SatisfactionViewHolder mHolder = (SatisfactionAdapter.SatisfactionViewHolder) holder;

        mHolder.titleView.setText(item.getTitle());
        // The row position picks the icon, not the answer's content, so answers must be listed in
        // the same order as the five icon levels.
        mHolder.bindIcon(mContext, item.isSelected(), position);

        if (mOnItemClickListener != null) {
            mHolder.itemView.setOnClickListener((View v) -> {
                mOnItemClickListener.onItemClick(v, position);
            });
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holder_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_research_satisfaction_item, parent, false);
        return new SatisfactionAdapter.SatisfactionViewHolder(holder_view);
    }

    private static class SatisfactionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;

        public SatisfactionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.iv_icon);
        }

        /**
         * Both lists are rebuilt on every bind and hold five drawables each, indexed by position.
         * At position 2, a selected row shows icon_satisfaction_3 and an unselected row shows
         * icon_satisfaction_gray_3.
         */
        public void bindIcon(Context context, boolean selected, int position) {
            List<Integer> iconActiveList = new ArrayList<>();
            iconActiveList.add(R.drawable.icon_satisfaction_1);
            iconActiveList.add(R.drawable.icon_satisfaction_2);
            iconActiveList.add(R.drawable.icon_satisfaction_3);
            iconActiveList.add(R.drawable.icon_satisfaction_4);
            iconActiveList.add(R.drawable.icon_satisfaction_5);
            List<Integer> iconList = new ArrayList<>();
            iconList.add(R.drawable.icon_satisfaction_gray_1);
            iconList.add(R.drawable.icon_satisfaction_gray_2);
            iconList.add(R.drawable.icon_satisfaction_gray_3);
            iconList.add(R.drawable.icon_satisfaction_gray_4);
            iconList.add(R.drawable.icon_satisfaction_gray_5);

            // Position must be 0 to 4, because a sixth answer would make get throw
            // IndexOutOfBoundsException.
            if (selected) {
                iconView.setImageDrawable(ContextCompat.getDrawable(context, iconActiveList.get(position)));
            } else {
                iconView.setImageDrawable(ContextCompat.getDrawable(context, iconList.get(position)));
            }
        }
    }
}
