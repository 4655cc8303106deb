/*
 * Shows a returning-user password login screen built from the stored login history. A pager of
 * avatars, one per saved account, lets the user pick an account, then type a password (and a check
 * code when one is requested) and submit. onCreate loads the history and the starting index,
 * onCreateView binds views and fills the pager and dots through initPageViewer, and afterViews
 * wires listeners and may log in at once when the arguments carry a token. mIndex is the shared
 * cursor into listAccounts: the page listener and the delete dialog move it, and every step that
 * reads the selected account uses it. Forgot-password looks up recovery routes on a background
 * thread and shows them back on the main thread; avatars come from a memory cache, a file cache or
 * the network.
 */
package com.ali.user.mobile.login.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;
import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.login.NotifyFinishCaller;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.LoginHistory;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.h5.MtopFoundPasswordResponseData;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUButton;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUPwdInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.CircleImageView;
import com.ali.user.mobile.ui.widget.ScalePageTransformer;
import com.ali.user.mobile.ui.widget.ScrollListener;
import com.ali.user.mobile.ui.widget.adapter.RecyclingPagerAdapter;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.ali.user.mobile.url.service.impl.UrlFetchServiceImpl;
import com.ali.user.mobile.utils.AccountUtil;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.ImageLoader;
import com.ali.user.mobile.utils.MD5;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.SDKExceptionHelper;
import com.ali.user.mobile.utils.StringUtil;
import com.ali.user.mobile.webview.WebViewActivity;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: AccountFragment
 * @Description: 用户账户系统
 * 
 */
