/*
 * Shows a paged, pull-to-refresh list of users who have several packages, loaded through
 * MultiPackageListPresenter, which reports back through onMultiPackageListSuccess and
 * onGetSensitive. Row buttons go through the adapter callback. Calling, or opening all packages,
 * for a row whose mobile is empty or masked with '*' first asks the presenter for the unmasked
 * record; the row index, the item and the follow-up action are kept in fields that resetTempData
 * clears. If that answer requires a check, VerifyActivity is started and its result repeats the
 * query with the returned token, sig and session id. onResume sets the title, which in employee
 * mode adds the cached employee name and a link to switch staff.
 */
package com.milavan.station.ui.activity.packages;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.station.mtop.business.datamodel.MultiPackageDTO;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.iview.IMultiPackageListView;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.MultiPackageListAdapter;
import com.milavan.station.customview.view.PullBaseView;
import com.milavan.station.customview.view.PullRecyclerView;
import com.milavan.station.customview.view.list.SpaceItemDecoration;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.ui.activity.VerifyActivity;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.presenter.MultiPackageListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.StationConstants;
import app.util.EmployeeCacheReader;
import app.util.HybridPageLauncher;
import app.util.StringUtils2;
import app.util.LoadingDialog2;

public class MultiPackageListActivity extends BaseRoboActivity implements IMultiPackageListView, PullBaseView.OnRefreshListener {

    /**
     * The single presenter, handed to the base class through getPresenters; its results reach this
     * activity's view methods once setView runs in onCreate.
     */
    private final MultiPackageListPresenter mPresenter = new MultiPackageListPresenter();
    private static final int PAGE_SIZE = 20;

    private StationTitlebar mStationTitlebar;
    public PullRecyclerView mOrderListView;
    private List<MultiPackageDTO> mPackageOrders;
    private MultiPackageListAdapter mAdapter;
    private View mEmptyView;
    protected LoadingDialog2 mProgressDialog;

