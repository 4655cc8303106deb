/*
 * Contract for building a request context's protocol parameters as a string map; the constant
 * field always evaluates to String.class.
 */
package mtopsdk.mtop.protocol.builder;

import com.taobao.verify.Verifier;

import java.util.Map;

import mtopsdk.mtop.MtopProxy;

/**
 * 参数适配器
 */
public interface ProtocolParamBuilder {

    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
    
    /**
     * 根据mtop部分及业务部分参数构造协议需要相关参数
     */
    public Map<String, String> buildParams(final MtopProxy requestContext);
}
