/*
 * Runs a two-step consent flow, keeping each AuthorizeDialog in a static field. The first dialog
 * shows the stored title and content with the actions "disagree" (value 1) and "agree" (value 2).
 * Agreeing releases both dialogs and calls back true, while disagreeing hides the first dialog and
 * shows the second. The second offers "still disagree", which releases both and calls back false,
 * and "view agreement", which shows the first dialog again. setTitleAndContent must be called
 * before the first dialog is built, because that dialog is built once and then reused.
 */
package com.milavan.station.utils;

import android.content.Context;

import com.milavan.station.core.R;
import com.milavan.station.customview.view.AuthorizeDialog;
import com.milavan.station.common_business.model.GlobalPopuoAction;
import com.milavan.station.mtop.business.datamodel.GlobalPopupDTO;

import java.util.ArrayList;
import java.util.List;

public class AuthorizePermissionUtil {

    private static String authorizeTitle = "";
    private static String authorizeContent = "";

    private static AuthorizeDialog popDialogFirst;
    private static AuthorizeDialog popDialogSecond;

    public interface IAuthorizePermissionCallback{
        void onCallback(boolean isAgree);
    }

    /**
     * The fields are set to null after cancelling, so the next showAuthenticationDialog builds a
     * fresh dialog with the current context, text and callback.
     */
    private static void releaseDialog() {
        if (popDialogFirst != null) {
            popDialogFirst.hide();
            popDialogFirst.cancel();
            popDialogFirst = null;
        }
        if (popDialogSecond != null) {
            popDialogSecond.hide();
            popDialogSecond.cancel();
            popDialogSecond = null;
        }
    }

    public static void setTitleAndContent(String mtitle, String mcontent) {
        authorizeTitle = mtitle;    //对话框标题
        authorizeContent = mcontent;    //对话框内容
    }

    public static void showAuthenticationDialog(Context mContext, IAuthorizePermissionCallback callback) {
        GlobalPopupDTO globalPopupDTO = new GlobalPopupDTO();
        GlobalPopuoAction action_0 = new GlobalPopuoAction();
        action_0.setValueLong(1L);
        action_0.setName("不同意");
        GlobalPopuoAction action_1 = new GlobalPopuoAction();
        action_1.setName("同意");
        action_1.setValueLong(2L);
        List<GlobalPopuoAction> actionList = new ArrayList<>();
        actionList.add(action_0);
        actionList.add(action_1);
        globalPopupDTO.actions = actionList;
        globalPopupDTO.title = authorizeTitle;
        globalPopupDTO.content = authorizeContent;
        // A cached first dialog is shown as it is. The new DTO, context and callback are then
        // ignored, and the ones captured at construction stay in effect.
        if (popDialogFirst == null) {
            popDialogFirst = new AuthorizeDialog(mContext, action -> {
                if (action.getValueLong() == 1) {
                    showSecondAuthenticationDialog(mContext,callback);
                    // The first dialog is hidden rather than released, so choosing "view
                    // agreement" later can show the same instance again.
                    popDialogFirst.hide();
                } else if (action.getValueLong() == 2) {
                    releaseDialog();
                    callback.onCallback(true);
                }
            }, globalPopupDTO);
            popDialogFirst.setContentHeight(mContext.getResources().getDimension(R.dimen.default_size_300dp));
            // canClose is never set in this class, so both closing flags keep the DTO's default
            // value.
            popDialogFirst.setCanceledOnTouchOutside(globalPopupDTO.canClose);
            popDialogFirst.setCancelable(globalPopupDTO.canClose);
        }
        popDialogFirst.show();
    }

    private static void showSecondAuthenticationDialog(Context mContext, IAuthorizePermissionCallback callback) {
        GlobalPopupDTO globalPopupDTO = new GlobalPopupDTO();
        GlobalPopuoAction action_0 = new GlobalPopuoAction();
        action_0.setValueLong(1L);
        action_0.setName("仍不同意");
        GlobalPopuoAction action_1 = new GlobalPopuoAction();
        action_1.setName("查看协议");
        action_1.setValueLong(2L);
        List<GlobalPopuoAction> actionList = new ArrayList<>();
        actionList.add(action_0);
        actionList.add(action_1);
        globalPopupDTO.actions = actionList;
        // No title is set, so the second dialog shows only padded empty title space above this
        // content.
        globalPopupDTO.content = mContext.getResources().getString(R.string.authorize_content_again);
        if (popDialogSecond == null) {
            popDialogSecond = new AuthorizeDialog(mContext, action -> {
                if (action.getValueLong() == 1) {
                    releaseDialog();
                    callback.onCallback(false);
                } else if (action.getValueLong() == 2) {
                    showAuthenticationDialog(mContext, callback);
                }
                // After "still disagree", releaseDialog has already set this field to null, so the
                // hide runs only after "view agreement".
                if (popDialogSecond != null) {
                    popDialogSecond.hide();
                }
            }, globalPopupDTO);
            popDialogSecond.setCanceledOnTouchOutside(globalPopupDTO.canClose);
            popDialogSecond.setCancelable(globalPopupDTO.canClose);
        }
        popDialogSecond.show();
    }
}
