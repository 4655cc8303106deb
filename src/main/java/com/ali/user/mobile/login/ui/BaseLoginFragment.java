/*
 * Base for login pages: reads the account, password and check code from the inputs that subclasses
 * bind into a LoginParam, hands it to LoginBusiness, and receives the outcome through the
 * LoginResultFilter callbacks it implements. The lifecycle order matters here. onAttach creates
 * LoginBusiness before onCreate's initParams writes the register flags into it, and afterViews
 * wires the empty-field checker to the inputs before filling any of them. A login starts from the
 * login button, from a verification activity returning request 257, or at once when the arguments
 * carry a token; each path fills the param in getLoginParams. On success, the result goes through
 * the shared login caller's filter and is then sent as a local broadcast.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.NotifyFinishCaller;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.ali.user.mobile.utils.ResourceUtil;
import com.taobao.infsword.client.IAntiTrojan;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.verify.Verifier;

import java.lang.ref.WeakReference;
import java.util.Properties;

public abstract class BaseLoginFragment extends BaseFragment implements View.OnClickListener,
		LoginResultFilter{
	
	private static final String TAG = "login.BaseLoginFragment";
	/**
	 * Page name under which initPageViews registers the page and every control with the security
	 * guard wrapper.
	 */
	public static final String PAGE_NAME = "P_login";
	/**
	 * Created in onAttach or onResume, whichever first finds it null; initParams in onCreate
	 * writes to it, so it depends on onAttach having run first.
	 */
	protected LoginBusiness mLoginBusiness;
	protected FragmentManager mFragmentManager;

	//刷新验证码
	protected View mCheckCodeRefresh;
	//账号和密码输入框
	protected EditText mAccountInput;
	protected EditText mPasswordInput;
	protected EditText mCheckCodeInput;
	protected Button mLoginButton;
	
	protected ImageView mArrowDownView;
	protected ImageView mCheckCodeImage;	
	/**
	 * Created in onCreate, tied to the three inputs and the login button in initViewChain, then
	 * released and set to null in onDestroy.
	 */
	protected EditTextHasNullChecker mHasNullChecker;
	
	/**
	 * Taken from the "startTime" argument, or set to the current time when that argument is
	 * missing or not positive.
	 */
	public long mRenderStartTime;
	
	protected View mScreenView;
	/**
	 * Starts empty, but initParams replaces it with the "key_loginParam" argument, which is null
	 * when arguments exist without that key; afterViews then loads the recent account instead.
	 */
	protected LoginParam mLoginParam = new LoginParam();

	protected String mCurrentSelectedAccount;
	/**
	 * While true, getAccount returns mCurrentSelectedAccount instead of the account input's text;
	 * loginFromRegister clears it.
	 */
	protected boolean isDropdownAccount;

	public BaseLoginFragment() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHasNullChecker = new EditTextHasNullChecker();
		initParams();
	}

	private void initParams() {
		Bundle data = getArguments();
		if(data != null){
			mLoginParam = (LoginParam)data.get("key_loginParam");
			if(mLoginParam != null){
                // The register flag and account are copied so that later logins can compare the
                // registered account with the one being logged in; a missing param leaves the
                // registered account as "".
                mLoginBusiness.isFromRegist = mLoginParam.isFromRegister;
				mLoginBusiness.registAccount = mLoginParam.loginAccount;
			} else {
                mLoginBusiness.registAccount = "";
            }
			
			mLoginBusiness.utFromRegist = data.getBoolean("ut_from_register");
			mRenderStartTime = data.getLong("startTime");
		}
		// A missing "startTime" reads as 0, so render time falls back to the current time.
		if(mRenderStartTime <= 0) {
			mRenderStartTime = System.currentTimeMillis();
		}
	}
	/**
	 * The layout of a page that names one (0: the page builds its own view); it is inflated and
	 * handed to initViews.
	 */
	protected int getLayoutContent() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With layout 0 the base class builds the view, and initViews is not called from here.
		int layout = getLayoutContent();
		if (layout == 0) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		View view = inflater.inflate(layout, container, false);
		initViews(view);
		return view;
	}

	/**
	 * Binds the views of the page getLayoutContent names; subclasses look up their own.
	 */
	public void initViews(View view) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mAttachedActivity = (BaseFragmentActivity)activity;
		// The host is cast to UserLoginActivity to find the container whose touches initPageViews
		// reports.
		mScreenView = ((UserLoginActivity)activity).findViewById(R.id.loginContainer);
		if(mLoginBusiness == null){
			mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
		}
		mFragmentManager = mAttachedActivity.getSupportFragmentManager();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(mLoginBusiness == null){
			mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
		}
	}		
	
	private boolean isLoginFromRegisterOrWebView(){
		// A non-empty token means the arguments already carry credentials from register or a web
		// view, so afterViews logs in without waiting for the button.
		return mLoginParam != null && !TextUtils.isEmpty(mLoginParam.token);
	}

	private void loginFromRegister(){
		isDropdownAccount = false;
		if( mLoginParam != null ){
			mCurrentSelectedAccount = mLoginParam.loginAccount;
			initAccount(mLoginParam.loginAccount);
			getLoginParams(mLoginParam);
			
			// The register flag survives only if the account now logging in equals the registered
			// one; for example, registered "a" and typed "b" clears it.
			if(mLoginBusiness.isFromRegist){
				if(!TextUtils.equals(mLoginBusiness.registAccount, mLoginParam.loginAccount)){
					mLoginBusiness.isFromRegist = false;
				}
			}
			mLoginBusiness.login(mLoginParam);
		}		
	}
	
	private void initAccount(String account){
		if(!TextUtils.isEmpty(account)){
			mAccountInput.setText(account);
		}
	}

	@Override
	protected void afterViews() {
		// The checker is wired before initAccount fills the account input, so text set here also
		// passes through the checker's listener.
		initViewChain();
		super.afterViews();
		if(mLoginParam != null){ 
			initAccount(mLoginParam.loginAccount);
			if( isLoginFromRegisterOrWebView() ){
				loginFromRegister();
			}
		} else {
			loadRecentLoginedAccount();
		}
		mAccountInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// Both the check-code image and the refresh view reload the check code and log the same
		// tracking event.
		if(mCheckCodeImage != null){
			mCheckCodeImage.setOnClickListener(new android.view.View.OnClickListener() {
    			@Override
                public void onClick(View v) {
    				TBS.Adv.ctrlClicked("Page_Login", CT.Button, "Button_refreshCode",mLoginBusiness.getTBSFrom());
    				mLoginBusiness.reloadCheckCode();
                }
            });
		}
		if(mCheckCodeRefresh != null){
			mCheckCodeRefresh.setOnClickListener(new android.view.View.OnClickListener() {
    			@Override
                public void onClick(View v) {
    				TBS.Adv.ctrlClicked("Page_Login", CT.Button, "Button_refreshCode",mLoginBusiness.getTBSFrom());
    				mLoginBusiness.reloadCheckCode();
                }
            });
		}
	}
	private void cleanDataHodler(){
		//_ap_action:continueLogin
		if(!TextUtils.isEmpty(mLoginParam.scene)){
			mLoginParam.scene = null;
			mLoginParam.token = null;
			mLoginParam.externParams.remove("_ap_action");
		}
	}
	
	protected void cleanData(){
		cleanDataHodler();
		resetCheckCode();
	}
	
	/**
	 * Clears the check code and its id from the param and hides its three views; the views must
	 * already be bound.
	 */
	protected void resetCheckCode(){
		mLoginParam.checkCodeId = null;
		mLoginParam.checkCode = null;
		mCheckCodeInput.setVisibility(View.GONE);
		mCheckCodeImage.setVisibility(View.GONE);
		mCheckCodeRefresh.setVisibility(View.GONE);
	}
	
	protected void setCheckCodeVisible(){
		mCheckCodeInput.setVisibility(View.VISIBLE);
		mCheckCodeImage.setVisibility(View.VISIBLE);
		mCheckCodeRefresh.setVisibility(View.VISIBLE);
	}
	
	private void initViewChain(){
		// One checker listens to all three inputs and controls the login button.
		mHasNullChecker.addNeedEnabledButton(mLoginButton);
		mHasNullChecker.addNeedCheckView(mAccountInput);
		mAccountInput.addTextChangedListener(mHasNullChecker);
		mHasNullChecker.addNeedCheckView(mPasswordInput);
		mPasswordInput.addTextChangedListener(mHasNullChecker);
		mHasNullChecker.addNeedCheckView(mCheckCodeInput);
		mCheckCodeInput.addTextChangedListener(mHasNullChecker);
	}
	@Override
	public void onDestroy() {
		if(mHasNullChecker != null){
			// Listeners are detached before the checker is released so no late text change reaches
			// a released checker. A page built from getLayoutContent binds no inputs.
			if (mAccountInput != null) {
				mAccountInput.removeTextChangedListener(mHasNullChecker);
				mPasswordInput.removeTextChangedListener(mHasNullChecker);
				mCheckCodeInput.removeTextChangedListener(mHasNullChecker);
			}
			mHasNullChecker.release();
			mHasNullChecker = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void initPageViews() {
		// Registers the page, then hooks the account, password, login button and container under
		// their own keys.
		SecurityGuardManagerWraper.initPage(PAGE_NAME);
		SecurityGuardManagerWraper.onKeyDown(mAccountInput,PAGE_NAME, "l_user");
		SecurityGuardManagerWraper.onFocusChange(mAccountInput,PAGE_NAME, "l_user");
		SecurityGuardManagerWraper.onControlClick(PAGE_NAME, "l_user");
		SecurityGuardManagerWraper.onFocusChange(mLoginButton,PAGE_NAME, "l_login");
		SecurityGuardManagerWraper.onControlClick(PAGE_NAME, "l_login");
		SecurityGuardManagerWraper.onKeyPwdDown(mPasswordInput,PAGE_NAME, "l_pwd");
		SecurityGuardManagerWraper.onTouchScreen(mScreenView,PAGE_NAME, "l_container");
	}

	@Override
	public void onSuccess(final MtopMloginServiceLoginResponseData data, final boolean isFromRegist) {
		//filter login result
		NotifyFinishCaller notifyFinish = new NotifyFinishCaller() {

			@Override
			public void notifyPacelable(Parcelable parcelable) {
				Intent intent = new Intent("com.ali.user.sdk.login.SUCCESS");
				intent.putExtra("from_register", isFromRegist);
				LocalBroadcastManager.getInstance( DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
			}
		};
		AliUserLogin.mLoginCaller.filterLogin(data, notifyFinish);
	}
	
	@Override
	public void onError(MtopMloginServiceLoginResponseData data) {
	}

	@Override
	//刷新验证码
	public void onCheckCodeRefresh(Drawable codeDrawable) {
		// The image changes only for a non-null drawable, but the check-code views are shown
		// whenever the image exists; the checker then re-validates with the check-code input now
		// visible, and the old code is cleared.
		if(codeDrawable != null && mCheckCodeImage != null){
			mCheckCodeImage.setImageDrawable(codeDrawable);
		}
		if(mCheckCodeImage != null){
			setCheckCodeVisible();
		}
		if(mHasNullChecker != null){

			mHasNullChecker.validate();
		}
		if(mCheckCodeInput != null){
			mCheckCodeInput.getText().clear();
		}
	}

	@Override
	//重置验证码
	public void onResetCheckCode() {
		resetCheckCode();
	}

	@Override
	public void onPwdError() {
		if (mPasswordInput != null) {
			// After a password error, only the password is cleared; the account text stays.
			mPasswordInput.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		// View ids are resolved by name at run time; a click on any other view does nothing.
		int v_id = v.getId();
		if(v_id == ResourceUtil.getViewId("registNewUser")){
			TBS.Adv.ctrlClicked("Page_Login", CT.Button, "Button_Reg",mLoginBusiness.getTBSFrom());
			mLoginBusiness.toRegist(mAttachedActivity, null);
		} else if(v_id == ResourceUtil.getViewId("loginFindPwd")) {
			TBS.Adv.ctrlClicked("Page_Login", CT.Button, "Button_getPwd",mLoginBusiness.getTBSFrom());
			mLoginBusiness.toForgetPassword(mAttachedActivity);
		} else if (v_id == ResourceUtil.getViewId("loginButton")) {
			TBS.Adv.ctrlClicked("Page_Login", CT.Button, "Button_login",mLoginBusiness.getTBSFrom());
			// The click time and the cost event start before login, so the login cost is measured
			// from the click.
			mLoginBusiness.mClickStartTime = System.currentTimeMillis();
            TBS.Ext.commitEventBegin("Event_LoginCost", null);
			closeInputMethod(mLoginButton);
			loginInCurrentEnv();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		String h5QueryString;
		// Only request 257 with result 258, 259 or canceled is handled here; any other result goes
		// straight to the base class.
		if(requestCode == 257 && (resultCode == 258 || resultCode == Activity.RESULT_CANCELED || resultCode == 259)){
			// Canceling, or an "action" of "quit", drops the scene, token, check code and password
			// and returns without calling the base class.
			if((data!=null && ("quit").equals(data.getStringExtra("action"))) || resultCode == Activity.RESULT_CANCELED){				
				cleanData();
				mPasswordInput.setText("");
				return;
			}
			// Result 259 with data logs in again using the activity's param when it has one, with
			// the returned H5 query string attached.
			if(data != null && resultCode == 259){
				h5QueryString = data.getStringExtra("aliusersdk_h5querystring");
				if(mAttachedActivity != null && ((UserLoginActivity)mAttachedActivity).mLoginParam != null){
					mLoginParam = ((UserLoginActivity)mAttachedActivity).mLoginParam;
				}
				mLoginParam.h5QueryString = h5QueryString;
				loginInCurrentEnv();
			}else if(mLoginParam!=null && mLoginParam.externParams !=null && "continueLogin".equals(mLoginParam.externParams.get("_ap_action")))
			{
				// A continueLogin action retries with the current param; without data, the query
				// string becomes null.
				h5QueryString = data != null ? data.getStringExtra("aliusersdk_h5querystring") : null;
				mLoginParam.h5QueryString = h5QueryString;
				
				loginInCurrentEnv();
            }
			else if(mAttachedActivity != null && ((UserLoginActivity)mAttachedActivity).mLoginParam != null) {
				mLoginParam = ((UserLoginActivity)mAttachedActivity).mLoginParam;
				h5QueryString = data.getStringExtra("aliusersdk_h5querystring");
				mLoginParam.h5QueryString = h5QueryString;
				loginInCurrentEnv();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void loginInCurrentEnv(){
		// A null param is replaced so getLoginParams has an object to fill.
		if(mLoginParam == null){
			mLoginParam = new LoginParam();
		}
		getLoginParams(mLoginParam);
		if(mLoginBusiness.isFromRegist){
			if(!TextUtils.equals(mLoginBusiness.registAccount, mLoginParam.loginAccount)){
				mLoginBusiness.isFromRegist = false;
			}
		}
		mLoginBusiness.login(mLoginParam);
	}
	

    //获取登录参数

    private void getLoginParams(LoginParam param){
        // Progress is shown before the inputs are read and the request is sent.
        showProgress(mAttachedActivity.getResources().getString(R.string.aliuser_login_ing));
        param.loginAccount = getAccount();
        // A matching history account supplies the device token key and id; with no match, those
        // fields keep whatever the param already held.
        HistoryAccount account = SecurityGuardManagerWraper.matchHistoryAccount(param.loginAccount);
        if(account != null){
            param.deviceTokenKey = account.tokenKey;
            param.havanaId = account.userId;
        }
        param.loginPassword = mPasswordInput.getText().toString();
        // Subclasses change the login type sent by overriding getLoginType.
        param.loginType = this.getLoginType().getType();
        param.checkCode = mCheckCodeInput.getText() + "";
        param.tid = DataProviderFactory.getDataProvider().getTID();

        // On a separate thread, logs an "IAntiTrojan" event and initializes the anti-trojan client
        // with the account, application context and app key; the login call does not wait for it.
        new Thread(){
            @Override
            public void run() {
                Properties properties = new Properties();
                properties.put("action", "userLogin");
                TBS.Ext.commitEvent("IAntiTrojan", properties);
                String account = getAccount();
                    IAntiTrojan.Stub.createInstance().init(mAttachedActivity.getApplicationContext(), account, DataProviderFactory.getDataProvider().getAppkey());
            };
        }.start();
    }
    /**
     * Chooses between the account picked from the dropdown and the typed text, according to
     * isDropdownAccount.
     */
    final String getAccount(){
        if(isDropdownAccount){
            return mCurrentSelectedAccount;
        } else {
            return mAccountInput.getText().toString();
        }
    }

    /**
     * The account type a password login of the page sends.
     */
    public LoginType getLoginType() {
        // Password logins send the Taobao account type unless a subclass overrides this.
        return LoginType.TAOBAO_ACCOUNT;
    }

    /**
     * Fills in the account last logged in; a page without account input has none to show.
     */
    protected void loadRecentLoginedAccount() {
    }

    /**
     * A handler that passes its messages to the page while the page holds it valid, and keeps the
     * page only weakly, so a queued message neither leaks nor reaches a page that has gone.
     */
    public static class NoLeakHandler extends Handler {
        private final WeakReference<Handler.Callback> callbackRef;
        /**
         * Volatile so that setValid from any thread is seen by handleMessage on the main thread.
         */
        private volatile boolean valid = true;

        public NoLeakHandler(Handler.Callback callback) {
            // Bound to the main looper, so handleMessage runs on the main thread whichever thread
            // created the handler.
            super(Looper.getMainLooper());
            // Only a weak reference is kept, so the caller must hold the callback strongly
            // elsewhere or messages are silently dropped once it is collected.
            callbackRef = new WeakReference<Handler.Callback>(callback);
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback callback = callbackRef.get();
            // A message is dropped when the handler has been marked invalid or the callback has
            // been collected.
            if (valid && callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
