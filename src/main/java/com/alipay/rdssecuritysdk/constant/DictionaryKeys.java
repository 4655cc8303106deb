package com.alipay.rdssecuritysdk.constant;

import com.taobao.verify.Verifier;

/**
 * These values are the JSON field names in the getData payload, so changing one changes the data
 * the receiving side reads.
 */
public class DictionaryKeys {
/*****************************环境信息Section***********************************/	
	public static final String SECTION_ENV_INFO="env";
	//OS
	public static final String ENV_OS="os";
	//Rooted?
	public static final String ENV_ROOT="root";
	//could be emulator?
	public static final String ENV_EMULATOR="em";

/****************************业务信息Section*****************************************/	
	public static final String SECTION_USR_INFO="usr";
	//UserId
	public static final String USR_ID="user";
	//login page
	public static final String USR_LOGINPAGE="page";
	//page src
	public static final String USR_PAGESRC="pagesrc";
	//page timestamp
	public static final String USR_PAGETIME="pagetime";
	//Partner's appname
	public static final String APP_NAME="appname";
	//Partner's appversion
	public static final String APP_VERSION="appver";
	//sdk version
	public static final String SDK_VERSION="sdkver";
	//sdk name
	public static final String SDK_NAME="sdkname";

/****************************Events list********************************************/
	// 键盘输入
	public static final String EVENT_TYPE_KEY="kc";
	// 控件点击
	public static final String EVENT_TYPE_CTRL="ce";
	// 屏幕触摸
	public static final String EVENT_TYPE_SCREEN="st";
	// 输入控件焦点改变事件
	public static final String EVENT_TYPE_FOCUS="fc";
	
/****************************Events Common******************************************/
	//  控件ID
	public static final String EVENT_TARGET="target";
	//  事件发生时间
	public static final String EVENT_TIME="tm";

/****************************Keydown event*****************************************/
	//  键盘事件类型  value: 按键码(0) 字符(1)
	public static final String EVENT_KEY_TYPE="keytype";
	//  键值：字符或字符串内容，或按键码
	public static final String EVENT_KEY="key";
	
/*******************************Ctrl click event***************************************/
	//  被点击控件的ID
	public static final String EVENT_CTRL="ctrl";
	//  事件触发时刻
	public static final String EVENT_CTRLTIME="ctrltime";
	//  被点击控件的左上角坐标
	public static final String EVENT_CTRLXY="ctrlxy";
	/**
	 * Click and touch events store x and y as flat keys in the event map. The shown collector
	 * never nests them under EVENT_CTRLXY.
	 */
	public static final String CTRLXY_X="x";
	public static final String CTRLXY_Y="y";
	
/********************************Screen touch event**************************************/
	//  按下、移动、抬起
	public static final String EVENT_ACTION="action";

/*******************************Focus change event***************************************/
	//  焦点事件类型
	public static final String EVENT_FOCUS_TYPE="type";

	public DictionaryKeys() {
		// 保留对Verifier类的引用，条件恒不成立
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
