/*
 * Produces PlatformViewInput views. Both creation methods build the view from the context and view
 * id alone, ignoring the type, parameter maps and flags passed to the parameterised one.
 */
package app.util;

import android.content.Context;

import io.unicorn.plugin.platformview.PlatformViewInput;

import java.util.HashMap;
import java.util.HashSet;

public final class InputViewLayoutFactory extends ViewLayoutFactory {
    public static final String INPUT = "input";

    @Override
    public PlatformViewInput createView(Context context, int viewId) {
        return new PlatformViewInput(context, viewId);
    }

    @Override
    public PlatformViewInput createViewWithParams(Context context, int viewId, String type, HashMap<String, String> stringParams, HashMap<String, Object> objectParams, HashSet<String> flags) {
        return new PlatformViewInput(context, viewId);
    }
}
