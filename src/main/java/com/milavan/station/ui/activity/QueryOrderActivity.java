/*
 * Looks up logistic orders by a keyword and lists the results, with the search field and query
 * button in the list header. onCreate binds the views, registers itself as the
 * QueryOrderPresenter's view, builds the list, and then asks the presenter for sticky data. Typing
 * a search, pressing Enter, finishing a scan or tapping the query button all go through
 * queryOrder, which shows loading and passes the keyword to the presenter. The presenter answers
 * through swapData and setQueryEditText. onResume rebuilds the title every time the screen becomes
 * visible.
 */
package com.milavan.station.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.station.common_business.model.LogisticOrderData;
import app.util.EmployeeCacheReader;
import app.util.StationConstants;
import com.milavan.station.common_business.utils.navigation.Nav;
import com.milavan.station.common_business.widget.iview.IQueryOrderView;
import com.milavan.station.widgets.text.MailNOEditTextOld;
import com.milavan.station.widgets.text.ScanClearEditText;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.OrderListAdapter;
import com.milavan.station.customview.view.EmptyResultView;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.presenter.QueryOrderPresenter;
import com.milavan.wireless.uikit.view.StateEditText;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;

public class QueryOrderActivity extends BaseRoboActivity implements View.OnClickListener, IQueryOrderView {
    private ListView mOrderListView;
    private ImageButton mQueryButton;
    private TitleBarView mTitleBar;
    @Nullable
    private QueryOrderPresenter mPresenter;

    private EmptyResultView mEmptyResultView;
    private List<LogisticOrderData> mOrders;
    private OrderListAdapter mOrderListAdapter;
    private MailNOEditTextOld mOrderKeyEditText;
    private Context context;

    private boolean isBaqiangVersion;

    /**
     * The presenter is created in the constructor so that it already exists when onCreate calls
     * setView; onDestroy sets it back to null.
     */
    public QueryOrderActivity() {
        mPresenter = new QueryOrderPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_order_layout);
        context = this;
        mOrderListView = (ListView) findViewById(R.id.order_listview);
        mEmptyResultView = (EmptyResultView) findViewById(R.id.empty_view);
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        setPageName("Page_CnStationWX_GET");
        setSpmCntValue("a2d0i.8259482");

        // setQueryEditText reads this device model string, so it is assigned before the presenter
        // is wired up and asked for data.
        model = android.os.Build.MODEL;
        // Cached for cleanEdittextFocusAndHideIm; the header setup and showInput read the runtime
        // flag directly instead.
        isBaqiangVersion = MilavanRuntime.getInstance().isBaqiangVersion();

        mPresenter.setView(this);
        initListView();

