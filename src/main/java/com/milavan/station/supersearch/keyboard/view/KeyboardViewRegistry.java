package com.milavan.station.supersearch.keyboard.view;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Factories of keyboard pages by type, and the pages created from them. A type's page is made
 * once and reused until releaseAll.
 */
class KeyboardViewRegistry {

    private final Map<String, KeyboardViewBase.KeyboardViewFactory<? extends KeyboardViewBase>> factories =
            new HashMap<String, KeyboardViewBase.KeyboardViewFactory<? extends KeyboardViewBase>>();
    private final Map<String, KeyboardViewBase> views = new HashMap<String, KeyboardViewBase>();

    void register(String type, KeyboardViewBase.KeyboardViewFactory<? extends KeyboardViewBase> factory) {
        factories.put(type, factory);
        views.remove(type);
    }

    /**
     * Null when no factory is registered for the type.
     */
    KeyboardViewBase create(String type, Context context, WirelessKeyboardExView layout) {
        KeyboardViewBase view = views.get(type);
        if (view == null) {
            KeyboardViewBase.KeyboardViewFactory<? extends KeyboardViewBase> factory = factories.get(type);
            if (factory == null) {
                return null;
            }
            view = factory.create(context, layout);
            views.put(type, view);
        }
        return view;
    }

    void releaseAll() {
        for (KeyboardViewBase view : views.values()) {
            view.release();
        }
        views.clear();
    }
}
