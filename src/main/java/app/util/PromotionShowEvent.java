package app.util;

/**
 * Posted on the event bus when a push asks to show (or hide) a promotion entry of the given type,
 * opening url.
 */
public class PromotionShowEvent {
    private final boolean show;
    private final String type;
    private final String url;

    public PromotionShowEvent(boolean show, String type, String url) {
        this.show = show;
        this.type = type;
        this.url = url;
    }

    public boolean isShow() {
        return show;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
