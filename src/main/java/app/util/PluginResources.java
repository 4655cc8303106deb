/*
 * Package-private PluginPackage subclass that passes all five constructor arguments straight to
 * the superclass and adds nothing else.
 */
package app.util;

import android.content.res.AssetManager;
import android.content.res.Resources;

import milavan.pluginlib.plugin.model.FileSpec;

class PluginResources extends PluginPackage {
    PluginResources(FileSpec fileSpec, String str, Resources resources, AssetManager assetManager, PluginPackage[] dependencies) {
        super(fileSpec, str, resources, assetManager, dependencies);
    }
}
