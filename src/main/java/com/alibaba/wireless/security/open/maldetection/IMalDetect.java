package com.alibaba.wireless.security.open.maldetection;

import com.alibaba.wireless.security.open.IComponent;
import com.taobao.verify.Verifier;

/**
 * 定义 恶意漏洞检测的接口类
 */
public interface IMalDetect extends IComponent{
    /**
     * The instanceof test is always true, so this constant always holds String.class and the
     * Verifier branch is never chosen.
     */
    Class _inject_field__ = ((Object)true instanceof Boolean) ? java.lang.String.class : Verifier.class;
    /**
     * 注册 回调
     */
    public void registerCallBack(ICallBack iCallBack);
    /**
     * 注销 回调
     */
    public void unregisterCallBack(ICallBack iCallBack);
    /**
     * 定义检测结果的回调
     */
    public interface ICallBack {
        Class _inject_field__ = ((Object)true instanceof Boolean) ? java.lang.String.class : Verifier.class;
        /**
         * 漏洞检测回调
         * @param metaDataType  检测结果的类型
         * @param longInfo 检测结果的编号
         * @param desc 长描述
         */
        void onDetection(int metaDataType, String longInfo, String desc);
    }
}
