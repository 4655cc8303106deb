// Stand-in for the Atlas startup step (host framework, served by no registry): work the framework
// launcher runs in the background at startup.
package android.taobao.atlas.wrapper;

public interface StartupTask {
    void doStartup();
}
