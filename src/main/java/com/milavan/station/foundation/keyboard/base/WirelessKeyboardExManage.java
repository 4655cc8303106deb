/*
 * Per-host registry that builds keyboard panels from factories registered by type. It caches each
 * built panel under that type through a weak reference. getKeyboardView returns the cached panel
 * while it is still reachable and otherwise builds and caches a new one. onDestroy forwards to
 * each panel that is still alive.
 */
package com.milavan.station.foundation.keyboard.base;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class WirelessKeyboardExManage {

    /**
     * A panel no longer strongly held elsewhere can be collected; the next request for its type
     * then builds a fresh one.
     */
    final Map<String, WeakReference<? extends AbsKeyboardView>> viewMap = new HashMap<>();
    final Map<String, AbsKeyboardView.Factory<? extends AbsKeyboardView>> viewFactoryMap = new HashMap<>();

    void addViewFactory(String type, AbsKeyboardView.Factory<? extends AbsKeyboardView> factory) {
        viewFactoryMap.put(type, factory);
    }

    <T extends AbsKeyboardView> T getKeyboardView(String type, Context context, WirelessKeyboardExView wireless) {
        // A null or empty type returns null before any lookup.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        WeakReference<? extends AbsKeyboardView> weakReference = viewMap.get(type);
        if (weakReference != null) {
            AbsKeyboardView peat = weakReference.get();
            if (peat != null) {
                // Unchecked cast: the caller's T is never verified, so a mismatch fails where the
                // caller uses the result.
                return (T) peat;
            }
        }
        AbsKeyboardView.Factory factory = viewFactoryMap.get(type);
        if (factory != null) {
            AbsKeyboardView absKeyboardView = factory.factory(context, wireless);
            viewMap.put(type, new WeakReference<AbsKeyboardView>(absKeyboardView));
            return (T) absKeyboardView;
        }
        // No cached panel and no factory registered for the type.
        return null;
    }

    void onDestroy() {
        for (Map.Entry<String, WeakReference<? extends AbsKeyboardView>> weakReferenceEntry : viewMap.entrySet()) {
            if (weakReferenceEntry.getValue() != null && weakReferenceEntry.getValue().get() != null) {
                weakReferenceEntry.getValue().get().onDestroy();
            }
        }
    }
}
