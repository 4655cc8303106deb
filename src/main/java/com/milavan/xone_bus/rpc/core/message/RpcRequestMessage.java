/*
 * Holds one remote call: an interface name, a method name and matching arrays of parameter types
 * and values. The full constructor stamps a sequence id through the inherited setter. The arrays
 * are stored as given, so later changes the caller makes to them show through the getters.
 */
package com.milavan.xone_bus.rpc.core.message;

/**
 * A call to a remote service: the interface, method and arguments.
 */
public class RpcRequestMessage extends Message {

    private String interfaceName;
    private String methodName;
    /**
     * Entry i of parameterTypes describes entry i of parameterValues; nothing here checks that the
     * two lengths match.
     */
    private Class<?>[] parameterTypes;
    private Object[] parameterValues;

    /**
     * Leaves all four call fields null.
     */
    public RpcRequestMessage() {
    }

    public RpcRequestMessage(int sequenceId, String interfaceName, String methodName,
                             Class<?>[] parameterTypes, Object[] parameterValues) {
        setSequenceId(sequenceId);
        this.interfaceName = interfaceName;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        this.parameterValues = parameterValues;
    }

    @Override
    public int getMessageType() {
        return RPC_REQUEST_MESSAGE;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public String getMethodName() {
        return methodName;
    }

    public Class<?>[] getParameterTypes() {
        return parameterTypes;
    }

    public Object[] getParameterValues() {
        return parameterValues;
    }
}
