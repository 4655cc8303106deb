package app.util;

/**
 * Hears the lifecycle of a container page: create, resume, pause, destroy, errors and the render
 * time.
 */
public interface PageLifecycleListener {

    void onCreate(PageConfig page);

    void onResume(PageConfig page);

    void onPause(PageConfig page);

    void onDestroy(PageConfig page);

    void onError(PageConfig page, String errorCode, String errorMsg);

    void onRenderSuccess(PageConfig page, long renderTime);
}
