/*
 * Drives a sign-up dialog for a batch of parcels. A caller passes order codes or instance IDs,
 * with mail numbers, to a pre-show method, which registers this helper as the API callback and
 * fetches sign-up type groups, or uses bundled JSON when offline. The groups fill a
 * SendHomePickUpView hosted in a reused SignUpDialog, and a tag click starts a batch check whose
 * ResponseProxy updates the view's title, message and confirm button. Confirming submits by order
 * code or by instance ID, or queues offline jobs through OfflineJobManager when there is no
 * network. Results come back through the ISignUpCallback methods and go to the
 * ISignUpResultListener, which several paths call without a null check, so it has to be set before
 * a dialog is shown.
 */
package com.milavan.station.ui.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.utils.toolsfinal.FileUtils;
import com.milavan.station.customview.adapter.callback.ISignUpCallback;
import com.milavan.station.customview.view.SendHomePickUpView;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.io.FileUtil;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpByInstanceIdListResultDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpCommonResultDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpResultDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpTypeDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpTypeGroupDTO;
import com.milavan.station.mtop.business.datamodel.SopBatchCheckDTO;
import com.milavan.station.mtop.data.SendHomeAPI;
import com.milavan.station.mtop.standard.request.SopBatchCheck;
import com.milavan.station.offline.OfflineJobManager;
import com.milavan.station.offline.bean.BeanOfflineJob;
import com.milavan.station.signfor.bean.ScanToSignForBean;
import com.milavan.wenger_apm.XoneBLM;
import com.milavan.wireless.uikit.utils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

import app.util.AccountManager;
import app.util.RequestCallback;
import app.util.StringUtils2;

public class CommunityPickUpHelper implements ISignUpCallback, SendHomePickUpView.IContentItemClick {
    /**
     * Fallback type groups used offline or when the server returns none: two groups, three types
     * in the first and one in the second, each with code, desc and flags and some with tips. It is
     * not final because onGetSignUpType overwrites it with the last server list as JSON, so later
     * fallbacks in the same process reuse that list.
     */
    private static String DEFAULT_METHOD = "[{\"groupName\": \"上门签收\",\"signTypeList\": [{\"code\": \"1\",\"desc\": \"本人/家人\",\"isCustom\": \"false\",\"isPhoneContactBlock\": \"false\"}, {\"code\": \"10\",\"desc\": \"家门口\",\"isCustom\": \"false\",\"isPhoneContactBlock\": \"false\"}, {\"code\": \"6\",\"desc\": \"自提柜\",\"isCustom\": \"false\",\"isPhoneContactBlock\": \"true\",\"tips\": [\"提醒:为避免引起用户投诉，请严格按照与用户沟通的要求投递包裹。\"]}]}, {\"groupName\": \"用户自提\",\"signTypeList\": [{\"code\": \"15\",\"desc\": \"用户到站自提\",\"isCustom\": \"false\",\"isPhoneContactBlock\": \"false\",\"tips\": [\"提醒:为避免引起用户投诉，请严格按照与用户沟通的要求投递包裹。\"]}]}]";
    /**
     * Used instead of DEFAULT_METHOD when the runtime's temporary dispatcher type equals 1, and
     * never overwritten.
     */
    private static final String DEFAULT_TEMPORARY_METHOD = "[{\"groupName\": \"上门签收\",\"signTypeList\": [{\"code\": \"1\",\"desc\": \"本人/家人\",\"isCustom\": \"false\",\"isPhoneContactBlock\": \"false\"}, {\"code\": \"10\",\"desc\": \"家门口\",\"isCustom\": \"false\",\"isPhoneContactBlock\": \"false\"}, {\"code\": \"6\",\"desc\": \"自提柜\",\"isCustom\": \"false\",\"isPhoneContactBlock\": \"true\",\"tips\": [\"提醒:为避免引起用户投诉，请严格按照与用户沟通的要求投递包裹。\"]}]}, {\"groupName\": \"用户自提\",\"signTypeList\": [{\"code\": \"15\",\"desc\": \"用户到站自提\",\"isCustom\": \"false\",\"isPhoneContactBlock\": \"false\",\"tips\": [\"提醒:为避免引起用户投诉，请严格按照与用户沟通的要求投递包裹。\"]}]}]";
    /**
     * These four address fields are static and never assigned in this class. request and
     * saveToLocal copy all four only when sEstateId is non-empty; otherwise every address value
     * sent is an empty string.
     */
    public static String sNumber;
    public static String sEstateId;
    public static String sBuildingId;
    public static String sUnitId;
    private final Activity mActivity;
    /**
     * Mail numbers only size the dialog header and the offline success counts; submissions use
     * mOrderCodeList or mInstanceIds.
     */
    private List<String> mMailNoList;
    /**
     * Set only by preShowPickUpDialog. When non-null, request submits by order code and ignores
     * the instance IDs.
     */
    private List<String> mOrderCodeList;
    private ISignUpResultListener mListener;
    private SignUpDialog mSignUpDialog;
    /**
     * Index 0 fills the first tag list and index 1, if present, the second; any further groups are
     * not shown.
     */
    private List<SendHomeSignUpTypeGroupDTO> mTagGroupList;
    /**
     * Rebuilt each time showPickUpDialog runs with isPrepare true. request reads the selected
     * type, photos and descriptions from it.
     */
    private SendHomePickUpView contentView;
    private final SendHomeAPI sendHomeAPI = new SendHomeAPI();
    private final SopBatchCheck sopBatchCheck = new SopBatchCheck();
    /**
     * One proxy serves every tag click. setParams replaces its instance IDs and default message
     * before each check, so a late response uses the latest values.
     */
    private final ResponseProxy mOnResponseListenerProxy;
    /**
     * Set true by a pre-show so the next showPickUpDialog builds a new view; cleared there, so
     * further calls only refresh the open dialog.
     */
    private boolean isPrepare = true;

