/*
 * Carries out the actions offered for one package in the station's super-search results.
 * handleAction turns an action keyword into a server request, a confirm dialog or a page
 * navigation for a MultiPackageItemDTO. Several actions first need the receiver's mail number,
 * mobile and name. resolveContactInfo reuses the values cached on the item or fetches them,
 * possibly after a verification activity, and each action's callback writes them back onto the
 * item so later actions skip the fetch. Server replies come back through callbacks into the handle
 * methods, which show toasts, post a RefreshEvent, open dialogs, print over Bluetooth or navigate,
 * often to the check-in page. The print, popup and jump paths cast the held Context to Activity,
 * so instances should be created with an Activity.
 */
package com.milavan.station.supersearch.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.ads.label.adapter.length.PrintLengthManager;
import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;
import com.milavan.station.common_business.model.MultiPackageItemDTO;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.customview.CommonGlobalPopDialog;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.business.datamodel.BaseCommonDTO;
import com.milavan.station.mtop.business.datamodel.CheckPkgToSelfOperationActionDTO;
import com.milavan.station.mtop.business.datamodel.QueryPkgOperationActionDTO;
import com.milavan.station.mtop.standard.CommonRequestWrapper;
import com.milavan.station.mtop.standard.request.AdTemplate;
import com.milavan.station.mtop.standard.request.CheckPkgToSelfOperationAction;
import com.milavan.station.mtop.standard.request.DisplayDoorPopUpWindow;
import com.milavan.station.mtop.standard.request.QueryOrderSensitiveInfo;
import com.milavan.station.mtop.standard.request.QueryPkgOperationAction;
import com.milavan.station.mtop.standard.request.ReSendCheckInMsg;
import com.milavan.station.mtop.standard.request.StationCheckOut;
import com.milavan.station.mtop.standard.request.StationReCheckIn;
import com.milavan.station.phone.weex.module.mtop.MtopServerParams;
import com.milavan.station.ui.activity.VerifyActivity;
import com.dalsania.milavan.request.base.AbstractRequest;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.util.AppContextHolder;
import app.util.HybridPageLauncher;
import app.util.PopupManager;
import com.milavan.station.message.event.RefreshEvent;
import app.util.RemoteConfigParser;
import app.util.RequestCallback;
import app.util.StationConstants;

/**
 * Holds one request object per server call, created with the instance and reused for every action
 * fired through it, so a single OperationUtils can run any number of actions against the same
 * context.
 */
public class OperationUtils {
    /**
     * Used for toasts, dialogs and navigation. The print, popup, jump and finish paths cast it to
     * Activity, which would throw if an application context were passed.
     */
    private final Context context;
    private final ReSendCheckInMsg reSendCheckInRequest = new ReSendCheckInMsg();

    private final StationReCheckIn stationReCheckInRequest = new StationReCheckIn();

    private final QueryOrderSensitiveInfo queryOrderSensitiveInfoRequest = new QueryOrderSensitiveInfo();

    private final StationCheckOut stationCheckOutRequest = new StationCheckOut();

    private final CheckPkgToSelfOperationAction checkPkgToSelfRequest = new CheckPkgToSelfOperationAction();

    private final QueryPkgOperationAction queryPkgOperationRequest = new QueryPkgOperationAction();

    private final AdTemplate adTemplateRequest = new AdTemplate();

    public OperationUtils(Context context) {
        this.context = context;
    }

