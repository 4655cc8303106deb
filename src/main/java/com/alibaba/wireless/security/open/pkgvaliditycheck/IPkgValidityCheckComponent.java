/*
 * Declares a component for APK package signature checking: checkEnvAndFiles takes any number of
 * file strings as varargs and returns an int result, or throws SecException.
 */
package com.alibaba.wireless.security.open.pkgvaliditycheck;

import com.alibaba.wireless.security.open.IComponent;
import com.alibaba.wireless.security.open.SecException;
import com.taobao.verify.Verifier;

/**
 * 进行APK包签名校验的组件
 */
public interface IPkgValidityCheckComponent extends IComponent{
	Class _inject_field__ = ((Object)true instanceof Boolean) ? java.lang.String.class : Verifier.class;

	/**
	 * 进行APK包签名校验
	 */
	public int checkEnvAndFiles(String... files) throws SecException;
}
