/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.embed;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The embedded view registry: view type name -> class, so a page's embed by name reaches it. */
public class WVEVManager {
    private static final Map<String, Class<? extends BaseEmbedView>> sViews = new ConcurrentHashMap<>();

    public static boolean registerEmbedView(String type, Class<? extends BaseEmbedView> viewClass, boolean isSingleton) {
        if (TextUtils.isEmpty(type) || viewClass == null) {
            return false;
        }
        sViews.put(type, viewClass);
        return true;
    }

    public static Class<? extends BaseEmbedView> getEmbedViewClass(String type) {
        return type == null ? null : sViews.get(type);
    }
}
