/*
 * Declares a security component for open SDK identity parsing: analyzeOpenId takes type, data, biz
 * id, key strings and record bytes and returns a Long or throws SecException; three two-byte
 * constants come with it.
 */
package com.alibaba.wireless.security.open.opensdk;

import com.alibaba.wireless.security.open.IComponent;
import com.alibaba.wireless.security.open.SecException;
import com.taobao.verify.Verifier;

/**
 * 开放SDK的安全组件
 */
public interface IOpenSDKComponent extends IComponent {
    Class _inject_field__ = ((Object)true instanceof Boolean) ? java.lang.String.class : Verifier.class;
    public static final byte[] OPEN_BIZ_UID =  new byte []  {0,1};
    public static final byte[] OPEN_BIZ_IID =  new byte []  {0,2};
    public static final byte[] OPEN_BIZ_TID =  new byte []  {0,3};
    
    /**
     * 解析用户身份
     */
    public Long analyzeOpenId(String _type, String _data, String _bizId, byte[] record,String _key) throws SecException;
}
