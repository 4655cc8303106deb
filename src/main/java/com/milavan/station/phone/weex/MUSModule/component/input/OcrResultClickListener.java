/*
 * Handles the actions on one shown OCR-result keyboard and turns them into component events.
 * Picking a receiver closes the keyboard and fires userselected with that receiver's tag DTO as
 * JSON. Hand input switches to the number keyboard, retake asks JS to rescan through a
 * keyboardcode event, and the temp-mobile action is handed to the input component. A delete goes
 * through a confirmation dialog tied to the shower's mail number, then edits the shower's
 * receivers list in place, so the shower and the view keep working on the same list.
 */
package com.milavan.station.phone.weex.MUSModule.component.input;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.milavan.station.checkin.keyboard.OcrResultKeyboardView;
import com.milavan.station.checkin.ocr.ui.DeleteMobileHelper;
import com.milavan.station.ocr.model.OCRReceiver;

import java.util.HashMap;
import java.util.List;

class OcrResultClickListener implements OcrResultKeyboardView.OnClickListener {
    final OcrResultShower shower;
    final OcrResultKeyboardView v;

    OcrResultClickListener(OcrResultShower shower, OcrResultKeyboardView v) {
        this.shower = shower;
        this.v = v;
    }

    @Override
    public void onClick(OCRReceiver receiver) {
        shower.keyboard.mWirelessKeyboardExView.hide();

        HashMap<String, Object> data = new HashMap<>();
        data.put("user", JSON.toJSON(receiver.getCommonWhUserTagDTO()));
        shower.keyboard.fireEvent("userselected", data);
    }

    @Override
    public void handInput(OcrResultKeyboardView v) {
        shower.keyboard.getView().requestFocus();
        shower.keyboard.hideSystemKeyboard();
        shower.keyboard.showNumberKeyboard(null);
    }

    @Override
    public void onDelete(int position, OCRReceiver data) {
        // The component's context is cast to Activity, so this action requires the input to live
        // in an Activity.
        DeleteMobileHelper helper = new DeleteMobileHelper(data, (Activity)shower.keyboard.getContext());
        helper.show(shower.mailNo, aBoolean -> onDeleteConfirmed(shower.receivers, data, v, aBoolean));
    }

    /**
     * Only a true confirmation changes anything. A receiver that is already gone from the list is
     * ignored, so a second confirmation for the same entry removes nothing.
     */
    private void onDeleteConfirmed(List list, OCRReceiver receiver, OcrResultKeyboardView view, Boolean confirm) {
        if (!confirm) {
            return;
        }

        // Removes the entry from the shower's shared list. Once the list is empty, this refocuses,
        // hides the IME and switches to number input instead of redrawing.
        if (list.contains(receiver)) {
            list.remove(receiver);

            if (list.isEmpty()) {
                shower.keyboard.getView().requestFocus();
                shower.keyboard.hideSystemKeyboard();
                shower.keyboard.showNumberKeyboard(null);
            } else {
                view.setResult(list);
            }
        }
    }

    @Override
    public void retake(OcrResultKeyboardView v) {
        shower.keyboard.mWirelessKeyboardExView.hide();

        // 触发onKeyBoardCode()，通知js重拍
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", "retake");
        // The current keyboard type is echoed so JS can tell which input asked for the retake.
        params.put("type", shower.keyboard.mWirelessKeyboardType);
        shower.keyboard.fireEvent("keyboardcode", params);
    }

    @Override
    public void tempMobile(OcrResultKeyboardView info) {
        shower.keyboard.handleTempMobileInput();
    }
}
