package com.milavan.station.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host rule, not app code: Android's runtime lets reflection call a public method whatever the
 * access of its class, so EventBus reaches onEvent methods of private nested and anonymous
 * subscribers; the JVM under Robolectric refuses that. The finder's methods are made accessible
 * as they are found, as on a device. Registered in robolectric.properties.
 */
@Implements(className = "de.greenrobot.event.SubscriberMethodFinder", isInAndroidSdk = false)
public class ShadowSubscriberMethodFinder {
    @RealObject
    private Object realFinder;

    @Implementation
    protected List<?> findSubscriberMethods(Class<?> subscriberClass) throws ReflectiveOperationException {
        List<?> found = reflector(FinderReflector.class, realFinder).findSubscriberMethods(subscriberClass);
        for (Object subscriberMethod : found) {
            Field method = subscriberMethod.getClass().getDeclaredField("method");
            method.setAccessible(true);
            ((Method) method.get(subscriberMethod)).setAccessible(true);
        }
        return found;
    }

    @ForType(className = "de.greenrobot.event.SubscriberMethodFinder")
    interface FinderReflector {
        @Direct
        List<?> findSubscriberMethods(Class<?> subscriberClass);
    }
}
