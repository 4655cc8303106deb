/*
 * Base for a chain of processors that each handle one AuthContext auth type. process checks
 * canProcess, marks the context PROCESSING, stores it and runs doProcess; if the step is skipped
 * or returns false, the context moves to the next processor. The processor where handling stops
 * marks it PROCESS_END. appendProcesser builds the chain by linking at its tail, and cancel walks
 * the same links.
 */
package com.alibaba.security.biometrics;

import com.taobao.verify.Verifier;

public abstract class Processor {

    /**
     * Null marks the end of the chain.
     */
    protected Processor nextProcessor;

    protected AuthContext.AuthType authType = AuthContext.AuthType.UNKNOWN;

    protected AuthContext authContext;

    public Processor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * @return the authType
     */
    public AuthContext.AuthType getAuthType() {
        return authType;
    }

    /**
     * @param authType
     *            the authType to set
     */
    public void setAuthType(AuthContext.AuthType authType) {
        this.authType = authType;
    }

    /**
     * @return the nextProcesser
     */
    public Processor getNextProcessor() {
        return nextProcessor;
    }

    /**
     * @param nextProcessor
     *            the nextProcesser to set
     */
    public void setNextProcesser(Processor nextProcessor) {
        this.nextProcessor = nextProcessor;
    }

    public AuthContext getAuthContext() {
        return authContext;
    }

    public void setAuthContext(AuthContext authContext) {
        this.authContext = authContext;
    }

    /**
     * Null is ignored; appending to any node walks to the end of the chain from that node.
     */
    public void appendProcesser(Processor processer) {
        if (processer != null) {
            Processor current = this;
            while (current.nextProcessor != null) {
                current = current.nextProcessor;
            }

            current.nextProcessor = processer;
        }
    }

    protected boolean canProcess(AuthContext authCtx) {
        // UNKNOWN never matches, so a processor whose type was not set skips every context.
        return this.getAuthType()!=AuthContext.AuthType.UNKNOWN && this.authType == authCtx.getAuthType();
    }

    /**
     * @param authCtx
     * @see Processor#canProcess
     */
    public boolean process(AuthContext authCtx) {
        boolean ret = false;
        if (canProcess(authCtx)) {
            authCtx.setAutheState(AuthContext.AuthState.PROCESSING);
            this.setAuthContext(authCtx);
            ret = doProcess(authCtx);
        }

        // A false result from doProcess also passes on, so several processors may run for one
        // context.
        if (!ret && getNextProcessor() != null) {
            ret = getNextProcessor().process(authCtx);
        }else{
            authCtx.setAutheState(AuthContext.AuthState.PROCESS_END);
        }

        return ret;
    }

    protected abstract boolean doProcess(AuthContext authCtx);


    /**
     * Marks authContext canceled if set; it is set only after this processor handled a context in process.
     * Cancellation then runs down the rest of the chain.
     */
    protected void cancel(){
        if (getAuthContext() != null) {
            getAuthContext().setAutheState(AuthContext.AuthState.CANCELED);
        }
        if (getNextProcessor()!=null){
            getNextProcessor().cancel();
        }
    }

}
