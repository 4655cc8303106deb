/*
 * A developer screen that shows device identifiers and screen metrics, and wires buttons to
 * diagnostic actions. Tapping the token or utdid copies it; other buttons clear local caches, play
 * a test voice prompt, open the update page, check network quality and share a mini-program card
 * to WeChat. onCreate must run first, because it builds the WeChat API handle and loading dialog
 * that later handlers and helpers use. The upload helper reports through the loading dialog and a
 * toast.
 */
package com.milavan.station.ui.activity.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.core.R;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.foundation.nui.TtsBasicPlayer;
import com.milavan.station.foundation.toast.CustomToast;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.NetworkUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.phone.weex.module.STSendHomeStorageModule;
import com.milavan.wenger_base.utils.StringUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Date;
import java.util.Set;

import app.util.AudioToastPlayer;
import app.util.CacheCleaner;
import com.milavan.station.utils.ids.DeviceMsgUtil;
import app.util.DateFormatUtil;
import app.util.DebugLogger;
import app.util.LoadingDialog2;
import app.util.LocalCacheUtils;
import app.util.OssStsUploader;

public class DebugActivity extends BaseActivity {
   /**
    * Loading dialog built in onCreate; showProgressMask depends on it existing.
    */
   protected LoadingDialog2 mProgressDialog;
   /**
    * WeChat API handle created and registered in onCreate and used by the share handler to send
    * its request.
    */
   protected IWXAPI api;
   private TextView mTvResult;
   /**
    * WeChat app id used both to create the API handle and to register the app.
    */
   private static final String APP_ID = "YOUR_WECHAT_APP_ID";
   /**
    * Fallback page for the new-version button, used when remote config gives no URL.
    */
   public static final String defaultXoneOTAH5URL = "https://downloads.example/cn-yz/yz-single-h5/downloadapp.html";

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Views must exist before setContentView returns them, so the layout is set before any
      // findViewById call.
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_debug);
      api = WXAPIFactory.createWXAPI(this, APP_ID, true);
      api.registerApp(APP_ID);
      mProgressDialog = new LoadingDialog2(this);
      TextView mTvDeviceTokenContent = (TextView) findViewById(R.id.tv_device_token_content);
      mTvDeviceTokenContent.setText(StationAndDeviceInfoUtils.getDeviceToken());
      // Copies whatever the view shows, so the copied token matches the displayed one.
      mTvDeviceTokenContent.setOnClickListener((v) -> copy(this, mTvDeviceTokenContent.getText().toString()));
      TextView mTvUtdidContent = (TextView) findViewById(R.id.tv_utdid_content);
      mTvUtdidContent.setText(MilavanRuntime.getInstance().getUtdid());
      // Unlike the token, the utdid is read again from the runtime on each tap rather than taken
      // from the view.
      mTvUtdidContent.setOnClickListener((v) -> copy(this, MilavanRuntime.getInstance().getUtdid()));
      TextView mTvDeviceVersionContent = (TextView) findViewById(R.id.tv_device_version_content);
      mTvDeviceVersionContent.setText(DeviceMsgUtil.getSystemRomVersion(this));

      // Runs four independent cleanups, each in its own try block, so an exception in one still
      // lets the later ones run.
      findViewById(R.id.clear_device_info_cache).setOnClickListener((v) -> {
         //删掉本地deviceInfo文件
         String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
         String DIR_DEVICE = ".IOTDeviceInfo";
         String DIR_NAME = "config";
         String DIR_FILE = "deviceInfo";
         // Resolves to external storage root + "/.IOTDeviceInfo/config/deviceInfo".
         File file = new File(
            SDCardRoot + "/" + DIR_DEVICE + "/" + DIR_NAME,
            DIR_FILE);
         try {
            // If the file is missing nothing is deleted, logged or toasted.
            if (file.exists()){
               boolean result = file.delete();
               if (result) {
                  // The success toast appears only for this file; the later cleanups report only
                  // through logs.
                  ToastUtil.show(this, "清除成功");
               }
               // The value logged here is the delete result, not the exists check named in the
               // label.
               TLogWrapper.loge("DeleteCache", "", "file.exists(): " + result);
            }
         }catch (Exception e){
            e.printStackTrace();
            TLogWrapper.loge("DeleteCache", "", "deleteFileByName exception: " + e.getMessage());
         }

         //删除缓存文件夹
         try {
            File soundWavPath = new File(CacheCleaner.cacheParentFilePath);
            // Clears the directory at the shared parent cache path held by the cleaner.
            CacheCleaner.clear(soundWavPath);
         }catch (Exception e){
            e.printStackTrace();
         }
         try {
            //删除TTS缓存文件夹
            File file11 = new File(getFilesDir() + File.separator + "ttsCache");
            TtsBasicPlayer.clearTtsCache(file11);
         }catch (Exception e){
            e.printStackTrace();
         }

         //清除寄件缓存数据和应用缓存目录
         try {
            // Per-user file under filesDir/send_home_data, named by the current user id.
            File sendHomeFile = new File(this.getFilesDir() + "/" + "send_home_data", STSendHomeStorageModule.getUserId());
            DebugLogger.log("TestSendHomeDelete", "path: " + sendHomeFile.getAbsolutePath());
            boolean deleteSendHomeCache = LocalCacheUtils.deleteFileByPath(sendHomeFile.getAbsolutePath());
            DebugLogger.log("TestSendHomeDelete","sendHome: " + deleteSendHomeCache);
            // After the send-home file, the app's whole internal cache directory is removed as
            // well.
            boolean deleteInnerCache = LocalCacheUtils.deleteDirectory((new File(getCacheDir().getAbsolutePath())));
            DebugLogger.log("TestSendHomeDelete","cache: " + deleteInnerCache);
         } catch (Exception e){
            e.printStackTrace();
            TLogWrapper.loge("DeleteCache", "", "deleteFileByName DIR_NAME: " + e.getMessage());
         }
      });

      findViewById(R.id.text_sound_play).setOnClickListener((v) -> {
         // Uses the application context so the shared player is not tied to this activity's
         // lifetime.
         AudioToastPlayer mAudioToastPlayer = AudioToastPlayer.getInstance(MilavanRuntime.getInstance().getApplication());
         String playContent = "圆通快递、申通快递、新用户、隐私号可发短信、临时号、天猫淘宝专送、入库成功、出库成功";
         mAudioToastPlayer.play(playContent);
         TLogWrapper.loge("DebugActivity", "", "DebugActivity: playSound");
      });
      //跳转打开新版本页面
      findViewById(R.id.new_version).setOnClickListener(v -> {
         String openUrl = defaultXoneOTAH5URL;
         // Reads key xoneOTAH5URL from the UICustomized config group; when StringUtil.isNull
         // reports it absent, openUrl keeps the built-in fallback.
         String baseUrl = OrangeConfigUtil.getConfig("UICustomized", "xoneOTAH5URL", "");
         if (!StringUtil.isNull(baseUrl)) {
            openUrl = baseUrl;
         }
         URLUtils.navToStationPage(this, openUrl);
      });

      findViewById(R.id.text_network_quality).setOnClickListener((v) -> {
         // Passes this activity and null to the network quality check.
         NetworkUtils.getNetworkQuality(this,null);
      });

      Button shareBtn = (Button) findViewById(R.id.text_share);
      // The share button starts hidden, so its handler only runs if the button is made visible
      // again.
      shareBtn.setVisibility(View.GONE);
      shareBtn.setOnClickListener((v) -> {
         final String originId = "YOUR_MINI_PROGRAM_ORIGIN_ID";
         WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
         miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
         // 正式版:0，测试版:1，体验版:2
         miniProgramObj.miniprogramType = 0;
         miniProgramObj.userName = originId;     // 小程序原始id
         // Opens the home page with orderSource and stationId query values filled in.
         miniProgramObj.path = "/pages/Home/index?orderSource=share&stationId=100262";            //小程序页面路径

         WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
         msg.title = "小程序消息Title";                    // 小程序消息title
         msg.description = "小程序消息Desc";               // 小程序消息desc

         String data = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAJgAAACYCAYAAAAYwiAhAAAXYElEQVR4Ae3BDXTV9Z3n8ffn9795IAQwAhZ8Sm4IQQ0ircxW7akC6/TBGZ3aFcEYlK0carfS9vTsnrH27Fmye9pOz9nuCsxMHUZbKgGRuK3Vtq5OS6mz9WFLrYKAEshNFAQVSAIJAXL/v+86dc7OTEfI/d+H5Cb8Xy9isVgsFovFYrFYLBaLxWKxWCwWi8VisVgsFovFYrFYLDYqiBhXLtta0XW06jIfWIML7FK8qzeYBKqUGGvmK8GNlajgPWYcB98nuV4z+sB6BYdwfrcPtcuF2lE1vmvnb9fMOc5ZTpyFpi/ZPTtMB580NBf8LHBTwBx5JQ/+ILhtwrYEifDptrX1L3OWEWeBmgWpKZSxUITzMXcNskkMB9Mh5J8zgs2c5NGO1uRBRjkxStXMTZVzQbjQOe4wc9eCJSgqSkv+We95mP3Box1bkicYhcQok2xsv1YBy8y4CWwcI4KOSTxhIWtSG2qfZRQRo0Tt4r03eHNfF/4aRjDDPefkv9G+btrPGAXECJdc1HYLieA+sA8zquh3pMNvpjZOf4wRTIxQdU1tcwfCYLULbCajmA/1akkQLt/TMn0LI5AYYT508yvnjRlbeb9gESDODmawsb+v9ytv/+iKdxhBxIhhqmnq+JKwZrAJnJXUY+i/dLTUrAIZI4AYAS5u3F0bEDyKYw4x8GwNCRe+saG+nSIXUOSSt7Xd6oLETxC1xN4nzncKllQ13NPe/erqHRQxUayutJLaS/euNrQMEMMrBB0HO87vqQKowCxAvEe8zwMCBHhAvM8ABxhggON9BgZIgJEFE7amfde05fxWAxQhUYSSd71Vzcn+x4HZDA0zrF3etQOdQCfQiXHQ43oTSp8K8WHgXK8P+4+d7J147K0nzz9esyRVHoTheEMXEzLD0AycnwFcBmoARKYMkAEiCy9TNuYzqYfO76TIiCIzfcnu2WGYeMrMplBIRgfSVpP/jfP6rcy6+QMhPhSJrt6BysPvtk7uAxkZqr/t9UkDzs1VkJhv5udhXEIBSToYBOlPt62tf5kiIopIdeOeec65H4FNoCB0wGRPuZCfCuvkdFxZz4D3h9+o/34PK1Z48iDZ1D4DsRizJqCajBngeJ9xZurx3t/cuaHulxQJUSSSi9puIXDrEOXkVyh4xrx7XN6/JGfGB5BL2IDoCk8EB/e1XtRPwZjqmvZc5+WWmrEQSJBPxglCvzi1cfpjFAFRBJK3tS0lcA8AAXmjATM9KefWunDgLU5DLmGh94eDieHBPaunn2QIVS/uSDrS92JaApSSIQnMOJOQ0N+demT6gwwzMcySi9puIeE2AgH54cEe88bahPEOZ+DdmN6Bk/6Nfa0X9TOM6u94/YKBMPE1xN1AQKYMkAAjgpZUXe2drJBnCIgikLytbSmBewAIyBsNmOlJObfWhQNvcRpyCQu9PxxMDA/uWT39JEOoenFH0pG+F9MSoJSh05Kqq72TFfIUmCgSyUVttxC4dYhy8isUPGPePS7vX5Iz4wPIJWxAdIUngoP7Wi/qp2BMdU17rvNyS81YCCQYHi2puto7WSFPAYkiUt24Z55z7kdgEygIHTDZUy7kp8I6OR1X1jPg/eE36r/fw4oVnjxINrXPQCzGrAmoJjIBxpkJMCJoSdXV3skKeQpEFJnpS3bPDsPEU2Y2hUIyOpB+Y/JbAxJbCdM9/IEQH4pEV+9A5eF3Wyf3gYwMXXLHroknw8Q85OYh5mNcQnFqSdXV3skKeQpAFKHkXW9Vc7L/cWA2Q8MMa5d37UAn0Al0CjsQWtCXUPpUiA8D53p92H9sIH3O0X2tF/XXLEmVn+hLj6sod9WEzDA0A+dnAJeBGgCRKQNkgMiCASJ7Lam62jtZIU+eiSLVsGBHaX9Z2SpDywAxvEJQH3Cc91UAYzELEO8R7/OAAAEeEO8zwAHG+8T7PCByYII1PuRXCngYSJC9llTLtMXkWUCRenfnX4dd21b9pKph+S6c+wRQzvBxQBlQCVQCZYBD/AHxT8Q/ER9MZM96CO3O1Ia6b3e/uurVqpnLX0O6GXBkZ1bV5V95q3v7ypfIo4Ai1/3q6h3jZ35xkzP3McT5xJC01Su4vmP9tF/zj7q3r95ZNXP5a0g3A45siOsmzLr7Bz3b/qqXPAkYAXq2r+7q3r7ywXNm9XQJrgbKOSupx8x9LdWSXNqzraqLP9C9ffXOqpnLX0O6GXBEV+Z84ndd21dtJ08CRoxmuretfLFs2ue+lygtvVAwExBnBzPY2N/X+yf7N13yC2jmdLq3r95ZNXP5a0g3A46oTB3d21c+Q54EjDB9rz3Q171t1f+aNGv5r8LQzZHjPEY1ezXAFrW31H2n77UH+shA9/bVO6tmLn8N6WbAEYEL7Nddr6z6O/JEjHDJRW23kAjuA/swo4p+h/HN1Prax8hSsrFtAc5tABJkSNDY3jLtEfJEjBK1i/fe4M19XfhrGMEMnnPiG+3rpv2MPEg2ti3AuQ1AgsF1Odkle9fVvUOeiFEm2dh+rQX2eZluBBvHiKBjJntSpgdSLbV/T54lG9sW4NwGIMEZOOzOvS11D5NHYpSqmZsq54JwoXPcYeauBUtQVJQ2b88iezh96p1N+1qv6aeAkre3fwLZQ8CF/GunJFa0r5v2LfJMnAVqFqSmUMZCEc7H3DXIJjEcTIeQf84INnPy+KMdrQ0HGUK1C/ZO8KX8ucTHEDMx3jTPS0FQ8j/2rrv4VQpAnIWmL9k9O0wHnzSzeYjLwU0Bc+SVPPiD4LaZty0lpeHTbWvrX+YsI2JcuWxrRdfRqst8YA0usEvxrt5gMlApqcLMV4IbK1HBe8w4Dr5Pcr1mdhzoFbyL87t9qF0u1I6q8WN2/nbN+ceJxWKxWCwWi8VisVgsFovFYrFYLBaLxWKxWCwWi8VisVhsFPh/iFlE5nEBAzQAAAAASUVORK5CYII=";
         // Takes the text after the first comma of the data URI, dropping the media-type prefix,
         // and decodes the rest as the thumbnail bytes.
         byte[] bytes = Base64.decode(data.split(",")[1], Base64.DEFAULT);
         msg.thumbData = bytes;

         SendMessageToWX.Req req = new SendMessageToWX.Req();
         // A type plus the current time in milliseconds gives each request its own transaction id.
         req.transaction = buildTransaction("miniProgram");
         req.message = msg;
         req.scene = 0;
         // Uses the handle from onCreate, which was already registered with APP_ID.
         api.sendReq(req);
      });
      mTvResult = findViewById(R.id.tv_device_info);
      DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
      float density = mDisplayMetrics.density;
      int screenHeight = mDisplayMetrics.heightPixels;
      int screenWidth = mDisplayMetrics.widthPixels;
      // For example, density 2.0 at 1080 by 1920 pixels shows "density: 2.0" then a new line with
      // "screenHeight: 1920 screenWidth: 1080".
      mTvResult.setText(android.os.Build.BRAND + " " +
         android.os.Build.MODEL +
         " density: " + density +
         "\nscreenHeight: " + screenHeight + " screenWidth: " + screenWidth);


   }

   /**
    * Shows the loading mask, uploads asynchronously, then hides the mask and toasts the outcome.
    * The object key is StressTesting/<station id>/<today as yyyy-MM-dd>/<filename>, so uploads
    * from one station on one day share a folder.
    */
   private void uploadByOSS(File file, String filename) {
      showProgressMask(true);
      String remoteDir = "StressTesting/"
         + StationAndDeviceInfoUtils.getInstance().getStationId() + "/"
         + DateFormatUtil.format("yyyy-MM-dd", new Date(System.currentTimeMillis())) + "/"
         + filename;
      OssStsUploader.uploadFileAsync(MilavanRuntime.getInstance().getApplication(),
         StationOSSConfig.OSS_NORMAL, file.getAbsolutePath(), remoteDir,
         (success, url, taskId) -> {
            // The upload callback may arrive off the main thread, so dialog and toast work is
            // posted to the UI thread.
            runOnUiThread(() -> {
               showProgressMask(false);
               CustomToast toast = success ?
                  new CustomToast.Builder(DebugActivity.this)
                     .setMessage("上传成功")
                     .setDuration(1)
                     .create() :
                  new CustomToast.Builder(DebugActivity.this)
                     .setMessage("上传失败：" + taskId)
                     .setDuration(1)
                     .create();
               toast.show();
            });
         });
   }

   /**
    * true shows the dialog with a loading message, false dismisses it; mProgressDialog must
    * already be built by onCreate.
    */
   public void showProgressMask(boolean showMask) {
      if (showMask) {
         mProgressDialog.show("加载中");
      }else {
         mProgressDialog.dismiss();
      }
   }

   /**
    * Static so any context can use it: puts the text on the clipboard as plain text labelled
    * "text", then shows a confirmation toast.
    */
   public static void copy(Context context, String content) {
      ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("text", content);
      clipboard.setPrimaryClip(clip);
      new CustomToast.Builder(context).setMessage("复制成功").setDuration(1).create().show();
   }

   protected String buildTransaction(final String type) {
      // For example, type "miniProgram" at millisecond 123 gives "miniProgram123"; a null type
      // gives just "123".
      return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
   }

   private void appendFeatureInfo(StringBuilder sb, Set<String> features) {
   }

}
