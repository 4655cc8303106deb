// Stand-in for an installed Atlas bundle (host framework, served by no registry): the framework
// stand-in installs none, so none is ever started.
package android.taobao.atlas.framework;

public class BundleImpl {

    private final String location;

    BundleImpl(String location) {
        this.location = location;
    }

    public void start() {
        throw new IllegalStateException("no Atlas host: bundle " + location + " can't start");
    }
}
