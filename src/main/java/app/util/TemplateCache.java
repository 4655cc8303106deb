package app.util;

/** Holds the Weex 2 renderer's template adapter once the renderer library has loaded. */
public class TemplateCache {
    private static final TemplateCache INSTANCE = new TemplateCache();
    private volatile UnicornTemplateAdapter adapter;

    public static TemplateCache getInstance() {
        return INSTANCE;
    }

    public UnicornTemplateAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(UnicornTemplateAdapter adapter) {
        this.adapter = adapter;
    }
}