    // 分页参数
    private int mPageIndex = 1;
    /**
     * Index of the row whose unmasked data is being fetched; -1 means none, and onGetSensitive
     * replaces a row only when this index lies inside the list.
     */
    private int mLastSelectIndex = -1;
    /**
     * Item kept for the verification callback, which sends its id again together with the check
     * result.
     */
    private MultiPackageDTO mLastMultiPackageDTO = null;
    /**
     * This flag and needShowAllPakcage choose what to do once unmasked data arrives; both false
     * means the row is only refreshed.
     */
    private boolean needCall = false;
    private boolean needShowAllPakcage = false;

    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<BasePresenter>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multy_package_main);

        mStationTitlebar = findViewById(R.id.station_title_bar);
        mOrderListView = findViewById(R.id.multi_package_list_listview);

        mStationTitlebar.setBackgroundColor("#FFFFFF");
        mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, view -> finish());

        // Attached before getData sends the first request, so the results have a view to reach.
        mPresenter.setView(this);

        initListView();
        // 渲染页面数据

        getData();
        // The empty view stays shown until a non-empty page arrives and onMultiPackageListSuccess
        // hides it.
        setEmptyViewVisible(true);
    }

    /**
     * 获取数据
     */
    private void getData() {
        showProgressMask(true);
        // mPageIndex starts at 1; the header and footer refresh handlers change it before calling
        // this.
        mPresenter.getMultiPackageList(mPageIndex, PAGE_SIZE);
    }

    /**
     * 获取敏感信息
     */
    private void getSensitiveInfo(boolean needCall, boolean needShowAllPakcage, int selectIndex, MultiPackageDTO multiPackageDTO) {
        showProgressMask(true);
        this.needCall = needCall;
        this.needShowAllPakcage = needShowAllPakcage;
        mLastSelectIndex = selectIndex;
        mLastMultiPackageDTO = multiPackageDTO;
        // The first query passes empty verification values; the callback after VerifyActivity
        // repeats it with the token, sig and session id.
        mPresenter.queryCustomGroupById(multiPackageDTO.getId(), "", "", "");
    }



    /**
     * 初始化listview
     */
    private void initListView() {

        mPackageOrders = new ArrayList<>();
        mAdapter = new MultiPackageListAdapter(this, mPackageOrders);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mOrderListView.setOnRefreshListener(this);
        mOrderListView.setCanPullUp(true);
        mOrderListView.setCanPullDown(true);

        mOrderListView.setLayoutManager(layoutManager);
        mOrderListView.setAdapter(mAdapter);
        mOrderListView.addItemDecoration(new SpaceItemDecoration(30));

        setAdapter();
    }

    /**
     * 刷新列表
     */
    private void reflashListView() {
        // Only non-empty lists are rebound. A new adapter is needed because page 1 replaces
        // mPackageOrders with the presenter's list, which the old adapter does not hold, and
        // setAdapter then registers the row callback on the new adapter.
        if (mPackageOrders != null && mPackageOrders.size() > 0) {
            mAdapter = new MultiPackageListAdapter(this, mPackageOrders);
            mAdapter.notifyDataSetChanged();
            setAdapter();

            mOrderListView.setAdapter(mAdapter);
            // Ends the pull-down spinner; this is where a successful page 1 completes the header
            // refresh.
            mOrderListView.onHeaderRefreshComplete();
        }
    }

    /**
     * 设置adapter
     */
    private void setAdapter() {
        mAdapter.setCallback(new MultiPackageListAdapter.IMultiPackageBtnClickLisener() {

            @Override
            public void onSensitive(int selectIndex, MultiPackageDTO multiPackageDTO) {
                getSensitiveInfo(false, false, selectIndex, multiPackageDTO);
                MilavanStatistics.makeUt("Page_CnMultiPackageList", "query_sensitive");
            }

            @Override
            public void onCallBtn(int selectIndex, MultiPackageDTO multiPackageDTO) {

                // A null item, an empty mobile or a masked mobile containing '*' needs unmasked
                // data first. The toast shows even for a null item, but only a non-null item
                // starts the fetch, with needCall set so that onGetSensitive dials once the data
                // arrives.
                if (multiPackageDTO == null || TextUtils.isEmpty(multiPackageDTO.getMobile()) || multiPackageDTO.getMobile().contains("*")) {
                    ToastUtil.show(MultiPackageListActivity.this, "正在获取用户信息");
                    if (multiPackageDTO != null) {
                        getSensitiveInfo(true, false, selectIndex, multiPackageDTO);
                    }
                } else {
                    HybridPageLauncher.callPhone(multiPackageDTO.getMobile(), MultiPackageListActivity.this);
                }

                MilavanStatistics.makeUt("Page_CnMultiPackageList", "call_phone");
            }

            @Override
            public void onShowAllPackages(int selectIndex, MultiPackageDTO multiPackageDTO) {

                // When the item or its mobile is empty nothing happens, not even the statistics
                // event; a masked number is fetched first with needShowAllPakcage set.
                if (multiPackageDTO != null && !TextUtils.isEmpty(multiPackageDTO.getMobile())) {
                    if (multiPackageDTO.getMobile().contains("*")) {
                        getSensitiveInfo(false, true, selectIndex, multiPackageDTO);
                    } else {
                        navList(multiPackageDTO.getMobile());
                    }
                    MilavanStatistics.makeUt("Page_CnMultiPackageList", "show_all_packages");
                }
            }

            @Override
            public void onCollectPackage(int selectIndex, MultiPackageDTO multiPackageDTO) {

                if (multiPackageDTO != null && StringUtils2.isNotEmpty(multiPackageDTO.getId())) {
                    navCollectPkg(multiPackageDTO.getId(), multiPackageDTO.getMobile());
                }
            }
        });
    }

    @Override
    public void onMultiPackageListSuccess(boolean success, List<MultiPackageDTO> packageOrders, String msg) {
        showProgressMask(false);
        // Failure, null and empty results are handled alike; the empty view appears only for page
        // 1, so an empty later page leaves the loaded rows visible.
        if (!success || packageOrders == null || packageOrders.size() <= 0) {
            if (mPageIndex <= 1) {
                setEmptyViewVisible(true);
            }
            ToastUtil.show(MultiPackageListActivity.this, TextUtils.isEmpty(msg) ? "暂时无多包裹的用户" : msg);
            // Undoes the increment made in onFooterRefresh so the next pull-up asks for the same
            // page again; a failed page 3 sets mPageIndex back to 2, and the next pull-up requests
            // 3.
            if (mPageIndex > 1) {
                mPageIndex -= 1;
                mOrderListView.onFooterRefreshComplete();

            } else {
                mOrderListView.onHeaderRefreshComplete();
            }
            return;
        }

        setEmptyViewVisible(false);
        if (mPageIndex == 1) {
            // Page 1 takes over the presenter's list reference instead of copying its elements.
            mPackageOrders = packageOrders;
            reflashListView();
        } else {
            // Later pages are appended to the list the current adapter already holds, so a plain
            // notify is enough.
            mPackageOrders.addAll(packageOrders);
            mAdapter.notifyDataSetChanged();
            mOrderListView.onFooterRefreshComplete();
            ToastUtil.show(MultiPackageListActivity.this, "已更新列表数据");
        }
    }


    @Override
    public void onGetSensitive(boolean success, MultiPackageDTO multiPackageDTO, String msg) {
        showProgressMask(false);
        // On failure the pending fields are not cleared here; the next getSensitiveInfo overwrites
        // them.
        if (!success || multiPackageDTO == null) {
            ToastUtil.show(MultiPackageListActivity.this, TextUtils.isEmpty(msg) ? "无法获取用户手机号，请稍后再试" : msg);
            return;
        }

        // The pending fields stay set here so the verification callback can query the same item
        // again and run the same action afterwards.
        if (multiPackageDTO.isNeedNc()) {
            startVerify(this, callback);
            return;
        }

        // The row is replaced only when the index is in range and the ids match, so a list
        // refreshed in the meantime is not overwritten with another user's data; notifyItemChanged
        // still runs for any index in range.
        if (mPackageOrders != null && mPackageOrders.size() > 0 && mLastSelectIndex >= 0 && mLastSelectIndex < mPackageOrders.size()) {
            if (!TextUtils.isEmpty(multiPackageDTO.getId()) && mPackageOrders.get(mLastSelectIndex) != null &&
                multiPackageDTO.getId().equals(mPackageOrders.get(mLastSelectIndex).getId())) {
                mPackageOrders.remove(mLastSelectIndex);
                mPackageOrders.add(mLastSelectIndex, multiPackageDTO);
            }
            if (mAdapter != null) {
                mAdapter.notifyItemChanged(mLastSelectIndex);
            }
        }

        // When both flags are false, as after the unmask button, refreshing the row is the only
        // effect.
        if (needCall) {
            HybridPageLauncher.callPhone(multiPackageDTO.getMobile(), MultiPackageListActivity.this);
        }
        if (needShowAllPakcage) {
            navList(multiPackageDTO.getMobile());
        }

        resetTempData();
    }

    /**
     * The stub is inflated on first use and the inflated view is reused afterwards, because a
     * ViewStub can be inflated only once.
     */
    private void setEmptyViewVisible(boolean visible) {
        if (mEmptyView == null) {
            ViewStub emptyViewStub = findViewById(R.id.multi_package_list_empty_viewstub);
            mEmptyView = emptyViewStub.inflate();
        }

        if (visible) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHeaderRefresh(PullBaseView view) {
        // Pull-down always starts again at page 1.
        mPageIndex = 1;
        getData();

        MilavanStatistics.makeUt("Page_CnMultiPackageList", "refresh_list");
    }

    @Override
    public void onFooterRefresh(PullBaseView view) {
        // Raised before the request; onMultiPackageListSuccess lowers it again on an empty or
        // failed page.
        mPageIndex++;
        getData();

        MilavanStatistics.makeUt("Page_CnMultiPackageList", "load_more_list");
    }


    @Override
    protected void onResume() {
        // In employee mode the title shows the cached employee name and a switch icon. Any
        // exception while reading it is caught, and the plain title text is shown.
        if (mStationTitlebar != null) {
            Context context = mContext;
            // Employee mode is a stored boolean flag that defaults to false.
            boolean employyFlag = SharedPreUtils.getInstance(context).getBooleanStorage(StationConstants.isOpenEmployeeKey, false);
            if (employyFlag) {
                try {
                    String employeeStr = EmployeeCacheReader.readString(context, null, "NOW_EMPLOYY_KEY");
                    // A missing or unparsable cache can leave employyMsgDTO null; getName then
                    // throws, and the catch shows the plain title instead.
                    CacheEmployyMsgDTO employyMsgDTO = JSON.parseObject(employeeStr, CacheEmployyMsgDTO.class);
                    mStationTitlebar.setTitle(getResources().getString(R.string.query_package) +
                                              getResources().getString(R.string.connect_symbol) + employyMsgDTO.getName()
                        , "#333333");

                    TextView textView = mStationTitlebar.getTvTitle();
                    Drawable switchImg = getResources().getDrawable(R.drawable.st_switch_user_new);

                    textView.setCompoundDrawablePadding(10);
                    // A drawable used through setCompoundDrawables needs explicit bounds; its
                    // minimum size is used here.
                    switchImg.setBounds(0, 0, switchImg.getMinimumWidth(), switchImg.getMinimumHeight());
                    textView.setCompoundDrawables(null, null, switchImg, null);

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the staff switch page, through a direct route in the
                            // isBaqiangVersion variant and otherwise through a container page
                            // given a configurable script URL with a built-in default.
                            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                                Nav.from(mContext).toUri("http://milavan.com/switch_staff");
                            } else {
                                String staffManageUtl = OrangeConfigUtil.getConfig("urlRouter", "staff_manager_url",
                                    "https://cdn.example/wireless_station/staff_manage/0.0.2/shift.vue.js");
                                Bundle staffManageBundle = new Bundle();
                                staffManageBundle.putString(CNWXConstant.WEEX_LOADING_URL, staffManageUtl);
                                Nav.from(mContext).withExtras(staffManageBundle).toUri("http://milavan.com/stwx_container");
                            }

                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                    mStationTitlebar.setTitle(getResources().getString(R.string.multi_package_list), "#333333");
                }
            } else {
                mStationTitlebar.setTitle(getResources().getString(R.string.multi_package_list), "#333333");
            }
        }
        super.onResume();
    }

    /**
     * Passes the mobile on as a search keyword; outside the isBaqiangVersion variant the page URL
     * comes from RuntimeGlobals.pkgManagementUrl when that is set, else from a fixed default, with
     * the keyword appended at the end.
     */
    private void navList(final String keyword) {
        final Bundle bundle = new Bundle();
        bundle.putString("multi_package_mobile", keyword);
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            if (StringUtils2.isNotEmpty(RuntimeGlobals.pkgManagementUrl)) {
                bundle.putString("url", RuntimeGlobals.pkgManagementUrl + "&statusType=WAIT_CHECK_OUT&input=true&singleMode=true&keyword=" + keyword);
            } else {
                bundle.putString("url", "https://cdn.example/wireless_station/saas_query_package/1.1.51/package-query.vue.js?navType=weex&statusType=3&input=true&singleMode=true&keyword=" + keyword);
            }
        }
        Nav.from(this).withExtras(bundle).toUri(MilavanRuntime.getInstance().isBaqiangVersion() ? "http://milavan.com/package_query" : "http://milavan.com/stwx_container");
    }

    private void navCollectPkg(String userId, final String mobile) {
    }

    /**
     * The callback is handed over through a static field on VerifyActivity before the activity
     * starts, so only one pending callback is held at a time.
     */
    private void startVerify(Context context, VerifyActivity.IActivityCallback callback) {
        VerifyActivity.callback = callback;
        context.startActivity(new Intent(context, VerifyActivity.class));
    }

    /**
     * Clears the pending selection and actions after an unmask request succeeds or verification is
     * cancelled.
     */
    private void resetTempData() {
        mLastSelectIndex = -1;
        mLastMultiPackageDTO = null;
        needCall = false;
        needShowAllPakcage = false;
    }

    /**
     * Receives the verification result; with a non-empty token and a kept item the same query runs
     * again, and its answer arrives in onGetSensitive.
     */
    private final VerifyActivity.IActivityCallback callback = new VerifyActivity.IActivityCallback() {
        @Override
        public void onNotifyBackPressed() {
            ToastUtil.show(MultiPackageListActivity.this, "已取消");
            resetTempData();
        }

        @Override
        public void onResult(int code, HashMap<String, String> result) {
            // A null result does nothing and leaves the pending fields set.
            if (result != null) {
                String identify = result.get("token");
                String sig = result.get("sig");
                String sessionId = result.get("sessionID");
                // Only the token is checked; sig and the session id are passed on even when empty.
                if (!TextUtils.isEmpty(identify) && mLastMultiPackageDTO != null) {
                    mPresenter.queryCustomGroupById(mLastMultiPackageDTO.getId(), sig, identify, sessionId);
                } else {
                    ToastUtil.show(MultiPackageListActivity.this, "验证失败，请稍后再试");
                }

            }

        }
    };
}
