/*
 * Full-screen popup that lists buildings, lets the user pick one by tapping a row or by matching a
 * building name, and reports the chosen position to a registered callback. The constructor
 * inflates the layout, wires the back button to dismiss, and binds an adapter to the data list.
 * updateData later refills that list in place, so the adapter always sees the same list object. A
 * real tap and setSelectionByContent both end in the same item-click listener, which clicks the
 * row's radio button, notifies the callback and dismisses. initHeight can shrink the window to the
 * screen area below the status bar.
 */
package com.milavan.station.customview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.MyBuildingListAdapter;
import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;
import com.milavan.wireless.uikit.utils.StringUtil2;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowBuildingList extends PopupWindow {

    /**
     * Fallback building name that setSelectionByContent looks for when no building matches the
     * requested name.
     */
    public static final String DEFAULT_COMPANY_ITEM = "其他";

    private View mView;
    private ListView mBuildingListView;
    @Nullable
    private MyBuildingListAdapter mBuildingListAdapter;
    private TitleBarView mTitlebarView;

    private IViewItemSelect itemSelectCallback;
    /**
     * Backing list handed to the adapter once; it is never reassigned, only cleared and refilled,
     * so the adapter keeps pointing at the current data.
     */
    private List<PackageBuildingInfoData> data;

    public PopupWindowBuildingList(@NonNull Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.wh_popup_select_building, null);

        mTitlebarView = (TitleBarView) mView.findViewById(R.id.et_building_list_titlebar);
        mBuildingListView = (ListView) mView.findViewById(R.id.list_select_building);

        mTitlebarView.updateTitle(R.string.select_building);
        mTitlebarView.updateLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        ColorDrawable colorDrawable = new ColorDrawable(
                context.getResources().getColor(R.color.white));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(colorDrawable);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.anim_companylist_bottom);

        this.setTouchable(true);
        this.setFocusable(true);

        data = new ArrayList<>();

        mBuildingListAdapter = new MyBuildingListAdapter(context, data);

        mBuildingListView.setAdapter(mBuildingListAdapter);
        mBuildingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
                mBuildingListView.setSelection(position);

                TextView companyName = (TextView) view.findViewById(R.id.item_building_name);

                RadioButton radioButton = (RadioButton) view.findViewById(R.id.item_building_radiobutton);

                // Clicking the row's radio button lets the row show its checked state; when
                // reached through listItemPerformClick, this view is a freshly built row rather
                // than the visible one.
                radioButton.performClick();

                // The callback is optional; position indexes the entries last passed to
                // updateData.
                if (null != itemSelectCallback) {
                    itemSelectCallback.onBuildingItemClick(position);
                }

                // Every selection, real or programmatic, closes the popup.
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
     * Releases the adapter once; afterwards the field is null, so a second call does nothing.
     */
    public void destroy() {
        if (null != mBuildingListAdapter) {
            mBuildingListAdapter.destroy();
            mBuildingListAdapter = null;
        }
    }

    /**
     * Linear search for the first entry whose non-blank building name equals contentStr exactly,
     * case-sensitive; returns -1 when the list is empty or nothing matches.
     */
    private int getIndexByContent(@NonNull String contentStr) {
        if (data != null && data.size() > 0) {
            for (int i = 0;i < data.size();i++) {
                PackageBuildingInfoData packageBuildingInfoData = data.get(i);
                if (StringUtil2.isNotBlank(packageBuildingInfoData.getBuildingName())
                        && contentStr.equals(packageBuildingInfoData.getBuildingName())) {
                    return i;
                }
            }
        }

        return -1;
    }

    private void listItemPerformClick(int position) {
        // Builds a new row view from the adapter instead of looking up an on-screen child, so
        // positions scrolled out of view still work; performItemClick then runs the item-click
        // listener set in the constructor.
        View view = mBuildingListView.getAdapter().getView(position, null, null);
        long id = mBuildingListView.getAdapter().getItemId(position);
        mBuildingListView.performItemClick(view, position, id);
    }

    private int getScreenHeight(@NonNull Activity activity) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private int getStatusBarHeight(@NonNull Activity activity) {
        // Kept when the reflective lookup below throws.
        int statusBarHeight = 38;
        try {
            // Reads the framework's internal status_bar_height resource id through reflection and
            // resolves it to pixels; any failure is printed and the default is kept.
            final Class<?> c = Class.forName("com.android.internal.R$dimen");
            final Object obj = c.newInstance();
            final int height = Integer.parseInt(
                    c.getField("status_bar_height")
                            .get(obj).toString());

            statusBarHeight = activity.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public void initHeight(@NonNull Activity activity) {
        // Example: a 1920-pixel-tall screen with a 72-pixel status bar gives a window height of
        // 1848.
        this.setHeight(getScreenHeight(activity) - getStatusBarHeight(activity));
    }

    public void setItemSelectCallback(IViewItemSelect callback) {
        itemSelectCallback = callback;
    }

    /**
     * Selects the entry named contentStr, or else the DEFAULT_COMPANY_ITEM entry. With names ["A",
     * "其他"] and contentStr "B", the first search gives -1 and the fallback gives 1, so row 1 is
     * clicked and true is returned. Returns false, selecting nothing, only when neither name is
     * found.
     */
    public boolean setSelectionByContent(@NonNull String contentStr) {
        int index = getIndexByContent(contentStr);
        if (index >= 0) {
            listItemPerformClick(index);
        } else {
            index = getIndexByContent(DEFAULT_COMPANY_ITEM);
            if (index >= 0) {
                listItemPerformClick(index);
            } else {
                return false;
            }
        }

        return true;
    }

    public void updateData(@Nullable List<PackageBuildingInfoData> dataList) {
        // A null list leaves the current data untouched; otherwise the contents are replaced in
        // place and the adapter is told to redraw.
        if (null != dataList) {
            data.clear();
            data.addAll(dataList);
            mBuildingListAdapter.notifyDataSetChanged();
        }
    }

    public interface IViewItemSelect {
        void onBuildingItemClick(int position);
    }
}
