/*
 * Shows one recipient's packages on a two-tab screen, with a self-pickup tab and a home-delivery
 * tab, and lets the operator multi-select rows and check them out in a batch.
 * MultipleOrderPresenter pushes data in through swapData; the tab bar, the select-all checkbox and
 * the check-out button all act on whichever tab tableTag selects. Row selection is kept in
 * position-keyed maps reached through each adapter's static getIsSelected(). On pick-up, copies of
 * the ticked rows go into mSelfPkgSelectedOrders or mHomePkgSelectedOrders and are sent on a pool
 * thread. Success callbacks remove those rows and recount the title, and a checkout popup can
 * resend the same selection.
 */
package com.milavan.station.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.common_business.model.MBNewCommonMailMultipleData;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;
import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.common_business.model.WHCheckInPopActions;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.iview.IComQueryOrderView;
import com.milavan.station.common_business.widget.iview.ICustomPickUpView;
import com.milavan.station.common_business.widget.iview.IStationPhoneQueryCallback;
import com.milavan.station.constants.bizconstants.StationOrderStatusConstants;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.HomeOrderListAdapter;
import com.milavan.station.customview.adapter.SelfOrderListAdapter;
import com.milavan.station.customview.view.EmptyResultView;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.foundation.utils.ToneUtil;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpByInstanceIdListResultDTO;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.activity.helper.CommunityPickUpHelper;
import com.milavan.station.ui.presenter.ChangeStatusPresenter;
import com.milavan.station.ui.presenter.FindMobileDataPresenter;
import com.milavan.station.ui.presenter.MultipleOrderPresenter;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.RemoteConfigParser;
import app.util.WHCheckInDialog;

public class MultipleQueryOrderActivity extends BaseRoboActivity implements IComQueryOrderView, ICustomPickUpView, View.OnClickListener, IStationPhoneQueryCallback, CommunityPickUpHelper.ISignUpResultListener {
    /**
     * Selects the active tab: 0 for the self-pickup list, 1 for the home-delivery list; selectAll,
     * the pick-up button, updateData, onPickUpSuccess and the popup redo all branch on it.
     */
    private int tableTag = 0;
    private TextView selfPackageTv, homePackageTv;
    private View selfPackageUnderscore, homePackageUnderscore;
    private LinearLayout multiplePickUpLl;
    private Button mMultiplePickUpButton;
    private CheckBox selectAllCb;
    private ListView mSelfOrderListView, mHomeOrderListView;
    private SelfOrderListAdapter mSelfOrderListAdapter;
    private HomeOrderListAdapter mHomeOrderListAdapter;
    private TitleBarView mTitleBar;
    /**
     * Package count shown in the title bar; set by showUnPickNumber, then recomputed as the two
     * list sizes after each successful pick-up or sign-up, and written to the title in onResume.
     */
    private int mUnPackBagNum;
    private TextView multiplePickUpCheckboxStatus;
    private EmptyResultView mEmptyResultView;
    /**
     * Nullable because onDestroy sets it to null; background tasks copy it into a local or check
     * it for null before calling it.
     */
    @Nullable
    private MultipleOrderPresenter mPresenter = new MultipleOrderPresenter();
    @Nullable
    private final FindMobileDataPresenter selfOrderPresenter = new FindMobileDataPresenter();
    private final FindMobileDataPresenter homeOrderPresenter = new FindMobileDataPresenter();
    private final ChangeStatusPresenter homeOrderChangePresenter = new ChangeStatusPresenter();
    private MBNewCommonMailMultipleData mOrders;
    private List<MultiPkgQueryData> selfPkgListOrders;
    private List<MultiPkgQueryData> homePkgListOrders;
    /**
     * Rows picked when the pick-up button was last pressed, per tab; kept after the request is
     * sent so onPickUpSuccess knows what to remove and a popup REDO can resend them.
     */
    private List<MultiPkgQueryData> mSelfPkgSelectedOrders;
    private List<MultiPkgQueryData> mHomePkgSelectedOrders;
    @Nullable
    private Intent data;
    private int resultCode;
    private int requestCode;
    private CommunityPickUpHelper pickUpHelper;
    private WHCheckInDialog mPopDialog;
    private final Handler mHandler = new Handler();
    /**
     * Receives the result of VerifyActivity, started through startVerify, and retries the
     * phone-number lookup in the self-pickup adapter with the returned values.
     */
    private final VerifyActivity.IActivityCallback callback = new VerifyActivity.IActivityCallback() {
        // A null map does nothing at all; a map with no token, or a missing adapter, shows the
        // "verification failed" toast instead of retrying.
        public void onResult(int resultCode, HashMap<String, String> map) {
            if (map != null) {
                String token = map.get("token");
                String scene = map.get("sig");
                String session = map.get("sessionID");
                // The value under "sig" is handed on as the second argument, named scene here,
                // alongside the token and session id.
                if (!TextUtils.isEmpty(token) && MultipleQueryOrderActivity.this.mSelfOrderListAdapter != null) {
                    MultipleQueryOrderActivity.this.mSelfOrderListAdapter.retryQueryMobile(token, scene, session);
                } else {
                    ToastUtil.show(MultipleQueryOrderActivity.this, "验证失败，请稍后再试");
                }
            }

        }

        // Called when the user backs out of verification; only a "cancelled" toast is shown.
        public void onNotifyBackPressed() {
            ToastUtil.show(MultipleQueryOrderActivity.this, "已取消");
        }
    };

