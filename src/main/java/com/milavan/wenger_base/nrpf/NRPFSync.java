package com.milavan.wenger_base.nrpf;

/**
 * A step run on the caller's thread that hands back its result directly.
 */
public abstract class NRPFSync {

    public abstract <T> NRPFResult<T> run();

    public String alias() {
        return this.getClass().getSimpleName();
    }
}
