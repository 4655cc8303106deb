/*
 * Serializable, argument-free function holding a source class, a target class and a cache flag,
 * all fixed at construction. call passes all three to BeanCopierCache.a and returns its result;
 * callWithRuntimeException passes this task to FuncUtils.callUnchecked.
 */
package app.util;

import cn.hutool.core.lang.func.Func0;
import cn.hutool.extra.cglib.BeanCopierCache;

import java.io.Serializable;

public final class BeanCopierTask implements Func0, Serializable {
    public final Class source;
    public final Class target;
    public final boolean useCache;

    public BeanCopierTask(Class source, Class target, boolean useCache) {
        this.source = source;
        this.target = target;
        this.useCache = useCache;
    }

    @Override // cn.hutool.core.lang.func.Func0
    public final Object call() {
        return BeanCopierCache.a(this.source, this.target, this.useCache);
    }

    @Override // cn.hutool.core.lang.func.Func0
    public Object callWithRuntimeException() {
        return FuncUtils.callUnchecked(this);
    }
}
