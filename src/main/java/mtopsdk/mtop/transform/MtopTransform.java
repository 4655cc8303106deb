/*
 * Contract for turning a request context and its protocol parameter map into a result, either a
 * response returned directly or, given a Handler, an ApiID returned asynchronously; it also
 * converts that map into a network Request.
 */
package mtopsdk.mtop.transform;

import android.os.Handler;

import anetwork.channel.Request;

import com.taobao.verify.Verifier;

import java.util.Map;

import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 转换器
 */
public interface MtopTransform {

    /**
     * The condition is always true, so this constant holds String.class.
     */
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
   
    /**
     * 同步转换
     */
    public MtopResponse syncTransform(MtopProxy requestContext, Map<String, String> protocolParams);
    
    /**
     * 异步转换
     */
    public ApiID asyncTransform(MtopProxy requestContext, Map<String, String> protocolParams, Handler handler);
    
    
    /**
     * 协议参数Map结构转换为device需要的Request类型
     */
    public Request convertNetworktRequest(MtopProxy requestContext, Map<String, String> protocolParams);
}
