/*
 * Shows a captured frame full screen with two white text lines drawn into it, saves the marked
 * image in the background, and closes itself 1.5 seconds later. onCreate reads an image file path,
 * a rectangle and an optional CallRequest from the intent. It decodes the file, draws the
 * request's display name and then the current time near the bottom left, displays the result and
 * hands it to SaveFileTask; a successful save sends a media-scanner broadcast for the file.
 * Without a path or rectangle nothing is shown and the activity stays open; if decoding fails it
 * finishes at once.
 */
package com.milavan.wireless.media.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.milavan.wireless.media.R;
import com.milavan.wireless.media.data.CallRequest;
import com.milavan.wireless.media.util.SaveFileTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.ThreadManager;

/**
 * 创建界面截图
 */

public class PicCaptureActivity extends AppCompatActivity {

  private static final int BUILD_VERSION_N = 24;

  private ImageView mDisplayImg;
  private SaveFileTask mSaveFileTask;

  /**
   * Final marked bitmap: it is displayed, given to SaveFileTask and recycled in onDestroy.
   */
  private Bitmap mCaptureWithMark;

  private String mPicPath;
  private Rect mPicRect;
  private CallRequest mCallRequest;

  /**
   * Draws text at (paddingLeft, paddingTop), where paddingTop is the text baseline and not its
   * top. Returns null for a null or zero-sized bitmap or for null text. With isRecycle the input
   * is recycled, so callers must keep only the returned bitmap.
   */
  private Bitmap addWaterMark(Bitmap bitmap, String text,
      int textSize,
      int textColor,
      int paddingLeft,
      int paddingTop,
      boolean isRecycle) {
    if (bitmap == null || isEmptyBitmap(bitmap) || text == null) {
      return null;
    }
    // Copied as mutable because a Canvas can only draw into a mutable bitmap.
    Bitmap mark = bitmap.copy(bitmap.getConfig(), true);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Canvas canvas = new Canvas(mark);
    paint.setColor(textColor);
    paint.setTextSize(textSize);
    Rect bounds = new Rect();
    paint.getTextBounds(text, 0, text.length(), bounds);
    canvas.drawText(text, paddingLeft, paddingTop, paint);
    if (isRecycle && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
    return mark;
  }

  /**
   * FIT_XY stretches the image to fill the view without keeping its aspect ratio.
   */
  private void display(Bitmap bitmap) {
    if (bitmap == null || bitmap.isRecycled()) {
      return;
    }
    mDisplayImg.setScaleType(ImageView.ScaleType.FIT_XY);
    mDisplayImg.setImageBitmap(bitmap);
  }

  private void initData() {
    Intent intent = getIntent();
    // The "picBytes" extra is read as a file path, which loadFromPath opens.
    mPicPath = intent.getStringExtra("picBytes");
    mPicRect = intent.getParcelableExtra("picRect");
    mCallRequest = intent.getParcelableExtra("call_request");
  }

  private void initView() {
    mDisplayImg = (ImageView) findViewById(R.id.display_img);
  }

  private boolean isEmptyBitmap(Bitmap bitmap) {
    return bitmap == null || bitmap.getHeight() == 0 || bitmap.getWidth() == 0;
  }

  /**
   * A missing file leaves fis null; decodeStream returns null for a null stream, and onCreate
   * treats that as failure and finishes.
   */
  private Bitmap loadFromPath() {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(mPicPath);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    Bitmap bitmap = BitmapFactory.decodeStream(fis);
    if (fis != null) {
      try {
        fis.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return bitmap;
  }

  /**
   * Empty text when there is no call request, so the first mark draws nothing but still makes a
   * copy.
   */
  private String obtainMarkStation() {
    return (mCallRequest != null) ? mCallRequest.getUserInfo().getDisplayName() : "";
  }

  /**
   * Formatted in the default locale and time zone at the moment the image is processed.
   */
  private String obtainMarkTime() {
    SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");//设置日期格式
    return df.format(new Date(System.currentTimeMillis()));
  }

  /**
   * Runs on ThreadManager's executor; only success has an effect, a gallery scan of the saved
   * file.
   */
  private void savePic() {
    mSaveFileTask = new SaveFileTask(mCaptureWithMark);
    mSaveFileTask.setOnSaveFileListener(new SaveFileTask.OnSaveFileListener() {
      @Override
      public void onFail(CharSequence msg) {
        msg.toString();
      }

      @Override
      public void onSuccess(File saveFile) {
        updateSystemGallery(saveFile);
      }
    });
    ThreadManager.getInstance().execute(mSaveFileTask);
  }

  /**
   * ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri asks the media scanner to index the saved file;
   * it is sent from the main thread.
   */
  private void updateSystemGallery(File saveFile) {
    final Uri finalUri = Uri.fromFile(saveFile);
    ThreadManager.getInstance().runOnMain(new Runnable() {
      @Override
      public void run() {
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalUri));
      }
    });
  }

  @Override
  public void finish() {
    mPicPath = null;
    super.finish();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 设置全屏的相关属性并隐藏虚拟按键
    getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

    // Each setSystemUiVisibility call replaces the flags set before it, so only the last set stays
    // in effect: hidden navigation, fullscreen, immersive sticky.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_FULLSCREEN |
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    setContentView(R.layout.activity_display_capture_pic);
    initData();
    initView();
    // Both the path and the rectangle must be present; the rectangle is only checked for presence.
    if (!TextUtils.isEmpty(mPicPath) && mPicRect != null) {
      Bitmap source = loadFromPath();
      if (source == null) {
        finish();
        return;
      }
      String station = obtainMarkStation();
      String curTime = obtainMarkTime();
      // Both marks use 24 px text at x=11, with the name's baseline 42 px above the bottom and the
      // time's 7 px above it; for a 720-pixel-high image they sit at y=678 and y=713. Each call
      // recycles its input, so only markedWithTime stays alive.
      Bitmap markedWithStation = addWaterMark(source, station, 24, Color.WHITE, 11,
          source.getHeight() - 42, true);
      Bitmap markedWithTime = addWaterMark(markedWithStation, curTime, 24, Color.WHITE, 11,
          markedWithStation.getHeight() - 7, true);
      mCaptureWithMark = markedWithTime;
      display(markedWithTime);
      savePic();
      // Finishes 1500 ms after display; the save keeps running in its task until onDestroy calls
      // stopTask.
      ThreadManager.getInstance().runOnMainDelayed(new Runnable() {
        @Override
        public void run() {
          finish();
        }
      }, 1500);
    }
  }

  /**
   * Stops the save task first, then recycles the bitmap that task was given.
   */
  @Override
  protected void onDestroy() {
    if (mSaveFileTask != null) {
      mSaveFileTask.stopTask();
    }
    if (mCaptureWithMark != null && !mCaptureWithMark.isRecycled()) {
      mCaptureWithMark.recycle();
    }
    super.onDestroy();
  }
}
