/*
 * Base class for push handlers. Building a subclass records the payload type and topic and
 * registers the instance with the shared dispatcher, which later decodes each payload to that type
 * and passes it to onReceived.
 */
package com.selrovel.idl.client.push;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ReceiverMessageHandler<T> {

    private Type type;
    private String topic;

    @SuppressWarnings("unchecked")
    public ReceiverMessageHandler(String domainName) {
        Class<?> cls = getClass();
        // Reads T from the direct superclass's type argument, so this constructor needs a subclass
        // that names a concrete type, e.g. "extends ReceiverMessageHandler<Order>".
        ParameterizedType parameterizedType = (ParameterizedType) cls.getGenericSuperclass();
        type = parameterizedType.getActualTypeArguments()[0];

        this.topic = domainName;
        // Registration runs before the subclass constructor body, so dispatch can reach the
        // handler before its own fields are set.
        DispatchMessage.DISPATCH.registryHandler((ReceiverMessageHandler<Object>)this);
    }

    @SuppressWarnings("unchecked")
    public ReceiverMessageHandler(String domainName, Class<T> clz) {
        type = clz;
        this.topic = domainName;
        DispatchMessage.DISPATCH.registryHandler((ReceiverMessageHandler<Object>)this);
    }

    public String getTopic() {
        return topic;
    }

    public Type getReturnType() {
        return type;
    }

    public abstract void onReceived(T receiverMessage, AckCallback ackCallback);

    public interface AckCallback {
        public void success();
        public void failed(String message);
        public String getMid();
    }
}
