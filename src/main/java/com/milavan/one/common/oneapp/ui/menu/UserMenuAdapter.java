/*
 * Turns a flat list of menu entries into a three-column grid for a RecyclerView. setMenuDataList
 * pads each row with placeholder entries and puts a divider entry wherever the entry type switches
 * between regular and ID_SPECIAL_ITEM. generateLayoutManger supplies the matching
 * GridLayoutManager, in which a divider takes a whole row. onBindViewHolder fills the cells from
 * that padded list. getTrimPosition and getItemByTrimPosition convert between adapter positions
 * and positions that count only real entries, skipping placeholders and dividers. Clicks are sent
 * to the MenuClickListener field, which is read when the click happens, so it can be set after
 * binding.
 */
package com.milavan.one.common.oneapp.ui.menu;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.one.common.R;
import com.milavan.one.common.debug.DebugSwitch;
import com.milavan.one.common.oneapp.ui.menu.mtop.MenuEntry;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能模块列表 Adapter
 */
public class UserMenuAdapter extends RecyclerView.Adapter{

    /**
     * View type for divider rows; getItemViewType returns 0 for every other row.
     */
    public final int TYPE_SPLITOR = 1;
    /**
     * getMenuType gives entries with this id type 1 and all others type 0, so a change between the
     * two starts a new section in setMenuDataList.
     */
    public final String ID_SPECIAL_ITEM = "ID_SPECIAL_ITEM";
    /**
     * Both sentinel ids are set only by generateDividerItem and generateEmptyItem, and isUseful
     * filters them out.
     */
    private final String ID_SPLITOR = "ID_SPLITOR";//分隔符item
    private final String ID_EMPTY = "ID_EMPTY";//占位item
    private Context context;
    /**
     * The padded list built by setMenuDataList, not the caller's list; it stays null until the
     * first call, and getItemCount treats null as empty.
     */
    private List<MenuEntry> menuDataList;
    public MenuClickListener OnClickListener;

    /**
     * Fallback icon that onBindViewHolder loads when an entry's iconUrl is null or empty.
     */
    private static final String MENU_ICON_DEFAULT = "https://gw.alicdn.com/tfs/TB1QZKDQVXXXXXraXXXXXXXXXXX-116-116.png";

    public interface MenuClickListener {
        void onMenuClick(MenuEntry menuEntry);
    }

