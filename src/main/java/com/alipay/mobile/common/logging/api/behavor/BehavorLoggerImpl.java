package com.alipay.mobile.common.logging.api.behavor;

import com.taobao.verify.Verifier;

/**
 * 行为监测日志记录器
 *
 */
public class BehavorLoggerImpl implements BehavorLogger {
    public BehavorLoggerImpl() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Every method in this logger is a no-op. Events and behavor objects passed in are dropped,
     * and null arguments are accepted without error.
     */
    public void event(String eventId, Behavor arg1){}

	/**
	 * 点击事件
     *
	 * @param behavor
	 */
	public void click(Behavor behavor){}

	/**
	 * 长按事件
     *
	 * @param behavor
	 */
	public void longClick(Behavor behavor){}
	
	
	/**
	 * 滑动事件
     *
	 * @param behavor
	 */
	public void slide(Behavor behavor){}

    /**
     * 打开页面事件(正向)
     *
     * @param behavor
     */
	public void openPage(Behavor behavor){}


    /**
     * 提交事件
     *
     * @param behavor
     */
	public void submit(Behavor behavor){}
	
	
	/**
	 * 自动点击事件
	 * 
	 * @param behavor
	 */
	public void autoClick(Behavor behavor){}
	
	
	/**
	 * 自动打开页面事件
	 *	
	 * @param behavor
	 */
	public void autoOpenPage(Behavor behavor){}
	
	
	/**
	 * 自动记录事件
     *
	 * @param behavor
	 */
	public void autoEvent(Behavor behavor){}
}
