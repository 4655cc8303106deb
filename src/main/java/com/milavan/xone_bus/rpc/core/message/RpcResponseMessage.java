package com.milavan.xone_bus.rpc.core.message;

/**
 * The answer to an {@link RpcRequestMessage} of the same sequence id: a return value or an
 * exception.
 */
public class RpcResponseMessage extends Message {

    private Object returnValue;
    private Exception exceptionValue;

    @Override
    public int getMessageType() {
        return RPC_RESPONSE_MESSAGE;
    }

    public Object getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(Object returnValue) {
        this.returnValue = returnValue;
    }

    public Exception getExceptionValue() {
        return exceptionValue;
    }

    public void setExceptionValue(Exception exceptionValue) {
        this.exceptionValue = exceptionValue;
    }
}
