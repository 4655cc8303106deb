package com.milavan.station.helper.popup;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.GlobalPopuoAction;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.customview.CommonGlobalPopDialog;
import com.milavan.station.mtop.standard.request.HandleGlobalPopup;
import com.milavan.station.ui.activity.MsgCenterDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.RequestCallback;

/**
 * Shows the server's scene popups over a page one after another. A button of a popup opens its
 * link (JUMP actions), reports the action, and moves on to the next popup. A popup of window size 2
 * opens as a message page instead, which ends the chain.
 */
public class GlobalPopupDialog {

    private final Activity activity;
    private final List<com.milavan.station.mtop.business.datamodel.GlobalPopupDTO> popups;
    private int index;
    private CommonGlobalPopDialog dialog;

    public GlobalPopupDialog(Activity activity, List<com.milavan.station.mtop.business.datamodel.GlobalPopupDTO> popups) {
        this.activity = activity;
        this.popups = popups;
    }

    public void showPopups() {
        index = 0;
        showNext();
    }

    private void showNext() {
        if (activity == null || activity.isFinishing() || popups == null || index >= popups.size()
                || popups.get(index) == null) {
            return;
        }
        // The dialog reads the common popup model, which has the same fields.
        final GlobalPopupDTO popup = JSON.parseObject(JSON.toJSONString(popups.get(index)), GlobalPopupDTO.class);
        if (popup.winSize == 2) {
            Intent intent = new Intent(activity, MsgCenterDetailActivity.class);
            intent.putExtra("popup", popup);
            activity.startActivity(intent);
            return;
        }
        dialog = new CommonGlobalPopDialog(activity, action -> {
            dialog.dismiss();
            onAction(popup, action);
        }, popup);
        dialog.setCanceledOnTouchOutside(popup.canClose);
        dialog.setCancelable(popup.canClose);
        dialog.show();
    }

    private void onAction(GlobalPopupDTO popup, GlobalPopuoAction action) {
        if (action == null) {
            return;
        }
        if (!TextUtils.isEmpty(action.getActionType()) && action.getActionType().contains("JUMP")) {
            CommonGlobalPopDialog.jumpToUrl(action.getLink(), activity);
        }
        Map<String, String> params = new HashMap<>();
        params.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());
        params.put("bizType", String.valueOf(popup.bizType));
        params.put("actionValue", String.valueOf(action.getValue()));
        new HandleGlobalPopup().request(params, (RequestCallback<String>) (success, data, extra, message) -> {
        });
        index++;
        showNext();
    }
}
