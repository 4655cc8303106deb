/*
 * Shows one of three fragments in a shared container, chosen by mPageType, under a title bar and
 * an optional two-tab bar. onCreate binds the views and runs initTitlebar, initView and
 * setTittleBarRightText in that order. initTypeTab parses the "input" extra into the page type,
 * mode key and order fields, then changeFragment(true) builds the first fragment with those fields
 * as arguments. With no input, or a single parameter whose mode is "1" or "2", the tabs stay
 * visible and onClick swaps fragments through changeFragment(false); otherwise the tabs are hidden
 * and the title names the page. onActivityResult passes qualifying results to the fragment for the
 * current page type.
 */
package com.milavan.station.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.permission.BaseRoboFragmentActivity;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.core.R;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.ui.activity.fragment.ConsultFragment;
import com.milavan.station.ui.activity.fragment.ExceptionFragment;
import com.milavan.station.ui.activity.fragment.ShamrockFeedBackFragment;
import com.milavan.station.utils.ConvertPercent;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.StationConstants;

public class NewExceptionPackageActivity extends BaseRoboFragmentActivity implements View.OnClickListener {

    /**
     * One of the request codes that onActivityResult forwards to a fragment, and only when the
     * result is RESULT_OK.
     */
    public static final int REQUEST_CODE = 3000;

    View mRootView;

    TitleBarView mTitleBarView;

    private LinearLayout mPageSelectLayout;
    private RelativeLayout mReturnTabRelative;
    private TextView mReturnText;
    private ImageView mReturnImage;

    private RelativeLayout mFeedBackTabRelative;
    private TextView mFeedBackText;
    private ImageView mFeedBackImage;

    /**
     * The fragment now on screen; changeFragment hides it before it shows the next one.
     */
    private Fragment mCurrentFragment;
    private ExceptionFragment mReturnBackFragment;
    private ShamrockFeedBackFragment mShamrockFeedBackFragment;
    private ConsultFragment ConsultFragment;
    /**
     * Set at the start of each changeFragment call and read by hideRestored, so hideRestored may
     * only run while changeFragment's transaction is open.
     */
    private FragmentTransaction transaction;

    /**
     * changeFragment resets any value outside 1 to 3 to 1 before choosing a fragment.
     */
    private int mPageType = 1;  //1退回 2异常记录 3包裹咨询
    private FragmentManager mFragmentManager = getSupportFragmentManager();

