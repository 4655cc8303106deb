/*
 * Guice base module that calls each public @PostConstruct method on objects Guice injects.
 * configure registers the module as a type listener for all types. hear attaches an injection
 * listener that runs invokePostConstruct after injection. Subclasses that override configure must
 * call super.configure to keep this behaviour.
 */
package com.milavan.print.core.configuration;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.matcher.Matchers;
import com.google.inject.spi.InjectionListener;
import com.google.inject.spi.TypeEncounter;
import com.google.inject.spi.TypeListener;

import java.lang.reflect.Method;

import javax.annotation.PostConstruct;

public abstract class AbstractBaseModule extends AbstractModule implements TypeListener {


    @Override
    protected void configure() {
        this.binder().bindListener(Matchers.any(), this);
    }

    @Override
    public <I> void hear(final TypeLiteral<I> typeLiteral, final TypeEncounter<I> typeEncounter) {
        typeEncounter.register((InjectionListener<I>) AbstractBaseModule::invokePostConstruct);
    }

    private static void invokePostConstruct(final Object o) {
        // getMethods returns only public methods, inherited ones included, in no defined order, so
        // several annotated methods have no set call order.
        for (Method method : o.getClass().getMethods()) {
            if (method.getAnnotation(PostConstruct.class) != null) {
                try {
                    method.invoke(o);
                } catch (Throwable e) {
                    // Any failure, including an exception thrown by the method itself, is rethrown
                    // with the class and method name and fails injection.
                    throw new RuntimeException(o.getClass().getName() + " " + method.getName() + " invoke failed", e);
                }
            }
        }
    }

}
