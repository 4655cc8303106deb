/*
 * Hosts a Weex page inside an Activity. onCreate reads the page URL, query parameters and an
 * optional JSON model from the launching Intent, adds a RenderContainer to the container view that
 * the subclass supplies, creates a WXSDKInstance and posts renderWXJS, so loading starts after
 * onCreate returns. The inner WxRenderImpl receives the render callbacks and forwards them to this
 * activity. The activity passes its lifecycle on to the instance and to the analyzer delegate.
 * Results from picture and navigation requests go back to JavaScript through navigatorJSCallback,
 * and key events are offered to registered keyboard listeners before normal dispatch.
 */
package com.milavan.one.hybrid.weex.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.model.GlobalKeyboardListen;
import com.milavan.one.hybrid.common.model.KeyEventModel;
import com.milavan.one.hybrid.common.model.KeyboardListen;
import com.milavan.one.hybrid.common.utils.BitmapUtils;
import com.milavan.one.hybrid.common.utils.FileUtil;
import com.milavan.one.hybrid.common.utils.RenderUtils;
import com.milavan.one.hybrid.common.utils.StringUtil;
import com.milavan.umbra.activity.UmbraActivity;
import com.milavan.umbra.common.bridge.helper.UmbraAsynStub;
import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.bridge.pool.AsynEventException;
import com.milavan.weex.sdk.R;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.IntentCallback;
import app.util.Navigator;
import app.util.UriParamParser;

import workflow.Global;

/**
 * Subclasses supply initViews and findContainerView. onCreate calls initViews first, so a subclass
 * can set its content view there before findContainerView must return a non-null group.
 */
public abstract class BaseWeexActivity extends UmbraActivity<Object, Object>{
	/**
	 * onActivityResult handles this code by passing the HybridResponse stored under the "data"
	 * extra to navigatorJSCallback.
	 */
	public static final int REQ_CODE_COMMON=1;//通用的请求requestCode
	// 通过二维码扫描识别并返回，Intent中该参数的Key.
	public static final String KEY_QCODE_RESULT = "key_qcode_result";

	public static final int REQ_CAMERA = 30001;
	/**
	 * Results for both picture request codes are routed to handlePicResult.
	 */
	public static final int REQ_IMAGE_CHOOSE = 30002;
	public static final int REQ_CAPTURE_IMAGE = 30003;
	/**
	 * isResultSuccess accepts this code as well as Activity.RESULT_OK.
	 */
	public static final int RESULT_SUCCESS = 10001;
	public static final int RESULT_FAILURE = 10002;

	protected static String TAG = "BaseWeexActivity";
	/** 弹窗提示 */
	protected Dialog progressDialog;
	/** weex 渲染页面地址。 */
	protected String weexUrl;
	/** 页面名称 */
	protected String pageName;
	/** 请求参数 */
	protected Map<String, String> paramMap;
	/**
	 * Parsed from the "jsonModel" Intent extra in initData and passed to the renderer under the
	 * same key.
	 */
	protected JSONObject jsonModel;
	@Nullable
	private WeexJsCacheProvider weexJsCacheProvider;
	/**
	 * Receives the results from onActivityResult and handlePicResult, and is set to null in
	 * onDestroy.
	 */
	protected JSCallback navigatorJSCallback;
	/**
	 * Insertion-ordered, so dispatchKeyEvent visits listeners in the order they were registered. A
	 * second listener with the same key replaces the first one and keeps its place.
	 */
	private Map<String, KeyboardListen> keyListenMap=new LinkedHashMap<>();
	/**
	 * Replaced on every createWeexInstance, and null between destroyWeexInstance and the next
	 * create.
	 */
	private WXSDKInstance mInstance;

	private ViewGroup mContainer;
	/**
	 * Start time of the current render, set in renderWXJS and read by getRenderTime.
	 */
	private long wxStart;
	/**
	 * Request code given to RenderUtils.renderPage; onError reacts only to this value.
	 */
	private static final int WXJS_LOAD_WHAT=8193;
	/**
	 * Reset to 0 for each render and filled in from outside through setLoaderTime.
	 */
	protected long loaderTime;
	protected WXAnalyzerDelegate mWxAnalyzerDelegate;
	private boolean isDebugged=false;

