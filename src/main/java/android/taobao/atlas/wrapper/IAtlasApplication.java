/*
 * Callbacks a host application must supply. AtlasApplicationDelegate refuses hosts that lack them
 * and forwards its same-named methods to the host.
 */
package android.taobao.atlas.wrapper;

import android.content.Context;

import com.taobao.verify.Verifier;

public interface IAtlasApplication {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    void preFrameworkinit(Context context);

    boolean isLightPackage();

    boolean skipLoadBundles(String packageName);

    boolean isBundleValid(String bundleName);

    void onFrameworkStartUp();
}
