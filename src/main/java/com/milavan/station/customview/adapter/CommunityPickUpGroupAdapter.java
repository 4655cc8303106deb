/*
 * Shows a list of pick-up groups, each with its own nested RecyclerView of packages, optionally
 * under a single header view. When a header is set, each group row sits at its group index plus
 * one. A second list keeps one content adapter per group at the same index.
 * setCommunityPickUpDTOList rebuilds that list completely, and addItemForPosition inserts into
 * both lists and renumbers the later adapters, so the two stay aligned. Taps on a group row, and
 * on a package inside it, are forwarded to one listener together with the group index.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.common_business.model.CommunityPickUpDTO;
import com.milavan.station.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pick-up task list: an optional header row, then one row per group (receiver) with its
 * select box, title and size, and its packages in a nested list. The group list is kept by
 * reference, so the screen and the adapter share it.
 */
public class CommunityPickUpGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GROUP = 1;

    private final Context context;
    /**
     * Replaced by setCommunityPickUpDTOList. addItemForPosition inserts into whatever list was
     * passed in, so the caller's list grows as well.
     */
    private List<CommunityPickUpDTO> groups = new ArrayList<>();
    /**
     * The packages adapter of each group, by group position.
     */
    private final List<CommunityPickUpContentAdapter> contentAdapters = new ArrayList<>();
    /**
     * Null means there is no header; headerCount turns this into a position offset of 0 or 1.
     */
    private View headerView;
    private OnRecyclerViewListener onRecyclerViewListener;

    public interface OnRecyclerViewListener {
        void onGroupItemClick(int position, View view);

        void onChildGroupItemClick(int groupPosition, int childPosition, View view);
    }

    public CommunityPickUpGroupAdapter(Context context) {
        this.context = context;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // A full refresh is needed because adding or removing the header shifts every group row by
        // one position.
        notifyDataSetChanged();
    }

    public void setCommunityPickUpDTOList(List<CommunityPickUpDTO> list) {
        // Null becomes a new empty list, so later calls never see null groups.
        groups = list != null ? list : new ArrayList<>();
        // Cleared and refilled so that contentAdapters.get(i) always belongs to groups.get(i).
        contentAdapters.clear();
        for (int i = 0; i < groups.size(); i++) {
            contentAdapters.add(newContentAdapter(groups.get(i), i));
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts a group at this position of the group list.
     */
    public void addItemForPosition(int position, CommunityPickUpDTO group) {
        groups.add(position, group);
        contentAdapters.add(position, newContentAdapter(group, position));
        // Every group after the insert has moved up by one index. Each of their content adapters
        // is given its package list again with the new index, so child clicks report the right
        // group.
        for (int i = position + 1; i < groups.size(); i++) {
            contentAdapters.get(i).setCommunityPickUpDTOList(groups.get(i).getGroupList(), i);
        }
        notifyItemInserted(position + headerCount());
        // Rebinds the inserted row and every row after it. For example, with a header and five
        // groups after inserting at 2, rows 3 to 5 are rebound, so their click handlers capture
        // the updated group indices.
        notifyItemRangeChanged(position + headerCount(), groups.size() - position);
    }

    /**
     * The position here is a group index, not an adapter position; no header offset is subtracted.
     */
    public CommunityPickUpContentAdapter getCommunityPickUpContentAdapterList(int position) {
        return contentAdapters.get(position);
    }

    private CommunityPickUpContentAdapter newContentAdapter(CommunityPickUpDTO group, int position) {
        List<com.milavan.station.common_business.model.CommunityPickUpPackageDTO> packages =
                group.getGroupList() != null ? group.getGroupList() : new ArrayList<>();
        CommunityPickUpContentAdapter adapter = new CommunityPickUpContentAdapter(context, packages, position);
        // The listener field is read at click time, so a listener set after the groups still
        // receives child clicks.
        adapter.setOnRecyclerViewListener((groupPosition, childPosition, view) -> {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onChildGroupItemClick(groupPosition, childPosition, view);
            }
        });
        return adapter;
    }

    private int headerCount() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while a header view is set.
        return position < headerCount() ? TYPE_HEADER : TYPE_GROUP;
    }

    @Override
    public int getItemCount() {
        return headerCount() + groups.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header view is wrapped as it is rather than inflated, so the header row always
            // shows that one view instance.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        View view = LayoutInflater.from(context).inflate(R.layout.community_pickup_group_item_layout, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows need no binding.
        if (!(holder instanceof GroupHolder)) {
            return;
        }
        // For example, with a header, adapter position 3 is group 2.
        final int groupPosition = position - headerCount();
        CommunityPickUpDTO group = groups.get(groupPosition);
        GroupHolder groupHolder = (GroupHolder) holder;
        groupHolder.titleView.setText(group.getGroupTitle());
        groupHolder.sizeView.setText(group.getGroupSizeStr());
        groupHolder.checkboxView.setBackgroundResource(group.isSelect()
                ? R.drawable.icon_wireless_common_selected : R.drawable.icon_wireless_common_unselected);
        // Each bind attaches this group's own content adapter to the reused nested list.
        groupHolder.contentView.setAdapter(contentAdapters.get(groupPosition));
        groupHolder.groupLayout.setOnClickListener(v -> {
            if (onRecyclerViewListener != null) {
                // groupPosition is fixed at bind time; rows shifted by an insert get new values
                // through the range change in addItemForPosition.
                onRecyclerViewListener.onGroupItemClick(groupPosition, groupHolder.itemView);
            }
        });
    }

    /**
     * A non-static inner class, so it can use the outer context to create the nested list's layout
     * manager.
     */
    private class GroupHolder extends RecyclerView.ViewHolder {
        final View groupLayout;
        final View checkboxView;
        final TextView titleView;
        final TextView sizeView;
        final RecyclerView contentView;

        GroupHolder(@NonNull View itemView) {
            super(itemView);
            groupLayout = itemView.findViewById(R.id.community_pick_up_group_layout);
            checkboxView = itemView.findViewById(R.id.community_pick_up_checkbox_view);
            titleView = itemView.findViewById(R.id.community_pick_up_group_title);
            sizeView = itemView.findViewById(R.id.community_pick_up_group_size);
            contentView = itemView.findViewById(R.id.community_pick_up_group_content);
            contentView.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
