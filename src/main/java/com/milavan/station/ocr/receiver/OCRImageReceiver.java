/*
 * Receives images broadcast on ACTION and hands them to a shared OCRController. onReceive reads
 * the "jpegData" extra, re-encodes large images at lower quality, Base64-encodes the result and
 * passes both the string and the bytes to the controller. A single static receiver instance and
 * controller are kept. Use the two-argument register so the controller is set, because onReceive
 * calls it directly; unregister clears it, and a call on a null controller throws and ends up in
 * the catch.
 */
package com.milavan.station.ocr.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.milavan.station.ocr.controller.OCRController;

import java.io.ByteArrayOutputStream;

import org.apache.commons.codec.binary.Base64;

public class OCRImageReceiver extends BroadcastReceiver {
    private static OCRController ocrController;
    private static String ACTION = "com.milavan.scanner.image";
    private static OCRImageReceiver instance = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle b = intent.getExtras();
            byte[] jpegData = b.getByteArray("jpegData");
            // Missing or empty extras end here, so compressImage never sees a null or empty array.
            if (jpegData == null || jpegData.length == 0) {
                return;
            }

            jpegData = compressImage(b.getByteArray("jpegData"));
            String imageData = new String(Base64.encodeBase64(jpegData));

            ocrController.onReceivedImage(imageData, jpegData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private byte[] compressImage(byte[] jpegData) {
        // Images under 102400 bytes pass through untouched: for example 81920 bytes is returned as
        // is, while 150000 bytes is decoded and re-encoded at JPEG quality 50.
        if(jpegData.length < 100 * 1024){
            return jpegData;
        }

        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);

        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        //压缩到50%
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

        return baos.toByteArray();
    }

    public static void register(Context context) {
        if(null == context) {
            return ;
        }
        try {
            if (null == instance) {
                instance = new OCRImageReceiver();
            }
            context.registerReceiver(instance,new IntentFilter(ACTION));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregister(Context context) {
        try {
            if (null != context && null != instance) {
                context.unregisterReceiver(instance);
            }
            // The controller is cleared even when the context is null or unregistering throws
            // before this line is reached.
            ocrController = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void register(Context context, OCRController controller) {
        if(null == context) {
            return ;
        }
        try {
            if (null == instance) {
                instance = new OCRImageReceiver();
            }
            context.registerReceiver(instance,new IntentFilter(ACTION));
            // The controller is stored only after registerReceiver returns without throwing.
            ocrController = controller;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
