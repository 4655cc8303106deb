/*
 * Runs a phone-number registration screen: it loads a country-code list for a region picker, may
 * fetch an image check code with its session token, verifies the number with the server, and after
 * the user confirms opens the SMS step with number, region and token. Network calls run on
 * BackgroundExecutor, and their results are passed to MainThreadExecutor before touching views.
 * Background tasks and UI callbacks share mToken, mCheckCodeUrl, mRegionInfo and
 * getCheckcodeStauts. onCreate must call initData before the layout is bound, because init hands
 * views to mHasNullChecker, which initData creates. The next button picks one of two paths: a
 * degrade path through doPreSms and checkMobile, or a captcha path through checkCaptcha, which may
 * detour through a web view.
 */
package com.ali.user.mobile.register.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;
import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.register.RegisterUtil;
import com.ali.user.mobile.register.TaoUrlSpan;
import com.ali.user.mobile.register.adapter.RegionInfo;
import com.ali.user.mobile.register.param.RegistParam;
import com.ali.user.mobile.register.service.impl.UserRegisterServiceImpl;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckMobileResponseData;
import com.ali.user.mobile.rpc.register.model.MtopRegisterImageCheckCodeResponseData;
import com.ali.user.mobile.rpc.register.model.MtopRegisterInitcontextResponseData;
import com.ali.user.mobile.rpc.register.model.RegisterReturnValue;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAbsTableView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUCheckboxWithLinkText;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.DrawableUtil;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.SDKExceptionHelper;
import com.ali.user.mobile.utils.StringUtil;
import com.ali.user.mobile.webview.AliUserRegisterWebview;
import com.ali.user.mobile.webview.WebViewActivity;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registration screen: phone number input with optional image check code.
 */
public class AliUserRegisterActivity extends BaseActivity implements TextWatcher {
    private static final String TAG = "login.AliUserRegisterActivity";
    /**
     * Accepts an optional leading "86" followed by "1" and ten more digits, so "13800000000" and
     * "8613800000000" both match, while a ten-digit number starting with 1 does not.
     */
    public static String mPattern = "^(86){0,1}1\\d{10}$";
    protected AUAbsTableView      mChoiceRegion;
    protected AUCheckCodeGetter   mCheckCode;
    protected EditText            mCheckCodeInput;
    protected AUInputBox          mInputBox;
    protected EditText            mPhoneInput;
    protected Button              mBindConfirm;
    protected TextView            mAlipayProtocol;
    protected TextView            mTaobaoProtocol;
    protected TextView            mTaobaoProtocolTip;
    protected AUCheckboxWithLinkText    mCheckBox;
    protected EditTextHasNullChecker    mHasNullChecker;
    protected AUTitleBar        mRegisterTitle;

    /**
     * Kept so the check-code widget's refresh action can reload either the image or the whole
     * check-code session.
     */
    private AUCheckCodeGetter.CheckCodeGetCallback mCheckCodeGetCallback;
    
    /**
     * Filled by RegisterUtil.fillData in afterCountryCode together with mLetterMap and
     * mLetterList; all three are passed as extras to the region picker.
     */
    private ArrayList<RegionInfo> mList;
    private HashMap<String, Integer> mLetterMap = new HashMap<String, Integer>();
    private ArrayList<String> mLetterList = new ArrayList<String>();
   
    /**
     * Session id taken from the check-code or captcha response, sent back with the mobile
     * verification and forwarded to the SMS screen; it survives recreation through
     * onSaveInstanceState and onRestoreInstanceState.
     */
    String        mToken;
    /**
     * Image URL of the current check code; canShowCheckCode treats null or empty as "no check code
     * yet".
     */
    String        mCheckCodeUrl ;
    /**
     * Region picked in the picker; while null, requests use "CN" and the SMS screen shows "+86".
     */
    RegionInfo    mRegionInfo;
    
    

    protected View mRegisterView;
    
    /**
     * Guards check-code fetching: afterTextChanged only starts a fetch in FAILURE, and
     * getCheckCodeUrl sets DOING at once, so further keystrokes don't queue duplicate requests
     * until a failure resets it.
     */
    private GetCheckcodeStatus getCheckcodeStauts = GetCheckcodeStatus.FAILURE;
    
