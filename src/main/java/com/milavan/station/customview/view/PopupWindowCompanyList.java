/*
 * Full-screen popup listing logistic companies, with a title bar whose back button dismisses it
 * and an empty view shown when the list has no rows. updateData refills the list handed to
 * MyCompanyListAdapter and notifies it. A tap on a row clicks that row's radio button, reads the
 * name and id shown in the row, posts them as a CompanySelectEvent on the default EventBus and
 * dismisses the popup. setSelectionByContent drives the same path from code by company name, and
 * initHeight shrinks the popup to the screen height below the status bar.
 */
package com.milavan.station.customview.view;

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

import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.MyCompanyListAdapter;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.util.CompanySelectEvent;

/**
 * 选择快递公司
 */

public class PopupWindowCompanyList extends PopupWindow {
    private View mView;


    private TitleBarView mTitlebarView;
    private List<LogisticCompanyInfoData> data;
    ListView mCompanyListView;
    @Nullable
    private MyCompanyListAdapter mCompanyListAdapter;
    /**
     * Name looked up by setSelectionByContent when the requested company is not in the list.
     */
    public static final String DEFAULT_COMPANY_ITEM = "其他";

    /**
     * 获取内容为content的列表项的索引
     * 适用于查找默认项的索引
     */
    private int getIndexByContent(@NonNull String name) {
        // Returns the first index whose companyName equals name; entries with a null name are
        // skipped, and an empty list or no match gives -1.
        if (data == null || data.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < data.size(); i++) {
            String companyName = data.get(i).companyName;
            if (companyName == null) {
                continue;
            }
            if (name.equals(companyName)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 获取屏幕高度
     */
    private int getScreenHeight(@NonNull Activity paramActivity) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        paramActivity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        return localDisplayMetrics.heightPixels;
    }

    /**
     * 获取手机状态栏高度
     */
    private int getStatusBarHeight(@NonNull Activity paramActivity) {
        // Falls back to 38 pixels if the reflective lookup throws for any reason.
        int statusBarHeight = 38;
        try {
            // Reads the status_bar_height resource id from the platform's internal dimen class by
            // reflection, then resolves it with this activity's resources.
            Class<?> localClass1 = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass1.newInstance();
            int i = Integer.parseInt(localClass1.getField("status_bar_height").get(localObject).toString());
            statusBarHeight = paramActivity.getResources().getDimensionPixelSize(i);
        } catch (Exception paramActivityException) {
            paramActivityException.printStackTrace();
        }

        return statusBarHeight;
    }

    public PopupWindowCompanyList(@NonNull Context context) {
        super(context);
        mView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.wh_popup_select_company, null);
        mTitlebarView = mView
                .findViewById(R.id.companylist_titlebar);
        mCompanyListView = mView
                .findViewById(R.id.list_select_company);
        EmptyResultView companyEmptyView = mView
                .findViewById(R.id.companylist_emptyview);
        mTitlebarView.updateTitle(R.string.select_company);
        mTitlebarView.updateLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        companyEmptyView.setImageResurce(R.drawable.empty_hint_view);
        companyEmptyView.setText(R.string.failed_to_get_company_info);
        mCompanyListView.setEmptyView(companyEmptyView);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        setAnimationStyle(R.style.anim_companylist_bottom);
        setTouchable(true);
        setFocusable(true);
        // The adapter is built over this list; updateData changes its contents in place rather
        // than replacing it.
        data = new ArrayList<LogisticCompanyInfoData>();
        mCompanyListAdapter = new MyCompanyListAdapter(context, data);
        mCompanyListView.setAdapter(mCompanyListAdapter);
        //ITEM点击事件
        mCompanyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Expects the row layout to contain the name, id and radio button views; they are read
            // from the view passed in, which for listItemPerformClick is a freshly built row, not
            // the one on screen.
            public void onItemClick(AdapterView<?> paramAdapterView, @NonNull View paramView, int paramInt, long paramLong) {
                PopupWindowCompanyList.this.mCompanyListView.setSelection(paramInt);
                TextView nameView = (TextView) paramView.findViewById(R.id.item_company_name);
                TextView idView = (TextView) paramView.findViewById(R.id.item_company_id);
                ((RadioButton) paramView
                        .findViewById(R.id.item_company_radiobutton)).performClick();
                String namePY = nameView.getText().toString();
                String logisticCode = idView.getText().toString();
                // Subscribers get the row's displayed name and id text.
                EventBus.getDefault().post(new CompanySelectEvent(true,namePY,logisticCode));
                dismiss();
            }
        });
        mCompanyListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
            }

            public void onNothingSelected(AdapterView<?> paramAdapterView) {
            }
        });
    }

    /**
     * Releases the adapter once; later calls do nothing, and updateData then only changes the
     * list.
     */
    public void destroy() {
        if (mCompanyListAdapter != null) {
            mCompanyListAdapter.destroy();
            mCompanyListAdapter = null;
        }
    }

    public void initHeight(@NonNull Activity paramActivity) {
        // Example: screen height 1920 and a status bar of 72 give a popup height of 1848.
        setHeight(getScreenHeight(paramActivity) - getStatusBarHeight(paramActivity));
    }

    //模拟ITEM点击，手动调用ITEM点击
    private void listItemPerformClick(int paramInt) {
        // Builds a new row view for the position with no parent and passes it to performItemClick,
        // which runs the item click listener above as a real tap would.
        final View localView = mCompanyListView.getAdapter().getView(paramInt, null, null);
        final long itemID = mCompanyListView.getAdapter().getItemId(paramInt);
        mCompanyListView.performItemClick(localView, paramInt, itemID);
    }

    /**
     * Example: for names [A, DEFAULT_COMPANY_ITEM], B is not found, so index 1 is clicked and true
     * is returned; false comes only when neither name is present, and then nothing is clicked.
     */
    public boolean setSelectionByContent(@NonNull String paramString) {
        int i = getIndexByContent(paramString);
        if (i >= 0) {
            listItemPerformClick(i);
        } else {
            i = getIndexByContent(DEFAULT_COMPANY_ITEM);
            if (i < 0) {
                return false;
            }
            listItemPerformClick(i);
        }
        return true;
    }

    /**
     * 更新公司列表
     */
    public void updateData(@Nullable List<LogisticCompanyInfoData> infoDataList) {
        // A null list is ignored and the current rows stay; otherwise the list is copied into
        // data.
        if(infoDataList != null) {
            this.data.clear();
            this.data.addAll(infoDataList);
            if (mCompanyListAdapter != null) {
                mCompanyListAdapter.notifyDataSetChanged();
            }
        }
    }
}