@SuppressLint("NewApi")
public class AccountFragment extends BaseFragment implements View.OnClickListener, LoginResultFilter,
        AUCheckCodeGetter.CheckCodeGetCallback {

    /**
     * Page name passed to every SecurityGuardManagerWraper registration call in initPageViews.
     */
    public static final String PAGE_NAME = "P_login";

    /**
     * Created in onAttach, or again in onResume if it is null. initParams writes its registration
     * fields during onCreate, which works because onAttach runs before onCreate in the fragment
     * lifecycle. onDestroy releases and nulls it.
     */
    private LoginBusiness mLoginBusiness;// 登录逻辑处理类
    private AUButton mLoginButton;
    private AUTitleBar mTitleBar;
    /**
     * Scroll target of setScrollerHight, which moves it to the find-password link's screen Y.
     */
    private View mViewContainers;// scrollview下放视图容器
    private TextView mFindPwdTextView;
    private AUPwdInputBox mPasswordInputBox;
    private TextView mSwitchTextView;
    /**
     * The inner editor of mPasswordInputBox; getLoginParams copies its text into
     * loginParam.loginPassword.
     */
    private EditText mPassWordEditText;
    /**
     * Hidden by resetCheckCode and onResetCheckCode, and shown again by onCheckCodeRefresh when
     * the login flow asks for a check code.
     */
    private AUCheckCodeGetter mLoginCheckCodeGetter;// 验证码图片组件
    /**
     * Inner editor of the check-code widget. getLoginParams reads it on every login, even while
     * the widget is hidden, so an unused check code is sent as an empty string.
     */
    private EditText mCheckCodeEditText;
    /**
     * Enables mLoginButton only while every registered editor is non-empty. It is wired in
     * initViewChain and released and nulled in onDestroy.
     */
    private EditTextHasNullChecker mHasNullChecker;
    /**
     * Created once and kept so that onDestroy can remove the same instance afterViews added to the
     * password editor.
     */
    private TextWatcher mPasswordTextWatcher;

    // 初始参数
    private LoginParam mLoginParam;

    /**
     * Shows one avatar page per entry of listAccounts. The page index and the list index are the
     * same number.
     */
    private ViewPager mViewPager;

    /**
     * Saved accounts in pager order. mIndex points into it, and the delete dialog removes entries
     * from it in place.
     */
    private List<HistoryAccount> listAccounts;

    /**
     * Replaced by a new instance each time initPageViewer runs, which includes the rebuild after
     * an account is deleted.
     */
    private HistoryAccountPagerAdapter mPagerAdapter;

    /**
     * Loaded once in onCreate. Its index field picks the first selected account, both there and
     * again in initPageViewer.
     */
    private LoginHistory history;

    /**
     * Singleton loader whose memory cache is keyed by the MD5 of an avatar URL. LoadImageTask and
     * the adapter both read it.
     */
    private ImageLoader imageLoader;

    /**
     * Holds one dot view per account, in list order. The dot at the selected position is marked
     * selected.
     */
    private LinearLayout mDotsLayout;

    /**
     * Bound to the main looper, so the delayed scroll runnables touch views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private String TAG = "login.AccountFragment";

    /**
     * Last measured screen Y of the find-password link. Until it is measured the value stays 0,
     * and the container then scrolls to the top.
     */
    private int scrollerHight = 0;

    private TextView mUserName;

    /**
     * Selected account position. onCreate and initPageViewer only assign values from history that
     * lie within range. getLoginParams and onClick call listAccounts.get(mIndex) directly, so the
     * list must be non-empty and the index in range before they run.
     */
    private int mIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHasNullChecker = new EditTextHasNullChecker();
        // The history object comes from the security wrapper; without it the account list stays
        // null and onActivityCreated redirects away.
        history = SecurityGuardManagerWraper.getLoginHistory();
        if (history != null) {
            listAccounts = history.accountHistory;
            if (listAccounts == null || listAccounts.size() == 0) {
                // Falls back to the separately stored account list when the history object has no
                // entries of its own.
                listAccounts = SecurityGuardManagerWraper.getHistoryAccounts();
            }

            // The stored index is used only when it lies inside the list. For example, index 3
            // with two accounts leaves mIndex at 0.
            if (listAccounts != null && history.index < listAccounts.size() && history.index >= 0) {
                mIndex = history.index;
            }
        }
        imageLoader = ImageLoader.getInstance();
        // Must run after onAttach has created mLoginBusiness, because initParams writes into it.
        initParams();
        // Records the page-open event for analytics.
        TBS.Ext.commitEvent("Page_Login", 2001, "");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no history or no accounts there is nothing to choose, so the full login activity
        // replaces the hosting one. The check sits here because getActivity is available at this
        // point in the lifecycle.
        if (history == null || listAccounts == null || listAccounts.size() == 0) {
            if (getActivity() != null) {
                getActivity().startActivity(new Intent(getActivity(), UserLoginActivity.class));
                getActivity().finish();
            }
        }
    }

    /**
     * After 100 ms, measures where the find-password link sits on screen and scrolls the container
     * by that Y, bringing the password area into view. The delay lets layout settle after the
     * keyboard or the text changes. If the link is null, the last measured scrollerHight is
     * reused.
     */
    private void setScrollerHight() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mFindPwdTextView != null) {
                    int[] location = new int[2];
                    mFindPwdTextView.getLocationOnScreen(location);
                    scrollerHight = location[1];
                }
                mViewContainers.scrollTo(0, scrollerHight);
            }
        }, 100);

    }

    /**
     * Reads the key_loginParam argument and copies its register flag and account into
     * mLoginBusiness, along with the ut_from_register flag. registAccount becomes "" when no param
     * arrives. The method always leaves a non-null mLoginParam with isFromAccount set, and
     * resetCheckCode and the login path rely on that.
     */
    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLoginParam = (LoginParam) bundle.get("key_loginParam");
            if (null != mLoginParam) {
                // Marks that this login follows a successful registration. loginInCurrentEnv
                // clears the flag again if the selected account is a different one.
                mLoginBusiness.isFromRegist = mLoginParam.isFromRegister;// 注册成功
            }

            mLoginBusiness.registAccount = (mLoginParam == null ? "" : mLoginParam.loginAccount);

            mLoginBusiness.utFromRegist = bundle.getBoolean("ut_from_register");
        }
        if (null == mLoginParam) {
            mLoginParam = new LoginParam();
        }

        mLoginParam.isFromAccount = true;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses a root view if the base class returns one; otherwise it inflates the account
        // layout.
        View _rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (_rootView == null) {
            _rootView = inflater.inflate(R.layout.taobaouser_account_fragment, container, false);
        }
        mTitleBar = (AUTitleBar) _rootView.findViewById(R.id.titlebar);
        mFindPwdTextView = (TextView) _rootView.findViewById(R.id.loginFindPwd);
        mLoginButton = (AUButton) _rootView.findViewById(R.id.loginButton);
        mViewContainers = _rootView.findViewById(R.id.viewContainers);
        mSwitchTextView = (TextView) _rootView.findViewById(R.id.switchLogin);
        mPasswordInputBox = (AUPwdInputBox) _rootView.findViewById(R.id.userPasswordInput);
        // Each scroll callback from the password box waits 200 ms and then calls setScrollerHight,
        // which waits another 100 ms. The container therefore scrolls about 300 ms after the
        // event.
        mPasswordInputBox.addScrollListenerTextWatcher(new ScrollListener() {

            @Override
            public void scroll() {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setScrollerHight();
                    }
                }, 200);
            }
        });

        // Sends an analytics hit only when the password switches to visible, not when it is hidden
        // again.
        mPasswordInputBox.setPasswordVisibleStateChangeListener(new AUPwdInputBox.PasswordVisibleStateChangeListener() {
            @Override
            public void onPasswordVisible(boolean isVisible) {
                if (isVisible) {
                    UTHitBuilders.UTControlHitBuilder cliCkBuilder = new UTHitBuilders.UTControlHitBuilder(
                            "Page_Login3", "Page_Login3_Button-ShowPwd");
                    UTAnalytics.getInstance().getDefaultTracker().send(cliCkBuilder.build());
                }
            }
        });

        mPassWordEditText = mPasswordInputBox.getEtContent();
        mLoginCheckCodeGetter = (AUCheckCodeGetter) _rootView.findViewById(R.id.checkCodeGetter);
        // The check-code editor is reached through the getter widget's own input box rather than
        // by a layout id.
        mCheckCodeEditText = mLoginCheckCodeGetter.getCheckCodeInput().getEtContent();
        mViewPager = (ViewPager) _rootView.findViewById(R.id.viewpager);
        mViewPager.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                mViewPager.removeView(arg0);
                return false;
            }
        });
        mUserName = (TextView) _rootView.findViewById(R.id.userLoginName);
        // Returns before the pager and the listeners are set up when there is no usable account at
        // mIndex. In that case afterViews never runs, so no click listeners are attached. Null or
        // empty lists are handled by the redirect in onActivityCreated.
        if (listAccounts != null) {
            if (mIndex >= listAccounts.size()) {
                return _rootView;
            }
            if (listAccounts.get(mIndex) != null) {
                // hideAccount masks the stored user name before it is shown under the avatars.
                mUserName.setText(AccountUtil.hideAccount(listAccounts.get(mIndex).userInputName));
            } else {
                return _rootView;
            }
        } else {
            return _rootView;
        }

        mViewPager.setPageTransformer(true, new ScalePageTransformer());

        // Touches on the wider page container are forwarded to the pager, so swipes beside the
        // avatar itself still change pages.
        _rootView.findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });

        mDotsLayout = (LinearLayout) _rootView.findViewById(R.id.guide_dots);

        // Order matters: initPageViewer needs mUserName, mPassWordEditText, mFindPwdTextView and
        // mDotsLayout bound above, and afterViews then attaches listeners to those views.
        initPageViewer();
        afterViews();
        return _rootView;
    }

    /**
     * Builds a fresh adapter, feeds it the avatar URLs, rebuilds the dots and selects mIndex. It
     * then installs the page listener that keeps the dots, masked name, password hint and mIndex
     * in step. The delete dialog calls it again after removing an account, so every step here
     * starts from scratch.
     */
    private void initPageViewer() {

        mPagerAdapter = new HistoryAccountPagerAdapter(mAttachedActivity);
        mViewPager.setAdapter(mPagerAdapter);
        // The gap between avatar pages comes from a title-bar dimension resource.
        mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.title_bar_icon_separate));

        initData();
        // The dots are cleared first because this method also runs again after a deletion, and new
        // dots would otherwise be appended to the old ones.
        mDotsLayout.removeAllViews();
        initDots(listAccounts.size(), mDotsLayout);

        // Re-reads history.index, bounded by history.accountHistory. A missing list or an
        // out-of-range value gives 0. After a deletion, this sets the selection back to the stored
        // index rather than to a neighbour of the removed page.
        if(history != null && history.accountHistory != null && history.index < history.accountHistory.size() && history.index >= 0){
            mIndex = history.index;
        }else{
            mIndex = 0;
        }

        if (mIndex >= 0) {
            // The try catches any exception from the lookups below, for example an index that is
            // valid for history.accountHistory but past the end of listAccounts. In that case the
            // previous name and hint stay on screen.
            try {
                mUserName.setText(AccountUtil.hideAccount(listAccounts.get(mIndex).userInputName));
                mViewPager.setCurrentItem(mIndex);
                // A nonzero value in this id field selects the alternate password hint and hides
                // the find-password link. Zero selects the normal hint and shows the link.
                if (listAccounts.get(mIndex).alipayHid != 0) {
                    mPassWordEditText.setHint(mAttachedActivity.getResources().getString(R.string.inputAlipayPwdHint));
                    mFindPwdTextView.setVisibility(View.GONE);
                } else {
                    mPassWordEditText.setHint(mAttachedActivity.getResources().getString(R.string.inputPwdHint));
                    mFindPwdTextView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every page change and keeps the dots, masked name, hint and link visibility
        // matched to the shown account.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                UTHitBuilders.UTControlHitBuilder cliCkBuilder = new UTHitBuilders.UTControlHitBuilder(
                        "Page_Login3", "Page_Login3_Button-SelectUser");
                UTAnalytics.getInstance().getDefaultTracker().send(cliCkBuilder.build());
                // Only the dot at the new position ends up selected. For example, moving to page 2
                // of 3 selects dot 2 and clears dots 0 and 1.
                for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
                    if (i == arg0) {
                        mDotsLayout.getChildAt(i).setSelected(true);
                    } else {
                        mDotsLayout.getChildAt(i).setSelected(false);
                    }
                }
                mUserName.setText(AccountUtil.hideAccount(listAccounts.get(arg0).userInputName));

                // getChildAt indexes the pager's child views, not adapter positions. A missing
                // child is only logged, and its alpha is left unchanged.
                if (mViewPager.getChildAt(arg0) != null) {
                    mViewPager.getChildAt(arg0).setAlpha(1f);
                } else {
                    Log.e(TAG, "getView is null");
                }
                if (listAccounts.get(arg0).alipayHid != 0) {
                    mPassWordEditText.setHint(mAttachedActivity.getResources().getString(R.string.inputAlipayPwdHint));
                    mFindPwdTextView.setVisibility(View.GONE);
                } else {
                    mPassWordEditText.setHint(mAttachedActivity.getResources().getString(R.string.inputPwdHint));
                    mFindPwdTextView.setVisibility(View.VISIBLE);
                }
                // mIndex is updated last, so a following login or forgot-password acts on the
                // account now shown.
                mIndex = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Adds one inflated dot per account, selects the dot at mIndex when it is in range, and hides
     * the row when there are 0 or 1 accounts. For example, size 3 with mIndex 1 gives three dots,
     * the middle one selected, and the row visible.
     */
    private void initDots(int size, LinearLayout dotsLayout) {
        for (int i = 0; i < size; i++) {
            View dotView = initDot();
            dotsLayout.addView(dotView);
        }
        if (mIndex < size && mIndex >= 0) {
            if (dotsLayout.getChildAt(mIndex) != null)
                dotsLayout.getChildAt(mIndex).setSelected(true);
        }
        if (size <= 1) {
            dotsLayout.setVisibility(View.GONE);
        } else {
            dotsLayout.setVisibility(View.VISIBLE);
        }
    }

    private View initDot() {
        // Inflated without a parent, so addView gives each dot default layout parameters.
        return LayoutInflater.from(mAttachedActivity.getApplicationContext()).inflate(R.layout.aliuser_layout_dot, null);
    }

    /**
     * Collects each account's headImg URL in list order, so adapter position i maps to
     * listAccounts entry i. Setting the offscreen limit to the account count keeps every avatar
     * page alive. ViewPager raises a limit below 1 to its default of 1.
     */
    private void initData() {
        List<String> list = new ArrayList<String>();
        if (listAccounts != null && listAccounts.size() > 0) {
            for (HistoryAccount historyAccount : listAccounts) {
                list.add(historyAccount.headImg);
            }
        }
        mViewPager.setOffscreenPageLimit(list.size());
        mPagerAdapter.addAll(list);
    }

    @Override
    protected void afterViews() {
        mSwitchTextView.setOnClickListener(this);
        if (mFindPwdTextView != null) {
            mFindPwdTextView.setOnClickListener(this);
        }
        mLoginButton.setOnClickListener(this);
        mLoginCheckCodeGetter.setCheckCallback(this);
        mTitleBar.setBackButtonListener(this);
        mTitleBar.setRightButtonListener(this);
        // 设置编辑框之间的依赖性
        initViewChain();

        // Built only once. onDestroy removes it from the password editor and sets the field to
        // null.
        if (mPasswordTextWatcher == null) {
            mPasswordTextWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any password edit drops a pending token and scene from an earlier step, so
                    // the next submit uses the typed password instead of that token.
                    cleanDataHolder();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
        }
        mPassWordEditText.addTextChangedListener(mPasswordTextWatcher);

        // 找回密码降级时隐藏入口
        if ((DataProviderFactory.getDataProvider() instanceof TaobaoAppProvider)) {
            // Applies only when the data provider is of that specific type: its downgrade switch
            // hides the find-password link.
            if (((TaobaoAppProvider) DataProviderFactory.getDataProvider()).isFindPWDDegrade()) {
                mFindPwdTextView.setVisibility(View.GONE);
            }
        }

        // 处理外观扩展
        LoginApprearanceExtensions mAppreanceExtentions = AliUserLogin.mAppreanceExtentions;
        // Optional host-supplied overrides. They can hide the find-password link or the title bar,
        // and they replace the password hint or the button text only when non-empty.
        if (mAppreanceExtentions != null) {
            if (!mAppreanceExtentions.needFindPwd()) {
                mFindPwdTextView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mAppreanceExtentions.getPasswordInputHint())) {
                mPasswordInputBox.setHint(mAppreanceExtentions.getPasswordInputHint());
            }
            if (!TextUtils.isEmpty(mAppreanceExtentions.getLoginButtonText())) {
                mLoginButton.setText(mAppreanceExtentions.getLoginButtonText());
            }
            if (!mAppreanceExtentions.needLoginTitle()) {
                mTitleBar.setVisibility(View.GONE);
            }
        }

        super.afterViews();
        // A non-empty token in the incoming param triggers an immediate login for the selected
        // account, with no click needed. For example, registering "a" while history selects "b"
        // clears isFromRegist before submitting.
        if (mLoginParam != null && !TextUtils.isEmpty(mLoginParam.token)) {
            getLoginParams(mLoginParam);
            if (mLoginBusiness.isFromRegist && !TextUtils.equals(mLoginBusiness.registAccount, mLoginParam.loginAccount)) {
                mLoginBusiness.isFromRegist = false;
            }
            mLoginBusiness.login(mLoginParam);
        }

        // Logs the page-load event together with the current time.
        TBS.Ext.commitEvent("Page_Login", 65178, "load", System.currentTimeMillis());

        // Tells local listeners in the same app that the login screen has opened.
        LocalBroadcastManager.getInstance(mAttachedActivity.getApplicationContext()).sendBroadcast(new Intent("com.ali.user.sdk.login.OPEN"));
    }

    /**
     * Links the password and check-code editors to the login button through mHasNullChecker. Any
     * editor added to the form must also be registered here so that it takes part in enabling the
     * button.
     */
    private void initViewChain() {
        // 验证编辑框,设置button联动,增加/删除Edittext,需要维护
        mHasNullChecker.addNeedEnabledButton(mLoginButton);
        mHasNullChecker.addNeedCheckView(mPassWordEditText);
        mPassWordEditText.addTextChangedListener(mHasNullChecker);// 给密码编辑框加监听
        mCheckCodeEditText.addTextChangedListener(mHasNullChecker);
        mHasNullChecker.addNeedCheckView(mCheckCodeEditText);// 把验证码编辑框与登录按钮联动起来
    }

    /**
     * Clears scene, token and the _ap_action extern entry, unless the param came from
     * registration; in that case a registration-issued token survives password edits. A null param
     * is ignored.
     */
    private void cleanDataHolder() {
        if (mLoginParam != null) {
            if (!(mLoginParam.isFromRegister)) {
                mLoginParam.scene = null;
                mLoginParam.token = null;
                if (mLoginParam.externParams != null) {
                    mLoginParam.externParams.remove("_ap_action");
                }
            }
        }
    }

    /**
     * Drops the token state and the check code together. onActivityResult uses it when the user
     * quits or cancels.
     */
    protected void cleanData() {
        cleanDataHolder();
        resetCheckCode();
    }

    /**
     * Assumes mLoginParam is non-null, which initParams guarantees.
     */
    protected void resetCheckCode() {
        mLoginParam.checkCodeId = null;
        mLoginParam.checkCode = null;
        mLoginCheckCodeGetter.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the host activity is not a
        // BaseFragmentActivity.
        mAttachedActivity = (BaseFragmentActivity) activity;
        if (mLoginBusiness == null) {
            mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the previous page record and opens this page's record with the analytics tracker.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        UTAnalytics.getInstance().getDefaultTracker()
                .pageAppearDonotSkip(getActivity(), "Page_Login3");
        // Recreates the business object if it is missing when the fragment resumes.
        if (mLoginBusiness == null) {
            mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are detached from the editors before mHasNullChecker is released and nulled,
        // so that no later text change reaches a released checker.
        if (mHasNullChecker != null) {
            mPassWordEditText.removeTextChangedListener(mHasNullChecker);
            mCheckCodeEditText.removeTextChangedListener(mHasNullChecker);
            if (mLoginButton != null) {
                mLoginButton.removeTextChangedListener(mHasNullChecker);
            }

            if (mPasswordTextWatcher != null) {
                mPassWordEditText.removeTextChangedListener(mPasswordTextWatcher);
                mPasswordTextWatcher = null;
            }
            mHasNullChecker.release();
            mHasNullChecker = null;
        }
        if (mPasswordInputBox != null) {
            // Clears the visibility listener that onCreateView set.
            mPasswordInputBox.setPasswordVisibleStateChangeListener(null);
            mPasswordInputBox = null;
        }
        dismissProgress();
        // mLoginBusiness is released and nulled after the progress dialog is dismissed.
        mLoginBusiness.release();
        mLoginBusiness = null;
        super.onDestroy();
    }

    /**
     * Hands the response to the global login caller's filter. When that caller reports completion,
     * a local SUCCESS broadcast is sent through the application context, not through the
     * fragment's activity.
     */
    @Override
    public void onSuccess(final MtopMloginServiceLoginResponseData responseData, final boolean isFineLogin) {
        AliUserLogin.mLoginCaller.filterLogin(responseData, new NotifyFinishCaller() {
            @Override
            public void notifyPacelable(Parcelable pac) {
                final Intent intent = new Intent("com.ali.user.sdk.login.SUCCESS");
                LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onError(MtopMloginServiceLoginResponseData responseData) {
        // 先不做处理
    }

    /**
     * Shows the check-code widget with the new image when one is given, and stops its loading
     * animation. It re-runs validation and then clears any earlier code, so the button stays
     * disabled until a new code is typed.
     */
    @Override
    public void onCheckCodeRefresh(Drawable checkCodeImg) {
        if (checkCodeImg != null && mLoginCheckCodeGetter != null) {
            mLoginCheckCodeGetter.setCheckCodeImg(checkCodeImg);
        }
        if (mLoginCheckCodeGetter != null) {
            mLoginCheckCodeGetter.setVisibility(View.VISIBLE);
            mLoginCheckCodeGetter.stopAnimation();
        }

        // 刷新验证码，则登录按钮置灰
        if (mHasNullChecker != null) {
            mHasNullChecker.validate();
        }
        if (mCheckCodeEditText != null) {
            mCheckCodeEditText.getText().clear();
        }
    }

    /**
     * Removes the check code and its id from the param and hides the widget. mLoginParam must be
     * non-null here.
     */
    @Override
    public void onResetCheckCode() {
        mLoginParam.checkCode = null;
        mLoginParam.checkCodeId = null;
        mLoginCheckCodeGetter.setVisibility(View.GONE);
    }

    /**
     * Logs the refresh click and then asks the business object for a new check-code image.
     */
    @Override
    public void onRefresh() {
        // tbs refresh验证码
        TBS.Adv.ctrlClicked("Page_Login", CT.Button, "Button_refreshCode", mLoginBusiness.getTBSFrom());
        mLoginBusiness.reloadCheckCode();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.loginFindPwd) {
            UTHitBuilders.UTControlHitBuilder cliCkBuilder = new UTHitBuilders.UTControlHitBuilder(
                    "Page_Login3", "Page_Login3_Button-ForgetPwd");
            UTAnalytics.getInstance().getDefaultTracker().send(cliCkBuilder.build());

            // The account shown in the pager; mIndex must be in range for this lookup.
            final HistoryAccount historyAccount = listAccounts.get(mIndex);
            // Without a device token key, the generic forgot-password flow runs. With a key, the
            // server is asked for recovery routes tied to this account.
            if (StringUtil.isEmpty(historyAccount.tokenKey)) {
                mLoginBusiness.toForgetPassword(mAttachedActivity);
            } else {
                // The network call runs off the main thread; the dialog or page it leads to is
                // posted back through MainThreadExecutor.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final MtopFoundPasswordResponseData responseData = UrlFetchServiceImpl.getInstance()
                                    .foundPassword(historyAccount.userId, historyAccount.tokenKey);
                            // A null response shows the network-error toast and stops without
                            // posting anything to the main thread.
                            if (responseData == null) {
                                mActivityHelper.toast(
                                        DataProviderFactory.getApplicationContext().getString(R.string.network_error), 0);
                                return;
                            }
                            MainThreadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // isAdded guards the getResources calls below in case the
                                    // fragment was detached while the request was running.
                                    if (isAdded()) {
                                        final Map<String, String> url = new HashMap<String, String>();
                                        final List<String> items = new ArrayList<String>();
                                        // Up to two routes are offered: phone login, whose label
                                        // includes the masked secure mobile number, and password
                                        // reset. Each label is also the key to its URL in the map.
                                        if (!StringUtil.isEmpty(responseData.mobileLoginUrl)) {
                                            String str = getResources().getString(R.string.find_pwd_phone_hint,
                                                    AccountUtil.hideAccount(responseData.secMobile));
                                            url.put(str, responseData.mobileLoginUrl);
                                            items.add(str);
                                        }
                                        if (!StringUtil.isEmpty(responseData.passwordFindUrl)) {
                                            String str = getResources().getString(R.string.alimember_alert_findpwd);
                                            url.put(str, responseData.passwordFindUrl);
                                            items.add(str);
                                        }
                                        // Two routes give a list dialog with Cancel appended, for
                                        // example [phone, reset, cancel]. One route opens its page
                                        // directly with scene 1014, even when that route is the
                                        // phone one. No routes shows the network-error toast.
                                        if (items.size() > 1) {
                                            items.add(getResources().getString(R.string.confirm_cancel));
                                            final String[] items1 = items.toArray(new String[items.size()]);
                                            mActivityHelper.alertList(items1, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Cancel is recognised by comparing the chosen label
                                                    // with the cancel string, not by its position.
                                                    if (StringUtil.equals(getResources().getString(R.string.confirm_cancel),
                                                            items1[which])) {
                                                        // 取消按钮
                                                        UTHitBuilders.UTControlHitBuilder cliCkBuilder = new UTHitBuilders.UTControlHitBuilder(
                                                                "Page_Login3",
                                                                "Page_Login3_Button-ForgetPwd-Cancel");
                                                        UTAnalytics.getInstance().getDefaultTracker()
                                                                .send(cliCkBuilder.build());
                                                        mActivityHelper.dismissAlertDialog();
                                                    } else {
                                                        Intent intent = new Intent(mAttachedActivity, WebViewActivity.class);
                                                        // NEW_TASK is added to the flags of the intent that
                                                        // opens the recovery page.
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.putExtra("UrlKey", url.get(items1[which]));
                                                        intent.putExtra("UrlFromAccount", true);
                                                        HistoryAccount historyAccount1 = listAccounts.get(mIndex);
                                                        if (historyAccount1 != null) {
                                                            intent.putExtra("UrlLoginId", historyAccount1.userInputName);
                                                        }
                                                        // Choice 0 is treated as the phone route. This holds
                                                        // because the phone label is added first, and the
                                                        // dialog only appears when both routes exist.
                                                        if (which == 0) {
                                                            UTHitBuilders.UTControlHitBuilder cliCkBuilder = new UTHitBuilders.UTControlHitBuilder(
                                                                    "Page_Login3",
                                                                    "Page_Login3_Button-LoginByPhone");
                                                            UTAnalytics.getInstance().getDefaultTracker()
                                                                    .send(cliCkBuilder.build());
                                                            intent.putExtra("UrlScene", "1016");
                                                        } else {
                                                            UTHitBuilders.UTControlHitBuilder cliCkBuilder = new UTHitBuilders.UTControlHitBuilder(
                                                                    "Page_Login3",
                                                                    "Page_Login3_Button-ResetPwd");
                                                            UTAnalytics.getInstance().getDefaultTracker()
                                                                    .send(cliCkBuilder.build());
                                                            intent.putExtra("UrlScene", "1014");
                                                        }
                                                        mAttachedActivity.startActivity(intent);
                                                    }
                                                }
                                            }, true);
                                        } else if (items.size() == 1) {
                                            Intent intent = new Intent(mAttachedActivity, WebViewActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("UrlKey", url.get(items.get(0)));
                                            intent.putExtra("UrlScene", "1014");
                                            intent.putExtra("UrlFromAccount", true);
                                            mAttachedActivity.startActivity(intent);
                                        } else {
                                            mActivityHelper.toast(
                                                    DataProviderFactory.getApplicationContext().getString(R.string.network_error), 0);
                                        }
                                    }
                                }
                            });


                        } catch (RpcException e) {
                            // RPC failures go to the shared SDK exception handler instead of being
                            // shown here.
                            SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
                        }
                    }
                });

            }
        } else if (i == R.id.loginButton) {
            // The click time is stored on the business object before the login starts.
            mLoginBusiness.mClickStartTime = System.currentTimeMillis();

            UTHitBuilders.UTControlHitBuilder cliCkBuilder = new UTHitBuilders.UTControlHitBuilder(
                    "Page_Login3", "Page_Login3_Button-Login");
            UTAnalytics.getInstance().getDefaultTracker().send(cliCkBuilder.build());
            // Hides the keyboard and dismisses any open alert, then builds the param and submits
            // it.
            closeInputMethod(mLoginButton);
            dismissAlertDialog();
            loginInCurrentEnv();
        } else if (i == R.id.title_bar_back_button) {
            TBS.Adv.ctrlClicked("Page_Login3", CT.Button, "Button_back", mLoginBusiness.getTBSFrom());
            closeInputMethod(mLoginButton);
            // Only a UserAccountActivity host is finished and notified; with any other host, back
            // does nothing beyond hiding the keyboard.
            if (mAttachedActivity != null && mAttachedActivity instanceof UserAccountActivity) {
                ((UserAccountActivity) mAttachedActivity).finishCurrentAndNotify();
            }
        } else if (i == R.id.switchLogin) {
            UTHitBuilders.UTControlHitBuilder cliCkBuilder = new UTHitBuilders.UTControlHitBuilder(
                    "Page_Login3", "Page_Login3_Button-ChooseOtherAccountLogin");
            UTAnalytics.getInstance().getDefaultTracker().send(cliCkBuilder.build());
            getUserAccountPage();
        } else if (i == R.id.title_bar_right_button) {
            UTHitBuilders.UTControlHitBuilder cliCkBuilder = new UTHitBuilders.UTControlHitBuilder(
                    "Page_Login3", "Page_Login3_Button-Help");
            UTAnalytics.getInstance().getDefaultTracker().send(cliCkBuilder.build());
            // Opens the help page in the in-app web view; the URL is passed through the UrlKey
            // extra.
            Intent toHelpWebByAppIntent = new Intent(mAttachedActivity, WebViewActivity.class);
            String authUrl = "https://ihelp.taobao.com/pocket/visitorServicePortal.htm?from=n_signin_history";
            toHelpWebByAppIntent.putExtra("UrlKey", authUrl);
            startActivity(toHelpWebByAppIntent);
        }
    }

    // 跳转到登录页面
    private void getUserAccountPage() {
        // Opens the full login activity with a new empty LoginParam and the from_account_page
        // flag. CLEAR_TOP together with SINGLE_TOP reuses an instance already in the back stack
        // instead of stacking a new one.
        Intent loginIntent = new Intent(mAttachedActivity, UserLoginActivity.class);
        loginIntent.putExtra("key_loginParam", new LoginParam());
        loginIntent.putExtra("from_account_page", true);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(loginIntent);
    }

    /**
     * Fills mLoginParam from the selected account and the editors, and clears isFromRegist when
     * the selected account is not the one just registered. It then submits through the business
     * object.
     */
    protected void loginInCurrentEnv() {
        getLoginParams(mLoginParam);
        if (mLoginBusiness.isFromRegist && !TextUtils.equals(mLoginBusiness.registAccount, mLoginParam.loginAccount)) {
            mLoginBusiness.isFromRegist = false;
        }
        mLoginBusiness.login(mLoginParam);
    }

    /**
     * Shows the progress dialog, then copies the selected account's identity and the typed
     * credentials into the given param. It reads listAccounts.get(mIndex), so there must be at
     * least one account and mIndex must be in range.
     */
    protected void getLoginParams(LoginParam loginParam) {
        showProgress(mAttachedActivity.getResources().getString(R.string.aliuser_login_ing));
        HistoryAccount historyAccount = listAccounts.get(mIndex);
        // For a null entry the account fields keep their previous values, and only the password,
        // check code and tid are refreshed.
        if (historyAccount != null) {
            loginParam.loginAccount = historyAccount.userInputName;
            loginParam.havanaId = historyAccount.userId;
            loginParam.deviceTokenKey = historyAccount.tokenKey;
            loginParam.loginType = historyAccount.loginType;
            // A zero id is stored as null rather than 0.
            loginParam.alipayHid = (historyAccount.alipayHid == 0 ? null : historyAccount.alipayHid);
        }

        // 密码
        loginParam.loginPassword = mPassWordEditText.getText().toString();
        // Concatenating with "" turns the editor's Editable into a String, giving "" when the
        // field is empty.
        loginParam.checkCode = mCheckCodeEditText.getText() + "";

        loginParam.tid = DataProviderFactory.getDataProvider().getTID(); // tid
        // Set again here because onActivityResult can replace mLoginParam with the activity's
        // param.
        loginParam.isFromAccount = true;
    }

    /**
     * Registers this page and its login, password and container controls with the security
     * wrapper. The ids passed must match the layout's controls.
     */
    @Override
    protected void initPageViews() {
        // 登录主页禅眼接入，若界面布局有修改，对应的控件id，需要调整page和control
        SecurityGuardManagerWraper.initPage(AccountFragment.PAGE_NAME);
        SecurityGuardManagerWraper.onControlClick(AccountFragment.PAGE_NAME, "l_user");
        SecurityGuardManagerWraper.onFocusChange(mLoginButton, AccountFragment.PAGE_NAME, "l_login");
        SecurityGuardManagerWraper.onControlClick(AccountFragment.PAGE_NAME, "l_login");
        SecurityGuardManagerWraper.onKeyPwdDown(mPassWordEditText, AccountFragment.PAGE_NAME, "l_pwd");
        SecurityGuardManagerWraper.onTouchScreen(mViewContainers, AccountFragment.PAGE_NAME, "l_container");
    }

    /**
     * Handles only request 257 with result 258, 0 or 259. Quit or result 0 clears the check code,
     * token and password. Result 259 with data adopts the activity's param and logs in with the
     * returned query string. A pending continueLogin action also logs in. Otherwise the activity's
     * param is adopted and used to log in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == 257 && (resultCode == 258 || resultCode == 0 || resultCode == 259)) {
            if ((intent != null && "quit".equals(intent.getStringExtra("action"))) || (resultCode == 0)) {
                // 用户退出或取消时清空数据
                cleanData();
                mPassWordEditText.setText("");// 清空密码，强制要求用户重新输入
                // The quit branch returns here, so super.onActivityResult is not called on this
                // path.
                return;
            } else if (intent != null && resultCode == 259) {
                // 外部传入，内部消化
                String queryString = intent.getStringExtra("aliusersdk_h5querystring");
                // Replaces the local param with the activity's param only when the activity has
                // one; the query string is then written onto whichever param is current.
                if (mAttachedActivity != null && ((UserAccountActivity) mAttachedActivity).getLoginParam() != null) {
                    mLoginParam = ((UserAccountActivity) mAttachedActivity).getLoginParam();
                }
                mLoginParam.h5QueryString = queryString;
                loginInCurrentEnv();
                // 外部传入，外部消化
            } else if (mLoginParam != null && mLoginParam.externParams != null
                    && "continueLogin".equals(mLoginParam.externParams.get("_ap_action"))) {
                // The returned query string is attached when the intent exists; otherwise it is
                // cleared before the login continues.
                mLoginParam.h5QueryString = intent != null ? intent.getStringExtra("aliusersdk_h5querystring") : null;
                loginInCurrentEnv();

                // 内部消化，不可删除
            } else if (mAttachedActivity != null && (mAttachedActivity instanceof UserAccountActivity)
                    && ((UserAccountActivity) mAttachedActivity).getLoginParam() != null) {
                mLoginParam = ((UserAccountActivity) mAttachedActivity).getLoginParam();
                mLoginParam.h5QueryString = intent.getStringExtra("aliusersdk_h5querystring");
                loginInCurrentEnv();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPwdError() {
        if (mPasswordInputBox != null) {
            mPasswordInputBox.setText("");
        }
    }

    // 加载其他帐户头像的异步线程
    class LoadImageTask extends AsyncTask<Integer, Void, Bitmap> {

        /**
         * URL of the avatar being loaded, filled in on the worker thread.
         */
        private String mImageUrl;

        private ImageView mImageView;

        /**
         * The image view that receives the bitmap in onPostExecute.
         */
        public LoadImageTask(ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            int position = params[0];
            mImageUrl = listAccounts.get(position).headImg;
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            Bitmap bitmap = imageLoader.getBitmapFromMemoryCache(MD5.getMD5(mImageUrl));
            if (bitmap == null) {
                // 加载图片
                bitmap = loadImage(mImageUrl);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null && mImageView != null) {
                mImageView.setImageBitmap(result);
            }
        }

        // 添加网络图片
        private Bitmap loadImage(String imageUrl) {
            // 获取图片存放地址
            File file = new File(getImagePath(imageUrl));
            // Downloads only when no cached file exists for this URL; otherwise the file from an
            // earlier run is decoded directly.
            if (!file.exists()) {
                downloadImage(imageUrl);
            }
            if (imageUrl != null) {
                Bitmap bmp = null;
                // 解码并缓存图片
                bmp = ImageLoader.decodeSampledBitmapFromResource(file.getPath(), 160);
                // A successful decode is also put into the memory cache, so a later getView for
                // the same URL skips the task.
                if (bmp != null) {
                    imageLoader.addBitmapToMemoryCache(MD5.getMD5(imageUrl), bmp);
                    return bmp;
                }
            }
            return null;
        }

        private void downloadImage(String imageUrl) {
            // The storage state is only logged; the image is always written under the app's
            // internal cache dir from getImagePath.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.e(TAG, "monted sdcard");

            } else {
                Log.e(TAG, "has no sdcard");
            }
            HttpURLConnection urlConnection = null;
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            File imageFile = null;
            try {
                final URL url = new URL(imageUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Waits up to 5 s to connect and 15 s per read.
                urlConnection.setConnectTimeout(5 * 1000);
                urlConnection.setReadTimeout(15 * 1000);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(false);
                in = new BufferedInputStream(urlConnection.getInputStream());
                imageFile = new File(getImagePath(imageUrl));
                out = new BufferedOutputStream(new FileOutputStream(imageFile));
                byte buf[] = new byte[1024];
                int len;
                // Copies the body in 1 KB chunks until read returns -1 at end of stream.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    out.flush();
                }
            } catch (final Exception e) {
                e.printStackTrace();
                // A failed download deletes the partial file so the next attempt downloads again
                // instead of decoding a truncated image.
                if (imageFile != null) {
                    imageFile.delete();
                    imageFile = null;
                }
            } finally {
                // Closes the input, the output and the connection in turn. An IOException from any
                // close is only logged.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // After a successful download the file is decoded and added to the memory cache here
            // as well.
            if (imageFile != null) {
                Bitmap bmp = null;
                // 解码并缓存图片
                bmp = ImageLoader.decodeSampledBitmapFromResource(imageFile.getPath(), 160);
                if (bmp != null) {
                    imageLoader.addBitmapToMemoryCache(MD5.getMD5(imageUrl), bmp);
                }
            }

        }

        /**
         * Maps a URL to cacheDir/HeadImages/ plus the URL's MD5, creating the folder when needed.
         * The same URL therefore always maps to the same file.
         */
        private String getImagePath(String imageUrl) {
            String LOCAL_IMAGE_CACHE_PATH = "/HeadImages/";
            String ImagePath = DataProviderFactory.getApplicationContext().getCacheDir().getPath() + LOCAL_IMAGE_CACHE_PATH;
            File folder = new File(ImagePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            return ImagePath + MD5.getMD5(imageUrl);
        }

    }

    /**
     * Supplies circular avatar views, one per URL in mList. Positions match those in listAccounts.
     */
    public class HistoryAccountPagerAdapter extends RecyclingPagerAdapter {
        private final Context mContext;
        private final List<String> mList;

        public HistoryAccountPagerAdapter(Context context) {
            super();
            mList = new ArrayList<String>();
            mContext = context;
        }

        /**
         * Replaces the whole contents rather than appending, then notifies the pager.
         */
        public void addAll(List<String> images) {
            mList.clear();
            mList.addAll(images);
            notifyDataSetChanged();
        }

        /**
         * Only a newly created view gets an image: from the memory cache when present, otherwise a
         * placeholder while LoadImageTask fetches it. A recycled view keeps the image and tag it
         * was first given.
         */
        @Override
        public View getView(final int position, View content, ViewGroup container) {
            CircleImageView view;

            if (null == content) {
                view = new CircleImageView(mContext);
                view.setTag(position);
                Bitmap localBmp = ImageLoader.getInstance().getBitmapFromMemoryCache(MD5.getMD5(mList.get(position)));
                if (localBmp != null) {
                    view.setImageBitmap(localBmp);
                } else {
                    new LoadImageTask(view).execute(position);
                    view.setImageResource(R.drawable.aliuser_place_holder);
                }
            }else{
                view = (CircleImageView) content;
            }

            // A long press posts a message to myHandler with the position in what, and myHandler
            // shows the delete-account dialog.
            View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    Message msg = new Message();
                    msg.what = position;
                    myHandler.sendMessage(msg);
                    return false;
                }
            };

            view.setOnLongClickListener(onLongClickListener);

            return view;
        }

        @Override
        public int getCount() {
            // The page count equals the number of URLs passed to addAll.
            return this.mList.size();
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the fragment.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String title = mAttachedActivity.getResources().getString(R.string.aliuser_account_remove_title);
            String info = mAttachedActivity.getResources().getString(R.string.aliuser_account_remove_info);
            String cancel = mAttachedActivity.getResources().getString(R.string.aliuser_account_remove_cancel);
            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    mActivityHelper.dismissAlertDialog();
                }
            };
            String delete = mAttachedActivity.getResources().getString(R.string.aliuser_account_remove_delete);
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {

                    UTHitBuilders.UTControlHitBuilder cliCkBuilder = new UTHitBuilders.UTControlHitBuilder(
                            "Page_Login3",
                            "Page_Login3_Button-DeleteUser");
                    UTAnalytics.getInstance().getDefaultTracker()
                            .send(cliCkBuilder.build());

                    // The entry removed is the pager's current item; msg.what is not read.
                    int index = mViewPager.getCurrentItem();
                    // Removes the account from the in-memory list and passes the removed entry to
                    // the security wrapper, which deletes it from the stored history.
                    SecurityGuardManagerWraper.removeHistoryAccount(listAccounts.remove(index));
                    // The dot for the removed page is taken out here, before initPageViewer clears
                    // and rebuilds every dot.
                    mDotsLayout.removeViewAt(index);
                    // With accounts left, the adapter is discarded and the pager rebuilt from the
                    // shortened list. When none remain, the activity finishes and the full login
                    // page opens.
                    if (listAccounts.size() > 0) {
                        mViewPager.setAdapter(null);
                        mPagerAdapter = null;
                        initPageViewer();
                    } else {
                        mAttachedActivity.finish();
                        getUserAccountPage();
                    }
                }
            };
            mActivityHelper.alert(title, info, cancel, negativeListener, delete, positiveListener);
            super.handleMessage(msg);
        }
    };

}
