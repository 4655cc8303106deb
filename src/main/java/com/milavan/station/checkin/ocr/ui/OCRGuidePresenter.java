/*
 * Shows a no-result panel on the check-in keyboard: the waybill photo, a tip text and an optional
 * spoken prompt, with buttons to type the number by hand, retake the photo or enter a temporary
 * mobile. The Base64 overload decodes the image and hands it to the Bitmap overload. That overload
 * does all its work on the UI thread, and only when the target field is still empty and the
 * context is the check-in activity. Button presses are forwarded to the caller's callbacks, and
 * failures inside the UI block are logged and reported as an analytics exception.
 */
package com.milavan.station.checkin.ocr.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.EditText;

import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.keyboard.OcrResultKeyboardView;
import com.milavan.station.checkin.ocr.bean.ReceiverAreaInfo;
import com.milavan.station.foundation.keyboard.base.IWhenShow;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.util.UTHelper;

import org.apache.commons.codec.binary.Base64;

import app.util.VoicePlayer;

public class OCRGuidePresenter {

    public static void dismiss(Context context) {

    }

    public static void exit() {

    }

    public static void showGuide(
            final Context context,
            final EditText editText,
            String noResultTips,
            final String noResultTts,
            final ReceiverAreaInfo areaInfo,
            String waybillImageBase64,
            final OCRResultPresenter.UserWannaInputManuallyCallback userWannaInputManuallyCallback,
            final OCRResultPresenter.UserRetakeCallback userRetakeCallback,
            final OCRResultPresenter.TempMobileCallback tempMobileCallback) {
        // An empty or null Base64 string means there is no image, so no guide is shown at all.
        if (TextUtils.isEmpty(waybillImageBase64)) {
            return;
        }
        byte[] imageBytes = Base64.decodeBase64(waybillImageBase64.getBytes());
        // decodeByteArray returns null for bytes that are not a decodable image, and that null
        // bitmap is passed on unchanged.
        Bitmap image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        showGuide(context, editText, noResultTips, noResultTts, areaInfo, image, userWannaInputManuallyCallback, userRetakeCallback, tempMobileCallback);
    }

    public static void showGuide(
            final Context context,
            final EditText editText,
            String noResultTips,
            final String noResultTts,
            final ReceiverAreaInfo areaInfo,
            final Bitmap waybillImage,
            final OCRResultPresenter.UserWannaInputManuallyCallback userWannaInputManuallyCallback,
            final OCRResultPresenter.UserRetakeCallback userRetakeCallback,
            final OCRResultPresenter.TempMobileCallback tempMobileCallback) {

        // The context must be an Activity; any other Context fails this cast before the UI-thread
        // block and its exception handling are reached.
        Activity activity = (Activity) context;
        activity.runOnUiThread(() -> {
            try {
                // If the field already holds text, the guide is skipped so existing input is not
                // covered by the panel.
                if (!TextUtils.isEmpty(editText.getText())) {
                    return;
                }
                // Only this activity exposes the keyboard view used here; for any other activity
                // nothing is shown.
                if (context instanceof InPackageActivityV2) {
                    ((InPackageActivityV2) context).keyboardView.show("showOcrResultKeyboard", new IWhenShow<OcrResultKeyboardView>() {
                        @Override
                        public void beforeShow() {

                        }

                        @Override
                        public void prepareForShow(OcrResultKeyboardView ocrResultKeyboardView) {
                            ocrResultKeyboardView.setEditText(editText);
                            ocrResultKeyboardView.setClickListener(new OcrResultKeyboardView.OnClickListener() {
                                @Override
                                public void onClick(OCRReceiver receiver) {

                                }

                                @Override
                                public void onDelete(int position, OCRReceiver receiver) {

                                }

                                @Override
                                public void handInput(OcrResultKeyboardView view) {
                                    userWannaInputManuallyCallback.onUserWannaInputManually();
                                }

                                // Retake and temporary-mobile presses do nothing when the matching
                                // callback is null.
                                @Override
                                public void retake(OcrResultKeyboardView view) {
                                    if (userRetakeCallback != null) {
                                        userRetakeCallback.retake();
                                    }
                                }

                                @Override
                                public void tempMobile(OcrResultKeyboardView view) {
                                    if (tempMobileCallback != null) {
                                        tempMobileCallback.inputTempMobile();
                                    }
                                }
                            });

                            // The panel is filled with the waybill image and tip text after the
                            // listener has been attached.
                            ocrResultKeyboardView.setNoResult(waybillImage, noResultTips);
                            // No speech is played when no TTS text is given.
                            if (!TextUtils.isEmpty(noResultTts)) {
                                VoicePlayer.speak(context, noResultTts, false);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Exceptions from the block are caught here rather than escaping the UI thread,
                // and are reported under a fixed event name.
                e.printStackTrace();
                UTHelper.commitException("ShowOCRGuideException", e);
            }
        });
    }
}
