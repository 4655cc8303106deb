/*
 * Shows a full-screen popup list of couriers and reports the one picked. Rows come in through
 * updateData, which keeps only couriers with status 1 and appends the DEFAULT_COURIER_ITEM row, or
 * through updateListData, which the presenter's view callbacks use for refresh results. A tap on a
 * row, real or simulated by setSelectionByContent, posts a SelectCourierEvent on the default
 * EventBus and then dismisses the popup. Pull-to-refresh asks the presenter for the list again, so
 * setmPresenter and setCompanyId must be called first or refresh sends nothing. After destroy
 * releases the adapter, updateListData ignores its input.
 */
package com.milavan.station.customview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milavan.station.R;
import com.milavan.station.customview.adapter.MyCourierListAdapter;
import com.milavan.station.eventbus.event.SelectCourierEvent;
import com.milavan.station.mtop.business.datamodel.CourierDTO;
import com.milavan.station.ui.iview.ICourierPopwindowView;
import com.milavan.station.ui.presenter.OrderInfoEditablePresenter;
import com.milavan.station.utils.ToastUtil;
import com.milavan.wireless.uikit.view.TListView;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.uikit.view.feature.PullToRefreshFeature;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PopupWindowCourierList extends PopupWindow implements ICourierPopwindowView, PullToRefreshFeature.OnPullToRefreshListener{

    private Context mContext;
    private @Nullable
    MyCourierListAdapter mCourierListAdapter;
    private View mView;
    private TitleBarView mTitlebarView;
    private TListView mCourierListView;
    /**
     * The list handed to the adapter in the constructor; each data method edits it in place and
     * then calls notifyDataSetChanged so the rows follow.
     */
    private List<CourierDTO> mListData;
    /**
     * Name of the fallback row that updateData always appends last, and that setSelectionByContent
     * picks when no courier name matches.
     */
    public static final String DEFAULT_COURIER_ITEM = "其他";

    public OrderInfoEditablePresenter getmPresenter() {
        return mPresenter;
    }

    public void setmPresenter(OrderInfoEditablePresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    private boolean isClearCheckState;
    private PullToRefreshFeature mPullToRefreshFeature;
    private OrderInfoEditablePresenter mPresenter;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Read by both refresh callbacks, which send no request while it is null.
     */
    private String companyId;

    /**
     * Builds the popup from its layout. The title bar's left button dismisses it, the empty view
     * stands in for an empty list, and the popup fills its parent, takes focus and has a white
     * background.
     */
    public PopupWindowCourierList(@NonNull Context context){
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.wh_popup_select_courier, null);
        mTitlebarView = (TitleBarView) mView.findViewById(R.id.courierlist_titlebar);
        mCourierListView = (TListView) mView.findViewById(R.id.list_select_courier);
        EmptyResultView resultView = (EmptyResultView) mView.findViewById(R.id.courierlist_emptyview);
        mTitlebarView.updateTitle(R.string.select_courier);
        mTitlebarView.updateLeftButton(R.drawable.selector_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        resultView.setImageResurce(R.drawable.empty_hint_view);
        resultView.setText(R.string.failed_to_get_company_info);
        mCourierListView.setEmptyView(resultView);
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.white));
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.anim_companylist_bottom);
        this.setTouchable(true);
        this.setFocusable(true);
        this.mListData = new ArrayList<>();
        mCourierListAdapter = new MyCourierListAdapter(context, mListData);
        mCourierListView.setAdapter(mCourierListAdapter);
        // Runs for real taps and for performItemClick from listItemPerformClick. It reads the name
        // and station id from the row's own TextViews, not from mListData, posts them in a
        // successful SelectCourierEvent, and dismisses only after posting.
        mCourierListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, @NonNull View view, int position, long l) {
                mCourierListView.setSelection(position);
                TextView textView = (TextView)view.findViewById(R.id.item_courier_name);
                TextView textViewStationId = (TextView)view.findViewById(R.id.item_station_id);
                RadioButton select = (RadioButton) view.findViewById(R.id.item_courier_radiobutton);
                select.performClick();
                EventBus.getDefault().post(new SelectCourierEvent(true, textView.getText().toString(),textViewStationId.getText().toString()));
                dismiss();
            }
        });

        mCourierListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Creates the pull-to-refresh feature once, enables both directions and automatic pull-up, and
     * registers this popup as its listener; the null check stops a second call from adding a
     * second feature.
     */
    private void initTListView() {
        if(this.mPullToRefreshFeature == null) {
            this.mPullToRefreshFeature = new PullToRefreshFeature(this.mContext);
            this.mPullToRefreshFeature.enablePullDownToRefresh(true);
            this.mPullToRefreshFeature.enablePullUpToRefresh(true);
            this.mPullToRefreshFeature.setPullUpToRefreshAuto(true);
            this.mCourierListView.addFeature(this.mPullToRefreshFeature);
            this.mPullToRefreshFeature.setOnPullToRefreshListener(this);
        }
    }

    /**
     * Replaces the rows with the couriers whose status is 1 and adds the fallback row at the end.
     * For example, A, B and C with statuses 1, 0 and 1 give the rows A, C, DEFAULT_COURIER_ITEM. A
     * null list skips the clearing and the filtering, so the current rows stay before the fallback
     * row is appended. Check marks are reset before the redraw.
     */
    public void updateData( @Nullable List<CourierDTO> list){
        int length = 0;
        if (list != null) {
            mListData.clear();
            length = list.size();
            for (int i = 0; i < length; ++i) {
                CourierDTO item = list.get(i);
                if (item.getStatus() == 1) {
                    mListData.add(item);
                }
            }
        }
        CourierDTO other = new CourierDTO();
        other.setName(DEFAULT_COURIER_ITEM);
        mListData.add(other);
        mCourierListAdapter.clearCheckState(true);
        mCourierListAdapter.notifyDataSetChanged();
    }

    /**
     * Simulates a tap. It asks the adapter for a fresh row view at that position and passes the
     * view, with the adapter's item id, to performItemClick, which runs the item click listener
     * and so posts the selection and dismisses.
     */
    private void listItemPerformClick(int position) {
        TListView listView = this.mCourierListView;
        View view = listView.getAdapter().getView(position, null, null);

        long id = mCourierListView.getAdapter().getItemId(position);

        mCourierListView.performItemClick(view, position, id);
    }

    /**
     * Selects the row whose name equals content exactly, or else the fallback row, and returns
     * false only when neither exists. For example, rows A, B and the fallback row with content "X"
     * give a click on index 2 and a result of true.
     */
    public boolean setSelectionByContent(@NonNull String content) {
        int indexByContent = getIndexByContent(content);
        if (indexByContent >= 0) {
            listItemPerformClick(indexByContent);
        } else {
            int index = getIndexByContent(DEFAULT_COURIER_ITEM);
            if (index < 0) {
                return false;
            }
            listItemPerformClick(index);
        }
        return true;
    }


    /**
     * Returns the first index whose non-null name equals content, case-sensitively, or -1 when the
     * list is empty or nothing matches.
     */
    private int getIndexByContent(@NonNull String content) {
        if (mListData != null && mListData.size() > 0) {
            for (int i = 0; i < mListData.size(); i++) {
                CourierDTO item = mListData.get(i);
                if (item.getName() != null) {
                    if (content.equals(item.getName())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Releases the adapter and nulls it, so later calls do nothing and updateListData returns
     * early from then on.
     */
    public void destroy() {
        if (mCourierListAdapter != null) {
            mCourierListAdapter.destroy();
            mCourierListAdapter = null;
        }
    }

    /**
     * Sets the popup height to the display height minus the status bar, for example 1920 - 72 =
     * 1848 px.
     */
    public void initHeight(@NonNull Activity activity) {
        int screenHeight = getScreenHeight(activity);
        int statusBarHeight = getStatusBarHeight(activity);
        this.setHeight(screenHeight - statusBarHeight);
    }

    // Reads the hidden system dimen status_bar_height; falls back to 38 px.
    private int getStatusBarHeight(@NonNull Activity activity) {
        try {
            // Looks up the field by name to get a resource id, then resolves that id to pixels in
            // the activity's resources; a missing class or field, or any other failure on the way,
            // lands in the catch.
            Class c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            return activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            return 38;
        }
    }


    /**
     * Height in pixels of the default display, as its DisplayMetrics report it.
     */
    private int getScreenHeight(@NonNull Activity activity) {
        WindowManager manager = activity.getWindowManager();
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }

    @Override
    public void onPullDownToRefresh() {
        // A reload is requested only when both a presenter and a company id are set. The pull-up
        // callback below sends the same call with the same fixed arguments, and both then mark
        // pull-up as finished.
        if (mPresenter != null && companyId != null) {
            mPresenter.getCourierList(companyId, 1L, 100L);
            mPullToRefreshFeature.setIsDownRefreshing();
            mPullToRefreshFeature.setUpRefreshFinish(true);
        }
    }

    @Override
    public void onPullUpToRefresh() {
        if (mPresenter != null && companyId != null) {
            mPresenter.getCourierList(companyId, 1L, 100L);
            mPullToRefreshFeature.setIsUpRefreshing();
            mPullToRefreshFeature.setUpRefreshFinish(true);
        }
    }

    private void queryRejectOrder(boolean isLoadMore) {
        this.queryRejectOrder(isLoadMore, null);
    }

    /**
     * Sets the refresh state from isLoadMore: true marks pull-down as refreshing and false marks
     * pull-up. Nothing happens until initTListView has created the feature.
     */
    public void queryRejectOrder(boolean isLoadMore, String callbackId) {
        if (this.mPullToRefreshFeature != null) {
            boolean isEmpty = false;
            if (this.mCourierListAdapter != null &&
                    this.mCourierListAdapter.getCount() == 0) {
                isEmpty = true;
            }
            if (isEmpty) {
            }

            if (isLoadMore) {
                this.mPullToRefreshFeature.setIsDownRefreshing();
            } else {
                this.mPullToRefreshFeature.setIsUpRefreshing();
            }
        }
    }

    @Override
    public void showProgressDialog(boolean bShow) {
        showProgressMask(bShow);
    }

    @Override
    public void onPullRefreshComplete() {
        // The feature must already exist from initTListView for this call to reach it.
        this.mPullToRefreshFeature.onPullRefreshComplete();
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
        // More data reopens pull-up loading; no more data shows a toast and marks pull-up as
        // finished.
        if (hasMoreData) {
            this.mPullToRefreshFeature.setUpRefreshFinish(false);
        } else {
            ToastUtil.show(mContext, mContext.getResources().getString(R.string.not_any_more_data));
            this.mPullToRefreshFeature.setUpRefreshFinish(true);
        }
    }

    @Override
    public void updateListData(@Nullable List<CourierDTO> data, boolean isNewCondition) {
        if (data == null || mCourierListAdapter == null) {
            return;
        }
        if (isNewCondition) {
            mListData.clear();
        }
        mListData.addAll(data);
        mCourierListAdapter.clearCheckState(true);
        mCourierListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProgressMask(boolean bShow) {
        // This popup has no progress mask to show.
    }

    @Override
    public void showToast(int rDes) {

    }

    @Override
    public void showToast(String toastWords) {

    }

}
