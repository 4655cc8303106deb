/*
 * Base class for the account login fragments. It wires the account, password and check-code inputs
 * to a LoginBusiness and an EditTextHasNullChecker. Subclasses must assign the view fields before
 * afterViews runs, because afterViews reads the inner views from them, attaches click and text
 * listeners, and applies the optional LoginApprearanceExtensions. Editing the account clears the
 * login scene, token and check code, while editing the password clears only the scene and token.
 * onDestroy removes each listener added in afterViews. Each subclass reports its account type
 * through getLoginType.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.common.api.TextStyle;
import com.ali.user.mobile.db.LoginHistoryOperater;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAccountAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUPwdInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.taobao.verify.Verifier;

public abstract class CommonLoginFragment extends BaseFragment implements
        View.OnClickListener, LoginResultFilter, AUCheckCodeGetter.CheckCodeGetCallback{

	/**
	 * Starts as an empty instance, so the clearing helpers can run before any arguments replace
	 * it; subclasses may still set it to null.
	 */
	protected LoginParam          mLoginParam           = new LoginParam();
    protected View                mScreenView;
    protected TextView            mSwitchUserLogin;
    protected TextView            mLoginFindPwd;
    protected TextView            mRegistNewTV;
    protected View                mViewContainers;
    protected AUTitleBar          mTitleBar;
    protected Button              mLoginButton;
    protected LoginBusiness       mLoginBusiness;
    protected EditTextHasNullChecker mHasNullChecker;
    protected AUCheckCodeGetter   mLoginCheckCodeGetter;

    protected AUAccountAutoCompleteTextView mAccountInputView;
    protected LoginHistoryOperater mHistoryManager;
    protected ImageView           mArrowDownView;

    protected String mCurrentSelectedAccount; //当前选中的账号
    /**
     * While true, the next edit of the account field consumes the flag and empties the field.
     */
    protected boolean isDropdownAccount;//判断用户账号是否已经变更
    private TextWatcher mAccountTextWatcher;

    protected AUPwdInputBox mPasswordInputBox;
    protected EditText mPasswordInput;
    private TextWatcher mPasswdTextWatcher;

    protected AUAutoCompleteTextView mAccountCompleteTextView;

    protected EditText mCheckCodeInput;

    public CommonLoginFragment() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
	 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mHasNullChecker = new EditTextHasNullChecker();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAttachedActivity = (BaseFragmentActivity) activity;
        mScreenView = ((UserLoginActivity)activity).findViewById(R.id.loginContainer);
        if(mLoginBusiness == null){
        	mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
        }
    }

    @Override
    public void onResume() {
                
    	super.onResume();
    	
        // Recreates LoginBusiness if it was cleared while the fragment was off screen.
        if(mLoginBusiness == null){
        	mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
        }
    }

    @Override
    protected void afterViews() {
    	
        // The inner views must be fetched first, because initViewChain and the watchers below
        // register on them.
        mArrowDownView = mAccountCompleteTextView.getDownArrowView();
        mAccountInputView = mAccountCompleteTextView.getInputView();
        mPasswordInput = mPasswordInputBox.getEtContent();
        mCheckCodeInput = mLoginCheckCodeGetter.getCheckCodeInput().getEtContent();
        mSwitchUserLogin.setOnClickListener(this);
        if (mLoginFindPwd != null) {
            mLoginFindPwd.setOnClickListener(this);
        }
        if(mRegistNewTV != null){
            mRegistNewTV.setOnClickListener(this);
        }
        mLoginButton.setOnClickListener(this);
        mLoginCheckCodeGetter.setCheckCallback(this);
        mTitleBar.setBackButtonListener(this);
        mTitleBar.setRightButtonListener(this);

        initViewChain();
        
        //初始化用户名下拉框
        mAccountInputView.setDropDownHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mAccountInputView.setDropDownBackgroundResource(R.drawable.aliuser_history_user_down);
        // Suggestions from login history appear after the first typed character.
        mAccountInputView.setThreshold(1);

        if (mAccountTextWatcher == null) {
            mAccountTextWatcher = new TextWatcher() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs before every account edit, so typing or deleting one character drops
                    // the scene, token and check code tied to the previous account.
                    cleanData();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // After an account is picked from the dropdown, the first edit clears the
                    // whole field and the selection. For example, deleting one letter of a picked
                    // account leaves the field empty rather than one letter shorter.
                    if (isDropdownAccount) {
                        isDropdownAccount = false;
                        mCurrentSelectedAccount = "";
                        s.clear();
                    }
                }
            };

        }
        mAccountInputView.addTextChangedListener(mAccountTextWatcher);

        if (mPasswdTextWatcher == null) {
            mPasswdTextWatcher = new TextWatcher() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Password edits keep the check code visible but drop the scene, token and
                    // "_ap_action" parameter.
                    cleanDataHodler();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
        }
        mPasswordInput.addTextChangedListener(mPasswdTextWatcher);

        
        // A null extension object leaves every element at its layout default.
        LoginApprearanceExtensions mAppreanceExtentions = AliUserLogin.mAppreanceExtentions;
        
        if(mAppreanceExtentions != null){
        	if(!mAppreanceExtentions.needFindPwd() && mLoginFindPwd != null){
            	mLoginFindPwd.setVisibility(View.GONE);
            }
            if(mRegistNewTV != null && !mAppreanceExtentions.needRegister()){
            	mRegistNewTV.setVisibility(View.GONE);
            }else if(mRegistNewTV != null){
            	mRegistNewTV.setVisibility(View.VISIBLE);
            	if(mAppreanceExtentions.getRegisterStyle() != null){
            		TextStyle registerStyle = mAppreanceExtentions.getRegisterStyle();
            		try{
            			mRegistNewTV.setTextColor(registerStyle.textColor);
            			// Only a positive resource id is applied as the background. Any exception
            			// while styling is printed and the default look is kept.
            			if(registerStyle.textBackground > 0){
            				mRegistNewTV.setBackgroundResource(registerStyle.textBackground);
            			}
            		}catch(Exception e){
            			e.printStackTrace();
            		}
            	}
            }
            if(!TextUtils.isEmpty(mAppreanceExtentions.getPasswordInputHint())){
            	mPasswordInputBox.setHint(mAppreanceExtentions.getPasswordInputHint());
            }
            if(!TextUtils.isEmpty(mAppreanceExtentions.getLoginButtonText())){
            	mLoginButton.setText(mAppreanceExtentions.getLoginButtonText());
            }
        	
        	if(!mAppreanceExtentions.needLoginTitle()){
        		mTitleBar.setVisibility(View.GONE);
        	}
        }
        // The superclass hook runs last, after all wiring and appearance changes.
        super.afterViews();
    }

    /**
     * Skipped for logins coming from registration or password recovery, so their scene and token
     * survive input edits.
     */
    private void cleanDataHodler() {
        if (mLoginParam != null && !mLoginParam.isFromRegister
                                && !mLoginParam.isFoundPassword) {
            mLoginParam.scene = null;
            mLoginParam.token = null;
            if (mLoginParam.externParams != null) {
                mLoginParam.externParams.remove("_ap_action");
            }
        }
    }

    /**
     * 切换用户名的时候，清除相关的数据->手机验证码和滑动
     */
    protected void cleanData(){
        cleanDataHodler();
        resetCheckCode();
    }

    /**
     * 输入密码或者输入的用户名切换，都清除滑动
     */
    protected void resetCheckCode() {
        // Clearing checkCodeId with the code ensures a stale challenge is never resent. The getter
        // is hidden until a new check code is requested.
        if (mLoginParam != null) {
            mLoginParam.checkCodeId = null;
            mLoginParam.checkCode = null;
        }
        mLoginCheckCodeGetter.setVisibility(View.GONE);
    }

    @Override
    public void onPwdError() {
        // Clears the typed password after a password error so the user must re-enter it.
        if (mPasswordInputBox != null) {
            mPasswordInputBox.setText("");
        }
    }

    private void initViewChain() {
        // The checker is both told about the login button and the three inputs and registered as a
        // text listener on each, so it sees every edit.
        mHasNullChecker.addNeedEnabledButton(mLoginButton);
        mHasNullChecker.addNeedCheckView(mAccountInputView);
        mAccountInputView.addTextChangedListener(mHasNullChecker);
        mHasNullChecker.addNeedCheckView(mPasswordInput);
        mPasswordInput.addTextChangedListener(mHasNullChecker);
        mCheckCodeInput.addTextChangedListener(mHasNullChecker);
        mHasNullChecker.addNeedCheckView(mCheckCodeInput);
    }

    @Override
    public void onDestroy() {
        // Removes each listener added in afterViews before releasing the checker. The null check
        // keeps this cleanup to a single run.
        if(mHasNullChecker != null) {
            mAccountInputView.removeTextChangedListener(mHasNullChecker);
            mPasswordInput.removeTextChangedListener(mHasNullChecker);
            mCheckCodeInput.removeTextChangedListener(mHasNullChecker);
            if (mAccountTextWatcher != null) {
                mAccountInputView.removeTextChangedListener(mAccountTextWatcher);
                mAccountTextWatcher = null;
            }

            if (mPasswdTextWatcher != null) {
                mPasswordInput.removeTextChangedListener(mPasswdTextWatcher);
                mPasswdTextWatcher = null;
            }

            mHasNullChecker.release();
            mHasNullChecker = null;
        }
        super.onDestroy();
    }
    
    /**
     * Tells the login flow which account type this screen logs in with; the Alipay fragment
     * returns ALIPAY_ACCOUNT.
     */
    public abstract LoginType getLoginType();
}
