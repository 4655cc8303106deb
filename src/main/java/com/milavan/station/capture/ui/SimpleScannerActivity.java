/*
 * Takes each code decoded by the scanner view, through the ZBarScannerView.ResultHandler callback,
 * and decides where it goes. A URL whose host matches the regex whitelist, or whose scheme is one
 * of two custom schemes, opens in the in-app web view. Anything else is handed back to the caller
 * through setResult. The whitelist starts as four built-in host patterns and is replaced in the
 * background by a list from remote configuration. onResume and onPause bracket a timestamp for an
 * analytics timing event, and a screen-off receiver finishes the screen.
 */
package com.milavan.station.capture.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.station.capture.core.DisplayUtils;
import com.milavan.station.capture.core.ViewFinderView;
import com.milavan.sdk.taking.capture.uikit.CheckableImageButton;
import com.milavan.station.capture.zbar.Result;
import com.milavan.sdk.taking.takedetail.ScannerFragment;
import com.milavan.station.capture.zbar.ZBarScannerView;
import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.core.R;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.ui.activity.NewCNWebView;
import com.milavan.station.utils.CNUrlHandler;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import com.milavan.sdk.taking.capture.InactivityTimer;
import com.milavan.sdk.taking.capture.camera.BeepManager;

import mtopsdk.common.util.StringUtils;

/**
 * 二维码扫描
 */
public class SimpleScannerActivity extends BaseActivity implements ZBarScannerView.ResultHandler {
    private static final String TAG = "SimpleScannerActivity";

    /**
     * 二维码白名单的 orange key
     */
    private final String CAPTURE_URL_RULE = "scan_url_rule";

    private BeepManager beepManager;
    private InactivityTimer inactivityTimer;
    /**
     * Set in onResume and read in onPause, giving the milliseconds the scanner was in the
     * foreground.
     */
    private long enterTimestamp;
    /**
     * Regex patterns that must match a scanned URL's whole host; onPostExecute swaps the list on
     * the main thread, so handleResult sees either the defaults or a complete remote list.
     */
    @Nullable
    private List<String> mScanUrlRules;

