/*
 * Debug tools screen that wires buttons to environment switching, SPDY switches, Weex remote
 * debugging, mock request headers, direct mock registration, OCR type cycling, bridge test pages
 * and a websocket toggle. Scan results come back through onActivityResult and either set mock
 * headers or open the scanned link. Switching the environment saves the stage and clears
 * environment-bound caches. After a 500 ms delay it finishes the activity held in
 * RuntimeGlobals.preActivity and relaunches the app in a new process. onDestroy clears that shared
 * reference.
 */
package com.milavan.station.ui.activity.mock;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.request.component.MtopHeaderUtils;
import com.milavan.station.core.R;
import com.milavan.station.debug.OCRDebugActivity;
import com.milavan.station.debug.ossdownload.OssDownloadActivity;
import com.milavan.station.foundation.constants.Stage;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.init.MilavanInitializer;
import com.milavan.station.ocr.util.OcrTestInterceptor;
import com.milavan.station.phone.weex.STWXPageActivity;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.global.SwitchConfig;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.KeyValueStore2;
import app.util.LocalCacheUtils;
import app.util.Logger2;
import app.util.LongConnectionManager;

public class MockEnterActivity extends BaseRoboActivity implements View.OnClickListener {

    private CheckedTextView checkedTextView;
    public static final int MOCK_EXIT_REQUEST_CODE = 3000;
    /**
     * switchEnvironment sets this as the result code so the activity that opened this screen can
     * tell that an environment switch happened.
     */
    public static final int MOCK_EXIT_RESULT_CODE = 3001;
    /**
     * Index of the OCR type chosen on this screen. It starts at 0 on each creation, and each press
     * moves it one step modulo 3 (0→1→2→0).
     */
    int debugOcrType;
    private EditText weexDebugIpEditTextView;

    private void initDebugEnvironment(boolean remoteDebugMode, String debugIp) {
        WXEnvironment.sRemoteDebugMode = remoteDebugMode;
        WXEnvironment.sRemoteDebugProxyUrl = "ws://" + debugIp + ":8088/" + "debugProxy/native";
    }

