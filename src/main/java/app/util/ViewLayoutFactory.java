/*
 * Abstract ViewLayout factory in which subclasses implement the parameterised
 * createViewWithParams, while the two-argument createView returns null unless a subclass overrides
 * it.
 */
package app.util;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

public abstract class ViewLayoutFactory {
    public abstract ViewLayout createViewWithParams(Context context, int i, String str, HashMap<String, String> hashMap, HashMap<String, Object> hashMap2, HashSet<String> hashSet);

    public ViewLayout createView(Context context, int i) {
        return null;
    }
}
