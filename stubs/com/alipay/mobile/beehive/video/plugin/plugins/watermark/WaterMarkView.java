// Stand-in for Beehive's player watermark view (not served by any registry): a layer over the video
// holding the picture watermark (fetched from its URL or file path, sized and put in its corner), the
// default watermark (a plain solid mark in the top right, smaller in the small window), and the
// number and license texts of the video.
package com.alipay.mobile.beehive.video.plugin.plugins.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.module.Watermark;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WaterMarkView extends RelativeLayout {
    private static final String TAG = "WaterMarkView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageView pictureView;
    private View defaultMarkView;
    private TextView numberView;
    private TextView licenseView;
    private String pictureUrl;

    public WaterMarkView(Context context) {
        super(context);
        init(context);
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.FIT_XY);
        defaultMarkView = new View(context);
        defaultMarkView.setBackgroundColor(0x80FFFFFF);
        numberView = newText(context);
        licenseView = newText(context);
        addView(pictureView, new LayoutParams(0, 0));
        addView(defaultMarkView, new LayoutParams(0, 0));
        addView(numberView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(licenseView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        pictureView.setVisibility(GONE);
        defaultMarkView.setVisibility(GONE);
        numberView.setVisibility(GONE);
        licenseView.setVisibility(GONE);
    }

    private static TextView newText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(10);
        return text;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /** Shows the picture of the watermark, width x height px, offset from its corner. */
    public void showWaterMark(Watermark watermark, String url, int width, int height, int offsetX, int offsetY,
                              boolean fullScreen) {
        place(pictureView, watermark.j, width, height, offsetX, offsetY);
        pictureView.setVisibility(VISIBLE);
        if (url != null && !url.equals(pictureUrl)) {
            pictureUrl = url;
            pictureView.setImageDrawable(null);
            loadPicture(url);
        }
    }

    public void hideWaterMark() {
        pictureView.setVisibility(GONE);
        defaultMarkView.setVisibility(GONE);
    }

    /** Shows the default mark in the top right; the completed flag of the show changes nothing here. */
    public void showDefaultWaterMark(boolean showCompleted, boolean smallWindow) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) ((smallWindow ? 60 : 90) * density);
        int height = (int) ((smallWindow ? 20 : 30) * density);
        int margin = (int) (10 * density);
        place(defaultMarkView, 1, width, height, margin, margin);
        defaultMarkView.setVisibility(VISIBLE);
    }

    /** Without number and license entries in the answer, the video's vid is shown as its number. */
    public void showDefaultYoukuNumAndLicenseNum(SdkVideoInfo videoInfo) {
        String vid = videoInfo == null ? null : videoInfo.getVid();
        if (vid == null || vid.length() == 0) {
            return;
        }
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        numberView.setText(vid);
        place(numberView, 2, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, margin, margin);
        numberView.setVisibility(VISIBLE);
    }

    public void hideDefaultYoukuNumAndLicenseNum() {
        numberView.setVisibility(GONE);
        licenseView.setVisibility(GONE);
    }

    public void showYoukuNum(Watermark watermark, int width, int height) {
        showText(numberView, watermark, width, height);
    }

    public void hideYoukuNum() {
        numberView.setVisibility(GONE);
    }

    public void showLicenseNum(Watermark watermark, int width, int height) {
        showText(licenseView, watermark, width, height);
    }

    public void hideLicenseNum() {
        licenseView.setVisibility(GONE);
    }

    private void showText(TextView view, Watermark watermark, int width, int height) {
        view.setText(watermark.l);
        place(view, watermark.j, width > 0 ? width : LayoutParams.WRAP_CONTENT,
                height > 0 ? height : LayoutParams.WRAP_CONTENT, 0, 0);
        view.setVisibility(VISIBLE);
    }

    /** Corner 0 top left, 1 top right, 2 bottom right, 3 bottom left. */
    private void place(View view, int corner, int width, int height, int offsetX, int offsetY) {
        LayoutParams params = new LayoutParams(width, height);
        params.addRule(corner == 1 || corner == 2 ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT);
        params.addRule(corner == 2 || corner == 3 ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP);
        if (corner == 1 || corner == 2) {
            params.rightMargin = offsetX;
        } else {
            params.leftMargin = offsetX;
        }
        if (corner == 2 || corner == 3) {
            params.bottomMargin = offsetY;
        } else {
            params.topMargin = offsetY;
        }
        view.setLayoutParams(params);
    }

    private void loadPicture(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        try {
                            InputStream in = connection.getInputStream();
                            bitmap = BitmapFactory.decodeStream(in);
                            in.close();
                        } finally {
                            connection.disconnect();
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(url);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "watermark picture not loaded: " + url, e);
                }
                final Bitmap picture = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(pictureUrl)) {
                            pictureView.setImageBitmap(picture);
                        }
                    }
                });
            }
        }, "WaterMarkPicture").start();
    }
}
