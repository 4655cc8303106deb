// Stand-in for the Ariver kernel's extension point caller (not served by any registry): create()
// makes an object of the point's type whose calls go to every extension of that type in the
// extension manager (the given one, else the one set in RVProxy; none: no extension is asked).
// A node-aware extension is told the node first. With a resolver, the answers of all extensions
// (an empty list when none is registered) are resolved into one; without one, the first non-null
// answer counts.
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.extension.resolver.ResultResolver;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExtensionPoint<T extends Extension> {
    private final Class<T> point;
    private Node node;
    private ResultResolver resolver;
    private ExtensionManager extensionManager;

    private ExtensionPoint(Class<T> point) {
        this.point = point;
    }

    public static <T extends Extension> ExtensionPoint<T> as(Class<T> point) {
        return new ExtensionPoint<T>(point);
    }

    public ExtensionPoint<T> node(Node node) {
        this.node = node;
        return this;
    }

    public ExtensionPoint<T> resolve(ResultResolver resolver) {
        this.resolver = resolver;
        return this;
    }

    public ExtensionPoint<T> extensionManager(ExtensionManager extensionManager) {
        this.extensionManager = extensionManager;
        return this;
    }

    public T create() {
        ExtensionManager manager = extensionManager != null ? extensionManager : RVProxy.get(ExtensionManager.class);
        final List<T> extensions = manager == null ? Collections.<T>emptyList() : manager.getExtensions(point);
        Object proxy = Proxy.newProxyInstance(point.getClassLoader(), new Class<?>[]{point}, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                List<Object> results = new ArrayList<Object>();
                for (T extension : extensions) {
                    tellNode(extension);
                    try {
                        results.add(method.invoke(extension, args));
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
                if (resolver != null) {
                    return resolver.resolve(results);
                }
                for (Object result : results) {
                    if (result != null) {
                        return result;
                    }
                }
                return defaultValue(method.getReturnType());
            }
        });
        return point.cast(proxy);
    }

    @SuppressWarnings("unchecked")
    private void tellNode(Object extension) {
        if (node != null && extension instanceof NodeAware) {
            NodeAware aware = (NodeAware) extension;
            if (aware.getNodeType() != null && aware.getNodeType().isInstance(node)) {
                aware.setNode(new WeakReference<Object>(node));
            }
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type.isPrimitive() && type != void.class) {
            return type == long.class ? 0L : type == float.class ? 0f : type == double.class ? 0d
                    : type == byte.class ? (byte) 0 : type == short.class ? (short) 0 : (Object) 0;
        }
        return null;
    }
}
