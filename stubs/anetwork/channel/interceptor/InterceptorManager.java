// Stand-in for the ANet SDK's interceptor registry: keeps the interceptors added.
package anetwork.channel.interceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptorManager {
    private static final List<Interceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();

    public static void addInterceptor(Interceptor interceptor) {
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) {
            INTERCEPTORS.add(interceptor);
        }
    }

    public static Interceptor getInterceptor(int index) {
        return INTERCEPTORS.get(index);
    }

    public static int getSize() {
        return INTERCEPTORS.size();
    }
}