	/**
	 * 获取遍历的深度
	 * @param rootView
	 * @return
	 */
	private int getMaxDeepViewLayer(ViewGroup rootView){
		// Returns -1 for null and 0 for a group with no children. Otherwise the result is one more
		// than the deepest child group. Example: a group holding only TextViews gives 1, and a
		// group holding such a group gives 2.
		if(rootView==null){
			return -1;
		}
		if(rootView.getChildCount()==0){
			return 0;
		}
		// Children that are not ViewGroups add no depth beyond the level counted for their parent.
		int j=0;
		//判断子view最大的深度
		for(int i=0;i<rootView.getChildCount();++i){
			View childView=rootView.getChildAt(i);
			if(childView!=null){
				if(childView instanceof ViewGroup){
					int layer=getMaxDeepViewLayer((ViewGroup)childView);
					if(layer>j){
						j=layer;
					}
				}
			}
		}
		++j;
		return j;
	}

	/**
	 * 替换默认host，以便其他应用可重写此方法实现默认host替换
	 * @return
	 */
	protected String getDefaultHost() {
		return "https://g.alicdn.com";
	}

	/**
	 * 是否获取deep页面深度,重写此方法
	 *
	 * @return
	 */
	public synchronized boolean isGetDeepViewLayer() {
		// onPause runs the recursive depth walk only while this returns true; a subclass can
		// override it to skip the walk.
		return true;
	}

	/**
	 * Each callback saves a marker through FileUtil.saveFile, then takes the host from
	 * getUmbraListener and forwards the call only when that host is non-null.
	 */
	private class WxRenderImpl extends UmbraAsynStub implements IWXRenderListener{

		public WxRenderImpl(IUmbraListener<?,?> listener) {
			super((IUmbraListener) listener);
		}

		@Override
		public void onException(WXSDKInstance instance, String errCode, String msg) {
			BaseWeexActivity hostActivity=(BaseWeexActivity)getUmbraListener();
			FileUtil.saveFile("onException","onException");
			if(hostActivity!=null){
				hostActivity.onException(instance, errCode, msg);
			}
		}

		@Override
		public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
			BaseWeexActivity hostActivity=(BaseWeexActivity)getUmbraListener();
			FileUtil.saveFile("onRefreshSuccess","onRefreshSuccess");
			if(hostActivity!=null){
				hostActivity.onRefreshSuccess(instance, width, height);
			}
		}

