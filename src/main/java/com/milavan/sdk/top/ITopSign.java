package com.milavan.sdk.top;

import com.taobao.verify.Verifier;

import java.util.TreeMap;

/**
 * The TreeMap hands the parameters over sorted by key, so implementations see a stable order.
 */
public interface ITopSign {

    /**
     * Top 签名算法接口
     *
     * @param parMap 参与签名的参数
     * @return 签名算法的结果。
     * */
    String sign(TreeMap<String, String> parMap);

    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
}