    /**
     * Does nothing unless the action is non-empty and the item is non-null. Unknown actions fall
     * to the default branch, and "consult" and "voucher" also leave it without any effect. The
     * item's package status must be non-null, because its status is read before any branch is
     * chosen.
     */
    public void handleAction(MultiPackageItemDTO itemDTO, String action) {
        if (!TextUtils.isEmpty(action) && itemDTO != null) {
            // Records the click under the super-search page for every accepted action, before the
            // branch runs, whether or not the action then does anything.
            MilavanStatistics.updateSpmUrlNoPage("Page_CNStationSuperSearchPage", "" + action, "a2d0i.b701101441.3");
            int itemDTOStatus = itemDTO.getPackageStatus().getStatus();
            // True on the not-full-screen PDA build. It is only consulted by modifyDeliveryDate,
            // which is skipped on that build.
            boolean deviceType = MilavanRuntime.getInstance().isNotFullScreenPDAVersion();
            new StringBuilder().append("status: ").append(itemDTOStatus).append(" deviceType: ")
                    .append(deviceType);
            Map params = null;

            switch (action) {
                case "reject":
                    URLUtils.navToShamRock("1", "",
                            itemDTO.getStationOrderCode(), context, "http://milavan.com/shamrock_returnback");
                    break;
                // Statuses 12 and 13 take the hybrid sign page instead of a direct check-out
                // request. Every other status checks the single package out with the fixed NORMAL
                // method and pickup type "3".
                case "pick":
                    if (itemDTOStatus != 12
                            && itemDTOStatus != 13) {
                        params = new HashMap<>();
                        // The server expects a JSON array even for one package, so a code "C1" is
                        // sent as ["C1"].
                        params.put("stationOrderCodes", JSON.toJSONString(new String[]{itemDTO.getStationOrderCode()}));
                        params.put("checkOutMethod", "NORMAL");
                        params.put("pickupType", "3");
                        params.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());
                        stationCheckOutRequest.request(params, (isSuccess, result, data, errorMessage) -> {
                            handleCheckOutResult(isSuccess, result, data, errorMessage);
                        });
                    } else {
                        try {
                            // The hybrid navigator takes its target as a JSON string, for example
                            // {"url": homeSignUrl}. A serialisation failure is only printed, so
                            // the page simply does not open.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("url", RemoteConfigParser.homeSignUrl);
                            HybridNavigatorUtils.getInstance().openUrl(context,
                                    jsonObject.toString(), "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case "consult":

                    break;
                case "phone":
                    // Asks the server how to contact the receiver. handlePhoneResult then either
                    // opens a link or dials.
                    params = new HashMap<>();
                    params.put("stationOrderCode", itemDTO.getStationOrderCode());
                    params.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());
                    params.put("action", "call");
                    params.put("location", "1");
                    queryPkgOperationRequest.request(params, (isSuccess, result, data, errorMessage) -> {
                        handlePhoneResult(itemDTO, isSuccess, result, data, errorMessage);
                    });
                    break;
                case "voucher":
                    break;
                case "newVoucher":
                    // The newVoucher, multiPack, print, modifyDeliveryDate and operateToHome
                    // actions all need contact data first. Each passes the item's cached values,
                    // which resolveContactInfo uses directly when the mail number is already
                    // present.
                    resolveContactInfo(itemDTO.getStationOrderCode(), itemDTO.localAntiSensitiveMailNo, itemDTO.localAntiSensitiveMobile, itemDTO.localAntiSensitiveName, (mailNo, callMobile, name) -> {
                        handleVoucherResult(itemDTO, mailNo, callMobile, name);
                    });
                    break;
                case "multiPack":
                    resolveContactInfo(itemDTO.getStationOrderCode(), itemDTO.localAntiSensitiveMailNo, itemDTO.localAntiSensitiveMobile, itemDTO.localAntiSensitiveName, (mailNo, callMobile, name) -> {
                        navigateMultiPack(itemDTO, mailNo, callMobile, name);
                    });
                    break;
                case "print":
                    resolveContactInfo(itemDTO.getStationOrderCode(), itemDTO.localAntiSensitiveMailNo, itemDTO.localAntiSensitiveMobile, itemDTO.localAntiSensitiveName, (mailNo, callMobile, name) -> {
                        requestPrintTemplate(itemDTO, mailNo, callMobile, name);
                    });
                    break;
                case "reSend":
                    params = new HashMap<>();
                    params.put("staOrderCode", itemDTO.getStationOrderCode());
                    params.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());

                    reSendCheckInRequest.request(params, (isSuccess, result, data, errorMessage) -> {
                        handleReSendResult(isSuccess, result, data, errorMessage);
                    });
                    break;
                case "reCheckIn":

                    // Confirm comes first and is highlighted, cancel second. The click listener
                    // tells them apart only by label text, so renaming the confirm label here
                    // without changing the check below would stop re-check-in from ever firing.
                    List buttons = new ArrayList();

                    BeanButton b2 = new BeanButton();
                    b2.name = "确定";
                    b2.highlight = true;
                    buttons.add(b2);
                    BeanButton b1 = new BeanButton();
                    b1.name = "取消";
                    b1.highlight = false;
                    buttons.add(b1);

                    new StationCommonDialog.Builder(context)
                            .setNoTitlebar(true)
                            .setMessage("该包裹当前为已出库状态，\n确定重新入库")
                            .setCanceledOnTouchOutside(true)
                            .setCancelable(true)
                            .setButtons(buttons).setButtonClickListener((dialog, button) -> {
                        // Every button closes the dialog. Only confirm goes on to send the
                        // re-check-in request.
                        dialog.dismiss();
                        if ("确定".equals(button.name)) {
                            Map paramsClick = new HashMap<>();
                            paramsClick.put("stationOrderCode", itemDTO.getStationOrderCode());
                            paramsClick.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());

                            stationReCheckInRequest.request(paramsClick, (success, result, data, errorMessage) -> {
                                handleReCheckInResult(success, result, data, errorMessage);
                            });
                        }
                    }).create().show();

                    break;
                case "modifyDeliveryDate":
                    // Runs only when the status is 12 or 13 and the device is not the
                    // not-full-screen PDA build. In every other case the action is silently
                    // ignored.
                    if ((itemDTOStatus == 12
                            || itemDTOStatus == 13)
                            && !deviceType) {
                        resolveContactInfo(itemDTO.getStationOrderCode(), itemDTO.localAntiSensitiveMailNo, itemDTO.localAntiSensitiveMobile, itemDTO.localAntiSensitiveName, (mailNo, callMobile, name) -> {
                            openOperateCenterWithMailNo(itemDTO, mailNo, callMobile, name);
                        });
                    }
                    break;
                case "operateToHome":
                    resolveContactInfo(itemDTO.getStationOrderCode(), itemDTO.localAntiSensitiveMailNo, itemDTO.localAntiSensitiveMobile, itemDTO.localAntiSensitiveName, (mailNo, callMobile, name) -> {
                        openDoorPopupForOrder(itemDTO, mailNo, callMobile, name);
                    });
                    break;
                case "newPick":
                    // Asks whether the package can be self-picked. handleNewPickResult decides
                    // between a notice dialog, check-in and a contact prompt.
                    params = new HashMap<>();
                    params.put("stationOrderCode", itemDTO.getStationOrderCode());
                    params.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());
                    checkPkgToSelfRequest.request(params, (success, result, data, errorMessage) -> {
                        handleNewPickResult(itemDTO, success, result, data, errorMessage);
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Caches the resolved contact data on the item before requesting the door popup, because both
     * the popup path and the fallback check-in read the mail number from the item, not from these
     * parameters.
     */
    private void openDoorPopupForOrder(MultiPackageItemDTO multiPackageItemDTO, String mailNo, String callMobile, String name) {
        multiPackageItemDTO.localAntiSensitiveMailNo = mailNo;
        multiPackageItemDTO.localAntiSensitiveMobile = callMobile;
        multiPackageItemDTO.localAntiSensitiveName = name;
        requestDoorPopup(context, multiPackageItemDTO);
    }

    /**
     * Caches the contact data on the item, then opens the operate center searched by the mail
     * number.
     */
    private void openOperateCenterWithMailNo(MultiPackageItemDTO multiPackageItemDTO, String mailNo, String callMobile, String name) {
        multiPackageItemDTO.localAntiSensitiveMailNo = mailNo;
        multiPackageItemDTO.localAntiSensitiveMobile = callMobile;
        multiPackageItemDTO.localAntiSensitiveName = name;

        openOperateCenter(context, mailNo);
    }

    /**
     * The callback's second argument carries the typed reply and the third a Map of request
     * parameters. On failure nothing happens, not even a toast. When doAction is the string
     * "true", the returned link opens in the web container. Otherwise the returned mobile is
     * dialled if present, and the contact data is resolved and dialled if not.
     */
    private void handlePhoneResult(MultiPackageItemDTO multiPackageItemDTO, boolean isSuccess, QueryPkgOperationActionDTO data, Map params, String errorMessage) {
        if (isSuccess) {
            if ("true".equals(data.doAction)) {
                Bundle extras = new Bundle();
                extras.putString(StationConstants.urlKey, data.jumpLink);

                Nav.from(context)
                        .withExtras(extras).toUri(RuntimeGlobals.changeWebViewContainer(data.jumpLink));
            } else {
                QueryPkgOperationActionDTO.BeanUserInfo userInfo = data.userInfo;
                if (userInfo != null && !TextUtils.isEmpty(userInfo.callMobile)) {
                    HybridPageLauncher.callPhone(data.userInfo.callMobile, context);
                } else {
                    resolveContactInfo(multiPackageItemDTO.getStationOrderCode(), multiPackageItemDTO.localAntiSensitiveMailNo, multiPackageItemDTO.localAntiSensitiveMobile, multiPackageItemDTO.localAntiSensitiveName, (mailNo, callMobile, name) -> {
                        dialCallMobile(multiPackageItemDTO, mailNo, callMobile, name);
                    });
                }
            }
        }
    }

    /**
     * Stores the resolved contact data on the item and then dials the resolved mobile.
     */
    private void dialCallMobile(MultiPackageItemDTO multiPackageItemDTO, String mailNo, String callMobile, String name) {
        multiPackageItemDTO.localAntiSensitiveMailNo = mailNo;
        multiPackageItemDTO.localAntiSensitiveMobile = callMobile;
        multiPackageItemDTO.localAntiSensitiveName = name;
        HybridPageLauncher.callPhone(callMobile, context);
    }

    private void handleReSendResult(boolean isSuccess, BaseCommonDTO result, Map params, String errorMessage) {
        // Shows the fixed success text on success, otherwise the server's error message as given,
        // which may be empty.
        ToastUtil.show(context, isSuccess ? "发送成功" : errorMessage);
    }

    /**
     * Posts a refresh event whether the check-out succeeded or failed, so listeners reload the
     * list either way.
     */
    private void handleCheckOutResult(boolean isSuccess, MtBCommonCheckOutResultData result, Map params, String errorMessage) {
        ToastUtil.show(context, isSuccess ? "操作成功" : errorMessage);

        EventBus.getDefault().post(new RefreshEvent("", true));
    }

    /**
     * Stores the contact data and opens the return page with the resolved mail number. This
     * differs from the reject action, which opens the same page through URLUtils without a mail
     * number.
     */
    private void handleVoucherResult(MultiPackageItemDTO multiPackageItemDTO, String mailNo, String callMobile, String name) {
        multiPackageItemDTO.localAntiSensitiveMailNo = mailNo;
        multiPackageItemDTO.localAntiSensitiveMobile = callMobile;
        multiPackageItemDTO.localAntiSensitiveName = name;
        navigateShamrockReturn(context, mailNo, multiPackageItemDTO.getStationOrderCode());
    }

    /**
     * 按收件人手机号打开包裹管理页
     *
     * @param multiPackageItemDTO
     * @param mailNo
     * @param callMobile
     * @param name
     */
    private void navigateMultiPack(MultiPackageItemDTO multiPackageItemDTO, String mailNo, String callMobile, String name) {
        multiPackageItemDTO.localAntiSensitiveMailNo = mailNo;
        multiPackageItemDTO.localAntiSensitiveMobile = callMobile;
        multiPackageItemDTO.localAntiSensitiveName = name;
        // Opens nothing when the configured management URL is empty. The keyword is appended with
        // "&", so the configured URL must already carry a query string; for example "base?a=1" and
        // mobile X give "base?a=1&keyword=X".
        String url = RuntimeGlobals.pkgManagementUrl;
        new StringBuilder().append("url: ").append(url);
        if (!TextUtils.isEmpty(url)) {
            url = url + "&keyword=" + callMobile;
            URLUtils.navToStationPage(context, url);

        }
    }


    /**
     * Stores the contact data on the item first, because the request parameters and the later
     * handlePrintResult read the mail number and mobile back from the item.
     */
    private void requestPrintTemplate(MultiPackageItemDTO multiPackageItemDTO, String mailNo, String callMobile, String name) {
        multiPackageItemDTO.localAntiSensitiveMailNo = mailNo;
        multiPackageItemDTO.localAntiSensitiveMobile = callMobile;
        multiPackageItemDTO.localAntiSensitiveName = name;

        Map params = new HashMap<>();
        params.put("mobile", multiPackageItemDTO.localAntiSensitiveMobile);
        params.put("encrypt", "");
        params.put("mailNo", multiPackageItemDTO.localAntiSensitiveMailNo);
        // Sends the last analysed print length as text. The same value also selects checkType
        // below.
        params.put("printLength", String.valueOf(PrintLengthManager.getInstance().getLastAnalysisPrintLength()));
        params.put("extData", BluetoothPrinterHelper.getPrinterAndAppInfo(5));

        // Exactly 320 sends checkType "use_new_building". Every other length sends an empty
        // checkType.
        if (PrintLengthManager.getInstance().getLastAnalysisPrintLength() == 320) {
            params.put("checkType", "use_new_building");
        } else {
            params.put("checkType", "");
        }
        adTemplateRequest.request(params, (isSuccess, result, data, errorMessage) -> {
            handlePrintResult(multiPackageItemDTO, isSuccess, result, data, errorMessage);
        });
    }

    /**
     * On success, builds the print data from the template reply and prints it. On failure, toasts
     * the error, or a network-retry text when the error is empty.
     */
    private void handlePrintResult(MultiPackageItemDTO multiPackageItemDTO, boolean isSuccess, BluetoothPrinterAdTemplateDTO result, Map params, String errorMessage) {
        if (isSuccess) {
            String customTemplate = result.getPrintContent();
            String shortUrl = result.getShortUrl();
            String imageUrl = result.getImageUrl();
            String adTemplate = result.getAdTemplate();
            // Empty short URL or image URL from the server falls back to the helper's default QR
            // code and ad picture, so the template is always filled.
            shortUrl = TextUtils.isEmpty(shortUrl) ? BluetoothPrinterHelper.qrCode : shortUrl;
            imageUrl = TextUtils.isEmpty(imageUrl) ? BluetoothPrinterHelper.adPic : imageUrl;
            String authCode = multiPackageItemDTO.getAuthCode();
            String mailNo = multiPackageItemDTO.localAntiSensitiveMailNo;

            // No custom template means the helper builds one from scratch. Otherwise the server's
            // custom template is filled in. Both results go to printTemplate with isTransImage
            // true.
            if (TextUtils.isEmpty(customTemplate)) {
                String transformTemplate = BluetoothPrinterHelper.getTemplateData("", authCode, mailNo,
                        AppContextHolder.getContext(), shortUrl, imageUrl, adTemplate);
                printTemplate(true, transformTemplate, authCode, mailNo);
            } else {
                String transformTemplate = BluetoothPrinterHelper.getTransformTemplate(customTemplate, authCode, mailNo,
                        AppContextHolder.getContext(), shortUrl, imageUrl, adTemplate);
                printTemplate(true, transformTemplate, authCode, mailNo);
            }
        } else {
            ToastUtil.show(context,
                    TextUtils.isEmpty(errorMessage) ? "网络异常，请重试" : errorMessage);
        }

    }

    /**
     * With isTransImage true, the given template goes straight into the four-argument transform.
     * With false it would first be passed through getTemplateData. The resulting printData is
     * captured by the callback, so every retry prints the same content.
     */
    private void printTemplate(boolean isTransImage, String transformTemplate, String authCode, String mailNo) {
        String printData = BluetoothPrinterHelper.getTransformTemplate(!isTransImage
                ? BluetoothPrinterHelper.getTemplateData(transformTemplate, authCode, mailNo, AppContextHolder.getContext())
                : transformTemplate, authCode, mailNo, AppContextHolder.getContext());
        // Retry and failure both use this same callback. A failure shows a retry dialog, and
        // choosing retry prints again with this callback, so failures can repeat until the user
        // stops retrying.
        BluetoothPrinterHelper.PrintCallback printCb = new BluetoothPrinterHelper.PrintCallback() {
            @Override
            public void onRetry() {
                BluetoothPrinterHelper.print((Activity) context, null, printData, this);
            }

            @Override
            public void onGetMessage(int status, int type, String mess) {

            }

            @Override
            public void onPrintSuccess() {

            }

            @Override
            public void onPrintFail(int errorCode) {
                BluetoothPrinterHelper.showPrintRetryDialog((Activity) context, this);
            }
        };
        // The toast appears before the print call, so it shows even if printing fails at once.
        ToastUtil.show(context, "开始打印");
        BluetoothPrinterHelper.print((Activity) context, null, printData, printCb);
    }

    /**
     * Asks whether a door popup should be shown for this order. The reply is handled by
     * handleGlobalPopup with the context given here, not the instance's own context.
     */
    public void requestDoorPopup(Context context, MultiPackageItemDTO multiPackageItemDTO) {
        AbstractRequest request = new DisplayDoorPopUpWindow();
        Map params = new HashMap<>();
        params.put("stationOrderCode", multiPackageItemDTO.getStationOrderCode());

        // The cast fixes the generic type so that the reply arrives as a GlobalPopupDTO.
        request.request(params, (RequestCallback<GlobalPopupDTO>) (isSuccess, result, data, errorMessage) -> {
            handleGlobalPopup(context, multiPackageItemDTO, isSuccess, result, data, errorMessage);
        });
    }

    /**
     * The popup shows only on success with a non-null reply whose isPopWindow flag is set. Any
     * other case, failures included, goes straight to check-in with operate type "2" and the mail
     * number cached on the item.
     */
    private void handleGlobalPopup(Context context, MultiPackageItemDTO multiPackageItemDTO, boolean isSuccess, GlobalPopupDTO result, Map params, String errorMessage) {
        if (isSuccess && result != null && result.isPopWindow) {

            // The passed context is cast to Activity to host the popup dialog.
            PopupManager.createPopupDialog((Activity) context, result, (dialog, button) -> {
                handlePopupButtonClick(multiPackageItemDTO, dialog, button);
            }).show();

        } else {
            navigateCheckIn(OperationUtils.this.context, multiPackageItemDTO.localAntiSensitiveMailNo,
                    multiPackageItemDTO.getStationOrderCode(), multiPackageItemDTO.getCompanyName(), multiPackageItemDTO.getCompanyId(),
                    multiPackageItemDTO.expressName, multiPackageItemDTO.expressId, "2");
        }
    }


    /**
     * For an API button, the server call runs only when both the API name and version are
     * non-empty, and check-in then follows on success, error and system error alike. An API button
     * missing either value does neither. A JUMP button opens its link. Any button closes the
     * dialog and is tracked.
     */
    private void handlePopupButtonClick(MultiPackageItemDTO multiPackageItemDTO, StationCommonDialog dialog, BeanButton button) {
        if ("API".equals(button.actionType)) {
            if (!(TextUtils.isEmpty(button.apiName) || TextUtils.isEmpty(button.apiVersion))) {
                IRemoteBaseListener listener = new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(final int requestType, final MtopResponse mtopResponse,
                                          BaseOutDo mtopBaseReturn, Object requestObj) {
                        navigateCheckIn(OperationUtils.this.context, multiPackageItemDTO.localAntiSensitiveMailNo, multiPackageItemDTO.getStationOrderCode(),
                                multiPackageItemDTO.getCompanyName(), multiPackageItemDTO.getCompanyId(),
                                multiPackageItemDTO.expressName, multiPackageItemDTO.expressId, "2");
                    }

                    @Override
                    public void onError(final int requestType, final MtopResponse mtopResponse, Object requestObj) {
                        navigateCheckIn(OperationUtils.this.context, multiPackageItemDTO.localAntiSensitiveMailNo, multiPackageItemDTO.getStationOrderCode(),
                                multiPackageItemDTO.getCompanyName(), multiPackageItemDTO.getCompanyId(),
                                multiPackageItemDTO.expressName, multiPackageItemDTO.expressId, "2");
                    }

                    @Override
                    public void onSystemError(final int requestType, final MtopResponse mtopResponse, Object requestObj) {
                        navigateCheckIn(OperationUtils.this.context, multiPackageItemDTO.localAntiSensitiveMailNo, multiPackageItemDTO.getStationOrderCode(),
                                multiPackageItemDTO.getCompanyName(), multiPackageItemDTO.getCompanyId(),
                                multiPackageItemDTO.expressName, multiPackageItemDTO.expressId, "2");
                    }
                };

                // Sends the call named by the button, with its version and its raw parameter
                // string as the request data.
                CommonRequestWrapper wrapper = new CommonRequestWrapper(0, listener);
                MtopServerParams serverParams = new MtopServerParams();
                serverParams.api = button.apiName;
                serverParams.v = button.apiVersion;
                serverParams.dataString = button.parameters;

                wrapper.request(serverParams);

            }
        } else if ("JUMP".equals(button.actionType)) {
            CommonGlobalPopDialog.jumpToUrl(button.link, (Activity) context);
        }

        dialog.dismiss();

        // Tracking sits in its own try block so that a statistics failure, for example from
        // missing button arguments, cannot break the click handling above.
        try {
            MilavanStatistics.updateSpmUrlNoPage("PackageManager_OperateToHome",
                    button.utCtrlClicked, "",
                    "", button.utArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the resolved mail number, mobile and name. Each caller writes them back onto its
     * item before acting on them.
     */
    private static interface VerifyCallback {
        public abstract void accept(String mailNo, String mobile, String name);
    }

    /**
     * A non-empty cached mail number short-circuits to the callback at once with the cached mobile
     * and name, even if those two are empty. Otherwise the server is queried, so the callback runs
     * later, and not at all if that query fails.
     */
    private void resolveContactInfo(String stationOrderCode, String mailNo, String mobile, String name,
                                    VerifyCallback callback) {
        if (!TextUtils.isEmpty(mailNo)) {
            if (callback != null) {
                callback.accept(mailNo, mobile, name);
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("stationOrderCode", stationOrderCode);
            params.put("fromH5", "false");
            requestVerify(params, callback);
        }
    }

    /**
     * Shared by the first query and by the retry after verification. The retry passes the
     * verification tokens along in the parameters.
     */
    private void requestVerify(Map<String, String> orderParams, VerifyCallback callback) {
        queryOrderSensitiveInfoRequest.request(orderParams, (isSuccess, result, data, errorMessage) -> {
            handleVerifyResponse(orderParams, callback, isSuccess, result, data, errorMessage);
        });
    }

    /**
     * A failed query ends the chain silently and the callback never runs. When the server asks for
     * verification, the verify activity opens and its result triggers the same query again with
     * the tokens added. This repeats until the server returns contact data or the user backs out.
     */
    private void handleVerifyResponse(Map orderParams, VerifyCallback callback, boolean isSuccess, GetFindMobileDTO result, Map params, final String errorMessage) {
        if (isSuccess) {
            if (result.isNeedNc()) {
                startVerifyActivity(context, new VerifyActivity.IActivityCallback() {
                    @Override
                    public void onResult(int statusCode, HashMap<String, String> ncData) {
                        // Rebuilds the parameters from the original order code rather than reusing
                        // the old map, adding the signature, token and session id returned by
                        // verification.
                        Map verifyParams = new HashMap<>();
                        verifyParams.put("stationOrderCode",
                                (String) orderParams.get("stationOrderCode"));
                        verifyParams.put("fromH5", "false");
                        verifyParams.put("ncSig", ncData.get("sig"));
                        verifyParams.put("ncToken", ncData.get("token"));
                        verifyParams.put("ncSessionId", ncData.get("sessionId"));

                        requestVerify(verifyParams, callback);
                    }

                    @Override
                    public void onNotifyBackPressed() {
                        // Shows the error message from the first reply, which may be empty on a
                        // successful reply.
                        ToastUtil.show(OperationUtils.this.context, errorMessage);
                    }

                });
            } else {
                // Hands over the mail number, receiver mobile and name from the reply.
                if (callback != null) {
                    callback.accept(result.getMailNo(), result.getReceiverMobile(),
                            result.getReceiverName());
                }
            }
        }
    }

    /**
     * The callback is passed through a static field on VerifyActivity, so it must be set before
     * the activity starts, and a later call replaces any callback still waiting.
     */
    private void startVerifyActivity(Context context, VerifyActivity.IActivityCallback callback) {
        VerifyActivity.callback = callback;
        context.startActivity(new Intent(context, VerifyActivity.class));
    }

    private void handleReCheckInResult(boolean isSuccess, BaseCommonDTO result, Map params, String errorMessage) {
        // Unlike check-out, failure shows a fixed failure text instead of the server's message. A
        // refresh is posted in both cases.
        ToastUtil.show(context, isSuccess ? "操作成功" : "操作失败");

        EventBus.getDefault().post(new RefreshEvent("", true));
    }

    /**
     * A non-empty toastMsg wins: it is shown in a dialog that cannot be cancelled and whose single
     * button only closes it. Without it, canToSelfAction decides between check-in with operate
     * type "1" after contact resolution, and a prompt to contact the receiver. Failure toasts the
     * error, or a network-retry text when the error is empty.
     */
    private void handleNewPickResult(MultiPackageItemDTO multiPackageItemDTO, boolean isSuccess, CheckPkgToSelfOperationActionDTO result, Map params, String errorMessage) {
        if (isSuccess) {
            if (!TextUtils.isEmpty(result.toastMsg)) {
                List buttons = new ArrayList();
                BeanButton b1 = new BeanButton();
                b1.name = "我知道了";
                b1.highlight = true;
                buttons.add(b1);
                new StationCommonDialog.Builder(context).setTitle(result.toastMsg).setCanceledOnTouchOutside(false)
                        .setCancelable(false).setButtons(buttons)
                        .setButtonClickListener((dialog, button) -> {
                            dismissDialog(dialog, button);
                        }).create().show();
            } else {
                if (result.canToSelfAction) {
                    resolveContactInfo(multiPackageItemDTO.getStationOrderCode(), multiPackageItemDTO.localAntiSensitiveMailNo, multiPackageItemDTO.localAntiSensitiveMobile, multiPackageItemDTO.localAntiSensitiveName, (mailNo, callMobile, name) -> {
                        openSelfPickCheckIn(multiPackageItemDTO, mailNo, callMobile, name);
                    });
                } else {
                    List buttons = new ArrayList();
                    BeanButton b1 = new BeanButton();
                    // On the Baqiang build the first button carries the "got it" label.
                    // handleContactConfirm acts only on the contact label, so on that build both
                    // buttons merely close the dialog.
                    b1.name = MilavanRuntime.getInstance().isBaqiangVersion() ? "我知道了" : "去电联";
                    b1.highlight = true;
                    buttons.add(b1);
                    BeanButton b2 = new BeanButton();
                    b2.name = "取消";
                    b2.highlight = false;
                    buttons.add(b2);

                    new StationCommonDialog.Builder(context).setTitle("需要电联").setCanceledOnTouchOutside(true)
                            .setCancelable(true).setButtons(buttons)
                            .setButtonClickListener((dialog, button) -> {
                                handleContactConfirm(result, dialog, button);
                            }).create().show();
                }
            }
        } else {
            ToastUtil.show(context, TextUtils.isEmpty(errorMessage) ? "网络异常，请重试" : errorMessage);
        }
    }

    /**
     * Stores the contact data and opens check-in with operate type "1", the self-pickup path,
     * unlike the popup path's "2".
     */
    private void openSelfPickCheckIn(MultiPackageItemDTO multiPackageItemDTO, String mailNo, String callMobile, String name) {
        multiPackageItemDTO.localAntiSensitiveMailNo = mailNo;
        multiPackageItemDTO.localAntiSensitiveMobile = callMobile;
        multiPackageItemDTO.localAntiSensitiveName = name;
        navigateCheckIn(context, mailNo, multiPackageItemDTO.getStationOrderCode(),
                multiPackageItemDTO.getCompanyName(), multiPackageItemDTO.getCompanyId(),
                multiPackageItemDTO.expressName, multiPackageItemDTO.expressId, "1");
    }

    /**
     * 关闭dialog
     *
     * @param dialog
     * @param button
     */
    private static void dismissDialog(StationCommonDialog dialog, BeanButton button) {
        dialog.dismiss();
    }

    /**
     * Closes the dialog for any button. The contact jump runs only when the clicked button's label
     * is the contact label.
     */
    private void handleContactConfirm(CheckPkgToSelfOperationActionDTO result, StationCommonDialog dialog, BeanButton button) {
        dialog.dismiss();
        if ("去电联".equals(button.name)) {
            openCheckPkgJump(context, result);
        }
    }

    /**
     * Company name and id go into the extras only as a pair when both are non-empty, and the same
     * holds for express name and id. The "input" string always lists every field, and a null value
     * appears as the text "null", for example "...&companyName=null&companyId=null...".
     */
    public static void navigateCheckIn(Context context, String mailNo, String stationOrderCode,
                                       String companyName, String companyId,
                                       String expressName, String expressId,
                                       String operateType) {
        Bundle extras = new Bundle();
        extras.putString("mailNo", mailNo);
        extras.putString("operateType", operateType);
        if (!TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(companyId)) {
            extras.putString("companyName", companyName);
            extras.putString("companyId", companyId);
        }
        if (!TextUtils.isEmpty(expressName) && !TextUtils.isEmpty(expressId)) {
            extras.putString("expressName", expressName);
            extras.putString("expressId", expressId);
        }
        extras.putString("input", "operateType=" + operateType +
                "&mailNo=" + mailNo +
                "&stationOrderCode=" + stationOrderCode +
                "&companyName=" + companyName +
                "&companyId=" + companyId +
                "&expressName=" + expressName +
                "&expressId=" + expressId);

        Nav.from(context).withExtras(extras).toUri("http://milavan.com/new_checkin");
    }

    public static void navigateShamrockReturn(Context context, String mailNo, final String stationOrderCode) {
        Bundle args = new Bundle();

        // The return page reads the mail number and order code from this input string.
        args.putString("input", "type=1&mailNo=" + mailNo + "&stOrdercode=" + stationOrderCode);
        Nav.from(context).withExtras(args).toUri("http://milavan.com/shamrock_returnback");
    }

    /**
     * The pre-release environment swaps the host for its pre host. The path and the searchKey
     * parameter stay the same.
     */
    public static void openOperateCenter(Context context, String saltId) {
        String operateUrl = "https://page.station.example/cn-yz/clover-actions/index.html#/operate-center/index?navType=h5&searchKey=" + saltId;
        if (MilavanRuntime.getInstance().isPreEnv()) {
            operateUrl = "https://page-pre.station.example/cn-yz/clover-actions/index.html#/operate-center/index?navType=h5&searchKey=" + saltId;
        }
        final Bundle args = new Bundle();
        args.putString(StationConstants.urlKey, operateUrl);
        Nav.from(context).withExtras(args).toUri(RuntimeGlobals.changeWebViewContainer(operateUrl));
    }

    /**
     * The returned mobile takes precedence and is dialled. Failing that, a non-empty jump link
     * opens and the current activity then finishes. With neither, nothing happens. Any exception,
     * including a failed cast to Activity, is only printed.
     */
    private void openCheckPkgJump(Context context, CheckPkgToSelfOperationActionDTO data) {
        try {
            if (data.operationResponseDTO != null) {
                if (data.operationResponseDTO.userInfo != null && !TextUtils.isEmpty(data.operationResponseDTO.userInfo.callMobile)) {
                    // 判断是否有电话号码，有电话号码拨号
                    HybridPageLauncher.callPhone(data.operationResponseDTO.userInfo.callMobile, this.context);
                } else {
                    Bundle args = new Bundle();
                    if (data.operationResponseDTO != null && !TextUtils.isEmpty(data.operationResponseDTO.jumpLink)) {
                        //判断有没有跳转链接，有跳转链接跳转
                        args.putString(StationConstants.urlKey, data.operationResponseDTO.jumpLink);

                        Nav.from(context).withExtras(args)
                                .toUri(RuntimeGlobals.changeWebViewContainer(data.operationResponseDTO.jumpLink));
                        //跳转完成关闭页面
                        ((Activity) context).finish();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
