/*
 * Hosts one popup built from a GlobalPopupDTO that arrives as a JSON string extra, and finishes at
 * once when the extra is missing, empty or fails to parse. Pressing any button in the dialog logs
 * the user out with their data cleared and closes the activity. BaseRequest.isShowingForbidPopup
 * is true from the moment the dialog shows until that press.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.foundation.dialog.StationCommonDialog;

import app.util.PopupManager;

public class GlobalDialogActivity extends AppCompatActivity {

    public final static String BUNDLE_KEY_GLOBAL_POPUP_DTO = "globalPopupDTO";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null || !getIntent().hasExtra(BUNDLE_KEY_GLOBAL_POPUP_DTO)) {
            finish();
            return;
        }
        String popupString = getIntent().getStringExtra(BUNDLE_KEY_GLOBAL_POPUP_DTO);
        if (TextUtils.isEmpty(popupString)) {
            finish();
            return;
        }
        try {
            // A parse or dialog-building failure goes to the catch below, which finishes without
            // setting the flag.
            GlobalPopupDTO globalPopupDTO = JSON.parseObject(popupString, GlobalPopupDTO.class);
            StationCommonDialog dialog = PopupManager.createDialog(this,globalPopupDTO, (dialog1, button) -> {
                dialog1.dismiss();
                // The same handler runs for whichever button is pressed, since the button argument
                // is not checked.
                MilavanRuntime.getInstance().logoutWithClearUserData();
                finish();
                BaseRequest.isShowingForbidPopup = false;
            });
            dialog.show();
            // Set only after show() succeeds and cleared only in the button handler above.
            BaseRequest.isShowingForbidPopup = true;
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
