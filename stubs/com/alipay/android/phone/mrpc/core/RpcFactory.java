// Stand-in for the mPaaS mobile RPC client's proxy factory (not served by any registry): each
// interface method annotated with @OperationType posts its arguments as a JSON array to the
// configured gateway, with the operation type in the "Operation-Type" header, and reads the JSON
// answer as the method's return type. A failed call throws RpcException.
package com.alipay.android.phone.mrpc.core;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.service.annotation.OperationType;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RpcFactory {
    private final Config config;

    public RpcFactory(Config config) {
        this.config = config;
    }

    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                OperationType operationType = method.getAnnotation(OperationType.class);
                if (operationType == null) {
                    throw new RpcException("no @OperationType on " + method.getName(), null);
                }
                Map<String, String> headers = new HashMap<String, String>(config.getRpcParams().getHeaders());
                headers.put("Operation-Type", operationType.value());
                headers.put("Content-Type", "application/json;charset=UTF-8");
                byte[] body = JSON.toJSONString(args == null ? new Object[0] : args).getBytes(StandardCharsets.UTF_8);
                try {
                    byte[] response = config.getTransport().post(config.getUrl(), headers, body);
                    if (method.getReturnType() == void.class) {
                        return null;
                    }
                    return JSON.parseObject(new String(response, StandardCharsets.UTF_8), method.getGenericReturnType());
                } catch (Exception e) {
                    throw new RpcException(operationType.value() + " failed", e);
                }
            }
        });
    }
}
