/*
 * Holds the settings a login or registration page can read to change its text, hide optional
 * controls, style its buttons and bars, and swap in its own page classes. Callers set values
 * through the setters, and the pages read them back through the getters. Nothing is checked,
 * copied or synchronized, so each setter simply overwrites its field. Text fields start as empty
 * strings and the four switches start true. The style and class fields stay null until set, so
 * readers must handle null for those.
 */
package com.ali.user.mobile.common.api;

/**
 * 定制化登录/注册页面元素的扩展类（SDK用）
 */
public class LoginApprearanceExtensions {

    /********************** 文案相关 ************************/

    protected String loginPageTitle = ""; //标题
    protected String userNameInputHint = ""; //用户名输入框hint
    protected String passwordInputHint = ""; //密码输入框hint
    protected String loginButtonText = ""; //登录按钮

    /********************** 正常控件开关 ************************/

    protected boolean needLoginTitle = true; //是否需要登录页标题；默认为true
    protected boolean needLoginBackButton = true; //是否需要返回按钮；默认为true
    protected boolean needRegister = true; //是否需要注册按钮；默认为true
    protected boolean needFindPwd = true; //是否需要找回密码按钮；默认为true

    /********************** 样式相关 ************************/

    protected ButtonStyle buttonStyle; //按钮样式
    /**
     * Title and register styles share the TextStyle type, so one instance may be passed to both
     * setters and is then shared by both.
     */
    protected TextStyle titleStyle; //登录页标题样式
    protected TextStyle registerStyle; //注册链接样式
    protected BackButtonStyle backButtonStyle; //返回按钮样式
    protected TitleBarStyle titleBarStyle; //标题栏样式


    /********************** 布局相关 ************************/
    protected Class<?> fullyCustomizeLoginFragment; //登录页面的Fragment class
    /**
     * These fields accept any Class, with no check that it extends a Fragment or implements
     * anything, and each stays null until its setter is called.
     */
    protected Class<?> fullyCustomizeAccountFragment;  //选择账号页面的Fragment class
    protected Class<?> fullyCustomizeMobileLoginFragment; //短信登录页面的Fragment class
    protected Class<?> uccHelper; //账号绑定(UCC)的实现 class

    public String getLoginPageTitle() {
        return loginPageTitle;
    }

    public String getUserNameInputHint() {
        return userNameInputHint;
    }

    public String getPasswordInputHint() {
        return passwordInputHint;
    }

    public String getLoginButtonText() {
        return loginButtonText;
    }

    /**
     * The switch getters drop the get prefix and return true unless the matching setter was called
     * with false.
     */
    public boolean needLoginTitle(){
        return needLoginTitle;
    }

    public boolean needLoginBackButton(){
        return needLoginBackButton;
    }

    public ButtonStyle getButtonStyle() {
        return buttonStyle;
    }

    public TextStyle getTitleStyle() {
        return titleStyle;
    }

    public TextStyle getRegisterStyle() { return registerStyle; }

    public BackButtonStyle getBackButtonStyle() {
        return backButtonStyle;
    }

    public TitleBarStyle getTitleBarStyle() {
        return titleBarStyle;
    }

    public boolean needRegister() {
        return needRegister;
    }

    public boolean needFindPwd() {
        return needFindPwd;
    }

    /**
     * Returns null unless setFullyCustomizeLoginFragment was called with a class.
     */
    public Class<?> getFullyCustomizeLoginFragment() {
        return fullyCustomizeLoginFragment;
    }

    public Class<?> getFullyCustomizeAccountFragment() {
        return fullyCustomizeAccountFragment;
    }

    public Class<?> getFullyCustomizeMobileLoginFragment() {
        return fullyCustomizeMobileLoginFragment;
    }

    public Class<?> getUccHelper() {
        return uccHelper;
    }

    //set method

    public void setLoginPageTitle(String loginPageTitle){
        // A null title is stored as given and replaces the empty-string default, so
        // getLoginPageTitle can then return null.
        this.loginPageTitle = loginPageTitle;
    }

    public void setNeedLoginTitle(boolean needLoginTitle){
        this.needLoginTitle = needLoginTitle;
    }

    public void setNeedLoginBackButton(boolean needLoginBackButton){
        this.needLoginBackButton = needLoginBackButton;
    }

    public void setNeedRegister(boolean needRegister){
        this.needRegister = needRegister;
    }

    public void setNeedFindPwd(boolean needFindPwd){
        this.needFindPwd = needFindPwd;
    }

    public void setUserNameInputHint(String userNameInputHint){
        this.userNameInputHint = userNameInputHint;
    }

    public void setPasswordInputHint(String passwordInputHint){
        this.passwordInputHint = passwordInputHint;
    }

    public void setLoginButtonText(String loginButtonText){
        this.loginButtonText = loginButtonText;
    }

    /**
     * The caller keeps its reference to the style object, so later changes made through that
     * reference also change what getButtonStyle returns.
     */
    public void setButtonStyle(ButtonStyle buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public void setTitleStyle(TextStyle titleStyle) {
        this.titleStyle = titleStyle;
    }

    public void setBackButtonStyle(BackButtonStyle backButtonStyle) {
        this.backButtonStyle = backButtonStyle;
    }

    public void setTitleBarStyle(TitleBarStyle titleBarStyle) {
        this.titleBarStyle = titleBarStyle;
    }

    public void setRegisterStyle(TextStyle registerStyle) {
        this.registerStyle = registerStyle;
    }

    /**
     * Storing a class here does not create an instance; the class object is only kept for whatever
     * code reads it through the getter.
     */
    public void setFullyCustomizeLoginFragment(Class<?> fullyCustomizeLoginFragment) {
        this.fullyCustomizeLoginFragment = fullyCustomizeLoginFragment;
    }

    public void setFullyCustomizeAccountFragment(Class<?> fullyCustomizeAccountFragment) {
        this.fullyCustomizeAccountFragment = fullyCustomizeAccountFragment;
    }

    public void setFullyCustomizeMobileLoginFragment(Class<?> fullyCustomizeMobileLoginFragment) {
        this.fullyCustomizeMobileLoginFragment = fullyCustomizeMobileLoginFragment;
    }

    public void setUccHelper(Class<?> uccHelper) {
        this.uccHelper = uccHelper;
    }
}
