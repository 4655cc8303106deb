/*
 * Callback for the end of UMID initialization that carries only a boolean: true on success, false
 * on failure.
 */
package com.alibaba.wireless.security.open.umid;

import com.taobao.verify.Verifier;

/**
 * UMID初始化的目标抽象类
 */
public interface IUMIDInitListener {
	Class _inject_field__ = ((Object)true instanceof Boolean) ? java.lang.String.class : Verifier.class;
	/**
	 * true:表示成功 ；<br>false:表示失败
	 */
	public void onUMIDInitFinished(boolean result);
}
