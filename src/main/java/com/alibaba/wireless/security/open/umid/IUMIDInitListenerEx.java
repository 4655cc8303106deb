/*
 * Variant of the UMID init callback that hands over the resulting UMID string together with an int
 * error code instead of a boolean.
 */
package com.alibaba.wireless.security.open.umid;

import com.taobao.verify.Verifier;

/**
 * UMID初始化的目标抽象类
 */
public interface IUMIDInitListenerEx {
	Class _inject_field__ = ((Object)true instanceof Boolean) ? java.lang.String.class : Verifier.class;
	/**
	 * 表示返回的UMID
	 * @param errorCode 错误码
	 */
	public void onUMIDInitFinishedEx(String umid, int errorCode);
}
