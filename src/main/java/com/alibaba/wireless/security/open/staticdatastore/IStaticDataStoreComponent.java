/*
 * Declares a secure data store component with three lookups: an appKey by int index, and the
 * decrypted key type or decrypted extra-data string for a key name plus auth code. Each lookup can
 * throw SecException.
 */
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.IComponent;
import com.alibaba.wireless.security.open.SecException;
import com.taobao.verify.Verifier;

/**
 * 安全存储 数据的安全组件
 */
public interface IStaticDataStoreComponent extends IComponent {
	Class _inject_field__ = ((Object)true instanceof Boolean) ? java.lang.String.class : Verifier.class;

    /**
     * 根据索引获取 appKey
     */
    public String getAppKeyByIndex(int _index, String _appKey) throws SecException;
    
    /**
     * 根据加密体外信息的Key，返回解密后的加密类型
     */
    public int getKeyType(String _key, String _authCode) throws SecException;

    /**
     * 根据加密体外信息的keyName,返回解密后的加密体外信息
     */
    public String getExtraData(String _key, String _authCode) throws SecException;
}