    private List<String> mInstanceIds;

    private final OfflineJobManager mOfflineSignUpUtil;

    /**
     * Scanned items for instance-ID sign-ups. Online they supply the scan image keys; offline each
     * becomes one queued job.
     */
    private List<ScanToSignForBean> mScanSignList;

    public CommunityPickUpHelper(Activity activity) {
        this.mActivity = activity;
        mOfflineSignUpUtil = new OfflineJobManager(activity, this);

        // Batch-check results go to the current view and dialog. The count title is set only when
        // more than one instance is selected, the message always, and the confirm button is
        // disabled whenever the proxy reports a fail count of "0".
        mOnResponseListenerProxy = new ResponseProxy(activity, (successHandleCount, errorMessage, existSuccessItem) -> {
            if (mInstanceIds.size() > 1) {
                contentView.setTitle(successHandleCount);
            }
            contentView.setErrorMessage(errorMessage);
            mSignUpDialog.setConfirmEnable(!existSuccessItem);
        });
    }

    /**
     * Validates before submitting: a type must be chosen, and type code "5" also needs the
     * free-text description.
     */
    private void confirmSignUp() {
        String selectSignUpTypeCode = contentView.getSelectSignUpTypeCode();
        if (TextUtils.isEmpty(selectSignUpTypeCode)) {
            showToast(mActivity, "请选择签收方式");
            return;
        }
        if ("5".equals(selectSignUpTypeCode) && TextUtils.isEmpty(contentView.getOtherTypeDesc())) {
            showToast(mActivity, "请填写其他描述");
            return;
        }

        // On this runtime variant no feature string is fetched. The request goes out with an empty
        // feature and no scan list, so the instance-ID path sends an empty scan image map.
        if(MilavanRuntime.getInstance().isBaqiangVersion()){
            request(mOrderCodeList, mInstanceIds, null, "");
        }else{
            confirmSignUpByGetFeatureInfo();
        }
    }

