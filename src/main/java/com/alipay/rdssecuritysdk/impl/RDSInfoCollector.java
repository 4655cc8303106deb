/*
 * Buffers one page session of user input and exports it as a JSON string. init clears every buffer
 * and stores the caller's page and app fields. controlClick, the three keyDown overloads,
 * onFocusChange and onTouchScreen each append one string map per event to their own static list.
 * getData then merges device checks from EnvInfoCollector, the stored user fields and those lists
 * into JSON. All state is static and shared process-wide, and no method here synchronizes, so
 * concurrent callers depend on the synchronized wrappers in RDSInfoSDK.
 */
package com.alipay.rdssecuritysdk.impl;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.rdssecuritysdk.constant.CONST;
import com.alipay.rdssecuritysdk.constant.DictionaryKeys;
import com.alipay.rdssecuritysdk.face.RDSInfoSDK;
import com.alipay.rdssecuritysdk.util.CommonUtils;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDSInfoCollector {
    //暂存信息表  用于存储业务信息
	private static HashMap<String,Object> storage;
	// 键盘点击事件
    private static List<Map<String,String>> keyEventList; 
    /**事件记录维度：：
	 * 控件ID（键盘输入）  str
	 * 键盘事件类型  value: 0,1     键值：字符或字符串内容，或按键码
	 * 事件触发时刻 str
	 *----------------------------------------- 
	 * 控件ID（控件点击）  str
	 * 事件触发时刻 str
	 * 被点击控件的X左上角坐标     str
	 * 被点击控件的Y左上角坐标	  str
	 *-----------------------------------------
	 * 控件ID（输入控件焦点改变事件）	str
	 * 焦点事件类型	    value: 0,1
	 * 事件触发时刻	    str
	 *-----------------------------------------
	 * 控件ID（屏幕触摸）  str
	 * 触摸动作 MotionEvent action
	 * 事件触发时刻 str
	 * 触摸点X、Y坐标 str
	 */
    // 控件点击事件
    private static List<Map<String,String>> controlEventList;
	// 输入控件焦点改变事件
    private static List<Map<String,String>> focusEventList;
    // 屏幕触摸事件
    private static List<Map<String,String>> screenEventList;

	public RDSInfoCollector() {
		// 保留对Verifier类的引用，条件恒不成立
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
    
	/**
	 * 初始化用户信息
	 * @param ctx
	 * @param usrInfos 业务信息
	 * @return boolean result
	 */
	public static boolean init(Context ctx,Map<String,String> usrInfos){
		//初始化所有信息
		storage=null;
		// Dropping all four event lists keeps events from the previous page out of the next
		// getData; each list is recreated lazily on its first event.
		controlEventList=null;
		keyEventList=null;
		screenEventList=null;
		focusEventList=null;
		
		storage = new HashMap<String, Object>();
		//用户信息
		Map<String,String> usr=new HashMap<String,String>();
		// With null usrInfos the user section stays an empty map and no pagetime is stamped,
		// because the timestamp is only set inside this branch.
		if(usrInfos!=null){
			// Only these seven keys are copied, each only when CommonUtils.isNotBlank accepts its
			// value; any other entries in usrInfos are ignored.
			if(CommonUtils.isNotBlank(usrInfos.get(DictionaryKeys.USR_ID))){
				usr.put(DictionaryKeys.USR_ID, usrInfos.get(DictionaryKeys.USR_ID));
			}
			if(CommonUtils.isNotBlank(usrInfos.get(DictionaryKeys.USR_PAGESRC))){
				usr.put(DictionaryKeys.USR_PAGESRC, usrInfos.get(DictionaryKeys.USR_PAGESRC));
			}
			if(CommonUtils.isNotBlank(usrInfos.get(DictionaryKeys.USR_LOGINPAGE))){
				usr.put(DictionaryKeys.USR_LOGINPAGE, usrInfos.get(DictionaryKeys.USR_LOGINPAGE));
			}
			// Page time is the init moment in epoch milliseconds, added even when no other field
			// qualifies, so any non-null map gives at least one user entry.
			String pagetime=String.valueOf(System.currentTimeMillis());
			usr.put(DictionaryKeys.USR_PAGETIME, pagetime);
			if(CommonUtils.isNotBlank(usrInfos.get(DictionaryKeys.APP_NAME))){
				usr.put(DictionaryKeys.APP_NAME, usrInfos.get(DictionaryKeys.APP_NAME));
			}
			if(CommonUtils.isNotBlank(usrInfos.get(DictionaryKeys.APP_VERSION))){
				usr.put(DictionaryKeys.APP_VERSION, usrInfos.get(DictionaryKeys.APP_VERSION));
			}
			if(CommonUtils.isNotBlank(usrInfos.get(DictionaryKeys.SDK_NAME))){
				usr.put(DictionaryKeys.SDK_NAME, usrInfos.get(DictionaryKeys.SDK_NAME));
			}
			if(CommonUtils.isNotBlank(usrInfos.get(DictionaryKeys.SDK_VERSION))){
				usr.put(DictionaryKeys.SDK_VERSION, usrInfos.get(DictionaryKeys.SDK_VERSION));
			}
		}
		// From here storage holds one entry, so the emptiness check in getData passes until the
		// next init.
		storage.put(DictionaryKeys.SECTION_USR_INFO, usr);
		
		return true;
	}
	/**
	 * Records the clicked view's id, the click time in epoch milliseconds and its left/top
	 * position within its parent, under the ctrl, ctrltime, x and y keys. view must be non-null:
	 * getViewName accepts null, but getLeft would then throw.
	 */
	public static void controlClick(View view){
		// The list is replaced whenever CommonUtils.isListEmpty reports it empty, which covers the
		// null state that init leaves behind.
		if (CommonUtils.isListEmpty(controlEventList)) {
			controlEventList = new ArrayList<Map<String, String>>();
		} 
		Map<String,String> event=new HashMap<String,String>();
		event.put(DictionaryKeys.EVENT_CTRL, getViewName(view));
		event.put(DictionaryKeys.EVENT_CTRLTIME, String.valueOf(System.currentTimeMillis()));
		event.put(DictionaryKeys.CTRLXY_X,String.valueOf(view.getLeft()));
		event.put(DictionaryKeys.CTRLXY_Y,String.valueOf(view.getTop()));
		controlEventList.add(event);
		if(RDSInfoSDK.isDebug()){
			Log.i(CONST.LOG_TAG, "Ctrl click :"+event.get(DictionaryKeys.EVENT_CTRL)+"@ "+view.getLeft()+","+view.getTop());
		}
	}
	/**
	 * 单字符事件触发
	 * @param view
	 * @param keyCode 按键码
	 */
	public static void keyDown(View view,int keyCode){
		if (CommonUtils.isListEmpty(keyEventList)) {
			keyEventList = new ArrayList<Map<String, String>>();
		} 
		Map<String,String> event=new HashMap<String,String>();
		event.put(DictionaryKeys.EVENT_TARGET, getViewName(view));
		// Key-code events carry keytype 0 and the numeric code as text, e.g. code 29 is stored as
		// key "29".
		event.put(DictionaryKeys.EVENT_KEY_TYPE, "0");
		event.put(DictionaryKeys.EVENT_TIME,String.valueOf(System.currentTimeMillis()));
		event.put(DictionaryKeys.EVENT_KEY, String.valueOf(keyCode));
		keyEventList.add(event);
		if(RDSInfoSDK.isDebug()){
			Log.i(CONST.LOG_TAG, "Key down:"+event.get(DictionaryKeys.EVENT_TARGET)+"@ "+keyCode);
		}
	}
	/**
	 * 单字符事件触发
	 * @param view
	 * @param keyChar
	 */
	public static void keyDown(View view,char keyChar){
		if (CommonUtils.isListEmpty(keyEventList)) {
			keyEventList = new ArrayList<Map<String, String>>();
		} 
		Map<String,String> event=new HashMap<String,String>();
		event.put(DictionaryKeys.EVENT_TARGET, getViewName(view));
		// Character events share keytype 1 with the CharSequence overload; password keys arrive
		// here already replaced by the mask character by RDSInfoSDK.
		event.put(DictionaryKeys.EVENT_KEY_TYPE, "1");
		event.put(DictionaryKeys.EVENT_TIME,String.valueOf(System.currentTimeMillis()));
		event.put(DictionaryKeys.EVENT_KEY, String.valueOf(keyChar));
		keyEventList.add(event);
		if(RDSInfoSDK.isDebug()){
			Log.i(CONST.LOG_TAG, "Key down:"+event.get(DictionaryKeys.EVENT_TARGET)+"@ "+keyChar);
		}	
	}
	/**
	 * 多字符事件触发
	 * @param view
	 * @param keyChar
	 */
	public static void keyDown(View view,CharSequence keyChar){
		if (CommonUtils.isListEmpty(keyEventList)) {
			keyEventList = new ArrayList<Map<String, String>>();
		} 
		// Null or empty text is dropped only after the list exists, so such a call can leave an
		// empty list, which getData then skips.
		if(keyChar==null||keyChar.length()<1){
			return;
		}
		Map<String,String> event=new HashMap<String,String>();
		event.put(DictionaryKeys.EVENT_TARGET, getViewName(view));
		event.put(DictionaryKeys.EVENT_KEY_TYPE, "1");
		event.put(DictionaryKeys.EVENT_TIME,String.valueOf(System.currentTimeMillis()));
		event.put(DictionaryKeys.EVENT_KEY, String.valueOf(keyChar));
		keyEventList.add(event);
		if(RDSInfoSDK.isDebug()){
			Log.i(CONST.LOG_TAG, "Key down:"+event.get(DictionaryKeys.EVENT_TARGET)+"@ "+keyChar);
		}		
	}
	/**
	 * 输入控件焦点改变事件
	 * focusin 获得焦点，focusout 失去焦点
	 */
	public static void onFocusChange(View view,boolean isFocus){
		if (CommonUtils.isListEmpty(focusEventList)) {
			focusEventList = new ArrayList<Map<String, String>>();
		}
		Map<String,String> event=new HashMap<String,String>();
		event.put(DictionaryKeys.EVENT_TARGET, getViewName(view));
		event.put(DictionaryKeys.EVENT_TIME,String.valueOf(System.currentTimeMillis()));
		// Focus gained is stored as type 1 and focus lost as 0.
		if(isFocus){
			//获得焦点
			event.put(DictionaryKeys.EVENT_FOCUS_TYPE, "1");
		}else{
			//失去焦点
			event.put(DictionaryKeys.EVENT_FOCUS_TYPE, "0");
		}
		focusEventList.add(event);
		if(RDSInfoSDK.isDebug()){
			Log.i(CONST.LOG_TAG, "focus change :"+event.get(DictionaryKeys.EVENT_TARGET)+"@ "+isFocus);
		}		
	}
	/**
	 * 屏幕触摸事件 大于 MAX_RECORD_SIZE 不记录
	 * @param view
	 * @param event
	 */
	public static void onTouchScreen(View view,MotionEvent event){
		if (CommonUtils.isListEmpty(screenEventList)) {
			screenEventList = new ArrayList<Map<String, String>>();
		}
		
		// Touch capture is capped at MAX_RECORD_SIZE per init: once 50 are stored, the 51st and
		// later touches are discarded. This list therefore keeps the earliest touches, while the
		// other lists grow without limit and are only trimmed on export.
		if(event==null||screenEventList.size()>=CONST.MAX_RECORD_SIZE){
			return;
		}
		
		Map<String,String> screenEvent=new HashMap<String,String>();
		screenEvent.put(DictionaryKeys.EVENT_TARGET, getViewName(view));
		screenEvent.put(DictionaryKeys.EVENT_TIME,String.valueOf(System.currentTimeMillis()));
		// getAction returns the raw action, which for multi-pointer events also carries pointer
		// index bits; x and y are float coordinates relative to the view that received the event.
		screenEvent.put(DictionaryKeys.EVENT_ACTION, String.valueOf(event.getAction()));
		screenEvent.put(DictionaryKeys.CTRLXY_X,String.valueOf(event.getX()));
		screenEvent.put(DictionaryKeys.CTRLXY_Y,String.valueOf(event.getY()));
		screenEventList.add(screenEvent);
		if(RDSInfoSDK.isDebug()){
			Log.i(CONST.LOG_TAG, "screen touch :"+screenEvent.get(DictionaryKeys.EVENT_TARGET)+"@ "+event.getX()+","+event.getY());
		}	
	}
	
	/**
	 * 返回data List封装该json的MAX_RECORD_SIZE条最新信息
	 */
	public static String getData(Context ctx){
		JSONObject data=new JSONObject();
		String dataString=null;
		// Before init runs, storage has no entries and null is returned instead of JSON.
		if(CommonUtils.isMapEmpty(storage)){
			return dataString;
		}
		// If building fails midway, the exception is swallowed and whatever sections were already
		// put are serialized, so the result can lack usr or even env.
		try {
			JSONObject env=buildEnvInfo(ctx);
			data.put(DictionaryKeys.SECTION_ENV_INFO, env);
			Object usrInfo = storage.get(DictionaryKeys.SECTION_USR_INFO);
			// The cast is unchecked, but init always stores a Map<String,String> here; event
			// arrays nest inside this user object, e.g.
			// {"env":{...},"usr":{"user":...,"ce":[...],"kc":[...]}}.
			JSONObject usrJsonObject=map2Json((Map<String, String>) usrInfo);
			//事件记录加入
			if (CommonUtils.isListNotEmpty(controlEventList)) {
				usrJsonObject.put(DictionaryKeys.EVENT_TYPE_CTRL,list2Json(controlEventList));
			}
			if (CommonUtils.isListNotEmpty(keyEventList)) {
				usrJsonObject.put(DictionaryKeys.EVENT_TYPE_KEY,list2Json(keyEventList));
			}
			if (CommonUtils.isListNotEmpty(screenEventList)) {
				usrJsonObject.put(DictionaryKeys.EVENT_TYPE_SCREEN,list2Json(screenEventList));
			}
			if (CommonUtils.isListNotEmpty(focusEventList)) {
				usrJsonObject.put(DictionaryKeys.EVENT_TYPE_FOCUS,list2Json(focusEventList));
			}
			data.put(DictionaryKeys.SECTION_USR_INFO, usrJsonObject);
		} catch (Exception e) {
			if(RDSInfoSDK.isDebug()){
				Log.e(CONST.LOG_TAG, e.getMessage());
			}
		}
		
		// Neither export nor failure clears the buffers, so repeated calls return the same events
		// until the next init.
		dataString=data.toString();
		return dataString;
	}
	/***
	 * 组装环境信息
	 * @param ctx 上下文
	 * @return Eninfo JSONObject
	 */
	private static JSONObject buildEnvInfo(Context ctx) throws JSONException{
		JSONObject envinfo=new JSONObject();
		// Root and emulator checks run again on every getData call, hitting the filesystem and
		// system services each time.
		envinfo.put(DictionaryKeys.ENV_OS, "Android");
		envinfo.put(DictionaryKeys.ENV_ROOT,EnvInfoCollector.isRooted());
		envinfo.put(DictionaryKeys.ENV_EMULATOR,EnvInfoCollector.isEmulator(ctx));
		
		if(RDSInfoSDK.isDebug()){
			Log.i(CONST.LOG_TAG, "is root:"+envinfo.getBoolean(DictionaryKeys.ENV_ROOT)+
					",  is Emulator:"+envinfo.getBoolean(DictionaryKeys.ENV_EMULATOR));
		}
		
		return envinfo;
	}
	/**
	 * 转换Map为Json
	 * @param map
	 * @return map的KV的json形式输出
	 */
	private static JSONObject map2Json(Map<String,String> map) throws JSONException{
		JSONObject mapJson=new JSONObject();
		// A map that CommonUtils.isMapEmpty reports empty yields an empty object rather than null,
		// so getData can still attach event arrays to it.
		if(CommonUtils.isMapEmpty(map)){
			return mapJson;
		}
		for(Entry<String, String> entry:map.entrySet()){
			mapJson.put(entry.getKey(), entry.getValue());
		}
		return mapJson;
	}
	/**
	 * 转换List为Json
	 * @param lst
	 * @return 最新MAX_RECORD_SIZE条记录的json数组，由新到旧
	 */
	private static JSONArray list2Json(List<Map<String,String>> lst) throws JSONException{
		// Walks the list from its end, so the array is newest first and holds at most
		// MAX_RECORD_SIZE entries. With 60 records, indices 59 down to 10 are emitted and the loop
		// breaks at index 9, when the count reaches 51. A null or empty list gives an empty array.
		JSONArray lstArr=new JSONArray();
		if(lst!=null&&lst.size()>0){
			int recordNumber=lst.size()-1;
			int currentRecord=0;
			for(int i=recordNumber;i>=0;i--){
				currentRecord++;
				if(currentRecord>CONST.MAX_RECORD_SIZE){
					break;
				}
				Map<String,String> map =lst.get(i);
				JSONObject mapJson=new JSONObject();
				for(Entry<String, String> entry:map.entrySet()){
					mapJson.put(entry.getKey(), entry.getValue());
				}
				lstArr.put(mapJson);
			}
		}
		return lstArr;
	}
	
	/**
	 * Events identify views only by numeric id, so views without an id all share View.NO_ID (-1)
	 * and a null view gives an empty string.
	 */
	private static String getViewName(View view){
		if(view==null){
			return "";
		}
		return String.valueOf(view.getId());
	}
}
