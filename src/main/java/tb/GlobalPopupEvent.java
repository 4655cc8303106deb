package tb;

import com.milavan.station.common_business.model.GlobalPopupDTO;

import java.util.List;

/**
 * Posted by GlobalPopupAPIAPI: the popups the server wants shown, and a message that is toasted
 * when showToast is set (the answer to a popup action).
 */
public class GlobalPopupEvent {
    private final boolean success;
    private final List<GlobalPopupDTO> popupData;
    private final boolean showToast;
    private final String message;

    public GlobalPopupEvent(boolean success, List<GlobalPopupDTO> popupData, boolean showToast, String message) {
        this.success = success;
        this.popupData = popupData;
        this.showToast = showToast;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<GlobalPopupDTO> getPopupData() {
        return popupData;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public String getMessage() {
        return message;
    }
}