    private RegistParam  mRegistParam;
    
    /**
     * FAILURE allows a new fetch, DOING marks a fetch in flight, SUCCESS means a URL and token
     * were received.
     */
    enum GetCheckcodeStatus {
        SUCCESS, FAILURE, DOING
    }
    
    /**
     * Page id under which initRDS registers this screen's controls with
     * SecurityGuardManagerWraper.
     */
    public static final String PAGE_NAME = "P_reg_reg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isLoginObserver=true;
        super.onCreate(savedInstanceState);
        
        TBS.Ext.commitEvent("Page_Reg", 2001, "");
        AppMonitor.Alarm.commitSuccess("Page_EmailReg", "EnterEmailReg");
        
        // Creates mHasNullChecker and reads the intent's RegistParam; this has to happen before
        // afterSetContentView, whose init passes views to the checker.
        initData();
        
        // Starts the country-code download right away so the region picker usually has data by the
        // time the user taps it.
        getCountryCode();
        
        setContentView(R.layout.ali_user_register);
        afterSetContentView();
    }
    
    /**
     * Binds every view field from the layout, then calls init, which relies on all of them being
     * non-null.
     */
    private void afterSetContentView(){
        mChoiceRegion = (AUAbsTableView) findViewById(R.id.choiceRegionTableView);
        mCheckCode = (AUCheckCodeGetter) findViewById(R.id.registerCheckCodeGetter);
        mRegisterView = findViewById(R.id.aliuser_register);
        mBindConfirm = (Button) findViewById(R.id.bindConfirm);
        mCheckBox = (AUCheckboxWithLinkText) findViewById(R.id.register_CheckboxWithLinkText);
        mRegisterTitle = (AUTitleBar) findViewById(R.id.register_title);
        mInputBox = (AUInputBox) findViewById(R.id.phoneInputBox);
        mTaobaoProtocolTip = (TextView) findViewById(R.id.taobao_protocol_tip);
        mTaobaoProtocol = (TextView) findViewById(R.id.taobao_protocol);
        mAlipayProtocol = (TextView) findViewById(R.id.alipay_protocol);
        
        this.init();
    }

    

    @Override
    protected void onResume() {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(this, "Page_Reg");
        super.onResume();
        // In degrade mode, clearing the token and setting FAILURE makes the next input of five or
        // more characters fetch a fresh check code, and lets doPreSms fetch one if the token is
        // still missing.
        if (DataProviderFactory.getDataProvider() instanceof TaobaoAppProvider && ((TaobaoAppProvider)DataProviderFactory.getDataProvider()).isRegisterMachineCheckDegrade()) {
            // 降级成功
            mToken = null;
            getCheckcodeStauts = GetCheckcodeStatus.FAILURE;
        }
    }

    /**
     * Wires the back button, protocol links, input listeners and refresh callback, fills in a
     * passed-in account, and registers controls for tracking.
     */
    private void init(){
        mRegisterTitle.setBackButtonListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
            
        });

        this.initRegisterTips();
        
        mPhoneInput = mInputBox.getEtContent();
        mCheckCodeInput = mCheckCode.getCheckCodeInput().getEtContent();
        
        initViewListeners();
        initViewChain();
        
        if (mRegistParam != null) {
            // Prefills the phone box with the account passed in the starting intent's
            // "registParam".
            mInputBox.setText(mRegistParam.registAccount);
        }
        // Refresh reloads only the image when a URL is already known; otherwise it asks the server
        // for a new check-code URL and token.
        mCheckCodeGetCallback = new AUCheckCodeGetter.CheckCodeGetCallback(){

            @Override
            public void onRefresh() {
                if (canShowCheckCode()){
                    getCheckCodeImage(mCheckCodeUrl);
                } else {
                    getCheckCodeUrl();
                }
            }
            
        };
        mCheckCode.setCheckCallback(mCheckCodeGetCallback);


        this.initRDS();
        // On first launch mCheckCodeUrl is still null, so the queued task sees an empty URL and
        // does nothing; the image is loaded later from getCheckCodeUrl.
        getCheckCodeImage(mCheckCodeUrl);

        showInputMethodPannel(mPhoneInput);
        // The check-code area stays hidden until changeButtonStatus(true) runs after a check-code
        // URL arrives.
        mCheckCode.setVisibility(View.GONE);
    }

    final boolean canShowCheckCode() {
        return mCheckCodeUrl != null && mCheckCodeUrl.length() > 0;
    }
    
    /**
     * Sets the tip text from HTML and turns each protocol label into one whole-text link:
     * TaoUrlSpan carries the target address, and the extra ClickableSpan only recolours the text
     * and removes the underline.
     */
    private void initRegisterTips() {
        mTaobaoProtocolTip.setText(Html.fromHtml(getString(R.string.aliuser_taobao_pro)));
		String aliuser_taobao_protocol = getResources().getString(R.string.aliuser_taobao_protocol);
		SpannableString aliuser_taobao_protocol_span = new SpannableString(aliuser_taobao_protocol);
		aliuser_taobao_protocol_span.setSpan(new TaoUrlSpan("http://www.taobao.com/go/chn/member/agreement.php"), 0, aliuser_taobao_protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		aliuser_taobao_protocol_span.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint textPaint) {
				super.updateDrawState(textPaint);
				textPaint.setColor(getResources().getColor(R.color.colorTaobao)); 
				textPaint.setUnderlineText(false);  
			}
			
			@Override
			public void onClick(View view) {
				
			}
		}, 0, aliuser_taobao_protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTaobaoProtocol.setText(aliuser_taobao_protocol_span);
        // LinkMovementMethod is needed, or the TextView would not forward taps to the spans.
        mTaobaoProtocol.setMovementMethod(LinkMovementMethod.getInstance());
		
		String aliuser_alipay_protocol = getResources().getString(R.string.aliuser_alipay_protocol);
		SpannableString aliuser_alipay_protocol_span = new SpannableString(aliuser_alipay_protocol);
		aliuser_alipay_protocol_span.setSpan(new TaoUrlSpan("http://ab.alipay.com/agreement/contract.htm"), 0, aliuser_alipay_protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		aliuser_alipay_protocol_span.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint textPaint) {
				super.updateDrawState(textPaint);
				textPaint.setColor(getResources().getColor(R.color.colorTaobao)); 
				textPaint.setUnderlineText(false);  
			}
			
			@Override
			public void onClick(View view) {
				
			}
		}, 0, aliuser_alipay_protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mAlipayProtocol.setText(aliuser_alipay_protocol_span);
		mAlipayProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Registers key, focus, click and touch tracking for the phone input, the next button and the
     * page container, each under PAGE_NAME with its own control id.
     */
    private void initRDS() {
        SecurityGuardManagerWraper.initPage(PAGE_NAME);
        SecurityGuardManagerWraper.onKeyDown(mInputBox.getEtContent(), PAGE_NAME, "rr_mobi");
        SecurityGuardManagerWraper.onFocusChange(mInputBox.getEtContent(), PAGE_NAME, "rr_mobi");
        SecurityGuardManagerWraper.onControlClick(PAGE_NAME, "rr_mobi");

        SecurityGuardManagerWraper.onFocusChange(mBindConfirm, PAGE_NAME, "rr_next");
        SecurityGuardManagerWraper.onControlClick(PAGE_NAME, "rr_next");

        SecurityGuardManagerWraper.onTouchScreen(mRegisterView, PAGE_NAME, "rr_container");
    }
    
    

    /**
     * Makes this activity the text watcher of both inputs, hides the checkbox, and ties
     * mBindConfirm to the phone input in mHasNullChecker; the check-code input is added later by
     * changeButtonStatus.
     */
    private void initViewChain() {
        mInputBox.addTextChangedListener(this);
        mCheckCodeInput.addTextChangedListener(this);
        
        mCheckBox.setVisibility(View.GONE);
        
        mHasNullChecker.addNeedEnabledButton(mBindConfirm);
        mHasNullChecker.addNeedCheckView(mPhoneInput);
        
    }
    
    /**
     * Opens the region picker with request code 1 once country data is present.
     */
    final void goChocieRegion(){
        
        Intent in = new Intent(AliUserRegisterActivity.this, AliUserRegisterChoiceRegionActivity.class);
        
        if(!canStartRegionChoiceActivity()){
            // 如果没数据, 再请求一遍
            getCountryCode();
        }
        
        if(canStartRegionChoiceActivity()){
            in.putParcelableArrayListExtra("region", mList);
            in.putExtra("letter", mLetterMap);
            in.putStringArrayListExtra("letter_str", mLetterList);
            
            this.startActivityForResult(in, 1);
        }
    }
    
    /**
     * Needs the region list to be loaded and at least one index letter to be present.
     */
    private boolean canStartRegionChoiceActivity(){
        return mList != null && mLetterMap != null && !mLetterList.isEmpty();
    }
    
    private void initViewListeners() {
        mChoiceRegion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               goChocieRegion();
            }
        });
        
        
        // Shows progress, then either verifies directly with a check code (degrade mode) or starts
        // the captcha check; each path dismisses the progress in its after-handler or when an
        // RpcException is caught.
        mBindConfirm.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                TBS.Page.buttonClicked("Button_next");
                TBS.Ext.commitEvent("Page_Reg", 2101, "Page_Reg-Button-Next");
                if(checkRegionPhone()){
                    showProgress("");
                    if (DataProviderFactory.getDataProvider() instanceof TaobaoAppProvider && ((TaobaoAppProvider)DataProviderFactory.getDataProvider()).isRegisterMachineCheckDegrade()) {
                        // 降级成功
                        doPreSms();
                    } else {
                        checkCaptcha();
                    }

                }
            }
        });
        
        // Opens the help portal in WebViewActivity through the "UrlKey" extra.
        mRegisterTitle.setRightButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	Intent mIntent = new Intent(AliUserRegisterActivity.this, WebViewActivity.class);
				mIntent.putExtra("UrlKey", "https://ihelp.taobao.com/pocket/visitorServicePortal.htm?from=n_registration_inputphone");
				startActivity(mIntent);
            }
        });
    }
    
    /**
     * Always returns true, so the next button always goes on to the server check.
     */
    final boolean checkRegionPhone() {
        return true;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Request code 1 is the region picker; its "region" result is shown on the picker row as
        // the name and number joined by a space.
        if(requestCode == 1){
            if(data != null){
                mRegionInfo = (RegionInfo) data.getParcelableExtra("region");
                if(mRegionInfo != null){
                    this.mChoiceRegion.setRightText(mRegionInfo.mRegionName + " " + mRegionInfo.mRegionNumber);
                }
            }
        } else if (requestCode == 13 && resultCode == 908) {
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        checkMobile();
                    } catch (RpcException e) {
                        dismissAlertDialog();
                        SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
                    }
                }
            });
        }
    }

    /**
     * One-button alert with no title, no listener and no second button.
     */
    private void alert(String content, String btn) {
        alert("", content, btn, null, "", null);
    }

    /**
     * Starts the SMS step with the typed number, the region domain and display number (or the
     * CN/+86 defaults), and the current token.
     */
    final void goSmsActivity() {
        Intent isms = new Intent(AliUserRegisterActivity.this, AliUserRegisterSMSActivity.class);

        isms.putExtra("mobileForSms", mInputBox.getInputedText());

        if (mRegionInfo == null) {
            isms.putExtra("countryCodeForSms", "CN");
            isms.putExtra("displayCountryCode", "+86");
        } else {
            isms.putExtra("countryCodeForSms", mRegionInfo.mDomain);
            isms.putExtra("displayCountryCode", mRegionInfo.mRegionNumber);
        }

        isms.putExtra("token", mToken);

        startActivity(isms);
    }
    
    /**
     * Moves the country-code response onto the main thread, because afterCountryCode updates
     * views.
     */
    final void getCountryCodeReq(final MtopRegisterInitcontextResponseData data){
        MainThreadExecutor.execute(new Runnable(){

            @Override
            public void run() {
                afterCountryCode(data);
                
            }
            
        });
    }
    
    /**
     * Downloads country codes on a background thread; on RpcException it stops the progress and
     * passes the error to SDKExceptionHelper, so mList stays null and the picker stays closed.
     */
    void getCountryCode(){
        BackgroundExecutor.execute(new Runnable(){

            @Override
            public void run() {
                try{
                    startAnimation();
                    final MtopRegisterInitcontextResponseData data = UserRegisterServiceImpl.getInstance().countryCodeRes();
                    getCountryCodeReq(data);
                }catch(RpcException exception){
                    stopAnimation();
                    SDKExceptionHelper.getInstance().rpcExceptionHandler(exception);
                }
                
            }
            
        });
    }

    /**
     * Shows the progress dialog; getCountryCode calls it from its background task.
     */
    void startAnimation(){
        this.showProgress("");
    }
    
    /**
     * Posts to the main thread both the dialog dismissal and the stop of the check-code widget's
     * animation.
     */
    void stopAnimation(){
        MainThreadExecutor.execute(new Runnable(){

            @Override
            public void run() {
                dismissProgressDialog();
                mCheckCode.stopAnimation();
            }
            
        });
    }
    
    /**
     * Always clears the progress first; if the response carries country codes they fill mList and
     * the letter index, if it has a returnValue without codes its message is toasted, and a null
     * response or returnValue changes nothing else.
     */
    void afterCountryCode(MtopRegisterInitcontextResponseData data){
        dismissProgressDialog();
        mCheckCode.stopAnimation();
        if(data!= null && data.returnValue != null){
            
            if(data.returnValue.countrycodes!=null){
                this.mList = RegisterUtil.fillData(data.returnValue.countrycodes, mLetterMap, mLetterList);
            } else {
                this.toast(data.message, 3000);
            }
            
        }
    }
    
    /**
     * Captcha path: sends the typed number and region to verifyMobileAndCaptcha on a background
     * thread, then handles the reply on the main thread in afterCheckCaptcha.
     */
    final void checkCaptcha() {
        BackgroundExecutor.execute(new Runnable(){

            @Override
            public void run() {
                try{
                    // With no region picked, "CN" is sent as the region code.
                    final String regionCode = mRegionInfo != null ? mRegionInfo.mDomain : "CN";
                    final MtopRegisterCheckMobileResponseData data = UserRegisterServiceImpl.getInstance().verifyMobileAndCaptcha(mInputBox.getInputedText(), regionCode);
                    MainThreadExecutor.execute(new Runnable(){

                        @Override
                        public void run() {
                            afterCheckCaptcha(data);
                        }
                        
                    });
                }catch(RpcException exception){
                    dismissProgressDialog();
                    SDKExceptionHelper.getInstance().rpcExceptionHandler(exception);
                }
                
            }
            
        });
    }

    /**
     * Degrade path: runs the check-code fetch and the verification in sequence on one background
     * thread, so checkMobile sees any token that getCheckCodeUrl has just stored.
     */
    void doPreSms() {

        BackgroundExecutor.execute(new Runnable(){

            @Override
            public void run() {
                try{
                    // 可能没拉到校验码，再拉一次
                    if (mToken == null) {
                        getCheckCodeUrl();
                    }
                    
                    checkMobile();
                }catch(RpcException exception){
                    dismissProgressDialog();
                    SDKExceptionHelper.getInstance().rpcExceptionHandler(exception);
                }
                
            }
            
        });
    }

    /**
     * Blocking call that must run off the main thread; both callers run it inside
     * BackgroundExecutor, and an RpcException goes back to them. It sends token, number, region
     * (default "CN") and the typed check code.
     */
    final void checkMobile() {
        final MtopRegisterCheckMobileResponseData data = mRegionInfo != null ? UserRegisterServiceImpl.getInstance()
                .verifyMobileAndCheckCode(mToken, mInputBox.getInputedText(), mRegionInfo.mDomain, mCheckCodeInput.getText().toString())
                : UserRegisterServiceImpl.getInstance().verifyMobileAndCheckCode(mToken, mInputBox.getInputedText(), "CN",
                        mCheckCodeInput.getText().toString());

        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                afterDoPreSms(data);
            }
        });
    }
    
    /**
     * On SUCCESS it stores the session id; a returned URL opens the captcha web view with request
     * code 13, and without one the user confirms the number before the SMS step. ALERT shows the
     * message in a dialog, other action types toast it, and a null response only clears the
     * progress.
     */
    final void afterCheckCaptcha(MtopRegisterCheckMobileResponseData data){
        dismissProgressDialog();
        if(data != null){
            if(StringUtil.equals(data.actionType, "SUCCESS")){
                RegisterReturnValue returnValue = data.returnValue;
                if ( returnValue != null) {
                    mToken = data.returnValue.sessionId;

                    if (!TextUtils.isEmpty(returnValue.url)) {
                        Intent intent = new Intent(this, AliUserRegisterWebview.class);
                        intent.putExtra("UrlKey", returnValue.url);
                        startActivityForResult(intent, 13);
                    } else if (StringUtil.equals(data.actionType, "SUCCESS")){
                        alert(getResources().getString(R.string.confirm_phone_title),
                                getResources().getString(R.string.confirm_phone_msg) + mInputBox.getInputedText(), getResources().getString(R.string.confirm_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        goSmsActivity();
                                    }
                                }, getResources().getString(R.string.confirm_cancel), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                    }

                }
            } else if(StringUtil.equals(data.actionType, "ALERT")){
                alert(data.message, getResources().getString(R.string.confirm));
            } else{
                this.toast(data.message, 3000);
            }
        }
    }
    
    
    /**
     * Builds the help portal address with the given spm as its "from" parameter and opens it in
     * WebViewActivity.
     */
    private void openHelpPage(String spm) {
    	String aliusersdk_register_help_url = "https://ihelp.taobao.com/pocket/visitorServicePortal.htm?from=" + spm;
        Intent mIntent = new Intent(this, WebViewActivity.class);
        mIntent.putExtra("UrlKey", aliusersdk_register_help_url);
        startActivity(mIntent);
    }
    
    /**
     * Handles the checkMobile reply: confirmation dialog leading to the SMS step on SUCCESS, a
     * dialog on ALERT, a toast otherwise.
     */
    protected void afterDoPreSms(MtopRegisterCheckMobileResponseData data){
        dismissProgressDialog();
        // The check-code image is reloaded whatever the result, and afterSetImage then clears the
        // input, so a retry needs a fresh code.
        getCheckCodeImage(mCheckCodeUrl);
        
        if(data != null){
            if(StringUtil.equals(data.actionType, "SUCCESS")){
            alert(getResources().getString(R.string.confirm_phone_title),
                    getResources().getString(R.string.confirm_phone_msg) + mInputBox.getInputedText(), getResources().getString(R.string.confirm_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            goSmsActivity();
                        }
                    }, getResources().getString(R.string.confirm_cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            } else if(StringUtil.equals(data.actionType, "ALERT")){
                alert(data.message, getResources().getString(R.string.confirm));
            } else{
                this.toast(data.message, 3000);
            }
        }
        
    }
    

    /**
     * Downloads the image on a background thread and shows it on the main thread; with a null or
     * empty URL nothing is posted, so the widget animation is not stopped by this call.
     */
    protected void getCheckCodeImage(final String url) {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(url)) {
                    final Drawable btmp = DrawableUtil.getDrawableFromUrl(url);
                    MainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            afterSetImage(btmp);
                        }
                    });

                }
            }
        });

    }

    /**
     * A null drawable, which comes from a failed download, shows a network-error toast instead of
     * the image; the refresh animation stops in both cases.
     */
    protected void afterSetImage(Drawable btmp) {
        if (btmp != null) {
            mCheckCode.setCheckCodeImg(btmp);
            // Clears the old typed code, because it belongs to the previous image.
            mCheckCodeInput.setText("");
        } else {
            this.toast(getResources().getString(R.string.network_error), 3000);
        }
        mCheckCode.stopAnimation();
    }
    
    /*
     * 输入满5个字符且尚未拉到校验码时，在降级模式下拉取校验码
     */
    @Override
    public void afterTextChanged(Editable s) {
        
        // Example: in degrade mode with the state FAILURE, typing a fifth character sets DOING
        // before queueing the fetch, so the sixth character starts nothing new. The same rule
        // counts characters of whichever watched field changed.
        if (s.length() >= 5 && GetCheckcodeStatus.FAILURE.equals(getCheckcodeStauts)) {
            if (DataProviderFactory.getDataProvider().isRegisterMachineCheckDegrade()){
                getCheckcodeStauts = GetCheckcodeStatus.DOING;
                BackgroundExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                                    getCheckCodeUrl();
                    }
                });
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }
    /**
     * Posts to the main thread because getCheckCodeUrl calls this from a background thread.
     */
    protected void changeButtonStatus(final boolean hasCheckcode) {
        
        MainThreadExecutor.execute(new Runnable(){

            @Override
            public void run() {
                if (hasCheckcode) {
                    mCheckCode.setVisibility(View.VISIBLE);
                    // Once the code is visible, the check-code input becomes another field that
                    // mHasNullChecker watches.
                    mHasNullChecker.addNeedCheckView(mCheckCodeInput);
                } else {
                    mCheckCode.setVisibility(View.GONE);
                }
                
            }
            
        });
    }
    
    /**
     * Creates the checker only once, so onNewIntent keeps the views already registered with it; it
     * also resets the fetch state and rereads RegistParam from the current intent.
     */
    private void initData() {
        if (mHasNullChecker == null) {
            mHasNullChecker = new EditTextHasNullChecker();
        }
        
        getCheckcodeStauts = GetCheckcodeStatus.FAILURE;

        Intent in = this.getIntent();
        if(in != null){
            mRegistParam = (RegistParam) in.getParcelableExtra("registParam");
        }
    }

    /**
     * Blocking: it must run off the main thread. On SUCCESS it stores URL and token, loads the
     * image, marks SUCCESS and shows or hides the check-code area depending on whether the URL is
     * empty; a failed response or RpcException sets FAILURE, so a later keystroke may retry.
     */
    protected void getCheckCodeUrl() {
        MtopRegisterImageCheckCodeResponseData checkcode;
        try {
            getCheckcodeStauts = GetCheckcodeStatus.DOING;
            checkcode = UserRegisterServiceImpl.getInstance().getCheckCodeUrl(mToken);
            
            if(checkcode != null && StringUtil.equals(checkcode.actionType, "SUCCESS")){
                mCheckCodeUrl = checkcode.returnValue.imageUrl;
                mToken = checkcode.returnValue.sessionId;
                getCheckCodeImage(mCheckCodeUrl);
                if (Debuggable.isDebug()) {
                    Log.e(TAG, "getCheckCodeUrlThread() mCheckCodeUrl = " + mCheckCodeUrl);
                }
                getCheckcodeStauts = GetCheckcodeStatus.SUCCESS;
                changeButtonStatus(!TextUtils.isEmpty(mCheckCodeUrl));
            } else {
                getCheckcodeStauts = GetCheckcodeStatus.FAILURE;
                AliUserLog.e(TAG, "getCheckCodeUrl() reponse is null");
            }

        } catch (RpcException exception) {
            getCheckcodeStauts = GetCheckcodeStatus.FAILURE;
            SDKExceptionHelper.getInstance().rpcExceptionHandler(exception);
        }
    }
    
    /**
     * Rereads the new intent's data and resets the fetch state, then empties the phone box instead
     * of prefilling the new account.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        initData();
        
        if(mInputBox != null){
            mInputBox.setText("");
        }
        
    }

    @Override
    protected void onPause() {
        // Pairs with the pageAppear call in onResume.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
        super.onPause();

    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null token is saved, so after restore mToken is null whenever none was saved.
        if(mToken!=null){
        	outState.putSerializable("aliusersdk_register_token", mToken);
        }
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
        	// Reads back the token saved under the same key in onSaveInstanceState.
        	mToken = savedInstanceState.getString("aliusersdk_register_token");
        }
    }
}
