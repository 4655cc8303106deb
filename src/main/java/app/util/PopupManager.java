/*
 * Turns a GlobalPopupDTO from the server into a StationCommonDialog, and fetches such popups for a
 * scene. showPopup sends the scene type, scene code and force flag to PopupQueryRequest. If the
 * reply succeeds and asks for a window, it builds the dialog with createPopupDialog and shows it.
 * The dialog's click handler dismisses it and follows any button link. createDialog, buildDialog
 * and show only pass through to these two methods.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.milavan.station.common_business.model.GlobalPopuoAction;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server-driven global popups: builds the common dialog for a GlobalPopupDTO, and asks the
 * popup service whether a page or scene has one to show.
 */
public class PopupManager {
    /**
     * The shared instance used to call show or showPopup; the class keeps no state of its own.
     */
    public static final PopupManager GLOBAL_POPUP_INSTANCE = new PopupManager();

    /** A dialog with the popup's title, text and one button per action. */
    public static StationCommonDialog createPopupDialog(Activity activity, GlobalPopupDTO popup,
                                                        StationCommonDialog.DialogClick listener) {
        StationCommonDialog.Builder builder = new StationCommonDialog.Builder(activity);
        if (!TextUtils.isEmpty(popup.title)) {
            builder.setTitle(popup.title);
        }
        // Rich text is used only when the flag is set and the HTML is non-empty. Otherwise the
        // plain content is used, and when both are empty the dialog has no message.
        if (popup.isRichText && !TextUtils.isEmpty(popup.richTextHtml)) {
            builder.setIsRichText(true);
            builder.setRichTextHtml(popup.richTextHtml);
        } else if (!TextUtils.isEmpty(popup.content)) {
            builder.setMessage(popup.content);
        }
        if (!TextUtils.isEmpty(popup.picUrl)) {
            builder.setImageUrlTop(popup.picUrl);
        }
        // Buttons follow the order of popup.actions, and a null action list gives a dialog with no
        // buttons. Only the style type "primary" makes a button highlighted.
        List<BeanButton> buttons = new ArrayList<>();
        if (popup.actions != null) {
            for (GlobalPopuoAction action : popup.actions) {
                BeanButton button = new BeanButton(action.getName());
                button.actionType = action.getActionType();
                button.link = action.getLink();
                button.redoValue = action.getValue();
                button.highlight = "primary".equals(action.getStyleType());
                buttons.add(button);
            }
        }
        builder.setButtons(buttons);
        builder.setButtonClickListener(listener);
        // The back key follows the popup's canClose, but a touch outside the dialog never closes
        // it, whatever canClose says.
        builder.setCancelable(popup.canClose);
        builder.setCanceledOnTouchOutside(false);
        return builder.create();
    }

    public static StationCommonDialog createDialog(Activity activity, GlobalPopupDTO popup,
                                                   StationCommonDialog.DialogClick listener) {
        return createPopupDialog(activity, popup, listener);
    }

    public static StationCommonDialog buildDialog(Activity activity, GlobalPopupDTO popup,
                                                  StationCommonDialog.DialogClick listener) {
        return createPopupDialog(activity, popup, listener);
    }

    /**
     * Asks the popup service for the popup of the given scene type and scene code and shows it
     * over the activity. A button with a link opens it; every button closes the dialog.
     */
    public void showPopup(int sceneType, Activity activity, boolean force, String sceneCode) {
        if (activity == null || TextUtils.isEmpty(sceneCode)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sceneType", String.valueOf(sceneType));
        params.put("sceneCode", sceneCode);
        params.put("force", String.valueOf(force));
        // Every value is sent as a string, so force goes as "true" or "false".
        new PopupQueryRequest().request(params, (RequestCallback<GlobalPopupDTO>) (success, popup, extra, message) -> {
            // The reply comes later, so the activity may have finished in the meantime. Nothing is
            // shown then, nor after a failed reply, a null popup, or a popup whose isPopWindow is
            // false.
            if (!success || popup == null || !popup.isPopWindow || activity.isFinishing()) {
                return;
            }
            createPopupDialog(activity, popup, (dialog, button) -> {
                dialog.dismiss();
                if (button != null && !TextUtils.isEmpty(button.link)) {
                    com.milavan.station.navigation.Nav.from(activity).toUri(button.link);
                }
            }).show();
        });
    }

    public void show(int sceneType, Activity activity, boolean force, String sceneCode) {
        showPopup(sceneType, activity, force, sceneCode);
    }
}
