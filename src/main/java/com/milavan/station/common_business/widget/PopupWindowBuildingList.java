/*
 * Shows building records in a full-screen ListView popup. Tapping a row clicks that row's radio
 * button, passes the row position to the registered callback, and dismisses the popup. Callers
 * fill the list with updateData, which refills in place the same list the adapter was built on.
 * setSelectionByContent preselects a row by building name, with a fallback name, by simulating a
 * row click. That click runs the same tap path, so the callback fires and the popup closes.
 * initHeight sizes the window to the screen height minus the status bar, and destroy releases the
 * adapter.
 */
package com.milavan.station.common_business.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.R;
import com.milavan.station.customview.adapter.MyBuildingListAdapter;
import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils2;

public class PopupWindowBuildingList extends PopupWindow {
    private View mView;
    private TitleBarView mTitlebarView;
    private ListView mBuildingListView;

    /**
     * Receives the clicked row position; it may stay null, in which case a click only dismisses
     * the popup.
     */
    private BuildingSelectCallback itemSelectCallback;

    /**
     * The adapter is given this same list instance, so it is never reassigned; updateData clears
     * and refills it, then notifies the adapter.
     */
    private List<PackageBuildingInfoData> data;
    @Nullable
    private MyBuildingListAdapter mBuildingListAdapter;
    /**
     * Fallback building name that setSelectionByContent looks for when the requested name has no
     * match.
     */
    public static final String DEFAULT_COMPANY_ITEM = "其他";

    /**
     * The index passed is the row position, which is also the position in the data list.
     */
    public interface BuildingSelectCallback {
        void onBuildingSelected(int index);
    }


    public PopupWindowBuildingList(@NonNull Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 将布局文件转换成View对象，并设置给PopupWindow的内容（或称作添加到容器中）
        mView = inflater.inflate(R.layout.wh_popup_select_building, null);
        mTitlebarView = mView.findViewById(R.id.et_building_list_titlebar);
        mBuildingListView = mView.findViewById(R.id.list_select_building);

        mTitlebarView.updateTitle(R.string.select_building);
        mTitlebarView.updateLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mView);
        // 设置PopupWindow的宽度和高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置PopupWindow可获取焦点
        setFocusable(true);

        // 设置PopupWindow的背景颜色
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));

        // 设置PopupWindow的显示和消失动画
        setAnimationStyle(R.style.anim_companylist_bottom);

        // 设置PopupWindow的触摸事件
        setTouchable(true);
        setFocusable(true);

        data = new ArrayList<>();


        // The adapter must be built after data exists, because it is handed this list reference.
        mBuildingListView.setAdapter(mBuildingListAdapter = new MyBuildingListAdapter(context, data));
        mBuildingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
                // The same handler also runs for simulated clicks from listItemPerformClick, where
                // view is a freshly built row, not the one on screen.
                mBuildingListView.setSelection(position);
                TextView textView = view.findViewById(R.id.item_building_name);
                RadioButton radioButton = view.findViewById(R.id.item_building_radiobutton);
				// Looks up the radio button inside the row view, so the row layout must contain
				// item_building_radiobutton.
				radioButton.performClick();
				if (itemSelectCallback != null) {
                    itemSelectCallback.onBuildingSelected(position);
                }
                // Dismisses whether or not a callback is set.
                dismiss();
            }
        });
        mBuildingListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 获取匹配data的index
     * Get the index of the building name in the building data.
     */
    private int getIndexByContent(@NonNull String content) {
        // Scans linearly and returns the first row whose name equals content, skipping rows with
        // empty names. For example, names ["A", "其他"] and content "B" give -1.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                PackageBuildingInfoData buildingInfo = data.get(i);
                String buildingName = buildingInfo.getBuildingNameNew();
                if (StringUtils2.isNotEmpty(buildingName) && content.equals(buildingName)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取屏幕的高度.
     * Get screen height.
     */
    private int getScreenHeight(@NonNull Activity me) {
        DisplayMetrics dm = new DisplayMetrics();
        me.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取手机屏幕状态栏的高度.
     * Get status bar height.
     */
    private int getStatusBarHeight(@NonNull Activity me) {
        // Pixel fallback returned when the reflective lookup below throws; the exception is
        // printed and swallowed.
        int statusHeight = 38;
        try {
            // Reads the platform's internal resource id for status_bar_height by reflection, then
            // resolves it to a pixel size with this activity's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object object = c.newInstance();
            Field field = c.getField("status_bar_height");
            int id = Integer.parseInt(field.get(object).toString());
            statusHeight = me.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 模拟用户点击某个item.
     * Performs a click on the data item at the specified index.
     */
    private void listItemPerformClick(int index) {
        // Builds a new row view from the adapter with no recycled view and no parent, then fires
        // the list's item click. This reaches onItemClick above, including the callback and
        // dismiss. The index must be within the adapter's range.
        View view = mBuildingListView.getAdapter().getView(index, null, null);
        long id = mBuildingListView.getAdapter().getItemId(index);
        mBuildingListView.performItemClick(view, index, id);
    }

    /**
     * Release the adapter.
     */
    public void destroy() {
        // Safe to call twice, because the second call finds the adapter null.
        if (mBuildingListAdapter != null) {
            mBuildingListAdapter.destroy();
            mBuildingListAdapter = null;
        }
    }

    /**
     * Overrides the MATCH_PARENT height set in the constructor, e.g. screen 1920 minus status bar
     * 63 gives a height of 1857 pixels.
     */
    public void initHeight(@NonNull Activity me) {
        setHeight(getScreenHeight(me) - getStatusBarHeight(me));
    }

    /**
     * Set listener to react when user clicks some single building item.
     */
    public void setItemSelectCallback(BuildingSelectCallback mItemSelectCallback) {
        // Replaces any earlier callback; passing null stops notifications.
        this.itemSelectCallback = mItemSelectCallback;
    }

    /**
     * 设置选中指定item.
     * Set the selection by building name.
     *
     * @return 如果找不到需要的楼栋名称那就找“其他”，如果还没有就返回false，有就返回true.
     * If cannot find a specific building name, then search for the default item(其他), if it doesn't exist,
     * return false.
     */
    public boolean setSelectionByContent(@NonNull String content) {
        // For example, if "C" has no match but "其他" is at row 3, row 3 is clicked and true is
        // returned. If neither is found, nothing is clicked and false is returned.
        int index = getIndexByContent(content);
        if (index >= 0) { //有需要的楼栋名称.
            listItemPerformClick(index);
        } else { //如果需要的楼栋名称找不到，那就找“其他”选项
            int otherItmIndex = getIndexByContent(DEFAULT_COMPANY_ITEM);
            if (otherItmIndex < 0) { //如果都找不到，就返回false.
                return false;
            }
            listItemPerformClick(otherItmIndex);
        }
        return true;
    }

    /**
     * 刷新楼栋data. 会同时刷新adapter.
     * When refresh building data, its adapter will be refreshed as well.
     */
    public void updateData(@Nullable List<PackageBuildingInfoData> data) {
        // Null is ignored and keeps the old rows, while an empty list clears them. The adapter is
        // used without a null check, so this expects destroy not to have run.
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            mBuildingListAdapter.notifyDataSetChanged();
        }
    }
}