        // Runs last, so any callback it triggers into swapData or setQueryEditText finds mOrders,
        // the adapter and the edit text already built.
        mPresenter.getStickyData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }

    /**
     * The header is added before setAdapter because older Android versions reject addHeaderView
     * once a ListView has an adapter.
     */
    private void initListView() {
        initListHeaderView();
        mEmptyResultView.setImageResurce(R.drawable.empty_hint_view);
        mEmptyResultView.setText(R.string.empty_packages);

        // 创建空的ListView
        mOrders = new ArrayList<LogisticOrderData>();
        // swapData later refills this same mOrders instance and calls notifyDataSetChanged instead
        // of building a new adapter.
        mOrderListAdapter = new OrderListAdapter(QueryOrderActivity.this, mOrders);
        mOrderListView.setAdapter(mOrderListAdapter);
    }

    private String model;
    private void initListHeaderView() {
        // header
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 查询单号栏目
        View mHead = mInflater.inflate(R.layout.query_layout_list_header, null, false);
        // head View
        mOrderKeyEditText = (MailNOEditTextOld) mHead.findViewById(R.id.et_query_mobile_number);
        // The header layout contains a checkbox that this screen never uses, so it is removed from
        // layout with GONE.
        View hideOrder = mHead.findViewById(R.id.query_layout_checkbox);
        hideOrder.setVisibility(View.GONE);
        mOrderKeyEditText.setRightDrawableEmptyClickListener(new StateEditText.RightDrawableClickListener() {
            @Override
            public void onRightDrawableClick() { // 如果输入为空，点击 右侧按钮扫一扫
                // Request code 1 ties this scan to onActivityResult, which puts the scanned code
                // into the field.
                Nav.from(QueryOrderActivity.this).forResult(1).toUri("http://app.example/huoyan");
            }
        });

        mOrderKeyEditText.setScanFinishListener(new ScanClearEditText.ScanFinishListener() {
            @Override
            public void onScanFinished(String result) { // 扫码结束后 自动查询
                queryOrder(result);
            }
        });
        mOrderKeyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(@NonNull TextView textView, int actionId, KeyEvent event) {
                // Either the search IME action or an Enter key-down triggers a query. Returning
                // true consumes every editor action, including Enter key-up and any other action
                // id, so the default handling never runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    queryOrder(textView.getText().toString());
                }
                return true;
            }
        });
        // The Baqiang build hides the scan icon and switches the field into Baqiang mode; other
        // builds show the icon.
        mOrderKeyEditText.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        mOrderKeyEditText.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());

        mQueryButton = (ImageButton) mHead.findViewById(R.id.query_button);

        mQueryButton.setOnClickListener(this);

        mOrderListView.addHeaderView(mHead);
        // Called last because it focuses mOrderKeyEditText, which is assigned above.
        showInput();
    }


    private void showInput() {

        Bundle extras = getIntent().getExtras();
        String fromPhone = extras != null ? extras.getString("FROM_PHONE") : null;
        // The field takes focus and the soft keyboard opens only when FROM_PHONE equals
        // "from_phone_home_page", ignoring case, and the build is not Baqiang. Missing extras or a
        // missing key yield null, which TextUtils.isEmpty rejects.
        if (!TextUtils.isEmpty(fromPhone) && fromPhone.equalsIgnoreCase("from_phone_home_page")) {
            if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
                mOrderKeyEditText.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mOrderKeyEditText, 0);
                }
            }
        }
    }


    /*******************
     * Presenter
     ******************/
    void queryOrder(String keyword) {
        // The keyword is passed through unchanged, so an empty string is still sent to the
        // presenter.
        mStationUtils.showLoading(this);
        mPresenter.onQueryOrder(keyword);
    }


    @Override
    @NonNull
    public List<BasePresenter> getPresenters() {
        // A new one-element list is built on each call, holding whatever mPresenter currently
        // references.
        List<BasePresenter> presenters = new ArrayList<BasePresenter>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    public void swapData(@Nullable List<LogisticOrderData> list) {
        // A null list leaves the rows and the empty view as they were. Otherwise the rows are
        // replaced: for example, three orders fill three rows and hide the empty view, while an
        // empty list clears all rows and shows the empty view.
        if (list == null) return;
        mOrders.clear();
        mOrders.addAll(list);
        cleanEdittextFocusAndHideIm();
        mOrderListAdapter.notifyDataSetChanged();
        if (list.size() == 0) {
            mEmptyResultView.setVisibility(View.VISIBLE);
        } else {
            mEmptyResultView.setVisibility(View.GONE);
        }
    }


    @Override
    public void setQueryEditText(String text) {
        // The contains check is case-sensitive. On matching models the cursor is moved to position
        // 0 before the new text is set.
        if(model.contains("simphone")){
            mOrderKeyEditText.setSelection(0);
        }
        mOrderKeyEditText.setText(text);
    }

    /**
     * 查询的时候，情况焦点，并且隐藏输入法
     */
    private void cleanEdittextFocusAndHideIm(){
        // Skipped on the Baqiang build. Otherwise the keyboard is hidden and focus cleared only
        // when the window currently has a focused view.
        if (!(isBaqiangVersion)) {
            InputMethodManager sv = (InputMethodManager) getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if(QueryOrderActivity.this.getWindow().getCurrentFocus() != null){
                sv.hideSoftInputFromWindow(QueryOrderActivity.this.getCurrentFocus().getWindowToken(), 0);
                QueryOrderActivity.this.getCurrentFocus().clearFocus();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results with no data, a request code other than 1, or a null or empty scan_result are
        // ignored. A valid code only fills the field and does not start a query, unlike the
        // scan-finish listener.
        if (data == null) return;
        if (requestCode == 1) {
            String result = data.getStringExtra("scan_result");
            if (result == null || "".equals(result)) {
                return;
            }
            if (null != mOrderKeyEditText) {
                mOrderKeyEditText.setText(result);
            }
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        // Only the query button reaches this listener's query path; other ids do nothing.
        if (view.getId() == R.id.query_button) {
            onQueryClick();
        }
    }

    private void onQueryClick() {
        queryOrder(mOrderKeyEditText.getText().toString());
    }
    @Override
    protected void onResume() {
        if (mTitleBar != null){
            // In employee mode the title shows the cached employee name plus the in-process and
            // query labels, and tapping it opens staff switching. Any exception, such as a missing
            // or unparsable cache entry, falls back to the plain title text.
            if (SharedPreUtils.getInstance(context).getBooleanStorage(StationConstants.isOpenEmployeeKey,false)){
                try {
                    CacheEmployyMsgDTO employyMsgDTO = JSON.parseObject(EmployeeCacheReader.getString(context, null,
                            "NOW_EMPLOYY_KEY"), CacheEmployyMsgDTO.class);
                    TextView titleTV = (TextView)mTitleBar.getTitleTV();
                    // The title is the cached employee name followed directly by the in-process
                    // label and the query label, with no separator.
                    titleTV.setText(employyMsgDTO.getName() + getResources().getString(R.string.st_in_process_of_txt) + getResources().getString(R.string.query_package));
                    Drawable drawable = getResources().getDrawable(R.drawable.st_switch_user);
                    titleTV.setCompoundDrawablePadding(10);
                    // Bounds must be set explicitly because setCompoundDrawables, unlike
                    // setCompoundDrawablesWithIntrinsicBounds, does not size the drawable.
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    titleTV.setCompoundDrawables(null,null,drawable,null);
                    // A new listener replaces the previous one on every resume. On the Baqiang
                    // build it opens the staff-switch route. Otherwise it reads the staff-manager
                    // page address from remote config under urlRouter/staff_manager_url, falls
                    // back to the built-in default, and passes it to the container page under
                    // WEEX_LOADING_URL.
                    titleTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                                Nav.from(context).toUri("http://app.example/switch_staff");
                            } else {

                                String url = OrangeConfigUtil.getConfig("urlRouter","staff_manager_url","https://cdn.example/wireless_station/staff_manage/0.0.2/shift.vue.js");
                                Bundle bundle = new Bundle();
                                bundle.putString(CNWXConstant.WEEX_LOADING_URL,url);
                                Nav.from(context).withExtras(bundle).toUri("http://app.example/stwx_container");
                            }
                        }
                    });
                }catch (Exception e){
                    mTitleBar.updateTitle(R.string.query_package);
                }
            }else{
                mTitleBar.updateTitle(R.string.query_package);
            }
        }


        // The title bar is updated before the superclass onResume runs.
        super.onResume();
    }
}
