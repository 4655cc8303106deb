// Stand-in for the Atlas bundle baseline (obfuscated name, as the update SDK calls it): f() rolls
// the bundles back to the apk's own; with no Atlas host there is nothing to roll back.
package android.taobao.atlas.wrapper;

public final class d {

    private static final d INSTANCE = new d();

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    public void f() {
    }
}