    protected StationTitlebar mStationTitlebar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simplescan);
        // Each default needs a dot before the domain: with a rule of the form
        // ".*\\.example\\.com", the host "m.example.com" matches but the bare "example.com" does
        // not.
        mScanUrlRules = new ArrayList<>();
        //默认的免录白名单
        mScanUrlRules.add(".*\\.taobao\\.com");
        mScanUrlRules.add(".*\\.taobao\\.net");
        mScanUrlRules.add(".*\\.cainiao\\.com");
        mScanUrlRules.add(".*\\.cainiao-inc\\.com");

        beepManager = new BeepManager(this);
        inactivityTimer = new InactivityTimer(this);

        initTitleBar();
        initTorchView();
        initDescContainer();
        // Started after the defaults are set, so a failed or empty remote fetch leaves the
        // defaults in force.
        loadQRRule();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(mScreenOffReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mScreenOffReceiver);
        inactivityTimer.shutdown();
    }

    @Override
    protected void onPause() {
        inactivityTimer.onPause();
        beepManager.close();
        super.onPause();

        // Example: resumed at 1000 ms and paused at 4500 ms gives costTime "3500".
        long costTime = System.currentTimeMillis() - enterTimestamp;
        //进行埋点
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Common", "Performance-Scan-Barcode-Android");
        Map<String, String> properties = new LinkedHashMap<>(1);
        properties.put("costTime", String.valueOf(costTime));
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        beepManager.updatePrefs();
        inactivityTimer.onResume();
        enterTimestamp = System.currentTimeMillis();
    }

    /**
     * Nested URLs are unwrapped before the checks. A whitelisted URL ending in ".js" is not opened
     * directly and falls through to the scheme check, the same as a URL whose host is not listed.
     */
    @Override
    public void handleResult(@NonNull Result scanResult) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();

        String qrUriStr = CNUrlHandler.obtainNestedUrlIfCan(scanResult.getContents());
        if (URLUtils.isURL(qrUriStr)) {
            if (isInUrlWhite(qrUriStr) && !qrUriStr.endsWith(".js")) {
                // 白名单内的改用webview打开
                NewCNWebView.goToWebView(this, qrUriStr, "");
                finish();
            } else {
                // The two custom schemes are compared ignoring case. Any other scheme, such as
                // https to an unlisted host, goes back to the caller.
                String scheme = Uri.parse(qrUriStr).getScheme();
                if ("milavan".equalsIgnoreCase(scheme) || "taobao".equalsIgnoreCase(scheme)) {
                    NewCNWebView.goToWebView(this, qrUriStr, "");
                    finish();
                    return;
                } else {
                    directReturn(scanResult);
                }
            }
            // Keeps URL results from reaching the non-URL directReturn below a second time.
            return;
        }
        // 不是网页，透传回去
        directReturn(scanResult);
    }

    /**
     * Every query parameter of the unwrapped launch data URL becomes a string extra, then the scan
     * text and format are added. A caller parameter named "scan_result" is therefore overwritten
     * by the scan.
     */
    private void directReturn(@NonNull Result scanResult) {
        Intent intent = new Intent();
        String scanContentStr = scanResult.getContents();
        String qrUri = getIntent().getDataString();
        String realUri = CNUrlHandler.obtainNestedUrlIfCan(qrUri);
        if (URLUtils.isURL(realUri)) {
            try {
                Uri uri = Uri.parse(realUri);
                Set<String> keys = uri.getQueryParameterNames();
                for (String key : keys) {
                    intent.putExtra(key, uri.getQueryParameter(key));
                }
            } catch (Exception e) {
                // A malformed launch URI only loses the copied parameters; the scan result is
                // still returned.
                e.printStackTrace();
            }
        }
        intent.putExtra("scan_result", scanContentStr);
        // The format is optional, so callers must handle a missing scan_result_format extra.
        if (scanResult.getBarcodeFormat() != null
                && scanResult.getBarcodeFormat().getName() != null) {
            intent.putExtra("scan_result_format", scanResult
                    .getBarcodeFormat().getName());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initTitleBar() {
        mStationTitlebar = findViewById(R.id.station_title_bar);
        mStationTitlebar.setBackgroundColor("#FFFFFF");
        mStationTitlebar.setTitle(getResources().getString(R.string.title_activity_capture), "#333333");
        mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTorchView() {
        CheckableImageButton imgTorch = findViewById(R.id.imgBtnTorch);
        imgTorch.setChecked(false);
        imgTorch.setmOnCheckedChangeListener(new CheckableImageButton.CheckableImgBtnOnCheckedChangeListener() {
            @Override
            public void onCheckedChange(CheckableImageButton btn, boolean isCheck) {
                // The layout must hold a ScannerFragment under R.id.scanner_fragment; a null
                // lookup would throw here.
                inactivityTimer.onActivity();
                ((ScannerFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.scanner_fragment)).torch(isCheck);
            }
        });
    }

    /**
     * Gives the description area half of the height left after the bar and the viewfinder.
     * Example: screen 1920, crop 600, bar 120 gives (1920 - 600 - 120) / 2 = 600 px.
     */
    private void initDescContainer() {
        // 顶部间距
        int topMargin = DisplayUtils.getBarHeight(SimpleScannerActivity.this);

        Point windowSize = DisplayUtils.getScreenResolution(SimpleScannerActivity.this);
        Rect crop = ViewFinderView.getViewFinderFramingRect(SimpleScannerActivity.this, windowSize.x, windowSize.y);

        // With no framing rect the crop counts as zero, so the area takes half of the screen minus
        // the bar.
        int cropHeight = 0;
        if (crop != null) {
            cropHeight = crop.height();
        }

        // 底部间距=(屏幕高 -  二维码高 - 标题栏高) / 2，充满屏
        int descHeight = (windowSize.y - cropHeight - topMargin) / 2;
        View descContainer = findViewById(R.id.scanner_desccontainer);
        ViewGroup.LayoutParams lpDescView = descContainer.getLayoutParams();
        lpDescView.height = descHeight;
        descContainer.setLayoutParams(lpDescView);
    }

    /**
     * Expects a JSON object holding a "whitelist" array of regex strings, for example
     * {"whitelist":[".*\\.example\\.org"]}. An empty value, a missing key, a non-array value
     * (ClassCastException) or a parse error yields null.
     */
    private void loadQRRule() {
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                String ruleJsonStr = OrangeConfig.getInstance().getConfig("android_milavan_station_app", CAPTURE_URL_RULE, "{}");
                if (StringUtils.isEmpty(ruleJsonStr)) {
                    return null;
                }
                try {
                    Object jsonObj = JSON.parseObject(ruleJsonStr).get("whitelist");
                    if (jsonObj == null) {
                        return null;
                    } else {
                        JSONArray urlRules = (JSONArray) jsonObj;
                        List<String> rules = new ArrayList<>(urlRules.size());
                        for (int i = 0; i < urlRules.size(); i++) {
                            rules.add(urlRules.getString(i));
                        }
                        return rules;
                    }
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(@Nullable List<String> strings) {
                super.onPostExecute(strings);
                // Only a non-empty list replaces the rules, so null or [] keeps the current list.
                if (strings != null && strings.size() > 0) {
                    mScanUrlRules = strings;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only the host is matched, never the path or query. It is read by both java.net.URL and
     * Android's Uri from the normalized string, and the two must agree ignoring case. The first
     * matching rule returns true.
     */
    private boolean isInUrlWhite(String url) {
        if (mScanUrlRules != null && mScanUrlRules.size() > 0) {
            try {
                // 按浏览器的解析方式归一化：去掉制表/换行符，反斜杠视为斜杠
                String normalized = url.replaceAll("[\\t\\n\\r]", "").replace('\\', '/');
                URL parsedUrl = new URL(normalized);
                String host = parsedUrl.getHost();
                String uriHost = Uri.parse(normalized).getHost();
                // When the two parsers see different hosts, the URL is rejected instead of
                // checking either host.
                if (host == null || !host.equalsIgnoreCase(uriHost)) {
                    return false;
                }
                for (String rule : mScanUrlRules) {
                    if (isUrlMath(host, rule)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // An invalid rule regex or a malformed URL ends the check with false, even if a
                // later rule would have matched.
                return false;
            }
        }
        return false;
    }

    /**
     * Compiles the rule on every call, and matches() must cover the whole host, so "a.example.org"
     * fails the rule "example\\.org".
     */
    private static boolean isUrlMath(@NonNull String host, @NonNull String rule) {
        Pattern pattern = Pattern.compile(rule, Pattern.CASE_INSENSITIVE);
        return pattern.matcher(host).matches();
    }

    @NonNull
    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private void showAskDialog(@NonNull final Result scanResult) {
        inactivityTimer.onPause();

        QRInfoPopupWindow qrPop = new QRInfoPopupWindow(this, scanResult);
        qrPop.show(new QRInfoPopupWindow.OnPopupWindowClosedListener() {
            @Override
            public void onClosed(QRInfoPopupWindow target, boolean isShouldContinue) {
                if (isShouldContinue) {
                    String url = CNUrlHandler.obtainNestedUrlIfCan(scanResult.getContents());
                    NewCNWebView.goToWebView(SimpleScannerActivity.this, url, "");
                    finish();
                } else {
                    ScannerFragment fragment = (ScannerFragment) getSupportFragmentManager().findFragmentById(R.id.scanner_fragment);
                    fragment.resumeCamera();
                    inactivityTimer.onResume();
                }
            }
        });
    }
}
