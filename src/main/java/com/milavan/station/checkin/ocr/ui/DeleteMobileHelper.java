/*
 * Asks the user to confirm removing a recognized receiver's name and mobile from future
 * suggestions, and on confirmation sends a clean-up request carrying the mail number and the
 * receiver's mobile, name and source. show builds a two-button dialog. Its click handler dismisses
 * the dialog, sends the request only when the delete button was pressed, and passes the request's
 * success flag to the caller's callback. Every button click, confirmed or not, is also logged as
 * an analytics event.
 */
package com.milavan.station.checkin.ocr.ui;

import android.app.Activity;

import com.milavan.station.checkin.ocr.util.Callback;
import com.milavan.station.common_business.request.component.RequestToolkit;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.util.UTHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeleteMobileHelper {

    /**
     * Remote API name and version passed to RequestToolkit for the deletion request.
     */
    private static final String API_NAME = "mtop.milavan.station.tpsdisegine.ocr.cleanocruser";
    private static final String API_VERSION = "1.0";

    private final Activity activity;
    private final OCRReceiver receiver;

    /**
     * Holds the last dialog built by show; each call replaces it.
     */
    private StationCommonDialog dialog;

    public DeleteMobileHelper(OCRReceiver receiver, Activity activity) {
        this.receiver = receiver;
        this.activity = activity;
    }

    public void show(final String mailNO,  final Callback<Boolean> callback) {
        // With no receiver nothing is shown and the callback is never called.
        if (receiver != null) {
            String msg = String.format("%s %s <br>删除后不可恢复，后续入库时该手机号不会再被自动推荐",
                    receiver.getReceiverName(), receiver.getReceiverMobile());
            List<BeanButton> buttons = new ArrayList<>();
            BeanButton deleteBtn = new BeanButton();
            BeanButton cancel = new BeanButton();
            deleteBtn.name = "确定删除";
            cancel.name = "取消";
            buttons.add(deleteBtn);
            buttons.add(cancel);
            // The listener's dialog parameter shadows the field of the same name, so the dismiss
            // below acts on the dialog that was clicked.
            dialog = new StationCommonDialog.Builder(activity).setTitle("请确认是否删除该号码").setMessage(msg).setButtons(buttons).setButtonClickListener((dialog, beanButton) -> {
                dialog.dismiss();
                // Confirmation is detected by comparing the clicked button's label with the delete
                // button's label, so the two literals must stay identical if either is changed.
                boolean deleteConfirmed = beanButton.name.equals("确定删除");
                if (deleteConfirmed) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("mailNo", mailNO);
                    param.put("mobile", receiver.getReceiverMobile());
                    param.put("name", receiver.getReceiverName());
                    param.put("recSource", receiver.getRecSource());
                    RequestToolkit.request(API_NAME, API_VERSION, String.class, param, (isSuccess, responseCode, data, restError) -> {
                        // The callback receives only the success flag, and it is not called at all
                        // when the user cancels.
                        if (callback != null) {
                            callback.callback(isSuccess);
                        }
                    });
                }
                // Logged for both buttons; the last property records confirm or cancel.
                commitClick("ClearOCRUser",mailNO, receiver.getReceiverMobile(), receiver.getReceiverName(), receiver.getRecSource(), beanButton.name, deleteConfirmed ? "confirm" : "cancel");
            }).create();
            dialog.show();
        }
    }

    /**
     * Sends the click as an analytics event whose properties are given as alternating key and
     * value arguments.
     */
    private void commitClick(String eventId, String mailNO, String mobile, String name,String recSource,String operateName, String operate) {
        UTHelper.commit(eventId, "mailNO", mailNO, "mobile", mobile, "name", name, "recSource", recSource, "operateName", operateName, "operate", operate);
    }

}
