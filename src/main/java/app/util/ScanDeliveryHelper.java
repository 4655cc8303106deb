/*
 * Runs the batch scan-delivery flow for one building. queryBucketInfo asks the server for the
 * building's pending orders, showBucketInfo turns the reply into a title and message, and
 * showBucketDialog shows a confirm dialog. On confirm it fetches a collection feature and posts
 * the collect request, whose outcome goes to the registered RequestCallback, and it may also start
 * a batch voice call. A helper holds one dialog at a time, and the DismissListener hears both when
 * a dialog is about to be replaced and when one ends.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.toast.CustomToast;
import com.milavan.station.mtop.business.datamodel.CollectByBuildingNoDTO;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryBuildingBucketInfoDTO;
import com.milavan.station.mtop.standard.request.ScanDeliveryBuildingBucketOrders;
import com.milavan.station.mtop.standard.request.ScanDeliveryCollectByBuildingNo;
import com.milavan.station.mtop.standard.request.ScanDeliverySmartVoiceCallUser;
import com.milavan.station.ui.activity.helper.FeatureUtils;
import com.milavan.wenger_apm.XoneBLM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量扫面通用逻辑
 */
public class ScanDeliveryHelper {

	/**
	 * The one live dialog; showBucketDialog cancels and replaces it, so repeated queries never
	 * stack dialogs.
	 */
	private StationCommonDialog dialog;
	/**
	 * Each API object is created once per helper and reused for every request.
	 */
	private final ScanDeliveryBuildingBucketOrders bucketOrdersApi = new ScanDeliveryBuildingBucketOrders();
	private final ScanDeliveryCollectByBuildingNo collectByBuildingApi = new ScanDeliveryCollectByBuildingNo();
	private final ScanDeliverySmartVoiceCallUser smartVoiceApi = new ScanDeliverySmartVoiceCallUser();
	private final Context context;
	/**
	 * Receives the collect outcome; while it is null, outcomes are dropped.
	 */
	private RequestCallback<CollectByBuildingNoDTO> callback;
	private DismissListener dismissListener;

	public ScanDeliveryHelper(Context context) {
		this.context = context;
	}