    public UserMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        if (isDividerItem(position)) {
            return TYPE_SPLITOR;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View convertView;
        // Every view type other than TYPE_SPLITOR, placeholders included, gets the normal cell
        // layout.
        if (viewType != TYPE_SPLITOR) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_app_info, parent, false);
            viewHolder = new MenuViewHolder(convertView);
        } else {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.recycle_item_splitor, parent, false);
            viewHolder = new SplitorViewHolder(convertView);
        }
        return viewHolder;
    }

    /**
     * Counts only useful entries as it walks the padded list and returns the entry at which that
     * count equals trimPosition; returns null when there are fewer than trimPosition + 1 useful
     * entries.
     */
    public MenuEntry getItemByTrimPosition(int trimPosition){
        int targetPos = -1;
        // trim empty and divider item
        for (MenuEntry entry : menuDataList) {
            if (isUseful(entry)) {
                targetPos++;
            }
            if (targetPos == trimPosition) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Counts the useful entries in positions 0 to position and subtracts one; for [A, B, empty,
     * divider, E] and position 4 it counts A, B and E and returns 2.
     */
    public int getTrimPosition(int position) {
        int trimPosition = -1;
        // trim empty and divider item
        for (int i = 0; i <= position && i >= 0; i++) {
            if (isUseful(menuDataList.get(i))) {
                trimPosition++;
            }
        }
        return trimPosition;
    }

    /**
     * 判断是否是分隔符item，分隔符item在GridLayout中独占一整行
     * position从0开始
     * @param position
     */
    private boolean isDividerItem(int position) {
        // The bounds and null check let getItemViewType and the span lookup ask about any position
        // before data is set, answering false.
        if (menuDataList != null && menuDataList.size() > position) {
            return ID_SPLITOR.equals(menuDataList.get(position).id);
        } else {
            return false;
        }
    }

    /**
     * 判断是否是实际展示的item（非占位、非分隔符）
     * @param entry
     */
    public boolean isUseful(MenuEntry entry) {
        // A null entry also counts as not useful.
        return entry != null && !ID_EMPTY.equals(entry.id) && !ID_SPLITOR.equals(entry.id);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        if (holder instanceof MenuViewHolder) {
            MenuViewHolder viewHolder = (MenuViewHolder) holder;
            // position indexes the padded list, so the entry may be a generated placeholder.
            final MenuEntry menuEntry = menuDataList.get(position);

            if (menuEntry != null) {
                String url = menuEntry.url;
                // Placeholders have no name or url and hit this branch; INVISIBLE, unlike GONE,
                // keeps the cell's space in the grid.
                if (menuEntry.name == null || url == null) {
                    viewHolder.appIconView.setVisibility(View.INVISIBLE);
                    viewHolder.appNameText.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.appIconView.setVisibility(View.VISIBLE);
                    viewHolder.appNameText.setVisibility(View.VISIBLE);
                    int trimPosition = getTrimPosition(position);
                    // In debug mode the first ten real entries show a 1-based index, e.g.
                    // trimPosition 2 shows "name[3]".
                    if (DebugSwitch.isDebugMode() && trimPosition < 10) {
                        viewHolder.appNameText.setText(menuEntry.name + "[" + (trimPosition + 1) + "]");
                    } else {
                        viewHolder.appNameText.setText(menuEntry.name);
                    }
                    // TextUtils.isEmpty is true for both null and "", so either falls back to the
                    // default icon.
                    if (!TextUtils.isEmpty(menuEntry.iconUrl)) {
                        Picasso.with(context)
                                .load(menuEntry.iconUrl)
                                .into(viewHolder.appIconView);
                    } else {
                        Picasso.with(context)
                                .load(MENU_ICON_DEFAULT)//设置默认图标
                                .into(viewHolder.appIconView);
                    }
                }
                // The listener is set for every non-null entry, placeholders included, and the
                // callback gets the entry bound to that cell.
                viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (OnClickListener != null) {
                            OnClickListener.onMenuClick(menuEntry);
                        }
                    }
                });
                //空格子无点击背景
                viewHolder.convertView.setBackgroundResource(isUseful(menuEntry) ? R.drawable.item_pressed_bg : R.color.cn_white);
            }
        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount(){
        return menuDataList == null ? 0 : menuDataList.size();
    }

    /**
     * Gives the section type used to decide where dividers go: 1 for ID_SPECIAL_ITEM, else 0.
     */
    private int getMenuType(MenuEntry menuEntry){
        return ID_SPECIAL_ITEM.equals(menuEntry.id) ? 1 : 0;
    }

    /**
     * 设置数据，同时对列表进行处理，使每类图标之间能够有分隔线
     * @param menuDataList
     */
    public void setMenuDataList(List<MenuEntry> menuDataList) {

        // A new list is built, so the caller's list is not changed; null input gives an empty
        // list.
        List<MenuEntry> list = new ArrayList<>();

        // Example: types 0,0,0,0,1 for entries A to E give A B C | D _ _ | divider | E _ _, ten
        // items where _ is a placeholder.
        if (menuDataList != null){
            int currentSpanSize = 0;//当前一行已占有的格子数量
            int lastType = -1;//上一个item的类型
            for (int position = 0, size = menuDataList.size(); position < size; position ++) {
                MenuEntry menuEntry = menuDataList.get(position);
                int menuType = getMenuType(menuEntry);
                // Seeding lastType with the first entry's type keeps a divider out of the front of
                // the list.
                if (lastType == -1) {
                    lastType = menuType;//第一个item特殊处理
                }
                if (menuType != lastType) {
                    //类型变化，说明是下一行
                    while (!(currentSpanSize % 3 == 0)) {
                        //把之前的空余格子填满
                        list.add(generateEmptyItem());
                        currentSpanSize++;
                    }
                    list.add(generateDividerItem());//在这两行之间插入分隔线
                    // The new section starts on a fresh row after the full-width divider.
                    currentSpanSize = 0;//一行有三个格子，重新开始计数
                }
                lastType = menuType;
                currentSpanSize ++;
                list.add(menuEntry);
            }
            //最后一行需要补位
            while (!(currentSpanSize % 3 == 0)) {
                list.add(generateEmptyItem());
                currentSpanSize++;
            }
        }

        this.menuDataList = list;
        // The whole list is replaced, so the adapter refreshes every item.
        notifyDataSetChanged();
    }

    private MenuEntry generateDividerItem() {
        MenuEntry entry = new MenuEntry();
        entry.id = ID_SPLITOR;
        return entry;
    }

    private MenuEntry generateEmptyItem() {
        MenuEntry entry = new MenuEntry();
        entry.id = ID_EMPTY;
        return entry;
    }

    /**
     * 创建特定的LayoutManager，使得分隔符item独占一整行
     * @return
     */
    public RecyclerView.LayoutManager generateLayoutManger() {
        // The 3 columns must match the % 3 padding in setMenuDataList, or rows and sections will
        // not line up.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A divider takes all 3 spans; every other item takes one cell.
                return isDividerItem(position) ? 3 : 1;
            }
        });
        return layoutManager;
    }

    private class MenuViewHolder extends RecyclerView.ViewHolder{
        TextView appNameText;
        ImageView appIconView;
        View convertView;

        public MenuViewHolder(View convertView){
            super(convertView);
            this.convertView = convertView;
            appIconView = (ImageView) this.convertView.findViewById(R.id.appIconView);
            // The right and bottom separator lines of each cell are hidden once, when the holder
            // is created.
            this.convertView.findViewById(R.id.rightLineView).setVisibility(View.INVISIBLE);
            this.convertView.findViewById(R.id.bottomLine).setVisibility(View.INVISIBLE);
            appNameText = (TextView) this.convertView.findViewById(R.id.appNameText);
        }
    }

    private class SplitorViewHolder extends RecyclerView.ViewHolder {

        /**
         * Dividers need no binding, so this holder only wraps the inflated view.
         */
        public SplitorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Getter  setter
     */

    public MenuClickListener getOnClickListener() {
        return OnClickListener;
    }

    public void setOnClickListener(MenuClickListener onClickListener) {
        OnClickListener = onClickListener;
    }
}