		@Override
		public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
			BaseWeexActivity hostActivity=(BaseWeexActivity)getUmbraListener();
			FileUtil.saveFile("onRenderSuccess","onRenderSuccess");
			if(hostActivity!=null){
				hostActivity.onRenderSuccess(instance, width, height);
			}
		}

		@Override
		public void onViewCreated(WXSDKInstance instance, View view) {
			BaseWeexActivity hostActivity=(BaseWeexActivity)getUmbraListener();
			FileUtil.saveFile("onViewCreated","onViewCreated");
			if(hostActivity!=null){
				hostActivity.onViewCreated(instance, view);
			}
		}
	}

	/**
	 * Reads FLAG_DEBUGGABLE from the application info; any exception leaves the result false.
	 */
	public static boolean isApkInDebug(Context context) {
		boolean isApkInDebug = false;
		try {
			ApplicationInfo info = context.getApplicationInfo();
			isApkInDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {

		}
		return isApkInDebug;
	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isDebugged=isApkInDebug(this);
		// findContainerView must return a non-null group here, otherwise the addView below fails.
		initViews();
		mContainer=findContainerView();
		RenderContainer renderContainer=new RenderContainer(this);
		mContainer.addView(renderContainer);
		// Must come before onActivityCreate and setRenderContainer, because mInstance is null
		// until this call.
		createWeexInstance();
		mInstance.onActivityCreate();
		mInstance.setRenderContainer(renderContainer);

		mWxAnalyzerDelegate= new WXAnalyzerDelegate(this);
		mWxAnalyzerDelegate.onCreate();
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// initData fills weexUrl, paramMap and jsonModel, which renderWXJS reads when the posted
		// runnable runs.
		initData();
		mContainer.post(new Runnable() {
			@Override
			public void run() {
				renderWXJS();
			}
		});
		// Registers the debug refresh receiver; onDestroy unregisters it.
		initEvent();
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only URLs containing "_wx_tpl" are reloaded. A fresh instance is created before
			// rendering, so the old one is destroyed first.
			if (intent.getAction().equals(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH) && weexUrl.contains("_wx_tpl")){

				createWeexInstance();
				renderWXJS();
			}
		}
	};

	private void initEvent() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
		registerReceiver(mReceiver, mFilter);
	}

	/**
	 * 创建weex实例
	 */
	protected void createWeexInstance(){
		// Destroying first keeps only one instance and one render listener alive at a time.
		destoryWeexInstance();
		Rect outRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		mInstance = new WXSDKInstance(this);
		mInstance.registerRenderListener(new WxRenderImpl(BaseWeexActivity.this));
	}

	/**
	 * 销毁weex实例
	 */
	protected void destoryWeexInstance(){
		// The listener is removed before destroy so that the discarded instance delivers no more
		// callbacks to this activity.
		if(mInstance!=null){
			mInstance.registerRenderListener(null);
			mInstance.destroy();
			mInstance = null;
		}
	}

	/**
	 * Only load failures for WXJS_LOAD_WHAT are handled: the dialog is dismissed, the error
	 * message is saved under the URL, and onWxJsLoadError is called. Any other code is ignored.
	 */
	public void onError(Object sender, int responseWhat, String url, AsynEventException error) {
		switch (responseWhat){
			case WXJS_LOAD_WHAT:
				dismissLoadingProgress();
				String stacktrace=error.getMessage();
				FileUtil.saveFile(url, stacktrace);
				onWxJsLoadError(sender, url, error);
				break;
		}
	}

	/**
	 * Hook called before the standard keys are put, so any "bundleUrl", "urlParams" or "jsonModel"
	 * entry a subclass adds here is overwritten.
	 */
	protected void onConfigWeexParams(Map<String,Object> configMap){

	}

	protected void renderWXJS(){
		Map<String,Object> configMap=new HashMap<>();
		onConfigWeexParams(configMap);
		configMap.put("bundleUrl", weexUrl);
		configMap.put("urlParams", paramMap);
		configMap.put("jsonModel", jsonModel);
		// Resetting both values makes getRenderTime measure from this render, not from an earlier
		// one.
		wxStart=System.currentTimeMillis();
		loaderTime=0;
		CNLog.d(TAG,"should render:"+weexUrl);
		RenderUtils.renderPage(WXJS_LOAD_WHAT, this, configMap);
	}

	public long getLoaderTime() {
		// A negative loader time set from outside is reported as 0.
		if (loaderTime < 0) {
			return 0;
		}
		return loaderTime;
	}

	public void setLoaderTime(long loaderTime) {
		this.loaderTime = loaderTime;
	}

	public long getRenderTime() {
		// Elapsed time minus loader time, clamped at 0. Example: wxStart 1000, now 1500 and
		// loaderTime 200 give 300; with loaderTime 600 the result is -100, which is reported as 0.
		long renderTime = System.currentTimeMillis() - wxStart - loaderTime;
		if (renderTime <= 0) {
			renderTime = 0;
		}
		return renderTime;
	}

	protected void onWxJsLoadError(Object sender, String fullUrl, AsynEventException error) {
		// Saves the current weexUrl together with the failing full URL and error message.
		FileUtil.saveFile("地址：" + weexUrl + ",page loading failed, pls click retry", fullUrl + "," + error.getMessage());
	}
	protected abstract void initViews();
	protected abstract ViewGroup findContainerView();

	protected final ViewGroup getContainer() {
		return mContainer;
	}

	/**
	 * Overrides must call super so the analyzer, toast, file record and dialog dismissal still
	 * take place.
	 */
	@CallSuper
	public void onException(WXSDKInstance instance, String errCode, String msg) {
		if(mWxAnalyzerDelegate!=null){
			mWxAnalyzerDelegate.onException(instance, errCode, msg);
		}
		toast("instance error");
		FileUtil.saveFile("地址：" + weexUrl + "," + "weex page rendering failed", "errorCode="+errCode + ",msg" + msg);
		dismissLoadingProgress();
	}

	@CallSuper
	public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
		if(mWxAnalyzerDelegate!=null){
			mWxAnalyzerDelegate.onWeexRenderSuccess(instance);
		}
	}

	/**
	 * The delegate may return a replacement view, which is then added instead of the one Weex
	 * created. A view is added only when it has no parent, because adding a view that already has
	 * a parent would throw.
	 */
	public void onViewCreated(WXSDKInstance instance, View view) {
		dismissLoadingProgress();
		View customView=null;
		if(mWxAnalyzerDelegate!=null){
			customView=mWxAnalyzerDelegate.onWeexViewCreated(instance,view);
		}
		if(customView!=null){
			view=customView;
		}
		if(view.getParent()==null){
			mContainer.addView(view);
		}
		if(mContainer!=null) {
			mContainer.requestLayout();
		}
	}

	/**
	 * Empty hook for subclasses.
	 */
	public void onRefreshSuccess(WXSDKInstance instance, int width, int height){

	}

	private void toast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 权限结果返回后重新创建实例并渲染
		Global.getGlobalHandler().post(new Runnable() {
			@Override
			public void run() {
				createWeexInstance();
				renderWXJS();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mInstance != null){
			mInstance.onActivityResume();
		}
		if(mWxAnalyzerDelegate!=null){
			mWxAnalyzerDelegate.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mInstance != null) {
			if (mInstance.getContainerView()!=null) {
				// The depth is measured at pause time and stored on the instance; the container
				// view is cast to ViewGroup.
				if(isGetDeepViewLayer()){
					int layer=getMaxDeepViewLayer((ViewGroup)mInstance.getContainerView());
					mInstance.setMaxDeepLayer(layer);
				}
			}
			mInstance.onActivityPause();
		}

		if(mWxAnalyzerDelegate!=null){
			mWxAnalyzerDelegate.onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mInstance != null) {
			mInstance.onActivityStop();
		}
		if(mWxAnalyzerDelegate!=null){
			mWxAnalyzerDelegate.onStop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQ_IMAGE_CHOOSE:
			case REQ_CAPTURE_IMAGE:
				handlePicResult(requestCode, resultCode, data);
				break;
		    case REQ_CODE_COMMON:
		    	if(isResultSuccess(resultCode) && data != null){
					// The "data" extra is expected to hold a HybridResponse. Nothing is sent when
					// it or the callback is missing.
					HybridResponse hybridResponse = (HybridResponse) data.getSerializableExtra("data");
					if (hybridResponse != null && navigatorJSCallback != null) {
						navigatorJSCallback.invoke(hybridResponse);
					}
				}
		    	break;
			default:
				break;
		}
	}

	protected boolean isResultSuccess(int resultCode) {
		// Example: Activity.RESULT_OK (-1) and RESULT_SUCCESS (10001) succeed; RESULT_FAILURE
		// (10002) and RESULT_CANCELED do not.
		if(resultCode==Activity.RESULT_OK || resultCode==RESULT_SUCCESS){
			return true;
		}
		return false;
	}

	protected void handlePicResult(int requestCode, int resultCode, Intent data) {
		Uri imageUri=null;
		// Without result data, the URI comes from BitmapUtils.getUri.
		if (data == null) {
			imageUri =  BitmapUtils.getUri(this, false);
		} else {
			Bundle extras = data.getExtras();
			// When both the data URI and the extras are null, imageUri stays null here.
			if (data.getData() != null || extras != null) {
				imageUri = data.getData();
			}
			// Only a capture falls back to BitmapUtils.getUri; a chooser result without a URI
			// reports a null photoURL.
			if (imageUri == null && requestCode == REQ_CAPTURE_IMAGE) {
				imageUri =  BitmapUtils.getUri(this, false);
			}
		}
		// On success the URI string is sent under "photoURL". On failure, a fail response carrying
		// the request code is sent instead.
		HybridResponse hybridResponse=isResultSuccess(resultCode) ? HybridResponse.newSuccessResponseWithKV("photoURL",  imageUri != null ? imageUri.toString() : null ) : HybridResponse.newFailResponse(requestCode, "");
		if(navigatorJSCallback!=null) {
			navigatorJSCallback.invoke(hybridResponse);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mInstance!=null){
			mInstance.onActivityDestroy();
		}
		if(mWxAnalyzerDelegate!=null){
			mWxAnalyzerDelegate.onDestroy();
		}
		// Dropping the callback and the listeners stops any later JavaScript delivery from this
		// activity.
		navigatorJSCallback=null;
		keyListenMap.clear();

		unregisterReceiver(mReceiver);
		// onActivityDestroy runs on the instance before it is destroyed here.
		destoryWeexInstance();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mInstance != null) {
			mInstance.onActivityStart();
		}
		if(mWxAnalyzerDelegate!=null){
			mWxAnalyzerDelegate.onStart();
		}
	}

	/**
	 * onBackPressed
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismissLoadingProgress();
		// When a "backpage" parameter is present, that page is opened with
		// FLAG_ACTIVITY_CLEAR_TOP. finish is still called either way.
		if (paramMap != null && StringUtil.isNotBlank(paramMap.get("backpage"))) {
			Navigator.navigate(getApplicationContext(), paramMap.get("backpage")).then(new IntentCallback() {

				@Override
				public void onReceived(@NonNull Intent intent) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
		}
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In debug mode, every volume-down event, including repeats, rebuilds the instance and
		// renders again; the event is still passed to super.
		if(event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_DOWN&& WeexSDKManager.getInstance().isDebug()){
			createWeexInstance();
			renderWXJS();
		}
		return super.onKeyDown(keyCode, event);
	}

	@CallSuper
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The analyzer delegate gets the first chance to consume key-up events.
		if(mWxAnalyzerDelegate!=null && mWxAnalyzerDelegate.onKeyUp(keyCode,event)){
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every listener that matches receives the event, not just the first one. A listener
		// matches when its keyCode equals the event's or when it is global. An action below 0
		// matches both down and up, so a listener for keyCode 66 with action -1 gets ACTION_DOWN
		// and ACTION_UP. invokeAndKeepAlive lets the same callback fire again.
		Collection<KeyboardListen> keyListnes = getKeyListenMap().values();

		System.out.println("event weex: " + event);

		boolean isConsumed = false;
		for (KeyboardListen keyboardListen: keyListnes) {
			if (keyboardListen.jsCallback != null && (keyboardListen.keyCode == event.getKeyCode() || keyboardListen instanceof GlobalKeyboardListen)) {
				// 发送按下 弹起事件
				if (keyboardListen.action < 0 || keyboardListen.action == event.getAction()) {
					System.out.println("event weex catch: " + event);
					KeyEventModel model = new KeyEventModel();
					model.action = event.getAction();
					model.keyCode = event.getKeyCode();
					model.downTime = event.getDownTime();
					model.eventTime = event.getEventTime();
					model.repeatCount = event.getRepeatCount();
					model.flags = event.getFlags();

					keyboardListen.jsCallback.invokeAndKeepAlive(model);
					isConsumed = true;
				}
			}
		}

		// If any listener consumed the event, super.dispatchKeyEvent is skipped.
		if (isConsumed || super.dispatchKeyEvent(event)) {
			return true;
		}
		return false;
	}

	/**
	 * 初始化入参数据
	 */
	protected void initData() {
	    // getQueryParameter already decodes the url value once, and Uri.decode decodes it a second
	    // time. For example, "%252F" becomes "%2F" and then "/". pageName falls back to weexUrl,
	    // and paramMap takes all query parameters of the launch URI.
	    Intent intent = getIntent();
	    if (intent != null){
            Uri data = getIntent().getData();
            // 通过url参数加载
            weexUrl = getQueryParameter(data, "url", "");
            if(!TextUtils.isEmpty(weexUrl)){
                weexUrl=Uri.decode(weexUrl);
            }
            if(weexJsCacheProvider!=null){
                weexUrl= weexJsCacheProvider.map(weexUrl);
            }

            pageName = getQueryParameter(data, "page-name", weexUrl);
            paramMap = UriParamParser.parse(data);
            if (data != null){
                handleSchema(data.toString());
            }
                String model = intent.getStringExtra("jsonModel");
                if (model != null) {
					jsonModel = JSON.parseObject(model);
				}
        }
		// An empty URL only shows a toast; the render posted in onCreate still runs.
		if(TextUtils.isEmpty(weexUrl)){
			Toast.makeText(this,getResources().getString(R.string.weex_empty_url),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 自定义schema 使用。
	 */
	protected String getActivityScheme() {
		// A null or empty scheme turns handleSchema into a no-op.
		return null;
	}

	/**
	 * When the launch URI starts with the activity scheme, the query parameters of weexUrl itself
	 * are merged into paramMap, overriding equal keys. Any exception is printed and ignored.
	 */
	private void handleSchema(String paramString) {
		String activityScheme = getActivityScheme();
		if (TextUtils.isEmpty(activityScheme)) {
			return;
		}
		if (paramString.startsWith(activityScheme)) {
			try {
				Map<String, String> map = UriParamParser.parse(Uri.parse(weexUrl));
				if (map != null)
					paramMap.putAll(map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@NonNull
	private String getQueryParameter(Uri uri, String key,String defaultValue){
		// A null URI or a missing key gives the default; a key that is present with an empty value
		// gives "".
		if(uri==null){
			return defaultValue;
		}

		String result=uri.getQueryParameter(key);
		if(result!=null){
			return result;
		}
		return defaultValue;
	}

	/**
	 * 获取weex渲染的页面地址
	 * 
	 * @return weexUrl
	 */
	public String getWeexUrl() {
		return weexUrl;
	}

	/**
	 * 获取当前页面名称，如果没设置时用 url。
	 * 
	 * @return pageName
	 */
	public String getPageName() {
		// Falls back to the URL path only when pageName is null and weexUrl starts with "http".
		if (pageName == null && weexUrl.startsWith("http")) {
			return Uri.parse(weexUrl).getPath();
		}
		return pageName;
	}

	/**
	 * 显示弹窗
	 */
	public void showLoadingProgress() {
		// Nothing is shown while finishing. Any existing dialog is dismissed first, so the field
		// holds at most one dialog; errors are only logged.
		try {
			if (isFinishing())
				return;
			dismissLoadingProgress();
			progressDialog = new ProgressDialog(this);
			((ProgressDialog) progressDialog).setMessage(getString(R.string.weex_page_loading));
			progressDialog.show();
		} catch (Exception e) {
			CNLog.d(TAG, "show dialog error");
		}
	}

	/**
	 * The field is cleared only after a showing dialog has been dismissed, and not while the
	 * activity is finishing.
	 */
	public void dismissLoadingProgress() {
		try {
			if (isFinishing()) {
				return;
			}
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			CNLog.d(TAG, "dismiss dialog error BaseWeexActivity");
		}
	}

    /**
     * 获取jsCallback
     */
    public JSCallback getNavigatorJSCallback() {
        return navigatorJSCallback;
    }

    /**
     * 设置jsCallback
     *
     * @param callback
     */
    public void setNavigatorJSCallback(JSCallback callback) {
        this.navigatorJSCallback = callback;
    }

	public Map<String, KeyboardListen> getKeyListenMap() {
		return keyListenMap;
	}

	/**
	 * A listener with a non-negative keyCode is stored under getKey(). A global listener with a
	 * negative keyCode is stored under "global", so only one such listener is kept. Anything else
	 * is ignored.
	 */
	public void registerKeyListen(KeyboardListen keyListen) {
		if (keyListen != null && keyListen.keyCode >= 0) {
			keyListenMap.put(keyListen.getKey(), keyListen);
		} else if (keyListen instanceof GlobalKeyboardListen) {
			keyListenMap.put("global", keyListen);
		}
	}

	public void unRegisterKeyListen(KeyboardListen keyListen) {
		if (keyListen != null && keyListen.keyCode >= 0) {
			keyListenMap.remove(keyListen.getKey());
		} else if (keyListen instanceof GlobalKeyboardListen) {
			keyListenMap.remove("global");
		}
	}

	public WXSDKInstance getWeexInstance(){
		return mInstance;
	}

	/**
	 * Takes effect only if set before initData runs in onCreate, for example from initViews.
	 */
	protected void setWeexJsCacheProvider(@NonNull WeexJsCacheProvider cacheProvider){
		weexJsCacheProvider=cacheProvider;
	}
}