    private final BasePresenter presenter = new BasePresenter();
    private String mailNo = "";
    private String stationOrderCode = "";
    private String reason = "";
    public String companyName = "";
    public String companyId = "";
    private String voucherCode = "";
    private String voucherDesc = "";
    /**
     * Sent to the fragment under needResultKey; it is true only on the branch of initTypeTab that
     * hides the tab bar.
     */
    private boolean isNeedResult = false;
    /**
     * Stays "0" until initTypeTab runs, which sets it to "1" for empty input. "2" adds the list
     * button to the title bar, relabels the feedback tab and sends that tab to page type 3 instead
     * of 2.
     */
    private String mPageKey = "0";
    private final String mExceptionListH5Page = "https://page.station.example/cn-yz/m-poststation/index.html#/problemList";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_exception_layout);
        mRootView = findViewById(R.id.new_exception_rootview);

        mTitleBarView = findViewById(R.id.station_exception_title_bar);
        mPageSelectLayout = findViewById(R.id.station_exception_indicator_layout);
        mReturnTabRelative = findViewById(R.id.station_exception_return_tab);
        mReturnText = findViewById(R.id.station_exception_return_text);
        mReturnImage = findViewById(R.id.station_exception_return_img);
        mFeedBackTabRelative = findViewById(R.id.station_exception_feedback_tab);
        mFeedBackText = findViewById(R.id.station_exception_feedback_text);
        mFeedBackImage = findViewById(R.id.station_exception_feedback_img);
        initTitlebar();
        initView();
        setTittleBarRightText();
        // Reports the screen exposure and adds stationId only when it is non-empty and not "-1".
        // Any exception is printed, so reporting cannot stop onCreate.
        try {
            HashMap<String,String> params = new HashMap<>();
            String stationId = MilavanRuntime.getInstance().getStationId();
            if (!TextUtils.isEmpty(stationId) && !"-1".equals(stationId)) {
                params.put("stationId", stationId);
            }
            MilavanStatistics.ctrlClick("NewExceptionPackageExposure", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTitlebar() {
        mTitleBarView.updateTitle("问题件处理");

        mTitleBarView.updateLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                mStationUtils.hideSoftKeyboard(NewExceptionPackageActivity.this);
                finish();
            }
        });
    }

    /**
     * Must run before the first changeFragment call, because it sets mPageType and the fields that
     * become the fragment's arguments. For example, input holding a type parameter of 3 and a mail
     * number splits into two parameters. That takes the else branch below: isNeedResult becomes
     * true, the tabs are hidden and the title names page 3.
     */
    private void initTypeTab() {
        if (null != this.getIntent()) {
            // A missing or empty "input" extra opens page 1 with both tabs shown.
            if (TextUtils.isEmpty(this.getIntent().getStringExtra("input"))) {
                mPageKey = "1";
                mPageType = 1;
                isNeedResult = false;
                mPageSelectLayout.setVisibility(View.VISIBLE);
            } else {
                String uri = this.getIntent().getStringExtra("input");
                if(uri == null){
                    return;
                }
                // Each parameter is split on '='. Only the first two pieces are read, so "a=b=c"
                // yields the value "b", and a parameter without '=' yields an empty value.
                String[] params = uri.split("&");
                try {
                    if (params.length >= 1) {

                        for (String param : params) {
                            String[] p = param.split("=");
                            // Names and values go through ConvertPercent and then URLDecoder.
                            // URLDecoder also turns '+' into a space.
                            String name = ConvertPercent.convertPercent(p[0]);
                            name = URLDecoder.decode(name, "UTF-8");
                            String value = "";
                            if (p.length > 1) {
                                value = ConvertPercent.convertPercent(p[1]);
                                value = URLDecoder.decode(value, "UTF-8");
                            }

                            // Empty names are skipped. When a key repeats, its last value wins.
                            if (!TextUtils.isEmpty(name)) {
                                if (name.equals(StationConstants.typeKey)) {
                                    // A type value that is not a decimal integer is ignored.
                                    try {
                                        mPageType = Integer.parseInt(value);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (name.equals(StationConstants.modeKey)) {
                                    mPageKey = value;
                                }
                                if (name.equals(StationConstants.stOrderCodeKey)) {
                                    stationOrderCode = value;
                                }
                                if (name.equals(StationConstants.mailNoKey)) {
                                    mailNo = value;
                                }
                                if (name.equals(StationConstants.reasonKey)) {
                                    reason = value;
                                }
                                if (name.equals(StationConstants.companyNameKey)) {
                                    companyName = value;
                                }
                                if (name.equals(StationConstants.companyIdKey)) {
                                    companyId = value;
                                }
                                if (name.equals(StationConstants.voucherTypeCodeKey)) {
                                    voucherCode = value;
                                }
                                if (name.equals(StationConstants.voucherTypeDescKey)) {
                                    voucherDesc = value;
                                }
                            }
                        }
                    }
                    // A lone mode parameter of "1" or "2" keeps the tabs and forces page 1. A lone
                    // type parameter leaves mPageKey at "0", so it takes the else branch and opens
                    // that page without tabs.
                    if (params.length == 1 && ("2".equals(mPageKey) || "1".equals(mPageKey))) {
                        mPageType = 1;
                        isNeedResult = false;
                        mPageSelectLayout.setVisibility(View.VISIBLE);
                    } else {
                        isNeedResult = true;
                        mPageSelectLayout.setVisibility(View.GONE);

                        // A type outside 1 to 3 keeps the plain title from initTitlebar, and
                        // changeFragment then shows page 1.
                        if (mPageType == 1) {
                            mTitleBarView.updateTitle("问题件处理 退回");
                        } else if (mPageType == 2) {
                            mTitleBarView.updateTitle("问题件处理 异常记录");
                        } else if (mPageType == 3) {
                            mTitleBarView.updateTitle("问题件处理 包裹咨询");
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        // The listeners are set in both modes, even though the tab bar is hidden when isNeedResult
        // is true.
        mReturnTabRelative.setOnClickListener(this);
        mFeedBackTabRelative.setOnClickListener(this);
    }

    /**
     * Parsing comes first, so the fragment built by changeFragment(true) sees the parsed page type
     * and fields.
     */
    private void initView() {
        initTypeTab();
        changeFragment(true);
    }

    /**
     * Runs after initView, so mPageKey and mPageType are already parsed. Mode "2" adds a white
     * text button to the title bar that opens the problem list page in the app's web view, and
     * renames the feedback tab to the consult label. Page type 3 also gets that label.
     */
    private void setTittleBarRightText() {
        if ("2".equals(mPageKey)) {
            mTitleBarView.setRight(View.VISIBLE);
            TextView textView = new TextView(this);
            textView.setTextSize(12);
            textView.setTextColor(Color.WHITE);
            textView.setText("问题件列表");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("webview_title", "问题件列表");
                    bundle.putString("url", mExceptionListH5Page);
                    Nav.from(NewExceptionPackageActivity.this).withExtras(bundle).toUri("http://milavan.com/new_webview");
                }
            });
            mTitleBarView.updateRightButton(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mFeedBackText.setText("包裹咨询");
        }

        if (mPageType == 3) {
            mFeedBackText.setText("包裹咨询");
        }
    }

    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<BasePresenter>();
        presenters.add(presenter);
        return presenters;
    }

    /**
     * Finds a fragment already in the FragmentManager under the class-name tag that changeFragment
     * uses when adding, such as one re-added when the activity is recreated. It hides that
     * fragment in the open transaction so it does not overlap the one about to be shown. Returns
     * null when none exists.
     */
    private <T extends Fragment> T hideRestored(Class<T> type) {
        T fragment = type.cast(mFragmentManager.findFragmentByTag(type.getName()));
        if (fragment != null) {
            transaction.hide(fragment);
        }
        return fragment;
    }

    /**
     * Hides the current fragment and shows the one for mPageType, creating each fragment once and
     * reusing it afterwards. Values of mPageType other than 1, 2 or 3 fall back to 1.
     */
    private void changeFragment(boolean createFragment) {
        // Each call opens a new transaction and keeps it in the field, because hideRestored adds
        // its hide operations to it.
        transaction = mFragmentManager.beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        // Only the first call picks up fragments that already exist. Later calls rely on the
        // fields filled here or below.
        if (createFragment) {
            mReturnBackFragment = hideRestored(ExceptionFragment.class);
            mShamrockFeedBackFragment = hideRestored(ShamrockFeedBackFragment.class);
            ConsultFragment = hideRestored(ConsultFragment.class);
        }
        if (mPageType < 1 || mPageType > 3) {
            mPageType = 1;
        }

        if (mPageType == 1) { //退回件
            if (mReturnBackFragment == null) {
                mReturnBackFragment = new ExceptionFragment();
            }
            mCurrentFragment = mReturnBackFragment;
        } else if (mPageType == 2) { //异常记录
            if (mShamrockFeedBackFragment == null) {
                mShamrockFeedBackFragment = new ShamrockFeedBackFragment();
            }
            mCurrentFragment = mShamrockFeedBackFragment;
        } else if (mPageType == 3) { //包裹咨询
            if (ConsultFragment == null) {
                ConsultFragment = new ConsultFragment();
            }
            mCurrentFragment = ConsultFragment;
        }
        // Arguments go only to the fragment chosen on the first call. A fragment first created by
        // a later tab switch starts without them.
        if (createFragment) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(mailNo)) {
                bundle.putString(StationConstants.mailNoKey, mailNo);
            }
            if (!TextUtils.isEmpty(stationOrderCode)) {
                bundle.putString(StationConstants.stOrderCodeKey, stationOrderCode);
            }
            // Empty values are dropped, and so is the text "null" in any letter case. mailNo and
            // stationOrderCode are checked only for emptiness.
            if (!TextUtils.isEmpty(reason) && !reason.equalsIgnoreCase("null")) {
                bundle.putString(StationConstants.reasonKey, reason);
            }

            if (!TextUtils.isEmpty(companyId) && !companyId.equalsIgnoreCase("null")) {
                bundle.putString(StationConstants.companyIdKey, companyId);
            }
            if (!TextUtils.isEmpty(companyName) && !companyName.equalsIgnoreCase("null")) {
                bundle.putString(StationConstants.companyNameKey, companyName);
            }

            if (!TextUtils.isEmpty(voucherCode) && !voucherCode.equalsIgnoreCase("null")) {
                bundle.putString(StationConstants.voucherTypeCodeKey, voucherCode);
            }
            if (!TextUtils.isEmpty(voucherDesc) && !voucherDesc.equalsIgnoreCase("null")) {
                bundle.putString(StationConstants.voucherTypeDescKey, voucherDesc);
            }
            bundle.putBoolean(StationConstants.needResultKey, isNeedResult);
            mCurrentFragment.setArguments(bundle);
        }

        // The class name is used as the tag, which is what hideRestored looks up on a later first
        // call.
        if (!mCurrentFragment.isAdded()) {
            transaction.add(R.id.station_exception_content_fragment, mCurrentFragment,
                    mCurrentFragment.getClass().getName());

        }
        transaction.show(mCurrentFragment);
        // commitAllowingStateLoss does not throw if the state has already been saved, but the
        // change may then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Because && binds tighter than ||, this reads as (REQUEST_CODE or 10001 with RESULT_OK)
        // or request code 1 with any result. For example, code 1 with RESULT_CANCELED is
        // forwarded, while code 3000 with RESULT_CANCELED is not.
        if ((requestCode == REQUEST_CODE || requestCode == 10001) && resultCode == RESULT_OK || requestCode == 1) {
            if (mPageType == 1 && mReturnBackFragment != null) {
                mReturnBackFragment.onActivityResult(requestCode, resultCode, data);
                return;
            }

            if (mPageType == 2 && mShamrockFeedBackFragment != null) {
                mShamrockFeedBackFragment.onActivityResult(requestCode, resultCode, data);
                return;
            }

            // Page 3 forwards to mCurrentFragment, which changeFragment sets to the consult
            // fragment whenever the page type is 3.
            if (mPageType == 3 && mCurrentFragment != null) {
                mCurrentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.station_exception_return_tab) {
            // A tap on the tab already showing does nothing, so no empty transaction is committed.
            if (mPageType == 1) {
                return;
            }
            mReturnText.setTextColor(getResources().getColor(R.color.home_page_background_blue_color));
            mReturnImage.setVisibility(View.VISIBLE);
            mFeedBackText.setTextColor(getResources().getColor(R.color.color_666));
            mFeedBackImage.setVisibility(View.GONE);

            mPageType = 1;
            changeFragment(false);
        } else if (id == R.id.station_exception_feedback_tab) {

            // The feedback tab covers both page 2 and page 3, so a tap while either is shown does
            // nothing.
            if (mPageType == 2 || mPageType == 3) {
                return;
            }
            mReturnText.setTextColor(getResources().getColor(R.color.color_666));
            mReturnImage.setVisibility(View.GONE);
            mFeedBackText.setTextColor(getResources().getColor(R.color.home_page_background_blue_color));
            mFeedBackImage.setVisibility(View.VISIBLE);

            // The mode key decides which fragment this tab opens: "2" opens page 3, any other mode
            // opens page 2.
            if ("2".equals(mPageKey)) {
                mPageType = 3;
            } else {
                mPageType = 2;
            }

            changeFragment(false);
        }
    }
}