    /**
     * The call order matters: initView finds the list views and the empty view that initListView
     * configures, and initListView finds selectAllCb before initPickUp attaches its listener.
     * setView comes before getStickyData, so a result can reach swapData only after every list,
     * adapter and view it touches exists.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.multiple_order_layout);
        this.initView();
        this.mPresenter.setView(this);
        this.initListView();
        this.initPickUp();
        this.pickUpHelper = new CommunityPickUpHelper(this);
        this.pickUpHelper.setSignUpResultListener(this);

        // Failure to set the page name for statistics is only printed, so it never stops the
        // screen from opening.
        try {
            setPageName("Page_CnStationWX_Query_Order");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mPresenter.getStickyData();
    }

    /**
     * Collects the four presenters this screen creates; after onDestroy mPresenter is null, so the
     * list built then holds a null in first position.
     */
    @NonNull
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(this.mPresenter);
        presenters.add(this.selfOrderPresenter);
        presenters.add(this.homeOrderPresenter);
        presenters.add(this.homeOrderChangePresenter);
        return presenters;
    }

    protected void onDestroy() {
        super.onDestroy();
        // Clearing the reference lets pending pool tasks see null and skip their call instead of
        // reporting to a destroyed activity.
        this.mPresenter = null;
        this.pickUpHelper.destroy();
    }

    /**
     * Looks up the tab headers, the pick-up bar, the title bar and both list views, and wires the
     * tab switching and back navigation.
     */
    private void initView() {
        RelativeLayout selfPackageRl = (RelativeLayout) this.findViewById(R.id.self_package_rl);
        this.selfPackageTv = (TextView) this.findViewById(R.id.self_package_tv);
        this.selfPackageUnderscore = this.findViewById(R.id.self_package_underscore);
        RelativeLayout homePackageRl = (RelativeLayout) this.findViewById(R.id.home_package_rl);
        this.homePackageTv = (TextView) this.findViewById(R.id.home_package_tv);
        this.homePackageUnderscore = this.findViewById(R.id.home_package_underscore);
        this.multiplePickUpLl = (LinearLayout) this.findViewById(R.id.multiple_pick_up_ll);
        // Switching to the self tab restyles both headers, clears the selection, resets the
        // select-all control and button text, then shows either the self list with the pick-up bar
        // or the empty view.
        selfPackageRl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MultipleQueryOrderActivity.this.selfPackageTv.setTextColor(MultipleQueryOrderActivity.this.getResources().getColor(R.color.black));
                MultipleQueryOrderActivity.this.selfPackageUnderscore.setVisibility(View.VISIBLE);
                MultipleQueryOrderActivity.this.homePackageTv.setTextColor(MultipleQueryOrderActivity.this.getResources().getColor(R.color.color_666));
                MultipleQueryOrderActivity.this.homePackageUnderscore.setVisibility(View.GONE);
                // selectAll runs while tableTag still names the tab being left, so it is that
                // tab's selection that gets cleared before the switch.
                MultipleQueryOrderActivity.this.selectAll(false);
                MultipleQueryOrderActivity.this.selectAllCb.setChecked(false);
                MultipleQueryOrderActivity.this.multiplePickUpCheckboxStatus.setText("全选");
                MultipleQueryOrderActivity.this.tableTag = 0;
                MultipleQueryOrderActivity.this.mMultiplePickUpButton.setText("出库");
                // Chooses between the self list and the empty view by list size; the home list is
                // hidden in both cases.
                if (MultipleQueryOrderActivity.this.selfPkgListOrders.size() > 0) {
                    MultipleQueryOrderActivity.this.mSelfOrderListView.setVisibility(View.VISIBLE);
                    MultipleQueryOrderActivity.this.mHomeOrderListView.setVisibility(View.GONE);
                    MultipleQueryOrderActivity.this.mEmptyResultView.setVisibility(View.GONE);
                    MultipleQueryOrderActivity.this.multiplePickUpLl.setVisibility(View.VISIBLE);
                } else {
                    MultipleQueryOrderActivity.this.mSelfOrderListView.setVisibility(View.GONE);
                    MultipleQueryOrderActivity.this.mHomeOrderListView.setVisibility(View.GONE);
                    MultipleQueryOrderActivity.this.mEmptyResultView.setVisibility(View.VISIBLE);
                    MultipleQueryOrderActivity.this.multiplePickUpLl.setVisibility(View.GONE);
                }

            }
        });
        // Mirror of the self-tab handler for the home tab, setting tableTag to 1 and showing the
        // home list or the empty view.
        homePackageRl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MultipleQueryOrderActivity.this.selfPackageTv.setTextColor(MultipleQueryOrderActivity.this.getResources().getColor(R.color.color_666));
                MultipleQueryOrderActivity.this.selfPackageUnderscore.setVisibility(View.GONE);
                MultipleQueryOrderActivity.this.homePackageTv.setTextColor(MultipleQueryOrderActivity.this.getResources().getColor(R.color.black));
                MultipleQueryOrderActivity.this.homePackageUnderscore.setVisibility(View.VISIBLE);
                MultipleQueryOrderActivity.this.selectAll(false);
                MultipleQueryOrderActivity.this.selectAllCb.setChecked(false);
                MultipleQueryOrderActivity.this.multiplePickUpCheckboxStatus.setText("全选");
                MultipleQueryOrderActivity.this.tableTag = 1;
                MultipleQueryOrderActivity.this.mMultiplePickUpButton.setText("出库");
                if (MultipleQueryOrderActivity.this.homePkgListOrders.size() > 0) {
                    MultipleQueryOrderActivity.this.mSelfOrderListView.setVisibility(View.GONE);
                    MultipleQueryOrderActivity.this.mHomeOrderListView.setVisibility(View.VISIBLE);
                    MultipleQueryOrderActivity.this.mEmptyResultView.setVisibility(View.GONE);
                    MultipleQueryOrderActivity.this.multiplePickUpLl.setVisibility(View.VISIBLE);
                } else {
                    MultipleQueryOrderActivity.this.mSelfOrderListView.setVisibility(View.GONE);
                    MultipleQueryOrderActivity.this.mHomeOrderListView.setVisibility(View.GONE);
                    MultipleQueryOrderActivity.this.mEmptyResultView.setVisibility(View.VISIBLE);
                    MultipleQueryOrderActivity.this.multiplePickUpLl.setVisibility(View.GONE);
                }

            }
        });
        this.mTitleBar = (TitleBarView) this.findViewById(R.id.title_bar);
        // The left button and the updateLeftButton hook both open the same community pickup route
        // and then finish this activity.
        this.mTitleBar.getLeftBtn().setOnClickListener(view -> {
            Nav.from(this).toUri("http://milavan.com/community_pickup");
            finish();
        });
        this.mTitleBar.updateLeftButton(view -> {
            Nav.from(this).toUri("http://milavan.com/community_pickup");
            finish();
        });
        this.mEmptyResultView = (EmptyResultView) this.findViewById(R.id.empty_view);
        this.mSelfOrderListView = (ListView) this.findViewById(R.id.self_order_listview);
        this.mHomeOrderListView = (ListView) this.findViewById(R.id.home_order_listview);
    }

    /**
     * Builds empty lists and adapters so the screen works before any data arrives; must run after
     * initView because it uses the empty view and list views found there.
     */
    private void initListView() {
        this.mEmptyResultView.setImageResurce(R.drawable.empty_hint_view);
        this.mEmptyResultView.setText(R.string.empty_packages);
        this.selectAllCb = (CheckBox) this.findViewById(R.id.multiple_pick_up_checkbox);
        this.multiplePickUpCheckboxStatus = (TextView) this.findViewById(R.id.multiple_pick_up_checkbox_status);
        this.mOrders = new MBNewCommonMailMultipleData();
        this.selfPkgListOrders = new ArrayList<>();
        this.homePkgListOrders = new ArrayList<>();
        // The adapters are given the list objects themselves; swapData later replaces both
        // adapters because the home list field may then point at a different list.
        this.mSelfOrderListAdapter = new SelfOrderListAdapter(this, this.selfPkgListOrders, this.selfOrderPresenter, this);
        this.mHomeOrderListAdapter = new HomeOrderListAdapter(this, this.homePkgListOrders, this.homeOrderPresenter, this.homeOrderChangePresenter, this);
        this.selectAll(false);
        this.selectAllCb.setChecked(false);
        this.multiplePickUpCheckboxStatus.setText("全选");
        this.mSelfOrderListView.setAdapter(this.mSelfOrderListAdapter);
        this.mHomeOrderListView.setAdapter(this.mHomeOrderListAdapter);
    }

    /**
     * Sets every eligible row of the active tab to the given value and forces every other row to
     * false, then redraws that tab. Self rows are eligible only when getStatus() is 3, home rows
     * only when isCanSelect() is true. Example with true on self statuses 3, any other, 3: the map
     * becomes {0:true, 1:false, 2:true}. An empty or null list leaves the map untouched and skips
     * the redraw.
     */
    private void selectAll(boolean tableTagSeftOrHome) {
        int i;
        if (this.tableTag == 0) {
            if (this.selfPkgListOrders != null && this.selfPkgListOrders.size() > 0) {
                for (i = 0; i < this.selfPkgListOrders.size(); ++i) {
                    // Keys are list positions, so the map stays correct only while it is rebuilt
                    // after every list change, which is why the list-changing paths call
                    // selectAll(false).
                    if (this.selfPkgListOrders.get(i).getStatus() == 3) {
                        SelfOrderListAdapter.getIsSelected().put(i, tableTagSeftOrHome);
                    } else {
                        SelfOrderListAdapter.getIsSelected().put(i, false);
                    }
                }

                this.mSelfOrderListAdapter.notifyDataSetChanged();
            }
        } else if (this.homePkgListOrders != null && this.homePkgListOrders.size() > 0) {
            for (i = 0; i < this.homePkgListOrders.size(); ++i) {
                if (this.homePkgListOrders.get(i).isCanSelect()) {
                    HomeOrderListAdapter.getIsSelected().put(i, tableTagSeftOrHome);
                } else {
                    HomeOrderListAdapter.getIsSelected().put(i, false);
                }
            }

            this.mHomeOrderListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Creates the two selection buffers and wires the select-all checkbox and the batch pick-up
     * button; needs selectAllCb from initListView.
     */
    private void initPickUp() {
        this.mSelfPkgSelectedOrders = new ArrayList<>();
        this.mHomePkgSelectedOrders = new ArrayList<>();
        // The checkbox state after the click is applied to the rows, and its label switches
        // between "select all" and "cancel select all" to match.
        this.selectAllCb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MultipleQueryOrderActivity.this.selectAll(MultipleQueryOrderActivity.this.selectAllCb.isChecked());
                if (MultipleQueryOrderActivity.this.selectAllCb.isChecked()) {
                    MultipleQueryOrderActivity.this.multiplePickUpCheckboxStatus.setText("取消全选");
                } else {
                    MultipleQueryOrderActivity.this.multiplePickUpCheckboxStatus.setText("全选");
                }

            }
        });
        this.selectAllCb.setChecked(false);
        this.mMultiplePickUpButton = (Button) this.findViewById(R.id.multiple_pick_up_btn);
        // Gathers the ticked rows of the active tab into its selection buffer, then sends them for
        // check-out off the main thread; with no rows or none ticked it only shows a short "please
        // select packages" toast.
        this.mMultiplePickUpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MultipleQueryOrderActivity.this.tableTag == 0) {
                    // The buffer is cleared first, so each press sends only what is ticked now,
                    // not rows left from an earlier press.
                    MultipleQueryOrderActivity.this.mSelfPkgSelectedOrders.clear();
                    if (MultipleQueryOrderActivity.this.selfPkgListOrders != null && MultipleQueryOrderActivity.this.selfPkgListOrders.size() > 0) {
                        for (int boxId = 0; boxId < MultipleQueryOrderActivity.this.selfPkgListOrders.size(); ++boxId) {
                            // A position with no entry in the map yields null and counts as not
                            // selected.
                            Boolean selectedFlag = SelfOrderListAdapter.getIsSelected().get(boxId);
                            if (selectedFlag != null && selectedFlag) {
                                MultipleQueryOrderActivity.this.mSelfPkgSelectedOrders.add(MultipleQueryOrderActivity.this.selfPkgListOrders.get(boxId));
                            }
                        }

                        if (MultipleQueryOrderActivity.this.mSelfPkgSelectedOrders != null && MultipleQueryOrderActivity.this.mSelfPkgSelectedOrders.size() > 0) {
                            MultipleQueryOrderActivity.this.showProgressMask(true);
                            // batchesPickUpOrders runs on the shared fixed pool with no reason
                            // string and an empty redo value; the progress mask stays up until a
                            // callback such as dismissDialog, onLoadDataFail or onResume hides it.
                            ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                                public void run() {
                                    // Reading the field once into a local means a null set by
                                    // onDestroy between check and call cannot cause the call on
                                    // null.
                                    MultipleOrderPresenter presenter = MultipleQueryOrderActivity.this.mPresenter;
                                    if (presenter != null) {
                                        presenter.batchesPickUpOrders(MultipleQueryOrderActivity.this.mSelfPkgSelectedOrders, (String) null, "");
                                    }
                                }
                            });
                            // The click statistic is recorded only when a request was actually
                            // submitted.
                            MilavanStatistics.ctrlClick("Pick_Up");
                        } else {
                            ToastUtil.show(MultipleQueryOrderActivity.this, "请选择包裹", 500);
                        }

                        MultipleQueryOrderActivity.this.mSelfOrderListAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(MultipleQueryOrderActivity.this, "请选择包裹", 500);
                    }
                } else if (MultipleQueryOrderActivity.this.tableTag == 1) {
                    // Same flow for the home tab; both adapters are redrawn afterwards.
                    MultipleQueryOrderActivity.this.mHomePkgSelectedOrders.clear();
                    if (MultipleQueryOrderActivity.this.homePkgListOrders != null && MultipleQueryOrderActivity.this.homePkgListOrders.size() > 0) {
                        for (int boxId = 0; boxId < MultipleQueryOrderActivity.this.homePkgListOrders.size(); ++boxId) {
                            Boolean selectedFlag = HomeOrderListAdapter.getIsSelected().get(boxId);
                            if (selectedFlag != null && selectedFlag) {
                                MultipleQueryOrderActivity.this.mHomePkgSelectedOrders.add(MultipleQueryOrderActivity.this.homePkgListOrders.get(boxId));
                            }
                        }

                        if (MultipleQueryOrderActivity.this.mHomePkgSelectedOrders != null && MultipleQueryOrderActivity.this.mHomePkgSelectedOrders.size() > 0) {
                            MultipleQueryOrderActivity.this.showProgressMask(true);
                            ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                                public void run() {
                                    MultipleOrderPresenter presenter = MultipleQueryOrderActivity.this.mPresenter;
                                    if (presenter != null) {
                                        presenter.batchesPickUpOrders(MultipleQueryOrderActivity.this.mHomePkgSelectedOrders, (String) null, "");
                                    }
                                }
                            });
                            MilavanStatistics.ctrlClick("Pick_Up");
                        } else {
                            ToastUtil.show(MultipleQueryOrderActivity.this, "请选择包裹", 500);
                        }

                        MultipleQueryOrderActivity.this.mHomeOrderListAdapter.notifyDataSetChanged();
                        MultipleQueryOrderActivity.this.mSelfOrderListAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(MultipleQueryOrderActivity.this, "请选择包裹", 500);
                    }
                }

            }
        });
    }

    /**
     * Replaces both tab lists with new query data and rebuilds the adapters, headers and empty
     * state; the isLocal flag is not read, and the steps match the one-argument overload.
     */
    public void swapData(MBNewCommonMailMultipleData multipleData, boolean isLocal) {
        this.selectAll(false);
        this.selectAllCb.setChecked(false);
        this.multiplePickUpCheckboxStatus.setText("全选");
        // Only the self selection buffer is cleared here; the home buffer keeps its rows until
        // onPickUpSuccess clears it or the next pick-up press refills it.
        this.mSelfPkgSelectedOrders.clear();
        // With no data both lists are emptied and the empty view shown, but the header counts and
        // mUnPackBagNum keep their old values.
        if (multipleData == null) {
            this.selfPkgListOrders.clear();
            this.homePkgListOrders.clear();
            this.mSelfOrderListAdapter.notifyDataSetChanged();
            this.mHomeOrderListAdapter.notifyDataSetChanged();
            this.mEmptyResultView.setVisibility(View.VISIBLE);
            this.multiplePickUpLl.setVisibility(View.GONE);
        } else {
            this.selfPkgListOrders.clear();
            this.homePkgListOrders.clear();
            this.mOrders = multipleData;
            Iterator iterator;
            MultiPkgQueryData data;
            // Only self rows whose getStatus() is 3 are listed, the same test selectAll uses for
            // eligibility; other self rows are dropped from the tab but are still counted by
            // showUnPickNumber.
            if (this.mOrders.getSelfPkgList() != null) {
                iterator = this.mOrders.getSelfPkgList().iterator();

                while (iterator.hasNext()) {
                    data = (MultiPkgQueryData) iterator.next();
                    if (data.getStatus() == 3) {
                        this.selfPkgListOrders.add(data);
                    }
                }
            }

            // Home rows are taken from the data with no status filter; a null list becomes a new
            // empty one so later size() calls are safe.
            if ((this.homePkgListOrders = this.mOrders.getHomePkgList()) == null) {
                this.homePkgListOrders = new ArrayList<>();
            }

            // Fresh adapters are set because the home list field has just been reassigned and the
            // old adapter was built on the previous list.
            this.mSelfOrderListAdapter = new SelfOrderListAdapter(this, this.selfPkgListOrders, this.selfOrderPresenter, this);
            this.mSelfOrderListView.setAdapter(this.mSelfOrderListAdapter);
            this.mSelfOrderListAdapter.notifyDataSetChanged();
            this.selfPackageTv.setText("自提包裹(" + this.selfPkgListOrders.size() + ")");
            // Headers read "self pickup (n)" and "home delivery (n)"; above 9 items the count has
            // two digits, so the text drops from 20 to 18. Example: 10 rows gives "(10)" at size
            // 18, 9 rows gives "(9)" at 20.
            if (this.selfPkgListOrders.size() > 9) {
                this.selfPackageTv.setTextSize(18.0F);
            } else {
                this.selfPackageTv.setTextSize(20.0F);
            }

            this.mHomeOrderListAdapter = new HomeOrderListAdapter(this, this.homePkgListOrders, this.homeOrderPresenter, this.homeOrderChangePresenter, this);
            this.mHomeOrderListView.setAdapter(this.mHomeOrderListAdapter);
            this.mHomeOrderListAdapter.notifyDataSetChanged();
            this.homePackageTv.setText("上门包裹(" + this.homePkgListOrders.size() + ")");
            if (this.homePkgListOrders.size() > 9) {
                this.homePackageTv.setTextSize(18.0F);
            } else {
                this.homePackageTv.setTextSize(20.0F);
            }

            // Counts from the full incoming data, not the filtered tab lists; the title itself is
            // only refreshed in onResume or after a pick-up.
            this.showUnPickNumber(this.mOrders);
            // The active tab shows its list and pick-up bar when it has rows, otherwise the empty
            // view.
            if (this.tableTag == 0) {
                if (this.selfPkgListOrders.size() == 0) {
                    this.mEmptyResultView.setVisibility(View.VISIBLE);
                    this.multiplePickUpLl.setVisibility(View.GONE);
                } else {
                    this.mEmptyResultView.setVisibility(View.GONE);
                    this.multiplePickUpLl.setVisibility(View.VISIBLE);
                }
            } else if (this.tableTag == 1) {
                if (this.homePkgListOrders.size() == 0) {
                    this.mEmptyResultView.setVisibility(View.VISIBLE);
                    this.multiplePickUpLl.setVisibility(View.GONE);
                } else {
                    this.mEmptyResultView.setVisibility(View.GONE);
                    this.multiplePickUpLl.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * One-argument form called by the presenter; performs the same reset, filtering, adapter
     * rebuild and count steps as the two-argument form.
     */
    public void swapData(MBNewCommonMailMultipleData multipleData) {
        this.selectAll(false);
        this.selectAllCb.setChecked(false);
        this.multiplePickUpCheckboxStatus.setText("全选");
        this.mSelfPkgSelectedOrders.clear();
        if (multipleData == null) {
            this.selfPkgListOrders.clear();
            this.homePkgListOrders.clear();
            this.mSelfOrderListAdapter.notifyDataSetChanged();
            this.mHomeOrderListAdapter.notifyDataSetChanged();
            this.mEmptyResultView.setVisibility(View.VISIBLE);
            this.multiplePickUpLl.setVisibility(View.GONE);
        } else {
            this.selfPkgListOrders.clear();
            this.homePkgListOrders.clear();
            this.mOrders = multipleData;
            Iterator iterator;
            MultiPkgQueryData data;
            if (this.mOrders.getSelfPkgList() != null) {
                iterator = this.mOrders.getSelfPkgList().iterator();

                while (iterator.hasNext()) {
                    data = (MultiPkgQueryData) iterator.next();
                    if (data.getStatus() == 3) {
                        this.selfPkgListOrders.add(data);
                    }
                }
            }

            if ((this.homePkgListOrders = this.mOrders.getHomePkgList()) == null) {
                this.homePkgListOrders = new ArrayList<>();
            }

            this.mSelfOrderListAdapter = new SelfOrderListAdapter(this, this.selfPkgListOrders, this.selfOrderPresenter, this);
            this.mSelfOrderListView.setAdapter(this.mSelfOrderListAdapter);
            this.mSelfOrderListAdapter.notifyDataSetChanged();
            this.selfPackageTv.setText("自提包裹(" + this.selfPkgListOrders.size() + ")");
            if (this.selfPkgListOrders.size() > 9) {
                this.selfPackageTv.setTextSize(18.0F);
            } else {
                this.selfPackageTv.setTextSize(20.0F);
            }

            this.mHomeOrderListAdapter = new HomeOrderListAdapter(this, this.homePkgListOrders, this.homeOrderPresenter, this.homeOrderChangePresenter, this);
            this.mHomeOrderListView.setAdapter(this.mHomeOrderListAdapter);
            this.mHomeOrderListAdapter.notifyDataSetChanged();
            this.homePackageTv.setText("上门包裹(" + this.homePkgListOrders.size() + ")");
            if (this.homePkgListOrders.size() > 9) {
                this.homePackageTv.setTextSize(18.0F);
            } else {
                this.homePackageTv.setTextSize(20.0F);
            }

            this.showUnPickNumber(this.mOrders);
            if (this.tableTag == 0) {
                if (this.selfPkgListOrders.size() == 0) {
                    this.mEmptyResultView.setVisibility(View.VISIBLE);
                    this.multiplePickUpLl.setVisibility(View.GONE);
                } else {
                    this.mEmptyResultView.setVisibility(View.GONE);
                    this.multiplePickUpLl.setVisibility(View.VISIBLE);
                }
            } else if (this.tableTag == 1) {
                if (this.homePkgListOrders.size() == 0) {
                    this.mEmptyResultView.setVisibility(View.VISIBLE);
                    this.multiplePickUpLl.setVisibility(View.GONE);
                } else {
                    this.mEmptyResultView.setVisibility(View.GONE);
                    this.multiplePickUpLl.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Stores in mUnPackBagNum the number of self rows whose status equals REACHED plus every home
     * row; null data or no rows at all give 0. Example: self statuses REACHED, REACHED, another,
     * plus 2 home rows gives 4.
     */
    public void showUnPickNumber(@Nullable MBNewCommonMailMultipleData mOrders) {
        int unpickNum = 0;
        int totalPackage = 0;
        if (mOrders != null) {
            totalPackage = mOrders.getSelfPkgList() != null ? mOrders.getSelfPkgList().size() : 0;
            totalPackage += mOrders.getHomePkgList() != null ? mOrders.getHomePkgList().size() : 0;
        }

        if (mOrders != null && totalPackage != 0) {
            if (mOrders.getSelfPkgList() != null) {
                Iterator iterator = mOrders.getSelfPkgList().iterator();

                while (iterator.hasNext()) {
                    MBNewCommonMailQueryData data = (MultiPkgQueryData) iterator.next();
                    // Both sides are turned into strings before comparing, so the test matches
                    // whenever the status and the REACHED value print the same.
                    if (String.valueOf(data.getStatus()).equals(String.valueOf(StationOrderStatusConstants.REACHED.getValue()))) {
                        ++unpickNum;
                    }
                }
            }

            if (mOrders.getHomePkgList() != null) {
                Iterator iterator = mOrders.getHomePkgList().iterator();

                // Each home row adds one with no status check; the loop variable is not read.
                while (iterator.hasNext()) {
                    MBNewCommonMailQueryData data = (MultiPkgQueryData) iterator.next();
                    ++unpickNum;
                }
            }

            this.mUnPackBagNum = unpickNum;
        } else {
            this.mUnPackBagNum = 0;
        }

    }

    /**
     * Only clears the self selection buffer; the given list is not used.
     */
    public void swapData(List<MultiPkgQueryData> queryDataList) {
        this.mSelfPkgSelectedOrders.clear();
    }

    public void updateStationOrderCode(String msg) {
    }

    /**
     * Patches one visible row of the active tab in place with the mail number, mobile and receiver
     * from data, without rebuilding the list. The mail number is also written into the adapter
     * item so a later redraw keeps it; mobile and name only change the on-screen text.
     */
    public void updateData(int id, MultiPkgQueryData data) {
        View child;
        TextView tvMailNo;
        TextView tvMobile;
        TextView tvReceiver;
        MBNewCommonMailQueryData listItem;
        if (this.tableTag == 0) {
            // ListView only has child views for rows on screen, so the adapter position is shifted
            // by the first visible position; getChildAt returns null for an off-screen row and
            // nothing is drawn.
            int position = id - this.mSelfOrderListView.getFirstVisiblePosition();
            child = this.mSelfOrderListView.getChildAt(position);
            listItem = this.mSelfOrderListAdapter.getItem(id);
            if (child != null) {
                RelativeLayout rllayerBackground = (RelativeLayout) child.findViewById(R.id.st_package_content_item);
                tvMailNo = (TextView) rllayerBackground.findViewById(R.id.tv_query_result_mailno);
                tvMobile = (TextView) rllayerBackground.findViewById(R.id.tv_query_result_mobile);
                tvReceiver = (TextView) rllayerBackground.findViewById(R.id.tv_query_reuslt_receiver);
                // Empty values blank the field rather than leaving text from a row that was
                // recycled.
                if (tvMailNo != null) {
                    if (!TextUtils.isEmpty(data.getMailNo()) && listItem != null) {
                        tvMailNo.setText(data.getMailNo());
                        listItem.setMailNo(data.getMailNo());
                    } else {
                        tvMailNo.setText("");
                    }
                }

                if (tvMobile != null) {
                    if (data.getCustomInfoDTO() != null && !TextUtils.isEmpty(data.getCustomInfoDTO().getMobile())) {
                        tvMobile.setText(data.getCustomInfoDTO().getMobile());
                    } else {
                        tvMobile.setText("");
                    }
                }

                if (tvReceiver != null) {
                    if (data.getCustomInfoDTO() != null && !TextUtils.isEmpty(data.getCustomInfoDTO().getName())) {
                        tvReceiver.setText(data.getCustomInfoDTO().getName());
                    } else {
                        tvReceiver.setText("");
                    }
                }
            }
        } else if (this.tableTag == 1) {
            // Same patch for the home list, using its own first visible position.
            int position = id - this.mHomeOrderListView.getFirstVisiblePosition();
            child = this.mHomeOrderListView.getChildAt(position);
            listItem = this.mHomeOrderListAdapter.getItem(id);
            if (child != null) {
                RelativeLayout item = (RelativeLayout) child.findViewById(R.id.st_package_content_item);
                tvMailNo = (TextView) item.findViewById(R.id.tv_query_result_mailno);
                tvMobile = (TextView) item.findViewById(R.id.tv_query_result_mobile);
                tvReceiver = (TextView) item.findViewById(R.id.tv_query_reuslt_receiver);
                if (tvMailNo != null) {
                    if (!TextUtils.isEmpty(data.getMailNo())) {
                        tvMailNo.setText(data.getMailNo());
                        listItem.setMailNo(data.getMailNo());
                    } else {
                        tvMailNo.setText("");
                    }
                }

                if (tvMobile != null) {
                    if (data.getCustomInfoDTO() != null && !TextUtils.isEmpty(data.getCustomInfoDTO().getMobile())) {
                        tvMobile.setText(data.getCustomInfoDTO().getMobile());
                    } else {
                        tvMobile.setText("");
                    }
                }

                if (tvReceiver != null) {
                    if (data.getCustomInfoDTO() != null && !TextUtils.isEmpty(data.getCustomInfoDTO().getName())) {
                        tvReceiver.setText(data.getCustomInfoDTO().getName());
                    } else {
                        tvReceiver.setText("");
                    }
                }
            }
        }

    }

    /**
     * Marks one home row as out for delivery directly in its visible view by setting the status
     * text and hiding the status-change button, then asks the adapter to redraw.
     */
    public void updataHomeData(int id, MultiPkgQueryData data) {
        // Converts the adapter position to a child index the same way as updateData; off-screen
        // rows give a null child and are skipped by the check below.
        int position = id - this.mHomeOrderListView.getFirstVisiblePosition();
        View child = this.mHomeOrderListView.getChildAt(position);
        MBNewCommonMailQueryData listItem = this.mHomeOrderListAdapter.getItem(id);
        // only refresh the visible row that still shows the same order
        if (data.getStationOrderCode() != null && data.getStationOrderCode().equals(listItem.getStationOrderCode()) && child != null) {
            RelativeLayout leftLayer = (RelativeLayout) child.findViewById(R.id.com_query_card_left_layer);
            TextView tvStatus = (TextView) leftLayer.findViewById(R.id.status_textview);
            Button btnStatusChange = (Button) leftLayer.findViewById(R.id.status_change_btn);
            tvStatus.setText("派送中");
            btnStatusChange.setVisibility(View.GONE);
            this.mHomeOrderListAdapter.notifyDataSetChanged();
        }
    }

    public void updateListView(List<MultiPkgQueryData> mallNoQueryList) {
    }

    public void setQueryEditText(String text) {
    }

    /**
     * Undoes the busy state after a failed request: hides the mask, shows the message, resets
     * every row selection and the select-all control, and empties the self selection buffer.
     */
    public void onLoadDataFail(String errorMsg) {
        this.showProgressMask(false);
        this.showToast(errorMsg);
        this.selectAll(false);
        this.selectAllCb.setChecked(false);
        this.multiplePickUpCheckboxStatus.setText("全选");
        if (this.mSelfPkgSelectedOrders != null && this.mSelfPkgSelectedOrders.size() > 0) {
            this.mSelfPkgSelectedOrders.clear();
        }

    }

    public String clearMainNoTextView() {
        return "";
    }

    public int getMailNoInputType() {
        return 0;
    }

    public void showDialog() {
    }

    /**
     * Used as the end signal of a request; it only hides the progress mask.
     */
    public void dismissDialog() {
        this.showProgressMask(false);
    }

    /**
     * Removes the rows just checked out from the active tab, resets selection, refreshes the
     * header count and empty state, and writes the new total into the title. Nothing changes if
     * the active tab's buffer is empty.
     */
    public void onPickUpSuccess() {
        int i;
        if (this.tableTag == 0) {
            if (this.mSelfPkgSelectedOrders != null && this.mSelfPkgSelectedOrders.size() > 0) {
                if (this.selfPkgListOrders != null && this.selfPkgListOrders.size() > 0) {
                    for (i = 0; i < this.mSelfPkgSelectedOrders.size(); ++i) {
                        // Removal uses contains and remove, so rows are matched by equals; a
                        // buffered row no longer in the list is skipped.
                        if (this.selfPkgListOrders.contains(this.mSelfPkgSelectedOrders.get(i))) {
                            this.selfPkgListOrders.remove(this.mSelfPkgSelectedOrders.get(i));
                        }
                    }
                }

                // The selection map is rebuilt after removal, because its keys are positions that
                // shifted when rows were taken out.
                this.selectAll(false);
                this.selectAllCb.setChecked(false);
                this.multiplePickUpCheckboxStatus.setText("全选");
                this.mSelfOrderListAdapter.notifyDataSetChanged();
                this.selfPackageTv.setText("自提包裹(" + this.selfPkgListOrders.size() + ")");
                this.mSelfPkgSelectedOrders.clear();
                this.showUnPickNumber(this.mOrders);
                if (this.selfPkgListOrders.size() == 0 && this.tableTag == 0) {
                    this.mEmptyResultView.setVisibility(View.VISIBLE);
                    this.multiplePickUpLl.setVisibility(View.GONE);
                } else {
                    this.mEmptyResultView.setVisibility(View.GONE);
                    this.multiplePickUpLl.setVisibility(View.VISIBLE);
                }

                // Overrides the value showUnPickNumber just stored with the two list sizes.
                // Example: 4 self rows and 3 home rows left give a title count of 7.
                this.mUnPackBagNum = this.selfPkgListOrders.size() + this.homePkgListOrders.size();
                if (this.mTitleBar != null) {
                    this.mTitleBar.updateTitle("该用户包裹(" + this.mUnPackBagNum + ")");
                }
            }
        } else if (this.mHomePkgSelectedOrders != null && this.mHomePkgSelectedOrders.size() > 0) {
            // Same removal and refresh for the home tab.
            if (this.homePkgListOrders != null && this.homePkgListOrders.size() > 0) {
                for (i = 0; i < this.mHomePkgSelectedOrders.size(); ++i) {
                    if (this.homePkgListOrders.contains(this.mHomePkgSelectedOrders.get(i))) {
                        this.homePkgListOrders.remove(this.mHomePkgSelectedOrders.get(i));
                    }
                }
            }

            this.selectAll(false);
            this.selectAllCb.setChecked(false);
            this.multiplePickUpCheckboxStatus.setText("全选");
            this.mHomeOrderListAdapter.notifyDataSetChanged();
            this.homePackageTv.setText("上门包裹(" + this.homePkgListOrders.size() + ")");
            this.mHomePkgSelectedOrders.clear();
            this.showUnPickNumber(this.mOrders);
            if (this.homePkgListOrders.size() == 0 && this.tableTag == 1) {
                this.mEmptyResultView.setVisibility(View.VISIBLE);
                this.multiplePickUpLl.setVisibility(View.GONE);
            } else {
                this.mEmptyResultView.setVisibility(View.GONE);
                this.multiplePickUpLl.setVisibility(View.VISIBLE);
            }

            this.mUnPackBagNum = this.selfPkgListOrders.size() + this.homePkgListOrders.size();
            if (this.mTitleBar != null) {
                this.mTitleBar.updateTitle("该用户包裹(" + this.mUnPackBagNum + ")");
            }
        }

    }

    public void onCancel() {
        this.showProgressMask(false);
    }

    /**
     * Writes the last counted total into the title and drops any progress mask left from a request
     * that did not call back before the screen was left.
     */
    protected void onResume() {
        super.onResume();
        if (this.mTitleBar != null) {
            this.mTitleBar.updateTitle("该用户包裹(" + this.mUnPackBagNum + ")");
        }

        this.showProgressMask(false);
    }

    /**
     * Hands the given app id, reason code and failure text to the shamrock navigation helper along
     * with a fixed return route.
     */
    public void navtoShamrock(String appIdString, String reasonCodeString, String failReason) {
        URLUtils.navToShamRock(appIdString, reasonCodeString, failReason, this, "http://milavan.com/shamrock_returnback");
    }

    /**
     * Shows "returned" on success, else the server message or a default failure text when the
     * message is empty.
     */
    public void onReturnCompany(boolean isSuccess, String message) {
        if (isSuccess) {
            this.showToast("已退回");
        } else {
            this.showToast(TextUtils.isEmpty(message) ? "退回失败" : message);
        }

    }

    public void onClick(@NonNull View v) {
        v.getId();
    }

    /**
     * Routes results of activities started from this screen; request 1 reads the scan result extra
     * without using it.
     */
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        String[] allpath;
        switch (requestCode) {
            case 1:
                if (data != null) {
                    data.getStringExtra("scan_result");
                }
                break;
            case 3000:
                // -1 is Activity.RESULT_OK, so the camera photo is handed to the pickup helper
                // only when capture finished normally.
                if (resultCode == -1) {
                    this.pickUpHelper.setCameraPhoto();
                }
                break;
            case 10001:

                // The chosen image paths arrive as a string array; an absent or empty array is
                // ignored, otherwise the paths are copied into a list, a "processing images" toast
                // shown, and the list passed to the helper.
                if (data != null) {
                    allpath = data.getStringArrayExtra("all_path");
                    if (allpath != null && allpath.length != 0) {
                        ArrayList<String> imageUrl = new ArrayList<>();

                        for (int i = 0; i < allpath.length; ++i) {
                            imageUrl.add(allpath[i]);
                        }

                        this.showToast("正在处理图片，请耐心等待");
                        this.pickUpHelper.setPhotosURL(imageUrl);
                    }
                }
                break;
        }
    }


    @Override
    public void onShowUserTag(boolean error, String msg) {

    }

    @Override
    public void queryMultiPackageList(boolean openQrcode) {

    }

    /**
     * Passes the receiver numbers and station order codes to the pickup helper, which prepares its
     * pickup dialog.
     */
    public void onStationSignUp(List<String> revNos, List<String> stationOrderCodes) {
        this.pickUpHelper.preShowPickUpDialog(revNos, stationOrderCodes);
    }

    @Override
    public void handlePickUpResult(boolean success, String status, MtBCommonCheckOutResultData result) {

    }

    /**
     * Sign-up failure from the helper: the mask is hidden and its message shown.
     */
    @Override
    public void onSignUpFail(String errorMsg) {
        this.showProgressMask(false);
        this.showToast(errorMsg);
    }

    /**
     * Handles the pickup helper's sign-up result for home-delivery packages. Online results remove
     * signed rows from the home list by station order code, redraw, and give toast and sound
     * feedback; offline batches only show a toast. Both then refresh the empty state and title
     * total, except an online result with total 0, which returns at once and leaves the mask as
     * the only change.
     */
    @Override
    public void onSignUpSuccess(boolean isOfflineBatch, String failReason, int total, int successCount, int failCount, List<SendHomeSignUpByInstanceIdListResultDTO.BeanResult> resultList) {
        this.showProgressMask(false);
        if (!isOfflineBatch) {
            if (total == 0) {
                return;
            }

            String message;
            int i;
            // For a single package only the first result's operation key is used to find rows to
            // remove.
            if (total == 1) {
                if (successCount > 0) {
                    if (resultList != null && resultList.size() > 0) {
                        message = resultList.get(0).getOperationKey();

                        // Every home row whose station order code equals the key is removed, so
                        // duplicates are removed too.
                        for (i = 0; i < this.homePkgListOrders.size(); ++i) {
                            if (message.equals(this.homePkgListOrders.get(i).getStationOrderCode())) {
                                this.homePkgListOrders.remove(this.homePkgListOrders.get(i));
                                // Stepping i back after a removal makes the next pass look at the
                                // row that slid into this index; without it a second match right
                                // after the first would be skipped. Example: codes A, A, B with
                                // key A removes index 0, rechecks index 0, removes it again,
                                // leaving B.
                                --i;
                            }
                        }
                    }

                    this.mHomeOrderListAdapter.notifyDataSetChanged();
                    this.homePackageTv.setText("上门包裹(" + this.homePkgListOrders.size() + ")");
                    this.selectAll(false);
                    this.selectAllCb.setChecked(false);
                    this.multiplePickUpCheckboxStatus.setText("全选");
                    this.showToast(R.string.pickup_success);
                    ToneUtil.getInstance().playSound(R.raw.success_to_store_out);
                } else {
                    this.showToast(R.string.community_pickup_package_error_txt);
                    ToneUtil.getInstance().playSound(R.raw.error);
                }
            } else {
                // For a batch, rows are removed for every returned result key, and the selection
                // reset, home redraw and header update happen only when at least one succeeded.
                if (successCount > 0 && resultList != null && resultList.size() > 0) {
                    Iterator<SendHomeSignUpByInstanceIdListResultDTO.BeanResult> iterator = resultList.iterator();

                    while (iterator.hasNext()) {
                        SendHomeSignUpByInstanceIdListResultDTO.BeanResult item = iterator.next();
                        message = item.getOperationKey();

                        for (i = 0; i < this.homePkgListOrders.size(); ++i) {
                            if (message.equals(this.homePkgListOrders.get(i).getStationOrderCode())) {
                                this.homePkgListOrders.remove(this.homePkgListOrders.get(i));
                                --i;
                            }
                        }
                    }

                    this.selectAll(false);
                    this.selectAllCb.setChecked(false);
                    this.multiplePickUpCheckboxStatus.setText("全选");
                    this.mHomeOrderListAdapter.notifyDataSetChanged();
                    this.homePackageTv.setText("上门包裹(" + this.homePkgListOrders.size() + ")");
                }

                // The summary always lists total, succeeded and failed counts, plus the failure
                // reason on a new line when one is given. Example: total 5, success 3, fail 2
                // gives the three numbers and plays the error tone.
                StringBuilder sb = new StringBuilder();
                sb.append("发起签收的包裹一共有：").append(total).append("个\n").append("其中成功:").append(successCount).append("，失败:").append(failCount);
                if (!TextUtils.isEmpty(failReason)) {
                    sb.append("，\n").append("失败原因：").append(failReason);
                }

                // Any failure takes priority, so the success tone plays only when failCount is 0
                // and successCount is above 0.
                if (failCount > 0) {
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToneUtil.getInstance().playSound(R.raw.error);
                        }
                    });
                } else if (successCount > 0) {
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToneUtil.getInstance().playSound(R.raw.success_to_store_out);
                        }
                    });
                }

                this.showToast(sb.toString());
            }
        } else {
            this.showToast("离线环境签收成功，请去离线列表中查看");
        }

        // The empty view is shown only when the home tab is active and its list is now empty; in
        // every other case the list and pick-up bar are made visible.
        if (this.homePkgListOrders.size() == 0 && this.tableTag == 1) {
            this.mEmptyResultView.setVisibility(View.VISIBLE);
            this.multiplePickUpLl.setVisibility(View.GONE);
        } else {
            this.mEmptyResultView.setVisibility(View.GONE);
            this.multiplePickUpLl.setVisibility(View.VISIBLE);
        }

        // The title total is recomputed from the remaining rows of both tabs.
        this.mUnPackBagNum = this.selfPkgListOrders.size() + this.homePkgListOrders.size();
        if (this.mTitleBar != null) {
            this.mTitleBar.updateTitle("该用户包裹(" + this.mUnPackBagNum + ")");
        }

    }

    /**
     * Shows the popup carried by a checkout result, if any, replacing a popup still on screen so
     * only one is open; a result with no popup does nothing.
     */
    public void onStationCheckOut(MtBCommonCheckOutResultData result) {
        if (result.getPopupVO() != null) {
            if (this.mPopDialog != null && this.mPopDialog.isShowing()) {
                this.mPopDialog.dismiss();
            }

            // Each action click closes the popup and then runs the action through
            // handPopClickAction.
            this.mPopDialog = new WHCheckInDialog(this, new WHCheckInDialog.ActionListener() {
                public void onActionClick(WHCheckInPopActions actionBean) {
                    MultipleQueryOrderActivity.this.mPopDialog.dismiss();
                    MultipleQueryOrderActivity.this.handPopClickAction(actionBean);
                }
            }, result.getPopupVO());
            this.mPopDialog.setContent(result.getPopupVO().getContent());
            // The popup can be dismissed by back or an outside touch only when the popup data
            // allows skipping.
            this.mPopDialog.setCanceledOnTouchOutside(result.getPopupVO().isCanSkip());
            this.mPopDialog.setCancelable(result.getPopupVO().isCanSkip());
            this.mPopDialog.show();
        }

    }

    /**
     * Acts on a popup button by testing its action type in a fixed order: JUMP opens a page, REDO
     * resends the last batch, CLEAR shows feedback, and anything else does nothing. A type
     * containing more than one keyword takes the earliest branch, for example a type with both
     * JUMP and REDO only opens the page.
     */
    private void handPopClickAction(WHCheckInPopActions actionBean) {
        if (actionBean != null) {
            if (actionBean.getActionType().contains("JUMP")) {
                try {
                    JSONObject e = new JSONObject();
                    // For one fixed link the URL is replaced by RemoteConfigParser.homeSignUrl;
                    // any other link is opened as given, wrapped in a JSON object under "url".
                    if ("http://milavan.com/scan_to_sign_for".equals(actionBean.getLink())) {
                        e.put("url", RemoteConfigParser.homeSignUrl);
                    } else {
                        e.put("url", actionBean.getLink());
                    }

                    HybridNavigatorUtils.getInstance().openUrl(this.mContext, e.toString(), "");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            } else if (actionBean.getActionType().contains("REDO")) {
                this.showProgressMask(true);
                // Resends the active tab's buffered selection with the popup's redo value as a
                // string, on the pool thread and behind the progress mask; the buffer holds
                // whatever the last pick-up press or success callback left in it.
                ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                    public void run() {
                        if (MultipleQueryOrderActivity.this.mPresenter != null) {
                            if (MultipleQueryOrderActivity.this.tableTag == 0) {
                                MultipleQueryOrderActivity.this.mPresenter.batchesPickUpOrders(MultipleQueryOrderActivity.this.mSelfPkgSelectedOrders, (String) null, String.valueOf(actionBean.getRedoValue()));
                            } else {
                                MultipleQueryOrderActivity.this.mPresenter.batchesPickUpOrders(MultipleQueryOrderActivity.this.mHomePkgSelectedOrders, (String) null, String.valueOf(actionBean.getRedoValue()));
                            }
                        }

                    }
                });
            } else if (actionBean.getActionType().contains("CLEAR")) {
                // An empty feedback text shows no toast.
                if (!TextUtils.isEmpty(actionBean.getActionFeedBack())) {
                    ToastUtil.show(this, actionBean.getActionFeedBack());
                }
            } else {
                actionBean.getActionType().contains("NOTHING");
            }
        }

    }

    /**
     * A phone query on a row first goes through VerifyActivity; the callback field then retries
     * the lookup with the verification result.
     */
    public void onStationPhoneQueryClick() {
        this.startVerify(this, this.callback);
    }

    /**
     * The callback is stored in a static field on VerifyActivity before it starts, since it cannot
     * be passed in the Intent.
     */
    private void startVerify(Context context, VerifyActivity.IActivityCallback callback) {
        VerifyActivity.callback = callback;
        context.startActivity(new Intent(context, VerifyActivity.class));
    }
}
