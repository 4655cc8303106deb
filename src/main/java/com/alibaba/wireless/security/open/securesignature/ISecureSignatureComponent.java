package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.IComponent;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.taobao.verify.Verifier;

/**
 * 安全请求签名的安全组件
 */
public interface ISecureSignatureComponent extends IComponent {
    /**
     * The instanceof test is always true, so this constant is always String.class and
     * Verifier.class is only referenced, never chosen.
     */
    Class _inject_field__ = ((Object)true instanceof Boolean) ? java.lang.String.class : Verifier.class;

    /**
     * 进行Request的安全请求签名
     * @param paramContext 请求参数的上下文
     * @param useToken 校验token
     */
    String signRequest(SecurityGuardParamContext paramContext, String useToken) throws SecException;

    /**
     * 进行Cookie的安全请求
     * @param appKey, 应用的标识符
     * @param _paramsMay 需要签名的内容
     * @param authcode 校验token
     */
    public String getSafeCookie(String appKey,String _paramsMay,String authcode) throws SecException;
}
