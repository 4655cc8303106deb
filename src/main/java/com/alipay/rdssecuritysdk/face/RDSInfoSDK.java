package com.alipay.rdssecuritysdk.face;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.rdssecuritysdk.constant.CONST;
import com.alipay.rdssecuritysdk.impl.RDSInfoCollector;
import com.taobao.verify.Verifier;

import java.util.Map;

/**
 * Every entry point here is synchronized on the class, so calls made through this facade never
 * interleave. The collector's static lists have no locking of their own.
 */
public class RDSInfoSDK {
	private static Context mcontext;
	private static boolean debug=false;

	public RDSInfoSDK() {
		// 保留对Verifier类的引用，条件恒不成立
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	/**
	 * 页面启动开始
	 * @param ctx 上下文
	 * @param usrInfoMap 业务信息Map集合 
	 * @return true Start Ok  false：Start failed.
	 */
	public synchronized static boolean onPage(Context ctx,Map<String,String> usrInfoMap){
		// A null context returns false and leaves the previous context and all recorded events
		// untouched.
		if(ctx==null){
			return false;
		}
		setMcontext(ctx);
		// init discards every event recorded so far, so each onPage starts a fresh page session.
		RDSInfoCollector.init(ctx, usrInfoMap);
		return true;
	}  
    /**
     * 控件点击事件
     * @param view 被点击控件
     */
	public synchronized static void onControlClick(View view){
		RDSInfoCollector.controlClick(view);
	}
	/**
	 * 按键事件记录
	 * @param keycode 单字符键按键keyCode   Keyevent.keyCode
	 */
	public synchronized static void onKeyDown(View keyevent,int keycode){
		RDSInfoCollector.keyDown(keyevent, keycode);
	}
	/**
	 * 按键事件记录
	 * @param keyEvent
	 */
	public synchronized static void onKeyDown(View view,char keyEvent){
		RDSInfoCollector.keyDown(view, keyEvent);
	}
	/**
	 * 多字符键按键事件记录
	 * @param keyEvent 多字符键按键内容，Use this on string 
	 */
	public synchronized static void onKeyDown(View view,CharSequence keyEvent){
		RDSInfoCollector.keyDown(view, keyEvent);
	}
	/**
	 * 密码 单字符键按键事件记录
	 * @param keyCode 单字符键按键keyCode
	 */
	public synchronized static void onPwdKeyDown(View view,int keyCode){
		// All three password overloads record only '*' as a character event. The real key never
		// reaches the event list or the debug log.
		RDSInfoCollector.keyDown(view, CONST.PASSWORD_CHAR);
	}
	/**
	 * 密码按键事件记录
	 * @param keyEvent
	 */
	public synchronized static void onPwdKeyDown(View view,char keyEvent){
		RDSInfoCollector.keyDown(view, CONST.PASSWORD_CHAR);
	}
	/**
	 * 密码 多字符键按键事件记录
	 * @param keyEvent
	 */
	public synchronized static void onPwdKeyDown(View view,CharSequence keyEvent){
		RDSInfoCollector.keyDown(view, CONST.PASSWORD_CHAR);
	}
	/**
	 * 输入控件焦点改变事件
	 * focusin 获得焦点，focusout 失去焦点
	 */
	public synchronized static void onFocusChange(View view,boolean isFocus){
		RDSInfoCollector.onFocusChange(view, isFocus);
	}
	/**
	 * 屏幕触摸事件 大于 MAX_RECORD_SIZE 不记录
	 * @param view
	 * @param event
	 */
	public synchronized static void onTouchScreen(View view,MotionEvent event){
		RDSInfoCollector.onTouchScreen(view, event);
	}
	/**
	 * 得到RDS安全数据，返回给业务端
	 * @return String data，未设置上下文时为null
	 */
	public synchronized static String getData() {
		String data="";
		// Stays null until onPage has succeeded at least once.
		if(getMcontext()==null){
			data=null;
		}else{
			data = RDSInfoCollector.getData(getMcontext());
		}
		return data;
	}	
	/**
	 * 设置调试模式
	 */
	public synchronized static void debug(){
		// Debug can be switched on but never off. When it is on, non-password keys are written to
		// the log in clear.
		debug=true;
	}
	
	public static Context getMcontext() {
		return mcontext;
	}
	public static void setMcontext(Context mcontext) {
		RDSInfoSDK.mcontext = mcontext;
	}
	public static boolean isDebug() {
		return debug;
	}
	
	
}
