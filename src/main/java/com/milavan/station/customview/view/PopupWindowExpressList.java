/*
 * Shows a full-screen popup list of express relation records, lets one be chosen by a tap or by
 * name, and broadcasts the choice. The constructor builds the view, binds the adapter to the
 * shared mListData list, and makes a row click post a SelectExpressEvent carrying the row's name
 * and station id texts, then dismiss. Data arrives through updateData or updateListData, which
 * change mListData in place so the adapter sees it. Pull gestures reload the list for companyId
 * through whichever presenter is set, so setCompanyId and a presenter setter must be called before
 * refreshing.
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
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.widget.iview.IExpressPopwindowView;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.MyExpressListAdapter;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;
import com.milavan.wireless.uikit.view.TListView;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.uikit.view.feature.PullToRefreshFeature;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonPresenter;
import com.milavan.station.ui.presenter.OrderInfoEditablePresenter;
import com.milavan.station.eventbus.event.SelectExpressEvent;

/**
 * Full-screen popup listing a company's contract areas (承包区). Tapping a row posts a SelectExpressEvent and
 * closes the popup; the list can be reloaded for the current company id by pulling.
 */
public class PopupWindowExpressList extends PopupWindow
        implements IExpressPopwindowView, PullToRefreshFeature.OnRefreshListener {
    /**
     * Fallback name that setSelectionByContent looks for when the requested name is absent; that
     * method repeats the same literal rather than reading this field.
     */
    public static final String DEFAULT_COURIER_ITEM = "其他";
    TListView mExpressListView;
    @Nullable
    private MyExpressListAdapter mExpressListAdapter;
    private String companyId;
    private TitleBarView mTitlebarView;
    private View mView;
    private CommonPresenter mCommonPresenter;
    private OrderInfoEditablePresenter mPresenter;

    /**
     * Single list instance shared with the adapter; it is cleared and refilled but never replaced,
     * so the adapter keeps showing it.
     */
    private List<SpayStaExpressRelationDTO> mListData;

    public PopupWindowExpressList(@NonNull Context context) {
        super(context);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.wh_popup_select_express, null);
        mTitlebarView = (TitleBarView) mView.findViewById(R.id.expresslist_titlebar);
        mExpressListView = (TListView) mView.findViewById(R.id.list_select_express);
        EmptyResultView emptyResultView =
                (EmptyResultView) mView.findViewById(R.id.expresslist_emptyview);
        mTitlebarView.updateTitle(R.string.select_express);
        mTitlebarView.updateLeftButton(
                R.drawable.icon_back_selector,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
        emptyResultView.setImageResurce(R.drawable.empty_hint_view);
        emptyResultView.setText(R.string.failed_to_get_express_info);
        mExpressListView.setEmptyView(emptyResultView);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        setAnimationStyle(R.style.anim_companylist_bottom);
        setTouchable(true);
        setFocusable(true);

        mListData = new ArrayList<SpayStaExpressRelationDTO>();
        mExpressListAdapter = new MyExpressListAdapter(context, mListData);
        mExpressListView.setAdapter(mExpressListAdapter);
        // The event takes its texts from the tapped row's views rather than from mListData, so it
        // carries what the adapter rendered; clicking the row's RadioButton first runs its own
        // click handling.
        mExpressListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> adapterView, @NonNull View view, int i, long l) {
                        mExpressListView.setSelection(i);
                        TextView expressNameView = view.findViewById(R.id.item_express_name);
                        TextView stationIdView = view.findViewById(R.id.item_station_id);
                        RadioButton radioBtn = view.findViewById(R.id.item_express_radiobutton);
                        radioBtn.performClick();
                        EventBus.getDefault()
                                .post(
                                        new SelectExpressEvent(
                                                true,
                                                expressNameView.getText().toString(),
                                                stationIdView.getText().toString()));
                        dismiss();
                    }
                });
        mExpressListView.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> adapterView, View view, int i, long l) {}

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {}
                });
    }

    /**
     * Returns the first index whose express name equals name, or -1 when the list is empty or
     * nothing matches; entries with a null name are skipped. For names [A, B, A], "A" gives 0.
     */
    private int getIndexByContent(@NonNull String name) {
        if (mListData != null && mListData.size() > 0) {
            SpayStaExpressRelationDTO expressDTO;
            for (int i = 0; i < mListData.size(); i++) {
                expressDTO = mListData.get(i);
                if (expressDTO.getExpressName() != null
                        && name.equals(expressDTO.getExpressName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int getScreenHeight(@NonNull Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection; if the lookup,
     * field access or parsing throws, the exception is printed and 38 pixels is returned instead.
     */
    private int getStatusBarHeight(@NonNull Activity activity) {
        int height = 38;
        try {
            Class<?> classz = Class.forName("com.android.internal.R$dimen");
            Object obj = classz.newInstance();
            int heightId =
                    Integer.parseInt(classz.getField("status_bar_height").get(obj).toString());
            height = activity.getResources().getDimensionPixelSize(heightId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Builds a fresh row view from the adapter instead of using an on-screen child, so rows
     * scrolled out of view work too; performItemClick runs the same listener as a tap, posting the
     * event and dismissing.
     */
    private void listItemPerformClick(int index) {
        View viewById = mExpressListView.getAdapter().getView(index, null, null);
        long id = mExpressListView.getAdapter().getItemId(index);
        mExpressListView.performItemClick(viewById, index, id);
    }

    /**
     * After this, updateListData skips all its updates because it checks the adapter for null.
     */
    public void destroy() {
        if (mExpressListAdapter != null) {
            mExpressListAdapter.destroy();
            mExpressListAdapter = null;
        }
    }

    public String getCompanyId() {
        return companyId;
    }

    /**
     * Replaces the MATCH_PARENT height from the constructor with screen height minus status bar,
     * for example 1920 - 63 = 1857 pixels.
     */
    public void initHeight(@NonNull Activity activity) {
        int windowHeight = getScreenHeight(activity) - getStatusBarHeight(activity);
        setHeight(windowHeight);
    }

    /**
     * Does nothing until a company id is set; CommonPresenter takes precedence, and the fallback
     * presenter needs companyId to parse as a long, since Long.parseLong throws
     * NumberFormatException otherwise.
     */
    @Override
    public void onPullDownToRefresh() {
        if (companyId == null) {
            return;
        }

        if (mCommonPresenter != null) {
            mCommonPresenter.loadExpressList(companyId);
        } else if (mPresenter != null) {
            mPresenter.getExpressList(Long.parseLong(companyId));
        }
    }

    @Override
    public void onPullRefreshComplete() {}

    /**
     * Pulling up reloads the whole list exactly as pulling down does, rather than loading a
     * further page.
     */
    @Override
    public void onPullUpToRefresh() {
        if (companyId == null) {
            return;
        }

        if (mCommonPresenter != null) {
            mCommonPresenter.loadExpressList(companyId);
        } else if (mPresenter != null) {
            mPresenter.getExpressList(Long.parseLong(companyId));
        }
    }

    public void setCommonPresenter(CommonPresenter commonPresenter) {
        this.mCommonPresenter = commonPresenter;
    }

    /**
     * The presenter of the editable order fragments; used for reloading when no CommonPresenter
     * is set.
     */
    public void setmPresenter(OrderInfoEditablePresenter presenter) {
        this.mPresenter = presenter;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {}

    /**
     * Simulates a click on the first row with the given name, or else on the first row named with
     * the default item text, and returns false without clicking when neither exists. For names [A,
     * default], "Z" clicks index 1 and returns true.
     */
    public boolean setSelectionByContent(@NonNull String name) {
        int selection = getIndexByContent(name);
        if (selection >= 0) {
            listItemPerformClick(selection);
        } else {
            selection = getIndexByContent("其他");
            if (selection >= 0) {
                listItemPerformClick(selection);
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void showProgressDialog(boolean needShow) {}

    /**
     * Replaces the rows only when data is non-null; a null argument keeps the old rows but still
     * clears check marks and refreshes the list.
     */
    public void updateData(@Nullable List<SpayStaExpressRelationDTO> data) {
        if (data != null) {
            mListData.clear();
            mListData.addAll(data);
        }
        mExpressListAdapter.clearCheckState(true);
        mExpressListAdapter.notifyDataSetChanged();
    }

    /**
     * With isRefresh the old rows are dropped first, otherwise new rows are appended. A null
     * listData with isRefresh empties the list so the empty view appears. Both branches clear
     * check state.
     */
    @Override
    public void updateListData(
            @Nullable List<SpayStaExpressRelationDTO> listData, boolean isRefresh) {
        if (listData != null && mExpressListAdapter != null) {
            if (isRefresh) {
                mListData.clear();
            }

            mListData.addAll(listData);
            mExpressListAdapter.clearCheckState(true);
            mExpressListAdapter.notifyDataSetChanged();
        }

        // 空页面处理
        if (listData == null && mExpressListAdapter != null) {
            if (isRefresh) {
                mListData.clear();
            }
            mExpressListAdapter.clearCheckState(true);
            mExpressListAdapter.notifyDataSetChanged();
        }
    }
}
