/*
 * Hosts a Weex page in an Android activity. It reads the bundle url and its options from the query
 * parameters of the launching intent, then creates a WXSDKInstance. Bundles under the app's files
 * directory are rendered from the local file, and other urls are rendered by the SDK. The rendered
 * view goes into the container. Lifecycle calls are forwarded to the instance, and push data and
 * values returned from other screens arrive as global events. Camera and gallery photos are saved
 * and reported back through WeexManager.
 */
package com.milavan.sdk.common.weex.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.tool.Maps;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.BitmapUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.ScreenUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.weex.model.CNWXPopParameter;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class WXContainerActivity extends ToolbarActivity implements IWXRenderListener {
    protected String url = "";
    protected String loadingStr = "";
    protected String title = "";
    protected WXSDKInstance mInstance;
    protected ViewGroup mContainer;
    protected Map<String, String> paramMap;
    /**
     * Set to true in onResume and false in onPause.
     */
    private boolean isActive = false;

    private static final String TAG = "WXContainerActivity";

    private String pageName = "";
    /**
     * Forwards each push message to the page as an "onACCSData" global event, so the value must
     * parse as JSON. The listener is registered in initEvent and removed in onDestroy.
     */
    private IACCSListener pushListener = new IACCSListener() {
        @Override
        public void onData(String value, String type) throws Exception {
            Log.i(TAG, "push消息: " + value);
            JSONObject dataJSON = JSON.parseObject(value);
            mInstance.fireGlobalEventCallback("onACCSData", dataJSON);
        }
    };

    /**
     * The order of these calls matters. The container is found first, and the instance must exist
     * before onActivityCreate and rendering run. The push listener is attached last because it
     * uses mInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingProgress();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
        initData();
        createWeexInstance();
        mInstance.onActivityCreate();
        renderWXJS();
        initEvent();
    }


    protected final void setContainer(ViewGroup intanceContainer) {
        this.mContainer = intanceContainer;
    }

    public final ViewGroup getContainer() {
        return mContainer;
    }

    /**
     * Release the WXSDKInstance.
     */
    protected void destoryWeexInstance() {
        if (mInstance != null) {
            // Clearing the render listener first stops the old instance from calling back into
            // this activity.
            mInstance.registerRenderListener(null);
            mInstance.destroy();
            mInstance = null;
        }
    }

    /**
     * Create a instance for this context.
     */
    protected void createWeexInstance() {

        // Any earlier instance is destroyed so only one instance renders here.
        destoryWeexInstance();
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_weex_container;
    }


    /**
     * Back is consumed here so that every back press goes through back().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When "backpage" is non-blank, that page is opened with FLAG_ACTIVITY_CLEAR_TOP. The activity
     * finishes in either case.
     */
    private void back() {
        dismissLoadingProgress();
        if (paramMap != null && StringUtil.isNotBlank(paramMap.get("backpage"))) {
            Intent intent = Phoenix.navigation()
                    .navigate(this, paramMap.get("backpage"))
                    .getIntent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        finish();
    }

    /**
     * Returns defaultValue when the uri is null or the key is absent. A value that is present but
     * empty comes back as is: "?url=" gives "".
     */
    @NonNull
    private String getQueryParameter(Uri uri, String key, String defaultValue) {
        if (uri == null) {
            Log.e(TAG, "[getQueryParameter] uri is null.");
        } else {
            String value = uri.getQueryParameter(key);
            if (value != null) {
                return value;
            }
        }
        return defaultValue;
    }

    protected void initData() {
        Uri uri = getIntent().getData();
        String urlTemp = getQueryParameter(uri, "url", "");
        // The raw url parameter is mapped by the router presenter into the path that is actually
        // rendered.
        url = CourierSDK.instance().getRouterPresenter().mapJsPath(this, urlTemp);
        loadingStr = getQueryParameter(uri, "weex_loading_title", getString(R.string.cn_weex_loading_title));
        pageName = getQueryParameter(uri, "page_name", "WXContainerActivity");

        // These query parameters reach the page as "urlParams" and are also read by back().
        paramMap = Maps.paramMap(getIntent().getData());

        toolbar.setVisibility(View.GONE);
        setSupportActionBar(null);

        // An empty url only shows a toast. onCreate still creates the instance and renders.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, getResources().getString(R.string.cn_weex_empty_url), Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        mContainer = (ViewGroup) findViewById(R.id.cn_weex_container);
    }

    private void renderWXJS() {
        Map<String, Object> params = new HashMap<>();
        params.put("urlParams", paramMap);
        params.put("bundleUrl", url);
        // bundles stored under the app's files dir are rendered from local source
        if (url.startsWith(getFilesDir().getAbsolutePath())) {
            renderWXJSByLocal(TAG, url, params, null, ScreenUtils.getDisplayWidth(this),
                    ScreenUtils.getDisplayHeight(this), WXRenderStrategy.APPEND_ASYNC);
            return;
        }

        // Any other url is fetched and rendered by the SDK under the page name TAG, not pageName.
        mInstance.renderByUrl(
                TAG,                        //pageName
                url,                               //bundleUrl
                params,  //options
                null,                             //jsonInitData
                ScreenUtils.getDisplayWidth(this),
                ScreenUtils.getDisplayHeight(this),
                WXRenderStrategy.APPEND_ASYNC);
    }

    protected void renderPage(String template, String url) {
        renderPage(template, url, null);
    }

    /**
     * Renders a template already held in memory, using the name from getPageName() and only
     * bundleUrl as an option.
     */
    protected void renderPage(String template, String url, String jsonInitData) {
        Map<String, Object> option = new HashMap<>();
        option.put("bundleUrl", url);
        mInstance.render(
                getPageName(),
                template,
                option,
                jsonInitData,
                ScreenUtils.getDisplayWidth(this),
                ScreenUtils.getDisplayHeight(this),
                WXRenderStrategy.APPEND_ASYNC);
    }

    protected void renderPageByURL(String url){
        renderPageByURL(url,null);
    }

    protected void renderPageByURL(String url,Map<String, Object> params) {

        Map<String, Object> option = new HashMap<>();
        option.put("bundleUrl", url);
        mInstance.renderByUrl(
                TAG,        //pageName
                url, //bundleUrl
                params,  //options
                null,             //jsonInitData
                ScreenUtils.getDisplayWidth(this),
                ScreenUtils.getDisplayHeight(this),
                WXRenderStrategy.APPEND_ASYNC
        );
    }

    /**
     * Each new view replaces the container's contents. If the container was not found, the view
     * stays unattached.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        Log.e(TAG, "WEEX onViewCreated");
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        Log.e(TAG, "WEEX onRenderSuccess");
        // The loading indicator is hidden here on success and in onException on failure.
        dismissLoadingProgress();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        dismissLoadingProgress();
        Toast.makeText(instance.getContext(), "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mInstance != null) {
            mInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        isActive = true;
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
        // Runs after the instance resumes, so values passed back from another screen reach a live
        // page.
        processResultData();
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        dismissLoadingProgress();
        // Matches the registration done in initEvent.
        ACCSPushManager.unregisterListener(pushListener);
    }

    @Override
    public String getPageName() {
        return this.pageName;
    }

    /**
     * Only RESULT_OK results are handled. Code 100 goes to handleImage, which fires "take_photo".
     * Code 101 resolves the picked image's file path from MediaStore and fires "choose_photo". Any
     * other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                handleImage(data);
            } else if (requestCode == 101) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                // Stays null if the query gives no cursor, no row or no DATA column, and
                // handleChooseImage then does nothing.
                String picturePath = null;
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (columnIndex >= 0) {
                                picturePath = cursor.getString(columnIndex);
                            }
                        }
                    } finally {
                        // Closing in finally releases the cursor even when reading throws.
                        cursor.close();
                    }
                }
                handleChooseImage(picturePath);

            }
        }
    }

    /**
     * The picked file is decoded and saved through BitmapUtils.saveImage. Only a non-blank saved
     * path is sent to the page.
     */
    private void handleChooseImage(String picturePath) {
        if (!TextUtils.isEmpty(picturePath)) {
            String savedPath = BitmapUtils.saveImage(this, BitmapFactory.decodeFile(picturePath), picturePath, 101);

            if (StringUtil.isNotBlank(savedPath)) {
                showImageToWeex(Uri.parse(savedPath), "choose_photo");
            }
        }
    }

    /**
     * Finishes this activity with RESULT_OK and the given intent as its result.
     */
    public void handleResult(int resultCode, Intent data) {
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Picks the Uri of the captured image. Without an intent, it uses BitmapUtils.getUri(this,
     * false). With an intent, it uses data.getData(), which may be null.
     */
    public void handleImage(Intent data) {
        Uri localFilePath = null;
        if (data == null) {
            localFilePath = BitmapUtils.getUri(this, false);
        } else{
            if ((data == null || data.getData() == null) && (data.getExtras() == null)) {
                localFilePath = null;
            } else {
                 localFilePath = data.getData();
            }
        }

        // Only a successful save is reported, and a null Uri falls back to
        // BitmapUtils.getUri(this, false).
        if (BitmapUtils.saveBitmap(this, localFilePath, data, 100)) {
            showImageToWeex(localFilePath == null ? BitmapUtils.getUri(this, false) : localFilePath, "take_photo");
        }
    }

    /**
     * Fires eventKey with a successful response whose data is {"photoURL": path}. Only the Uri's
     * path part is sent. A null Uri or an empty path sends nothing.
     */
    public void showImageToWeex(Uri remoteFilePath, String eventKey) {
        if (remoteFilePath != null && !TextUtils.isEmpty(remoteFilePath.getPath())) {
            Log.e(TAG, "remoteFilePath:" + remoteFilePath.getPath());
            CNWXResponse response = new CNWXResponse();
            JSONObject json = new JSONObject();
            json.put("photoURL", remoteFilePath.getPath());
            response.success = true;
            response.data = json;
            WeexManager.invokeAndKeepAlive(eventKey, response);
        }

    }

    /**
     * Storing the new intent lets the next onResume read its "result_data" extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Delivers a CNWXPopParameter found in the "result_data" extra as a "resumeFromNative" global
     * event. Its data must be a JSON object string.
     */
    private void processResultData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            CNWXPopParameter popParameter = bundle.getParcelable("result_data");
            if (popParameter != null && popParameter.data != null) {
                JSONObject data = JSON.parseObject(popParameter.data);

                mInstance.fireGlobalEventCallback("resumeFromNative", data);
                // The extra is removed so the same result is not fired again on a later resume.
                getIntent().removeExtra("result_data");

            }
        }
    }

    /**
     * Reads the bundle source from disk and renders it directly. A bundleUrl already in params is
     * kept; otherwise url is added.
     */
    private void renderWXJSByLocal(String mPageName, String url, Map<String, Object> params, String jsonInitData, int width, int height, WXRenderStrategy flag) {

        //1.Get params
        if (params == null) {
            params = new HashMap<>();
        }

        if (!params.containsKey("bundleUrl")) {
            params.put("bundleUrl", url);
        }

        //2.Parse url
        Uri mUrl = Uri.parse(url);

        if(mUrl != null){
            // The file is read using MessageCenterManager.mContext. loadLocalFile returns null
            // when that context or the path is null.
            String code = loadLocalFile(assembleFilePath(mUrl), MessageCenterManager.mContext);
            mInstance.render(
                    mPageName,
                    code,
                    params,
                    jsonInitData,
                    width,
                    height,
                    flag);
        }

    }

    /**
     * Reads the whole file as text in the platform default charset, 2048 chars at a time. Returns
     * "" on an IOException and null on null input.
     */
    private String loadLocalFile(String JSBundlePath, Context context) {

        if (JSBundlePath == null || context == null) {
            return null;
        }
        InputStream inputStream = null;
        String fileContent = "";
        BufferedReader bufferedReader = null;


        try {
            inputStream = new FileInputStream(JSBundlePath);
            int len = inputStream.available();
            // available() only sets the builder's starting size. The loop keeps reading until read
            // returns -1.
            StringBuilder resultBuilder = new StringBuilder(len + 10);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            char[] buf = new char[2048];
            int offset = 0;
            while ((offset = bufferedReader.read(buf)) > 0) {
                resultBuilder.append(buf, 0, offset);
            }
            // The reader is closed on success, and the finally block closes the stream on every
            // path.
            bufferedReader.close();
            fileContent = resultBuilder.toString();
        } catch (IOException e) {
            Log.e(TAG, e);
            fileContent = "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException io) {
                    Log.e(TAG, io);
                }
            }
        }
        return fileContent;
    }

    /**
     * Removes the first slash of the Uri path, so "/a/b.js" becomes "a/b.js". A null Uri or path
     * gives "".
     */
    private String assembleFilePath(Uri orgUrl) {
        if (orgUrl != null && orgUrl.getPath() != null) {
            String path = orgUrl.getPath();
            return path.replaceFirst("/", "");
        }
        return "";
    }

    private void initEvent() {
        ACCSPushManager.registerListener(pushListener);
    }
}
