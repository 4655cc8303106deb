/*
 * Shows a full-screen preview of an encoded image passed as the "data" byte-array extra, rotated
 * by 90 degrees before display. The confirm button and the title bar's back action both just
 * finish the activity, and no result is returned. The title bar's other callbacks do nothing.
 */
package com.milavan.station.checkin.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.milavan.station.checkin.R;
import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.foundation.titlebar.StationTitlebar;

public class ImagePreviewActivity extends BaseActivity {

    private ImageView previewImage;
    private Button confirmButton;
    private StationTitlebar titleBar;

    /**
     * Rotates about the bitmap's centre into a new bitmap, and the filter flag smooths the
     * resampling. For 90 degrees, a 400x300 source comes out 300x400, because createBitmap sizes
     * the result to the transformed bounds.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_package_preview);
        this.previewImage = (ImageView) findViewById(R.id.iv_preview);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.titleBar = (StationTitlebar) findViewById(R.id.st_preview_title);
        this.confirmButton.setOnClickListener(v -> finish());
        this.titleBar.setTitle("底图预览", "#292c35");
        // The image view is left empty when the extra is absent, since decoding and rotation run
        // only for non-null bytes.
        byte[] imageBytes = getIntent().getByteArrayExtra("data");
        if (imageBytes != null) {
            Bitmap bitmap = rotateBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length), 90.0f);
            this.previewImage.setImageBitmap(bitmap);
        }
        this.titleBar.setBackgroundColor("#FFFFFF");
        this.titleBar.setBackImgUrl(R.drawable.icon_titlebar_back_grey);
        // Only onBack is handled. Second-right, close and far-right taps are received and ignored.
        this.titleBar.setOnTitlebarListener(new StationTitlebar.OnTitlebarListener() {
            @Override
            public void onSecondRight(View view) {
            }

            @Override
            public void onClose(View view) {
            }

            @Override
            public void onFarRight(View view) {
            }

            @Override
            public void onBack(View view) {
                ImagePreviewActivity.this.finish();
            }
        });
    }
}