	/**
	 * 批量扫面识别采集器
	 */
	private void fetchCollectFeature(String buildingNo) {
		// An empty building number does nothing, and an exception while starting the fetch is
		// printed and swallowed, so the callback then hears nothing.
		try {
			if (!TextUtils.isEmpty(buildingNo)) {
				XoneBLM.i("SCAN_TO_DELIVERY_V2", "NODE_COLLECT_BUCKET");
				// The fetched feature string is sent as collectInformation in the collect request.
				FeatureUtils.fetchFeature(context, it -> requestCollectByBuilding(buildingNo, it));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void notifyCollectResult(boolean success, CollectByBuildingNoDTO
			data, Map map, String errorMsg) {
		if (callback != null) {
			callback.onResult(success, data, map, errorMsg);
		}
	}

	private void requestCollectByBuilding(String buildingNo, String collectInformation) {
		Map<String, String> param = new HashMap<>();
		// selectedStationId is sent only when the runtime has a station selected; otherwise the
		// key is left out.
		if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
			param.put("selectedStationId", String.valueOf(MilavanRuntime.getInstance().getSelectedStationId()));
		}
		param.put("collectInformation", collectInformation);
		param.put("buildingNo", buildingNo);
		param.put("operationSource", "BUILDING_NO_SCAN_COLLECT");
		// notifyCollectResult matches the request callback shape and forwards success, data, map
		// and error message unchanged.
		collectByBuildingApi.request(param, this::notifyCollectResult);
	}

	/**
	 * 弹框
	 */
	private void showBucketInfo(boolean smartVoiceCall, String buildingNo, boolean success
			, ScanDeliveryBuildingBucketInfoDTO data, Map map, String errorMsg) {
		// On success a dialog is shown even when data is null, and then both title and message are
		// empty.
		if (success) {
			String title = "";
			String message = "";

			if (data != null) {
				// Default text; only a positive totalOrderCount replaces it, though the
				// pending-order lines below may still be appended.
				message = "当前该楼栋下无待派送包裹。";
				if (smartVoiceCall) {
					title = "批量扫派并呼叫【" + data.getBuildingName() + "】";
					if (data.getTotalOrderCount() > 0) {
						if (data.getSmartVoiceUserCount() > 0) {
							// The two wordings differ by whether any user-order or user-cancel
							// packages exist; when they do, the text ends in a comma so the list
							// appended below continues it.
							if (data.getUserOrderCount() != 0 || data.getUserCancelOrderCount() != 0) {
								message = "共" + data.getTotalOrderCount() + "个包裹，" +
										"点击确认将完成批量扫派（同时将会批量电联"
										+ data.getSmartVoiceUserCount() + "个用户），";

							} else {
								message = "当前该楼栋下共有" + data.getTotalOrderCount() +
										"个待派送包裹（同时将会批量电联" + data.getSmartVoiceUserCount() + "个用户），" +
										"点击确认将会全部扫派成功。";
							}
						} else {
							if (data.getUserOrderCount() != 0 || data.getUserCancelOrderCount() != 0) {
								message = "共" + data.getTotalOrderCount() + "个包裹，" +
										"点击确认将完成批量扫派，";

							} else {
								message = "当前该楼栋下共有" + data.getTotalOrderCount() +
										"个待派送包裹，点击确认将会全部扫派成功。";
							}
						}
					}
				} else {
					title = "批量扫派【" + data.getBuildingName() + "】";
					if (data.getTotalOrderCount() > 0) {

						if (data.getUserOrderCount() != 0 || data.getUserCancelOrderCount() != 0) {
							message = "共" + data.getTotalOrderCount() + "个包裹，点击确认将完成" +
									"批量扫派，";
						} else {
							message = "当前该楼栋下共有" + data.getTotalOrderCount() + "个待派送包裹，" +
									"点击确认将会全部扫派成功。";
						}
					}
				}

				// Example without voice call: total 5, userOrder 2, userCancel 1 gives
				// "共5个包裹，点击确认将完成批量扫派，同时将展示3个待操作包裹:<br>入库后下单包裹有2个<br>用户转自提包裹有1个".
				if (data.getUserOrderCount() != 0 || data.getUserCancelOrderCount() != 0) {
					message = message.concat("同时将展示" + (data.getUserOrderCount() + data.getUserCancelOrderCount()) + "个待操作包裹:")
							.concat("<br>");

					if (data.getUserOrderCount() != 0) {
						message = message.concat("入库后下单包裹有" + data.getUserOrderCount() + "个");
					}
					if (data.getUserCancelOrderCount() != 0) {
						// The break sits before this line only, so with zero user orders the
						// cancel line follows the header's break directly.
						message = message.concat("<br>").concat("用户转自提包裹有" + data.getUserCancelOrderCount() + "个");
					}
				}
			}
			// Null data passes zero for both counts, so the confirm button then only dismisses the
			// dialog.
			showBucketDialog(title, message, buildingNo, data != null ? data.getTotalOrderCount() : 0,
					data != null ? data.getSmartVoiceUserCount() : 0, smartVoiceCall);
			XoneBLM.o("SCAN_TO_DELIVERY_V2", "NODE_BUCKET_INFO", buildingNo, "", "NODE_EVENT_SUCCESS_CODE", null);
		} else {
			// A blank server error falls back to a generic message for both the toast and the
			// failure report.
			if (TextUtils.isEmpty(errorMsg)) {
				errorMsg = "服务出错了,请稍后重试";
			}
			new CustomToast.Builder(context).isSuccessType(Boolean.FALSE)
					.setMessage(errorMsg).setDuration(1).create().show();
			Map<String, Object> params = new HashMap<>();
			params.put("errorMsg", errorMsg);
			XoneBLM.o("SCAN_TO_DELIVERY_V2", "NODE_BUCKET_INFO", buildingNo, "", "FAILED", params);
		}
	}

	/**
	 * 弹框处理
	 */
	private void showBucketDialog(String title, String message, final String buildingNo, final int totalOrderCount,
								  final int selectedStationId, final boolean smartVoiceCall) {
		// Closing the previous dialog first keeps the field pointing at the dialog now on screen.
		if (dialog != null) {
			dialog.cancel();
			dialog.hide();
			dialog = null;
		}

		// false tells the listener a new dialog is about to replace the old one.
		if (dismissListener != null) {
			dismissListener.onDismiss(false);
		}

		List<BeanButton> btn = new ArrayList<>();
		btn.add(new BeanButton("确认"));
		btn.add(new BeanButton("取消"));

		dialog = new StationCommonDialog.Builder(context).setTitle(title)
				.setMessage(message).setButtons(btn)
				.setButtonClickListener((dialog, button) -> {
					dialog.dismiss();
					// Only the confirm button with at least one order starts collection; cancel, a
					// null button or zero orders just close the dialog.
					if (button != null && "确认".equals(button.name) && totalOrderCount > 0) {
						//校验采集
						fetchCollectFeature(buildingNo);

						//如果既有批量扫派又有批量电联功能再去调用批量电联
						if (smartVoiceCall && selectedStationId > 0) {
							requestVoiceCall(buildingNo);
						}
					}
				}).create();

		// Reports true when this dialog's lifecycle ends, so the caller can restore its own UI.
		dialog.setDialogLifecycleListener(() -> {
			if (dismissListener != null) {
				dismissListener.onDismiss(true);
			}
		});
		dialog.show();
	}

	private static void onVoiceCallResult(boolean success, Boolean data, Map map, String errorMsg) {
	}

	/**
	 * 执行批量电联
	 */
	private void requestVoiceCall(String buildingNo) {
		Map<String, String> param = new HashMap<>();
		if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
			param.put("selectedStationId", String.valueOf(MilavanRuntime.getInstance().getSelectedStationId()));
		}
		param.put("buildingNo", buildingNo);
		param.put("packageStatus", "13");
		smartVoiceApi.request(param, ScanDeliveryHelper::onVoiceCallResult);
	}

	/**
	 * 批量查询
	 */
	public void queryBucketInfo(String buildingNo, boolean smartVoiceCall) {
		try {
			// A blank building number does nothing, and any exception is printed and swallowed, so
			// neither a dialog nor a toast appears.
			if (!TextUtils.isEmpty(buildingNo)) {
				XoneBLM.i("SCAN_TO_DELIVERY_V2", "NODE_BUCKET_INFO");
				Map<String, String> param = new HashMap<>();
				if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
					param.put("selectedStationId", String.valueOf(MilavanRuntime.getInstance().getSelectedStationId()));
				}
				param.put("buildingNo", buildingNo);
				param.put("tabKey", "13");
				// The same flag is sent as "true" or "false" and carried into showBucketInfo to
				// choose the dialog wording.
				param.put("fetchSmartVoiceUser", String.valueOf(smartVoiceCall));
				bucketOrdersApi.request(param, (success, result, map, errorMsg) ->
						showBucketInfo(smartVoiceCall, buildingNo, success, result, map, errorMsg));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCollectCallback(RequestCallback<CollectByBuildingNoDTO> callback) {
		this.callback = callback;
	}

	public void setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public interface DismissListener {
		/**
		 * 由外部确认是否需要重置UI
		 *
		 * @param isBackToSource 弹框生命周期结束时为true，新弹框弹出前为false
		 */
		void onDismiss(boolean isBackToSource);
	}
}
