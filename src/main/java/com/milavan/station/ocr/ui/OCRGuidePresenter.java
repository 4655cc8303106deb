/*
 * Shows an OCR guide on the OCR result keyboard, but only while the target EditText is still
 * empty. The String overload decodes Base64 image text into a Bitmap and hands it to the Bitmap
 * overload. That overload switches to the UI thread and asks the wirelessKeyboardExView of an
 * InPackageActivityV2 to show "showOcrResultKeyboard", wiring the keyboard's manual-input and
 * retake actions to the caller's callbacks. showOCRImage sizes an ImageView so a bitmap fits the
 * screen width and the height left below the views above it. Failures are printed and reported
 * through UTHelper.commitException rather than thrown.
 */
package com.milavan.station.ocr.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.milavan.station.core.R;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.supersearch.keyboard.view.OCRResultKeyboardView;
import com.milavan.station.ui.activity.InPackageActivityV2;

import org.apache.commons.codec.binary.Base64;

public class OCRGuidePresenter {

    public static void exit(){
    }

    public static void dismiss(Context context){
    }

    public static void showGuide(Context context, EditText editText, String tips,
                                 String image, OCRResultPresenter.UserWannaInputManuallyCallback userWannaInputManuallyCallback,
                                 OCRResultPresenter.UserRetakeCallback userRetakeCallback){
        // A null or empty image string shows no guide at all.
        if(!TextUtils.isEmpty(image)){
            // decodeByteArray returns null when the bytes are not a decodable image, and that null
            // bitmap is still passed on to the Bitmap overload.
            byte[] data = Base64.decodeBase64(image.getBytes());
            showGuide(context,editText, tips, BitmapFactory.decodeByteArray(data, 0, data.length),
                    userWannaInputManuallyCallback, userRetakeCallback);
        }
    }

    private static void showOCRImage(Context context, View rootView, Bitmap image){
        try{
            // A recycled bitmap can no longer be drawn, so it is skipped along with null.
            if(image != null && !image.isRecycled()){
                ImageView recognizeImageIv = (ImageView) rootView.findViewById(R.id.image);
                recognizeImageIv.setImageBitmap(image);
                final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                float valueOf128 = 128; //这是图片上方其他textview及帧边距的高度之和（dp）
                // Sizing works in dp: screen height in dp minus 128 dp for the views and margins
                // above the image, e.g. 1920 px at density 3 gives 640 − 128 = 512 dp.
                float topHeight = displayMetrics.heightPixels / displayMetrics.density - valueOf128;
                float margin12 = 12 * 2; //水平两边各预留12dp，共24dp
                float leftWidth = displayMetrics.widthPixels / displayMetrics.density - margin12;
                // Height of the image when scaled to the usable width, e.g. 1080 px / 3 = 360 − 24
                // = 336 dp, and an 800×600 bitmap gives 336 × 600 / 800 = 252 dp.
                float imageHeight = leftWidth * image.getHeight()/image.getWidth(); //图片按原始等比放大后的高度值
                // The smaller of the two heights wins: min(512, 252) = 252 dp, which is set below
                // as 756 px, truncated to int.
                float height = Math.min(topHeight, imageHeight);
                recognizeImageIv.getLayoutParams().height = (int) (height * displayMetrics.density);
            }
        }catch (Exception e){
            e.printStackTrace();
            UTHelper.commitException("GuideShowOCRImageException", e);
        }
    }

    public static void showGuide(final Context context, final EditText editText, final String tips, final Bitmap image,
                                 final OCRResultPresenter.UserWannaInputManuallyCallback userWannaInputManuallyCallback,
                                 final OCRResultPresenter.UserRetakeCallback userRetakeCallback){
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Text typed or filled earlier suppresses the guide, so it never covers a
                    // number the user already has.
                    if(!TextUtils.isEmpty(editText.getText())){ //用户已输入手机号了，不用弹出引导页了
                        return;
                    }
                    // For any other activity type nothing is shown.
                    if(context instanceof InPackageActivityV2){
                        ((InPackageActivityV2) context).wirelessKeyboardExView.show("showOcrResultKeyboard", (OCRResultKeyboardView keyboard) -> {
                            keyboard.setEditText(editText);
                            keyboard.setOnActionListener(new OCRResultKeyboardView.OnActionListener() {
                                @Override
                                public void onClick(OCRReceiver receiver) {
                                }

                                @Override
                                public void handInput(OCRResultKeyboardView peripheralDialog) {
                                    // Unlike the retake callback, this callback is not
                                    // null-checked, so it must be supplied.
                                    userWannaInputManuallyCallback.onUserWannaInputManually();
                                }

                                @Override
                                public void retake(OCRResultKeyboardView peripheralDialog) {
                                    if (userRetakeCallback != null) {
                                        userRetakeCallback.retake();
                                    }
                                }
                            });
                            // Shown last, after the EditText and listener are bound, so keyboard
                            // actions always have somewhere to go.
                            keyboard.showGuide(image, tips);
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    UTHelper.commitException("ShowOCRGuideException", e);
                }
            }
        });
    }

}
