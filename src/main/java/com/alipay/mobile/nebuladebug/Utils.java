/*
 * Decides whether the NebulaX path is used, either overall or for one app id. Each check goes in
 * order: a forced dev switch, then a probe that the NebulaX storage classes can be loaded, then
 * the NebulaX switch strategy. Any throwable along the way counts as disabled. The file also reads
 * an app's plugin models, with a fallback query, and copies a fastjson object onto the public
 * fields of a new instance.
 */
package com.alipay.mobile.nebuladebug;

import android.support.annotation.Nullable;

import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.NXSwitchStrategy;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;
import com.alipay.mobile.nebulax.resource.storage.dbdao.PluginStorage;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public class Utils {

    /**
     * Returns true when the dev switch forces NebulaX. Otherwise it returns true only if the
     * storage class loads and the strategy's switch type is anything but NONE.
     */
    public static boolean enableNebulaX()
    {
        if (H5DevConfig.getBooleanConfig("h5_force_use_nebulax", false))
            return true;

        try
        {
            // Naming the class literal makes the VM resolve AppInfoStorage. If the class is
            // absent, the resulting error is caught and the method answers false instead of
            // failing later.
            H5Log.d("H5Log", "AppInfoStorage: " + AppInfoStorage.class);
        } catch (Throwable t)
        {
            return false;
        }

        try
        {
            NXSwitchStrategy strategy = NXSwitchStrategy.g(H5Utils.getContext());
            return strategy.getSwitchType() != NXSwitchStrategy.Type.NONE;

        } catch (Throwable t)
        {
            return false;
        }
    }

    @Nullable
    public static List<PluginModel> getAllPluginModels(String appId) {
        List<PluginModel> pluginModels;
        try {
            pluginModels = PluginStorage.getInstance().getSortedPlugins(appId);
        } catch (Throwable e) {
            e.printStackTrace();

            try {
                PluginModel pluginModel = PluginStorage.getInstance().getHighestPlugins(appId);
                if (pluginModel == null) {
                    return null;
                }
                // The singleton list is immutable, so callers must not add to or remove from it.
                return Collections.singletonList(pluginModel);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }

            return null;
        }

        return pluginModels;
    }

    /**
     * Follows the same order as the overall check, but two fixed app ids are accepted, ignoring
     * case, before the class probe. The final answer comes from the strategy's per-app isEnabled
     * instead of the switch type.
     */
    public static boolean enableNebulaX(String appId)
    {
        if (H5DevConfig.getBooleanConfig("h5_force_use_nebulax", false))
            return true;

        // these app ids always enable nebulax
        if ("66666692".equalsIgnoreCase(appId) || "68687209".equalsIgnoreCase(appId))
            return true;

        try
        {
            H5Log.d("H5Log", "AppInfoStorage: " + AppInfoStorage.class);
        } catch (Throwable t)
        {
            return false;
        }

        try
        {
            NXSwitchStrategy strategy = NXSwitchStrategy.g(H5Utils.getContext());
            return strategy.isEnabled(appId);
        } catch (Throwable t)
        {
            return false;
        }

    }

    /**
     * Fills the public boolean, long, int and String fields of a new instance of cls from map.
     */
    public static <T> T mapToObject(Class<T> cls, JSONObject map) {
        // A null map returns null before any instance is created.
        if (map == null)
            return null;

        T result;
        try {
            // Needs an accessible no-argument constructor; if instantiation fails, the outer catch
            // returns null.
            result = cls.newInstance();

            // getFields yields only public fields, including inherited ones, so private fields are
            // left at their defaults.
            Field[] fields = cls.getFields();
            for (Field field : fields)
            {
                try
                {
                    field.setAccessible(true);
                    Class fieldClass = field.getType();
                    // Missing keys give primitive defaults through fastjson's value getters. For
                    // example, a Boolean field gets false rather than null, and a Long field gets
                    // 0.
                    if (fieldClass == boolean.class || fieldClass == Boolean.class)
                        field.set(result, map.getBooleanValue(field.getName()));
                    else if (fieldClass == long.class || fieldClass == Long.class)
                        field.set(result, map.getLongValue(field.getName()));
                    else if (fieldClass == int.class || fieldClass == Integer.class)
                        field.set(result, map.getIntValue(field.getName()));
                    else if(fieldClass == String.class)
                        field.set(result, map.getString(field.getName()));
                    else
                        H5Log.w("H5Log", "mapToObject not support field type " + field.getType() + " with field: " + field.getName());
                } catch (Throwable t)
                {
                    // A failure on one field is logged and the loop goes on, so the rest of the
                    // fields are still filled.
                    H5Log.e("H5Log", "mapToObject exception", t);
                }
            }

        } catch (Throwable t)
        {
            t.printStackTrace();
            return null;
        }

        return result;
    }

}