    private void confirmSignUpByGetFeatureInfo(){
        // The submission waits for the feature string from FeatureUtils and is sent from its
        // callback.
        FeatureUtils.fetchFeature(mActivity, feature -> {
            request(mOrderCodeList, mInstanceIds, mScanSignList, feature);
        });
    }


    private void dismissLastDialog() {
        if (mSignUpDialog != null && mSignUpDialog.isShowing()) {
            mSignUpDialog.dismiss();
        }
    }

    /**
     * 拼接String
     *
     * @return 逗号分割
     */
    private String generateCode(List<String> list) {
        // Null or empty input yields null, and a list whose entries are all blank yields an empty
        // string; for example ["A", " ", "B"] gives "A,B".
        if (list == null || list.size() == 0) {
            return null;
        }
        StringBuilder stringBuilder = null;
        for (String code : list) {
            if (StringUtils.isBlank(code)) {
                continue;
            }

            if (stringBuilder == null || stringBuilder.length() <= 0) {
                stringBuilder = new StringBuilder(code);
            } else {
                stringBuilder.append(",");
                stringBuilder.append(code);
            }
        }
        return stringBuilder == null ? "" : stringBuilder.toString();
    }

    /**
     * Copies the view's photo keys into an array, returning null rather than an empty array when
     * there are none.
     */
    private String[] getPhotosURL(List<String> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        String[] oss = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            oss[i] = list.get(i);
        }
        return oss;
    }

    /**
     * The answer arrives in onGetCheckSignUpWhiteResult, which hands it to the current view.
     */
    private void queryCheckWhiteStation() {
        sendHomeAPI.checkWhiteStationList(MilavanRuntime.getInstance().getSourceFrom());
    }

    private void querySignUpType() {
        // Online, the dialog is shown later from onGetSignUpType; offline, the bundled groups are
        // parsed and the dialog is shown at once.
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            sendHomeAPI.getSignUpType(MilavanRuntime.getInstance().getSourceFrom());
        } else {
            if (MilavanRuntime.getInstance().getTemporaryDispatcherType() == 1) {
                mTagGroupList = JSON.parseArray(DEFAULT_TEMPORARY_METHOD, SendHomeSignUpTypeGroupDTO.class);
            } else {
                mTagGroupList = JSON.parseArray(DEFAULT_METHOD, SendHomeSignUpTypeGroupDTO.class);
            }
            showPickUpDialog(mActivity);
        }
    }

    /**
     * Submits the current dialog selection. The first list holds order codes: when it is non-null
     * the order-code API is used, otherwise a non-empty instance list goes to the instance-ID API
     * with a map from each scanned instance ID to its scan key. With no network, offline jobs are
     * queued, the listener hears of a local save counting every mail number as a success, and the
     * dialog closes. Any exception is printed and swallowed, leaving the dialog open.
     */
    private void request(List<String> mailNoList, List<String> instanceList, List<ScanToSignForBean> scanSignList, String feature) {
        try {
            if (NetworkUtil.isNetworkAvailable(mActivity)) {
                if (mailNoList != null) {
                    sendHomeAPI.confirmSignUp(generateCode(mailNoList),
                            contentView.getSelectSignUpTypeCode(),
                            getPhotosURL(contentView.getPhotosURL()),
                            contentView.getSelectSignUpTypeDesc(),
                            feature,
                            MilavanRuntime.getInstance().getSourceFrom());
                } else if (instanceList != null && instanceList.size() > 0) {
                    Map<String, String> oriScanImageUrlMap = new HashMap<>();
                    if (scanSignList != null && scanSignList.size() > 0) {
                        for (ScanToSignForBean scanToSignForBean : scanSignList) {
                            oriScanImageUrlMap.put(scanToSignForBean.instanceId, scanToSignForBean.scanOssKey);
                        }
                    }
                    String instanceIds = generateCode(instanceList);
                    // generateCode returns an empty string when every ID is blank. In that case
                    // nothing is submitted, yet the BLM node below is still started.
                    if (!TextUtils.isEmpty(instanceIds)) {
                        String estateCode = "";
                        String buildingCode = "";
                        String unitCode = "";
                        String houseNumber = "";
                        if (!TextUtils.isEmpty(sEstateId)) {
                            estateCode = sEstateId;
                            buildingCode = sBuildingId;
                            unitCode = sUnitId;
                            houseNumber = sNumber;

                        }
                        sendHomeAPI.confirmSignUpByInstanceIdList(instanceIds,
                                contentView.getSelectSignUpTypeCode(),
                                getPhotosURL(contentView.getPhotosURL()),
                                contentView.getSelectSignUpTypeDesc(),
                                oriScanImageUrlMap,
                                feature,
                                MilavanRuntime.getInstance().getSourceFrom(), estateCode, buildingCode, unitCode, houseNumber);
                    }
                }
                // Marks the confirm node for both online paths. Results arrive later in
                // onGetSignUpResult or onGetSignUpByInstanceIdResult, and each of those closes the
                // dialog.
                XoneBLM.startBlm("SCAN_TO_SIGN_FOR", "NODE_CONFIRM_SIGN");
            } else {
                // The selected description is passed twice, as the pickup description and as the
                // local method description, and the local message is empty.
                saveToLocal(
                        contentView.getSelectSignUpTypeCode(),
                        getPhotosURL(contentView.getPhotosURL()),
                        contentView.getSelectSignUpTypeDesc(),
                        feature,
                        contentView.getLocalImageUrlList(),
                        "",
                        contentView.getSelectSignUpTypeDesc()
                );
                mListener.onSignUpSuccess(true, "", mMailNoList != null ? mMailNoList.size() : 0, mMailNoList != null ? mMailNoList.size() : 0, 0, null);
                dismissLastDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates one offline job per scanned item. All jobs share the same pickup type, photos,
     * description, feature and address; with no scan list nothing is queued. A scan image path and
     * a scan key are attached only when they have text.
     */
    private void saveToLocal(String signType, String[] picKeys, String pickUpDesc, String feature,
                             List<String> localImageList, String localMessage, String localPickUpMethodDesc) {
        if (mScanSignList != null) {
            for (ScanToSignForBean scanToSignForBean : mScanSignList) {
                BeanOfflineJob beanOfflineJob = new BeanOfflineJob();
                beanOfflineJob.mailNo = scanToSignForBean.mailNo;
                beanOfflineJob.pickUpMethod = signType;
                beanOfflineJob.picKeys = picKeys;
                beanOfflineJob.pickUpDesc = pickUpDesc;
                beanOfflineJob.feature = feature;
                beanOfflineJob.sourceFrom = MilavanRuntime.getInstance().getSourceFrom();
                beanOfflineJob.signType = "2";
                beanOfflineJob.time = System.currentTimeMillis();
                beanOfflineJob.localJobStatus = 1000111;
                beanOfflineJob.localImageList = localImageList;
                beanOfflineJob.localMessage = localMessage;
                beanOfflineJob.localPickUpMethodDesc = localPickUpMethodDesc;
                // Stamps the job with the signed-in user ID as a string.
                beanOfflineJob.localUserId = String.valueOf(AccountManager.getUserId());

                String estateCode = "";
                String buildingCode = "";
                String unitCode = "";
                String houseNumber = "";
                if (!TextUtils.isEmpty(sEstateId)) {
                    estateCode = sEstateId;
                    buildingCode = sBuildingId;
                    unitCode = sUnitId;
                    houseNumber = sNumber;

                }
                beanOfflineJob.estateId = estateCode;
                beanOfflineJob.buildingId = buildingCode;
                beanOfflineJob.unitId = unitCode;
                beanOfflineJob.number = houseNumber;

                if (StringUtils2.hasText(scanToSignForBean.localScanPath)) {
                    beanOfflineJob.localScanImageList = new ArrayList<>();
                    beanOfflineJob.localScanImageList.add(scanToSignForBean.localScanPath);
                }

                if (StringUtils2.hasText(scanToSignForBean.scanOssKey)) {
                    beanOfflineJob.scanOssKeys = new ArrayList<>();
                    beanOfflineJob.scanOssKeys.add(scanToSignForBean.scanOssKey);
                }

                // The job is handed to the OfflineJobManager that was built with this helper in
                // the constructor.
                mOfflineSignUpUtil.addJob(beanOfflineJob);
            }
        }
    }

    /**
     * Builds the view and dialog on the first call after a pre-show and only refreshes the lists
     * on later calls. The flag is cleared before the empty-group check, so an empty list leaves no
     * new view and the next call goes to updateDialogContent.
     */
    private void showPickUpDialog(final Activity activity) {
        if (!isPrepare) {
            updateDialogContent();
            return;
        }
        isPrepare = false;
        // Header text is the single mail number, or the parcel count, such as "已选择3件包裹" for three
        // parcels.
        String msg = mMailNoList.size() == 1 ? "运单号 " + mMailNoList.get(0) : String.format("已选择%d件包裹", mMailNoList.size());
        if (mTagGroupList == null || mTagGroupList.size() == 0) {
            return;
        }
        List<SendHomeSignUpTypeDTO> tagGroupList1 = mTagGroupList.get(0).getSignTypeList();
        String groupName2 = (mTagGroupList.size() > 1 ? mTagGroupList.get(1).getGroupName() : "");
        List<SendHomeSignUpTypeDTO> tagGroupList2 = (mTagGroupList.size() > 1 ? mTagGroupList.get(1).getSignTypeList() : null);
        contentView = new SendHomePickUpView(activity, msg, tagGroupList1, groupName2, tagGroupList2);
        contentView.setmContentItemClick(this);
        // Dialog work is posted to the UI thread. Any throwable inside is printed, so a failed
        // show does not propagate.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dismissLastDialog();
                    queryCheckWhiteStation();//查询是否为上门点白名单
                    // The dialog is created once per helper and reused. Its buttons call this
                    // helper's confirmSignUp or dismiss and notify the result listener's onCancel.
                    if (mSignUpDialog == null) {
                        mSignUpDialog = new SignUpDialog(mActivity);
                        mSignUpDialog.setOnClickListener(new SignUpDialog.OnClickListener() {
                            @Override
                            public void onCancel() {
                                mSignUpDialog.dismiss();
                                mListener.onCancel();
                            }

                            @Override
                            public void onConfirm() {
                                confirmSignUp();
                            }
                        });
                    }
                    // Swaps the freshly built view into the reused dialog.
                    mSignUpDialog.setContainer(CommunityPickUpHelper.this.contentView);
                    mSignUpDialog.show();
                    Display d = activity.getWindowManager().getDefaultDisplay();
                    android.view.WindowManager.LayoutParams lp = mSignUpDialog.getWindow().getAttributes();
                    // Width is 90 percent of the display width, truncated; a 1080-pixel display
                    // gives 972.
                    lp.width = (int) (d.getWidth() * 0.90);
                    mSignUpDialog.getWindow().setAttributes(lp);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showToast(Activity activity, String msg) {
        ToastUtil.show(activity, msg);
    }

    /**
     * Does nothing once the dialog is hidden. Otherwise it refills both tag lists from the current
     * groups and clears the text input, keeping the existing view.
     */
    private void updateDialogContent() {
        if (!mSignUpDialog.isShowing()) {
            return;
        }

        if (mTagGroupList == null || mTagGroupList.size() == 0) {
            return;
        }
        List<SendHomeSignUpTypeDTO> tagGroupList1 = mTagGroupList.get(0).getSignTypeList();
        List<SendHomeSignUpTypeDTO> tagGroupList2 = (mTagGroupList.size() > 1 ? mTagGroupList.get(1).getSignTypeList() : null);
        contentView.setTagList(tagGroupList1);
        contentView.setTagList2(tagGroupList2);
        contentView.resetEditText();
    }

    //-------------------------------- public method list-----------------------------------------

    public void destroy() {
        // Detaches this helper as the callback before destroying the API, then releases the
        // offline job manager.
        sendHomeAPI.setMtopCallback(null);
        sendHomeAPI.destroy();
        mOfflineSignUpUtil.destroy();
    }

    @Override
    public void onAddOrDeleteSignUpLabel(String code, boolean success, String msg, String originFlag) {
        // Only failures are surfaced, with a fallback message when the server gives none.
        if (!success) {
            showToast(mActivity, TextUtils.isEmpty(msg) ? "接口出错了" : msg);
        }
    }

    @Override
    public void onDeleteSignUpLabel(String code, String desc) {
        sendHomeAPI.delSignUpLabel(code, MilavanRuntime.getInstance().getSourceFrom());
    }

    @Override
    public void onGetCheckSignUpWhiteResult(boolean isWhite, String originFlag) {
        if (contentView != null) {
            contentView.setWhiteStation(isWhite);
        }
    }

    @Override
    public void onGetSignUpByInstanceIdResult(SendHomeSignUpByInstanceIdListResultDTO result, String message) {
        // Closes the dialog first. A null result counts as a service failure: the listener is
        // told, then the current selection is saved as offline jobs once a feature string is
        // fetched, with the server message or a default as the local message. These steps run only
        // when a listener is set.
        dismissLastDialog();
        if (result == null) {
            if (mListener != null) {
                mListener.onSignUpFail("服务出错了，已转为离线签收，请去离线列表中查看");
                FeatureUtils.fetchFeature(mActivity, new FeatureUtils.OnFeatureFetchedListener() {
                    @Override
                    public void onFetched(String feature) {
                        try {
                            saveToLocal(
                                    contentView.getSelectSignUpTypeCode(),
                                    getPhotosURL(contentView.getPhotosURL()),
                                    contentView.getSelectSignUpTypeDesc(),
                                    feature,
                                    contentView.getLocalImageUrlList(),
                                    StringUtils2.hasText(message) ? message : "服务出错了，已转为离线签收",
                                    contentView.getSelectSignUpTypeDesc()
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            if (mListener != null) {
                // Total count is the number of instance IDs; success, fail and per-item results
                // come from the server.
                mListener.onSignUpSuccess(false, "",
                        mInstanceIds != null ? mInstanceIds.size() : 0,
                        result.getSuccessCount(),
                        result.getFailCount(),
                        result.getOperateKeyResultList());
            }
        }
    }

    @Override
    public void onGetSignUpCommonResult(SendHomeSignUpCommonResultDTO result, String originFlag, String msg) {

    }

    @Override
    public void onGetSignUpResult(SendHomeSignUpResultDTO result, String message) {
        // For order-code results, a null result reports failure with the server message or a
        // default, and nothing is queued offline, unlike the instance-ID path. The total count is
        // the number of order codes.
        dismissLastDialog();
        if (result == null) {
            if (mListener != null) {
                mListener.onSignUpFail(!StringUtils2.hasText(message) ? "服务出错了，请稍后再试" : message);
            }
        } else {
            if (mListener != null) {
                mListener.onSignUpSuccess(false, "",
                        mOrderCodeList != null ? mOrderCodeList.size() : 0,
                        result.getSuccessCount(),
                        result.getFailCount(),
                        result.getOperateKeyResultList());
            }
        }
    }

    @Override
    public void onGetSignUpType(List<SendHomeSignUpTypeGroupDTO> groupList, String msg) {
        // An empty server list shows a toast and falls back to DEFAULT_METHOD, which may hold a
        // previously cached list. A non-empty list is used and cached into DEFAULT_METHOD. Either
        // way the dialog is then shown or refreshed.
        if (groupList == null || groupList.size() <= 0) {
            showToast(mActivity, !StringUtils2.hasText(msg) ? "签收方式获取更新失败" : msg);
            mTagGroupList = JSON.parseArray(DEFAULT_METHOD, SendHomeSignUpTypeGroupDTO.class);
        } else {
            this.mTagGroupList = groupList;
            DEFAULT_METHOD = JSON.toJSONString(groupList);
        }
        showPickUpDialog(mActivity);
    }

    @Override
    public void onSaveSignUpLabel(String code, String desc) {
        // Only the description is sent; the code argument is unused here.
        sendHomeAPI.addSignUpLabel(desc, MilavanRuntime.getInstance().getSourceFrom());
    }

    @Override
    public void onTagItemClick(String tag, String tagDesc, List<String> currentTagItems) {
        // Without instance IDs no batch check is made.
        if (mInstanceIds == null || mInstanceIds.size() == 0) {
            return;
        }
        if (mOnResponseListenerProxy == null) {
            return;
        }

        // Current tag codes are joined with no separator. The proxy shows this string as the
        // message when the check returns none.
        StringBuilder tagItemCodes = new StringBuilder("");
        if (currentTagItems != null) {
            for (String itemTag : currentTagItems) {
                tagItemCodes.append(itemTag);
            }
        }
        mOnResponseListenerProxy.setParams(tagItemCodes.toString(), mInstanceIds);

        try {
            Map<String, String> params = new HashMap<String, String>();
            String instanceIds = generateCode(mInstanceIds);
            if (!TextUtils.isEmpty(instanceIds)) {
                params.put("sopCode", "SIGN");
                params.put("instanceIds", instanceIds);
                // bizParams is a one-element JSON array built by concatenation; tag "A" gives
                // [{"labelCode":"A"}].
                params.put("bizParams", "[{\"labelCode\":\"" + tag + "\"}]");

                // The station ID is sent only when the runtime has one selected, converted to
                // text.
                if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
                    params.put("selectedStationId", MilavanRuntime.getInstance().getSelectedStationId() + "");
                }

                sopBatchCheck.request(params, mOnResponseListenerProxy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预弹框
     */
    public void preShowPickUpDialog(List<String> orderCodes, List<String> mailNoList) {

        // Ignores the call when the activity is gone or either list is null or empty.
        if (mActivity == null || mActivity.isFinishing() || orderCodes == null || mailNoList == null
                || mailNoList.size() == 0 || orderCodes.size() == 0) {
            return;
        }

        // Resets the prepare flag so the coming showPickUpDialog builds a new view, and registers
        // this helper for API callbacks before the type query. mInstanceIds keeps any earlier
        // value, but non-null order codes take precedence in request.
        isPrepare = true;
        this.mMailNoList = mailNoList;
        this.mOrderCodeList = orderCodes;
        sendHomeAPI.setMtopCallback(this);
        querySignUpType();
    }

    /**
     * 预弹框（按实例ID列表）
     */
    public void preShowPickUpDialogByInstanceIdList(List<String> instanceIds, List<String> mailNoList, List<ScanToSignForBean> scanSignForBeanList) {

        if (mActivity == null || mActivity.isFinishing() || instanceIds == null || mailNoList == null
                || mailNoList.size() == 0 || instanceIds.size() == 0) {
            return;
        }

        isPrepare = true;
        this.mMailNoList = mailNoList;
        this.mInstanceIds = instanceIds;
        // Clears order codes so request and the result callbacks use the instance-ID path.
        this.mOrderCodeList = null;
        this.mScanSignList = scanSignForBeanList;
        sendHomeAPI.setMtopCallback(this);
        querySignUpType();

    }

    /**
     * Does nothing before a view exists.
     */
    public void setCameraPhoto() {
        if (contentView != null) {
            contentView.setCameraPhoto();
        }
    }

    /**
     * Copies each picked image into a new file under the bitmap image directory and gives the
     * copies' paths to the view. On the first IOException, the copies made so far are dropped and
     * the original paths are used for every image. The outer catch also covers a null list or a
     * missing view.
     */
    public void setPhotosURL(List<String> list) {
        try {
            List<String> imagesPathList = new ArrayList<>();
            for (int i = 0, size = list.size(); i < size; ++i) {
                try {
                    long interval = System.currentTimeMillis();
                    File file = FileUtil.createImageFile(BitmapUtils.imageDirectory);
                    FileUtils.copyFile(new File(list.get(i)), file, true);
                    imagesPathList.add(file.getAbsolutePath());
                    interval = System.currentTimeMillis() - interval;
                } catch (IOException e) {
                    e.printStackTrace();
                    imagesPathList = new ArrayList<>(list);
                    break;
                }
            }
            contentView.setPhotosURL(imagesPathList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSignUpResultListener(ISignUpResultListener listener) {
        this.mListener = listener;
    }

    /**
     * Within this class, onSignUpSuccess with saveToLocal true comes only from the offline path.
     * There totalCount and successCount both equal the mail count, failures are zero and the
     * result list is null. Server results pass false with the server's counts.
     */
    public interface ISignUpResultListener {

        void onSignUpSuccess(boolean saveToLocal, String desc, int totalCount, int successCount, int failCount, List<SendHomeSignUpByInstanceIdListResultDTO.BeanResult> resultList);

        void onSignUpFail(String msg);

        void onCancel();
    }

    /**
     * Carries a batch-check outcome to the helper: the count title, the message to show, and
     * whether the fail count was "0".
     */
    private interface ResultCallback {
        void onResult(String successHandleCount, String errorMessage, boolean existSuccessItem);
    }

    /**
     * Static, so it holds no helper reference; it reaches the dialog only through the callback
     * given at construction.
     */
    private static class ResponseProxy implements RequestCallback<SopBatchCheckDTO> {

        private Context context;

        private final ResultCallback callback;

        private String errorMessage;

        private List<String> instanceIds;

        public ResponseProxy(Context context, ResultCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onResult(boolean success, SopBatchCheckDTO sopBatchCheckDTO, Map<String, Object> headers, String message) {
            // A failed request toasts the message. A success with no DTO, or before setParams has
            // run, does nothing.
            if (success) {
                if (sopBatchCheckDTO != null && instanceIds != null) {
                    // Builds the title; for example, 5 instance IDs with successCount "3" give
                    // "共5单，需打电话3单". When the success count is set and not "0", the first non-empty
                    // per-item message then replaces the default message.
                    String successHandleCount = "共" + instanceIds.size() + "单";
                    String resultMessage = errorMessage;
                    if (!TextUtils.isEmpty(sopBatchCheckDTO.successCount) && !"0".equals(sopBatchCheckDTO.successCount)) {
                        successHandleCount += "，需打电话" + sopBatchCheckDTO.successCount + "单";

                        List<SopBatchCheckDTO.BeanOperateKeyResult> operateKeyResultList = sopBatchCheckDTO.operateKeyResultList;
                        if (operateKeyResultList != null) {
                            for (SopBatchCheckDTO.BeanOperateKeyResult result : operateKeyResultList) {
                                if (!TextUtils.isEmpty(result.message)) {
                                    resultMessage = result.message;
                                    break;
                                }
                            }
                        }
                    }
                    if (callback != null) {
                        // existSuccessItem is true only when failCount is exactly "0"; a null fail
                        // count gives false.
                        callback.onResult(successHandleCount, resultMessage, "0".equals(sopBatchCheckDTO.failCount));
                    }
                }
            } else {
                ToastUtil.show(context, message);
            }
        }

        /**
         * Called before each check. The message is the default shown when no item carries one.
         */
        public void setParams(String errorMessage, List<String> instanceIds) {
            this.errorMessage = errorMessage;
            this.instanceIds = instanceIds;
        }
    }
}
