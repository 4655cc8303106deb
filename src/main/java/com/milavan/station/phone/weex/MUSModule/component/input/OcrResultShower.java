/*
 * Holds the data from one OCR pass (mail number, receivers, recognized area, image path and extra
 * features) and fills the OCR-result keyboard when the host shows it. It binds the view to the
 * component's EditText, installs an OcrResultClickListener that reads these same fields, and then
 * chooses one of three displays: the plain list, the list with the area highlighted on the image,
 * or a no-result screen.
 */
package com.milavan.station.phone.weex.MUSModule.component.input;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.EditText;

import com.milavan.station.checkin.keyboard.OcrResultKeyboardView;
import com.milavan.station.checkin.ocr.bean.ReceiverAreaInfo;
import com.milavan.station.checkin.ocr.util.BitmapUtils;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.keyboard.base.IWhenShow;
import com.milavan.station.phone.weex.utils.OCRUtils;

import java.util.List;
import java.util.Map;

import app.util.VoicePlayer;

class OcrResultShower implements IWhenShow<OcrResultKeyboardView> {
    final String mailNo;
    final WeexPlatformViewInputKeyboard keyboard;
    /**
     * A raw list shared with the click listener, which removes confirmed deletions from it.
     */
    final List receivers;
    final ReceiverAreaInfo areaInfo;
    final String imagePath;
    final Map extFeature;

    OcrResultShower(WeexPlatformViewInputKeyboard keyboard,
                    String mailNo,
                    List receivers,
                    ReceiverAreaInfo areaInfo,
                    String imagePath,
                    Map extFeature) {
        this.keyboard = keyboard;
        this.mailNo = mailNo;
        this.receivers = receivers;
        this.areaInfo = areaInfo;
        this.imagePath = imagePath;
        this.extFeature = extFeature;
    }

    @Override
    public void beforeShow() {
    }

    @Override
    public void prepareForShow(OcrResultKeyboardView v) {
        v.setEditText((EditText)keyboard.getView());

        v.showPreviewSetting(false);
        v.setClickListener(new OcrResultClickListener(this, v));

        // With receivers present, the area highlight is used only when there is both an area and
        // an image that decodes. A missing area or a null bitmap falls back to the plain list; for
        // example, an area whose image file fails to load gives setResult alone.
        if (receivers != null && !receivers.isEmpty()) {
            if (areaInfo == null) {
                v.setResult(receivers);
            } else {
                Bitmap bitmap = OCRUtils.loadLocalFileToBitmap(imagePath);

                if (bitmap == null) {
                    v.setResult(receivers);
                } else {
                    v.setResultAndArea(receivers, bitmap, areaInfo, true);
                }
            }
        } else {
            // With no receivers, the no-result screen appears only when an image path and
            // extFeature both exist; otherwise the view is left unfilled. The toast and voice come
            // from extFeature's toast and voice keys, the image is rotated 90° counter-clockwise
            // on phones, and the voice plays only when it is non-empty.
            if (!TextUtils.isEmpty(imagePath) && extFeature != null) {
                String toast = (String)extFeature.get("toast");
                String voice = (String)extFeature.get("voice");

                Bitmap b = OCRUtils.loadLocalFileToBitmap(imagePath);
                v.setNoResult(StationFoundation.isPhone() ? BitmapUtils.rotate90CounterClockwise(b) : b, toast);

                if (!TextUtils.isEmpty(voice)) {
                    VoicePlayer.play(keyboard.getContext(), voice, false);
                }
            }
        }
    }
}