    private void initView() {

        findViewById(R.id.test_environment_button).setOnClickListener(this);
        findViewById(R.id.pre_environment_button).setOnClickListener(this);
        findViewById(R.id.online_environment_button).setOnClickListener(this);
        findViewById(R.id.enable_spdy_button).setOnClickListener(this);
        findViewById(R.id.disable_spdy_button).setOnClickListener(this);
        findViewById(R.id.btn_button_jump).setOnClickListener(this);
        findViewById(R.id.btn_dialog_jump).setOnClickListener(this);
        findViewById(R.id.btn_mtop_add_header).setOnClickListener(v -> {
            Intent intent = new Intent(MockEnterActivity.this, MtopHeaderSettingActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.btn_scan_to_do_sth).setOnClickListener(this);
        weexDebugIpEditTextView = (EditText) findViewById(R.id.weex_debug_ip_edittextview);
        findViewById(R.id.close_weex_debug_button).setOnClickListener(this);
        findViewById(R.id.open_weex_debug_button).setOnClickListener(this);
        StationTitlebar titlebar = (StationTitlebar) findViewById(R.id.station_title_bar);
        titlebar.setBackgroundColor("#FFFFFF");
        titlebar.setTitle("调试工具页面", "#333333");
        titlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, v -> finish());

        TextView switchEnvironmentTextView = (TextView) findViewById(R.id.switch_environment_textview);
        StringBuilder env = new StringBuilder();
        // Label rules: an empty flag or the ONLINE value shows the online label, PRE shows
        // pre-release, and TEST shows daily. TEST with any mock headers shows the project label
        // followed by each header as "key: value", separated by blank lines. Any other flag leaves
        // the builder empty, so only the prefix is shown.
        String envFlag = SharedPreUtils.getInstance(MockEnterActivity.this).getEnvFlag();
        if (TextUtils.isEmpty(envFlag)) {
            env = new StringBuilder("线上");
        } else if (envFlag.equals(Stage.PRE.getValue())) {
            env = new StringBuilder("预发");
        } else if (envFlag.equals(Stage.TEST.getValue())) {
            env = new StringBuilder("日常");
            Map<String, String> mockAddHeader = MtopHeaderUtils.mockAddHeader;
            if (mockAddHeader != null && mockAddHeader.size() > 0) {
                env = new StringBuilder("项目环境");
                for (Map.Entry<String, String> entry : mockAddHeader.entrySet()) {
                    env.append("\n\n").append(entry.getKey()).append(": ").append(entry.getValue());
                }

            }
        } else if (envFlag.equals(Stage.ONLINE.getValue())) {
            env = new StringBuilder("线上");
        }
        switchEnvironmentTextView.setText("当前环境为: " + env);

        findViewById(R.id.btn_idata_debug).setOnClickListener(this);

        findViewById(R.id.btn_easy_mock).setOnClickListener(v -> {
            try {
                Intent intent = new Intent();
                intent.setClass(MockEnterActivity.this, getClassLoader().loadClass("com.tmall.wireless.disguiser.main.MockActivity"));
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        });

        SharedPreUtils sp = SharedPreUtils.getInstance(MockEnterActivity.this);
        EditText etEmployeeId = findViewById(R.id.et_employee_id);
        // The employee id is prefilled from the stored value. It is saved on every press, even
        // when easyMock rejects it.
        etEmployeeId.setText(sp.getStorage("easyMockEmployeeId", ""));

        findViewById(R.id.btn_direct_easy_mock).setOnClickListener(v -> {
            // Passes the application context because the registration task shows its toast after
            // the request ends, which may be after this screen is gone.
            DirectEasyMock easyMock = new DirectEasyMock(getApplicationContext());
            String employeeID = etEmployeeId.getText().toString();
            easyMock.easyMock(employeeID);
            sp.saveStorage("easyMockEmployeeId", employeeID);
        });

        Button ocrTypeBtn = findViewById(R.id.btn_ocr_type);
        String ocrType = OcrTestInterceptor.getInstance().getOcrType();
        // The button first shows the saved OCR type, and presses then cycle from debugOcrType.
        ocrTypeBtn.setText(ocrType);
        ocrTypeBtn.setOnClickListener(v -> {
            debugOcrType = (debugOcrType + 1) % 3;
            ocrTypeBtn.setText(OcrTestInterceptor.convertToString(debugOcrType));
            OcrTestInterceptor.getInstance().saveOcrType(debugOcrType);
        });

        findViewById(R.id.btn_windvane_bridge).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", "file:///android_asset/WindVaneTest.html");
            bundle.putString("webview_title", "测试页面");
            Nav.from(MockEnterActivity.this).withExtras(bundle).toUri("http://milavan.com/new_webview");
        });

        findViewById(R.id.btn_zltd).setOnClickListener(v -> {
            startScan = !startScan;
        });

        findViewById(R.id.btn_weex_bridge).setOnClickListener(v -> {
            Intent intent = new Intent(MockEnterActivity.this, STWXPageActivity.class);
            intent.putExtra("url", "file://assets/WeexTest.js");
            startActivity(intent);
        });

        final EditText cnAlgorithmEditView = (EditText) findViewById(R.id.cn_algorithm_edit_view);
        String defaultCnAlgorithm = "[{text:\"XN1039300900030\"}, {text:\"XN1039300900031\"}]";
        cnAlgorithmEditView.setText(defaultCnAlgorithm);
        // Saves the editor text under "test-cn-mock-result", confirms with a toast and then
        // empties the editor.
        findViewById(R.id.save_cn_mock_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cnResult = cnAlgorithmEditView.getText().toString();
                Logger2.d("Lihua", "保存cnResult:" + cnResult);
                KeyValueStore2.getInstance(getApplicationContext()).put("test-cn-mock-result", cnResult);
                ToastUtil.show(getApplicationContext(), "保存成功");
                cnAlgorithmEditView.setText("");
            }
        });

        findViewById(R.id.btn_ocr_debug).setOnClickListener(v -> {
            Intent intent = new Intent(MockEnterActivity.this, OCRDebugActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.btn_oss_download).setOnClickListener(v -> {
            Intent intent = new Intent(this, OssDownloadActivity.class);
            startActivity(intent);
        });

        checkedTextView = (CheckedTextView) findViewById(R.id.ctv_websocket);
        // The view does not toggle itself on click, so the listener flips the checked state. When
        // checked, the manager is initialised only if it is neither connected nor initialised;
        // every other case calls reconnect. Unchecking closes the connection.
        checkedTextView.setOnClickListener(v -> {
            boolean isChecked = !checkedTextView.isChecked();
            checkedTextView.setChecked(isChecked);
            if (isChecked) {
                if (!LongConnectionManager.getInstance().isConnected()) {
                    if (!LongConnectionManager.getInstance().isInitialized()) {
                        LongConnectionManager.getInstance().init("ws://websocket.example/");
                    } else {
                        LongConnectionManager.getInstance().reconnect();
                    }
                } else {
                    LongConnectionManager.getInstance().reconnect();
                }
                Logger2.i("TestWebsocket", "has trigger init");
            } else {
                LongConnectionManager.getInstance().close();
                Logger2.i("TestWebsocket", "has trigger disconnect");
            }
        });
    }


    /**
     * This screen has no presenter, so both presenter getters return null.
     */
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public List<BasePresenter> getPresenters() {
        return null;
    }

    private boolean startScan = false;

    /**
     * 处理扫码页面返回的Result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        String path = data.getStringExtra("scan_result");
        if (path != null && !TextUtils.isEmpty(path)) {

            // Only a debuggable build treats a scanned link that contains "mockHeaders" as a
            // header setting. The query value is applied at once and also persisted under
            // "mockHeaders". Any parse failure is printed, and no navigation follows.
            if (MilavanRuntime.getInstance().isDebuggable() && path.contains("mockHeaders")) {
                try {
                    Uri uri = Uri.parse(path);
                    String mockHeaders = uri.getQueryParameter("mockHeaders");
                    MtopHeaderSettingActivity.setMockHeaders(mockHeaders);
                    KeyValueStore2.getInstance(getApplicationContext()).put("mockHeaders", mockHeaders);
                    ToastUtil.show(this, "自定义header设置成功: " + mockHeaders);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Bundle bundle = new Bundle();
                    // The bundle keeps the scanned link as scanned, because path is replaced with
                    // the container-adjusted link only after this put. Navigation then uses the
                    // adjusted link.
                    bundle.putString("url", path);
                    path = RuntimeGlobals.changeWebViewContainer(path);//自定义容器时使用
                    Nav.from(this).withExtras(bundle).toUri(path);

                } catch (Exception e) {
                    ToastUtil.show(this, "e: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.test_environment_button) {
            switchEnvironment(Stage.TEST);
        } else if (id == R.id.pre_environment_button) {
            switchEnvironment(Stage.PRE);
        } else if (id == R.id.online_environment_button) {
            switchEnvironment(Stage.ONLINE);
        } else if (id == R.id.enable_spdy_button) {
            SwitchConfig.getInstance().setGlobalSpdySslSwitchOpen(false);
            SwitchConfig.getInstance().setGlobalSpdySwitchOpen(false);
        } else if (id == R.id.disable_spdy_button) {
            SwitchConfig.getInstance().setGlobalSpdySslSwitchOpen(true);
            SwitchConfig.getInstance().setGlobalSpdySwitchOpen(true);
        } else if (id == R.id.open_weex_debug_button) {
            // Opening debug needs a non-empty IP. Closing, below, builds the proxy URL from
            // whatever text is present but turns remote debug mode off.
            if (TextUtils.isEmpty(weexDebugIpEditTextView.getText().toString())) {
                ToastUtil.show(MockEnterActivity.this, "请输入debug server的ip地址");
            } else {
                initDebugEnvironment(true, weexDebugIpEditTextView.getText().toString());
                WXSDKEngine.reload();
            }
        } else if (id == R.id.close_weex_debug_button) {
            initDebugEnvironment(false, weexDebugIpEditTextView.getText().toString());
            WXSDKEngine.reload();
        } else if (id == R.id.btn_button_jump) {
            URLUtils.navToStationPage(MockEnterActivity.this, "http://milavan.com/button_debug");
        } else if (id == R.id.btn_dialog_jump) {
            URLUtils.navToStationPage(MockEnterActivity.this, "http://milavan.com/dialog_debug");
        } else if (id == R.id.btn_idata_debug) {
            Intent intent = new Intent("extra.mdm.request");
            intent.putExtra("Timestamp", System.currentTimeMillis());
            intent.putExtra("Cmd", 9);
            intent.putExtra("Enable", 0);
            sendBroadcast(intent);
        } else if (id == R.id.btn_scan_to_do_sth) {
            // The scan page is opened for a result, and the scanned value returns to
            // onActivityResult.
            Nav.from(this).forResult(1).toUri("http://milavan.com/tools_scan_v2");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mock_enter_layout);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static reference whatever activity it points to, so that
        // switchEnvironment no longer finishes it after this screen is destroyed.
        RuntimeGlobals.preActivity = null;
    }

    /**
     * Fires the package's launch intent through a PendingIntent, then kills this process and exits
     * so the app starts again in a fresh process. FLAG_IMMUTABLE is required for PendingIntents on
     * recent Android releases. If there is no launch intent, nothing happens and the process keeps
     * running.
     */
    public void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            try {
                restartIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
            // 将原进程杀死.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * The stage is saved and the cached keys and menu file are cleared before the delayed restart,
     * so the new process starts with the chosen environment and without data from the old one.
     */
    public void switchEnvironment(Stage envType) {
        MilavanInitializer.getInstance(getApplication()).saveEnv(envType);
        setResult(MOCK_EXIT_RESULT_CODE);
        SharedPreUtils.getInstance(getApplicationContext()).removeStorage("current_light_bar_check_in_mode");
        KeyValueStore2.getInstance(getApplicationContext()).remove("section_grid_6");
        KeyValueStore2.getInstance(getApplicationContext()).remove("cabinet_station_reset_home_cache");
        LocalCacheUtils.deleteCacheFileByName(getApplicationContext(), "GetLocationMenus.txt");
        // The Handler binds to the calling thread's looper, which is the main thread when called
        // from onClick. After 500 ms it finishes the stored previous activity if it is still
        // alive, and then restarts the app.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          Activity preActivity = RuntimeGlobals.preActivity;
                                          if (preActivity != null && !preActivity.isFinishing()) {
                                              RuntimeGlobals.preActivity.finish();
                                          }
                                          restartApp();
                                      }
                                  }, 500
        );
    }
}
