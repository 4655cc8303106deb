/*
 * Runs CnmRpAuth.rpAuth on behalf of a web callback, asking for camera permission first. start
 * parks the callback in RouterDataHelper and passes the returned key and the biz source as extras.
 * initViews looks the callback up and calls requestRpAuth. Without the camera permission, a prompt
 * leads to a system permission request, whose answer arrives in onRequestPermissionsResult to
 * retry or report an error. Auth results and permission denials are written to the callback as
 * JSON strings, and the activity then finishes.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.customer.sdk.CnmRpAuth;
import com.milavan.cnloginsdk.utils.PermissionUtils;
import com.milavan.cnloginsdk.utils.RouterDataHelper;

import app.util.PromptDialogs;
import app.util.RpAuthCallback;

public class PermissionRequestActivity extends BaseActivity{

	public static final int REQUEST_RP_AUTH_CAMERA = 1090;
	private String bizSource = "";
	private WVCallBackContext callBackContext;

	public static void start(Context context, String bizSource, WVCallBackContext callBackContext) {
		Intent intent = new Intent(context, PermissionRequestActivity.class);
		// Only the key returned by put travels in the intent. The callback object stays in
		// RouterDataHelper and is read back with that key in initViews.
		intent.putExtra("args_wvCallback", RouterDataHelper.getInstance().put("args_wvCallback", callBackContext));
		intent.putExtra("args_bizSource", bizSource);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutContent() {
		return R.layout.cnloginsdk_update_avatar_activity;
	}

	@Override
	protected void initViews() {
		super.initViews();
		Intent intent = getIntent();
		if(intent != null){
			bizSource = intent.getStringExtra("args_bizSource");
			String trigger = intent.getStringExtra("args_wvCallback");
			// With either extra missing, no request is made and the activity just shows its
			// layout.
			if (!TextUtils.isEmpty(bizSource) && !TextUtils.isEmpty(trigger)) {
				callBackContext = (WVCallBackContext) RouterDataHelper.getInstance().get(trigger);
				requestRpAuth(this, bizSource, callBackContext);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array, as delivered when the permission request is interrupted, is
		// ignored.
		if (requestCode == REQUEST_RP_AUTH_CAMERA && grantResults.length > 0) {
			boolean allGranted = true;
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					allGranted = false;
					break;
				}
			}
			if (allGranted) {
				// Everything is now granted, so this second call passes the permission check and
				// goes straight to authentication.
				requestRpAuth(this, bizSource, callBackContext);
			} else {
				String message;

				// The message depends only on the first result: the camera text when it was
				// denied, otherwise the storage text.
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					message = getResources().getString(R.string.cnloginsdk_grant_camera_permission);
				} else {
					message = getResources().getString(R.string.cnloginsdk_grant_storage_permission);
				}
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				replyError(callBackContext, null, message);
				finish();
			}
		}
	}

	/**
	 * Errors are also delivered through the callback's success method, and the page tells outcomes
	 * apart by the string "success" field. Example: a null code and message "x" give
	 * {"success":"false","errorMsg":"x"}.
	 */
	protected void replyError(WVCallBackContext wvCallBackContext, String errorCode, String errorMsg) {
		JSONObject jsObject = new JSONObject();
		jsObject.put("success", "false");
		if(errorCode != null && errorCode.length() > 0){
			jsObject.put("errorCode", errorCode);
		}
		if(errorMsg != null && errorMsg.length() > 0){
			jsObject.put("errorMsg", errorMsg);
		}

		if (wvCallBackContext != null) {
			wvCallBackContext.success(jsObject.toJSONString());
		}
	}

	protected void replySuccess(WVCallBackContext wvCallBackContext, Object data) {
		JSONObject jsObject = new JSONObject();
		jsObject.put("success", "true");
		if(data != null){
			jsObject.put("data", data);
		}
		if (wvCallBackContext != null) {
			wvCallBackContext.success(jsObject.toJSONString());
		}
	}


	protected void requestRpAuth(Context context, String bizCode, final WVCallBackContext callBackContext){
		final String[] permissions = new String[]{Manifest.permission.CAMERA};
		// Without camera permission the prompt is shown and the method returns. The system request
		// starts only if the user confirms and the context is an Activity; the retry happens in
		// onRequestPermissionsResult.
		if (!PermissionUtils.checkPermissions(context, permissions)) {
			String appName = context.getString(R.string.app_name);
			PromptDialogs.showPrompt(context, String.format(context.getString(R.string.cnloginsdk_pms_rpauth_camera), appName), new PromptDialogs.PromptListener() {
				@Override
				public void onConfirmed() {
					if (context instanceof Activity) {
						ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_RP_AUTH_CAMERA);
					}
				}
			});
			return;
		}

		CnmRpAuth.rpAuth(context, bizCode, new RpAuthCallback() {

			@Override
			public void onResult(boolean success, String errorReason, String errorCode, String errorMsg) {
				if(success){
					replySuccess(callBackContext, null);
				}else{
					replyError(callBackContext, errorCode, errorMsg);
				}
				// The activity finishes after either result has been sent to the callback.
				finish();
			}
		});

	}

}
