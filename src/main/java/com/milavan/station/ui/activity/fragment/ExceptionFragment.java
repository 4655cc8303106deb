/*
 * Runs a station form for returning a parcel. The parcel is named by a waybill number (typed,
 * scanned or passed in the arguments) or by one or more station order codes from the arguments.
 * The user then picks a company, a 网点, a return reason and a status, may add up to three photos
 * and a note, and submits. Each request goes through the ShanRockBaseAPI singleton, and its result
 * comes back through the IShanrockReturnCallback methods, which this fragment registers while it
 * is shown. A single ListPopWindow handles every choice: an integer type (0 company, 1 reason, 2
 * status, 3 voucher or consult type, 4 网点, 5 photo source) drives both createPopWindowList and
 * handleSelect. Query results fill shared fields that submitAction reads, and the return result is
 * posted as a JS event through WVStandardEventCenter.
 */
package com.milavan.station.ui.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.MtBCommonCheckInResultData;
import com.milavan.station.common_business.model.StaReturnInfoDTO;
import com.milavan.station.common_business.model.WHCheckInPopActions;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.common_business.widget.text.StationScanClearEditText;
import com.milavan.station.component.warehouse.MailNoComponet;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.ExceptionOrderChooserListAdapter;
import com.milavan.station.customview.adapter.callback.IShanrockReturnCallback;
import com.milavan.station.foundation.bean.cp.LogisticCompanyInfoData;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.io.FileUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.mtop.business.datamodel.ShamRockMailQueryData;
import com.milavan.station.mtop.business.datamodel.ShamRockReturnOperation;
import com.milavan.station.mtop.business.datamodel.ShanRockResonModel;
import com.milavan.station.mtop.data.ShanRockBaseAPI;
import com.milavan.station.mtop.standard.request.ReturnByStationDynamicConfig;
import com.milavan.station.utils.CameraUtils;
import com.milavan.station.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.customview.view.SatationCommonDialog;
import app.util.ListPopWindow;
import app.util.OssStsUploader;
import app.util.PopWindowListener;
import app.util.StationConstants;
import app.util.WHCheckInDialog;

public class ExceptionFragment extends BaseRoboFragment implements View.OnClickListener, IShanrockReturnCallback {

    /**
     * Request code for the camera capture started in openCamera. onActivityResult matches it and
     * uploads the photo at mImageFile. Scans use request code 1 and the gallery uses 10001.
     */
    public static final int REQUEST_CODE = 3000;

    EditText mCompanyEdittext;

    LinearLayout mCompanyLayout;

    EditText mExpressEdittext;

    /**
     * Dialog for a popup sent back with a return result. It is kept in a field so onReturnStation
     * can dismiss an older popup before showing a new one.
     */
    private WHCheckInDialog mPopDialog;

    /**
     * Anchor view passed to every ListPopWindow. It is found inside the inflated layout in
     * onCreateView.
     */
    @Nullable
    View mRootView;

    ListPopWindow mPopWindow;

    CheckBox mReturnBackIsMissortedCheckBox;

    EditText mReturnBackResonEditText;

    EditText mReturnBackStatusEditText;

    /**
     * Waybill input, wrapped by mMailNoComponet in initEdit. Its text is sent on submit and used
     * by the reason lookups.
     */
    @Nullable
    StationScanClearEditText mMailNoEdit;

    MailNoComponet mMailNoComponet;

    EditText mUploadTypeEdittext;

    EditText mDeclareEidtext;

    ImageView mFirstImg;
    RelativeLayout mFirstUploadLayout;
    ImageView mFirstDeleteImg;

    ImageView mSecondImg;
    RelativeLayout mSecondUploadLayout;
    ImageView mSecondDeleteImg;

    ImageView mThirdImg;
    RelativeLayout mThirdUploadLayout;
    ImageView mThirdDeleteImg;

    RelativeLayout mPhonoLayout;

    Button mSubmitBtn;

    TextView mRemindText;

    /**
     * Parcel chosen from the last query, either the only result or the one picked in the chooser
     * dialog. When it is null, createPopWindowList clears returnStatusList before rebuilding it.
     */
    ShamRockMailQueryData mCurrentShamRockMail;

    /**
     * Model delivered to onReasonTypeGet. It is the source of the reason list and of the voucher
     * and consult maps that handleSelect uses to turn a picked label back into its key.
     */
    ShanRockResonModel mShanRockResonModel;

    protected ExceptionOrderChooserListAdapter myOrderChooseListAdapter;

    protected Dialog mOrderChooseDialog;

    protected ListView mQueryResultList;

    /**
     * List shown in the current popup. checkPopListReady replaces it on each showDialog call.
     */
    List<String> mPopWindowDataList = new ArrayList<String>();

    /**
     * Company names built once from mCompanyInfoList, leaving out entries whose name is null or
     * empty. A popup position indexes this list, and handleSelect maps that position back to
     * mCompanyInfoList by skipping the same entries.
     */
    List<String> mCompanyList = new ArrayList<String>();

    List<String> returnReasonList = new ArrayList<String>();

    List<String> returnStatusList = new ArrayList<String>();

    List<String> uploadTypeList = new ArrayList<String>();

    /**
     * Photo source options for popup type 5. In handleSelect, position 0 opens the gallery,
     * position 1 opens the camera, and position 2 does nothing.
     */
    List<String> mPhotoSelect = new ArrayList<String>();

    protected List<ShamRockMailQueryData> mQueryListData;

    List<LogisticCompanyInfoData> mCompanyInfoList;

    /**
     * 网点 list for the chosen company. For type 4, expressTempList is built from it in the same
     * order with nothing skipped, so a popup position indexes both lists.
     */
    List<SpayStaExpressRelationDTO> mExpressList;

    List<String> expressTempList = new ArrayList<String>();

    /**
     * Parallel lists for uploaded photos. Entry i of ossImageUrl holds the storage key of the file
     * at imgPath entry i, so deleteImage removes the same index from both. Uploads run one at a
     * time, which keeps the two lists in the same order.
     */
    List<JSONObject> ossImageUrl = new ArrayList<JSONObject>();
    List<String> imgPath = new ArrayList<String>();

    /**
     * Status options for the current parcel. It is replaced by reference, not copied, from the
     * reason model, from a query result or from onGetReasonOperation.
     */
    List<ShamRockReturnOperation> mReturnOperationList = new ArrayList<ShamRockReturnOperation>();

    /**
     * Type of the popup now showing, or -1 when none is showing. onGetReasonOperation checks it so
     * it can refresh an open status popup in place.
     */
    private int mCurrentPopType = -1;

    /**
     * File the camera writes to. It must still be set when the REQUEST_CODE result arrives, since
     * that result carries no path of its own.
     */
    File mImageFile;
    boolean isDataReady = false;

    BasePresenter presenter = new BasePresenter();

    protected String tempImageTagPath = "";

    /**
     * Chosen status operation. On submit, the boolean argument is true only when this operation's
     * name contains 已取回.
     */
    public ShamRockReturnOperation returnOperationData;

    /**
     * Company to send. When isNeedMailNo is true, submit requires it; otherwise companyId is sent
     * as an empty string when it is null.
     */
    LogisticCompanyInfoData mCurrentLogisticCompanyInfoData;

    /**
     * Id of the chosen 网点, where 0 means none is chosen. It is set back to 0 on a company change,
     * on reset and on a failed query.
     */
    long mExpressId;

    /**
     * Starts at -1, but onCreate overwrites it from the arguments. Bundle.getInt returns 0 when
     * the key is missing.
     */
    public int mVoucherType = -1;

    public String consultType = "";

    /**
     * This field and the argument fields around it are filled in onCreate and applied in
     * onViewCreated. Bundle.getString may leave them null, which the TextUtils.isEmpty checks
     * accept.
     */
    public String mailNo = "";

    public String stOrderCode = "";

    public boolean needResult = false;

    public String reason = "";

    public String companyName = "";

    public String companyId = "";

    public String voucherDesc = "";

    /**
     * Set on its own schedule by the config request in onCreate. It is read only when the first
     * reason in the list is picked.
     */
    public boolean ifShowDivisionSelection = false;  //是否显示已分拣开关;

    /**
     * Copied from the parcel in fillData. When it is true, the submit button opens a confirmation
     * dialog before submitAction runs.
     */
    private boolean needConfirmBeforeSubmit = false;

    /**
     * Result of getPopList. The model's operation list replaces mReturnOperationList only when it
     * is non-empty, so an empty list keeps the statuses already loaded. A null model only shows a
     * toast.
     */
    @Override
    public void onReasonTypeGet(ShanRockResonModel resonModel, String error) {
        if (resonModel != null) {
            mShanRockResonModel = resonModel;
            if (mShanRockResonModel.getOperation() != null && mShanRockResonModel.getOperation().size() > 0) {
                mReturnOperationList.clear();
                mReturnOperationList = mShanRockResonModel.getOperation();
            }
        } else {
            showToast(TextUtils.isEmpty(error) ? "无法获取退回原因列表数据" : error);
        }
    }

    /**
     * Station order codes sent on submit as the list's toString. For example, codes A and B are
     * sent as "[A, B]", and no codes as "[]". The list is filled from the arguments or from
     * fillData, and cleared by reset and by a query that finds nothing.
     */
    private final List<String> mStationOrderCodes = new ArrayList<>();

    /**
     * Becomes false only when the arguments carry more than one station order code. In that case
     * submit and checkDataReady skip the waybill, company and 网点 checks.
     */
    boolean isNeedMailNo = true;

    /**
     * Views are already bound by onCreateView. The API callback is registered in setlistener
     * before the company and popup-list requests are sent, so their results reach this fragment.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEdit();
        mSubmitBtn.setOnClickListener(this);
        mReturnBackIsMissortedCheckBox.setOnClickListener(this);
        initPhotoLayout();
        setlistener();
        // Company and popup lists are requested up front. If a popup still finds its list empty,
        // retryData requests it again.
        ShanRockBaseAPI.getInstance().getCompanyInfo(MilavanRuntime.getInstance().getSourceFrom());
        ShanRockBaseAPI.getInstance().getPopList(MilavanRuntime.getInstance().getSourceFrom());

        if (!TextUtils.isEmpty(mailNo)) {
            mMailNoEdit.setText(mailNo);
        }


        if (!TextUtils.isEmpty(stOrderCode)) {
            if (!TextUtils.isEmpty(stOrderCode)) {
                // A value containing "[" is parsed as a JSON array with fastjson. For example,
                // ["A","B"] gives two codes, while a plain value such as A gives one code.
                if (stOrderCode.contains("[")) {
                    JSONArray orderCodes = JSON.parseArray(stOrderCode);
                    for (int i = 0; i < orderCodes.size(); i++) {
                        mStationOrderCodes.add(orderCodes.get(i).toString());
                    }
                } else {
                    mStationOrderCodes.add(stOrderCode);
                }
            }

            // With exactly one code, the company row stays visible and the parcel details are
            // queried by that code. With several codes, the waybill and company fields are hidden
            // and the codes are returned together.
            isNeedMailNo = mStationOrderCodes != null && mStationOrderCodes.size() == 1;

            if (isNeedMailNo) {
                mCompanyLayout.setVisibility(View.VISIBLE);
                mCompanyEdittext.setVisibility(View.VISIBLE);
                queryApiByStationOrderCode(mStationOrderCodes.get(0));
            } else {
                mCompanyLayout.setVisibility(View.GONE);
                mMailNoEdit.setVisibility(View.GONE);
                mCompanyEdittext.setVisibility(View.GONE);
            }
        }

        // A preset company builds a local company object and locks the field. Android calls
        // OnTouchListener only on enabled views, so the company popup can no longer open.
        if (!TextUtils.isEmpty(companyName)) {
            mCompanyEdittext.setText(companyName);
            if (mCurrentLogisticCompanyInfoData == null) {
                mCurrentLogisticCompanyInfoData = new LogisticCompanyInfoData();
            }
            mCurrentLogisticCompanyInfoData.companyName = companyName;
            mCurrentLogisticCompanyInfoData.companyId = companyId;

            mCompanyEdittext.setEnabled(false);

        }

        // A preset reason is locked in the same way. reset keeps it because it clears the reason
        // only while the field is enabled.
        if (!TextUtils.isEmpty(reason)) {
            mReturnBackResonEditText.setText(reason);
            mReturnBackResonEditText.setEnabled(false);
        }

        // A preset voucher description is shown and locked in the voucher field, which initEdit
        // has hidden.
        if (!TextUtils.isEmpty(voucherDesc)) {
            mUploadTypeEdittext.setText(voucherDesc);
            mUploadTypeEdittext.setEnabled(false);
        }

        // 图片来源选项;
        mPhotoSelect.add("相册选择");
        mPhotoSelect.add("相机拍照");
        mPhotoSelect.add("取消");

        // 判断是否为咨询类页面;
        setIsConsultPage();
    }

    /**
     * Each picker field handles its own touches and returns true, so it never takes focus or opens
     * a keyboard; touching it opens the popup of its type instead. onTouch runs for every touch
     * event of a gesture, and showDialog dismisses any popup already open before it builds a new
     * one.
     */
    public void initEdit() {

        // The component's callbacks send a query for the entered number, start a scan, clear the
        // form and recheck readiness on each text change.
        mMailNoComponet = new MailNoComponet(mMailNoEdit, new MailNoComponet.MailNoCallback() {
            @Override
            public void onQuery(String text) {
                queryByMail(text);
            }

            @Override
            public void onScan() {
                // The scan result comes back with request code 1, and onActivityResult copies its
                // scan_result extra into the waybill field.
                Nav.from(getContext()).forResult(1).toUri("http://milavan.com/barcode_scan");
            }

            @Override
            public void onReset() {
                reset();
            }

            @Override
            public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
                // no-op
            }

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                checkDataReady();
            }
        });
        mCompanyEdittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                showDialog(0);
                return true;
            }
        });
        mReturnBackResonEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(1);
                return true;
            }
        });
        mReturnBackStatusEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(2);
                return true;
            }
        });
        // The voucher field starts hidden, so popup type 3 can open only after the field is made
        // visible.
        mUploadTypeEdittext.setVisibility(View.GONE);
        mUploadTypeEdittext.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(3);
                return true;
            }
        });
        // The 网点 field stays hidden until onExpressList or fillData shows it. While it is hidden,
        // submit does not require a 网点.
        mExpressEdittext.setVisibility(View.GONE);
        mExpressEdittext.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(4);
                return true;
            }
        });
        // The note gets the character filter defined at the end of the class. Each edit rechecks
        // readiness, although the note does not affect it.
        mDeclareEidtext.setFilters(new InputFilter[]{inputFilter});
        mDeclareEidtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkDataReady();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * All three photo slots start hidden and the add-photo tile starts visible. The tile, each
     * image and each delete icon send their clicks to onClick.
     */
    public void initPhotoLayout() {
        mPhonoLayout.setVisibility(View.VISIBLE);
        mPhonoLayout.setOnClickListener(this);

        mFirstUploadLayout.setVisibility(View.GONE);
        mFirstDeleteImg.setOnClickListener(this);
        mFirstImg.setOnClickListener(this);

        mSecondUploadLayout.setVisibility(View.GONE);
        mSecondDeleteImg.setOnClickListener(this);
        mSecondImg.setOnClickListener(this);

        mThirdUploadLayout.setVisibility(View.GONE);
        mThirdDeleteImg.setOnClickListener(this);
        mThirdImg.setOnClickListener(this);
    }

    /**
     * The reason field is cleared only when it is editable, so a reason preset from the arguments
     * survives a reset. Images, OSS keys, operations, the company, its contract area and station
     * order codes are all dropped.
     */
    public void reset() {
        mMailNoEdit.setText("");
        mCompanyEdittext.setText("");
        if (mReturnBackResonEditText.isEnabled()) {
            mReturnBackResonEditText.setText("");
        }
        mReturnBackStatusEditText.setText("");
        mDeclareEidtext.setText("");
        // Cached popup lists for companies, reasons and voucher types survive a reset, as do
        // isNeedMailNo and the missorted checkbox.
        mMailNoComponet.setSearching(false);
        mCompanyEdittext.setEnabled(true);

        mExpressEdittext.setText("");
        mExpressEdittext.setVisibility(View.GONE);
        mExpressEdittext.setEnabled(true);

        mFirstUploadLayout.setVisibility(View.GONE);

        mSecondUploadLayout.setVisibility(View.GONE);

        mThirdUploadLayout.setVisibility(View.GONE);

        mPhonoLayout.setVisibility(View.VISIBLE);

        if (ossImageUrl != null) {
            ossImageUrl.clear();
        }
        if (imgPath != null) {
            imgPath.clear();
        }
        mReturnOperationList.clear();
        returnStatusList.clear();
        mCurrentShamRockMail = null;
        mCurrentLogisticCompanyInfoData = null;
        returnOperationData = null;
        // A new list is assigned instead of clearing the old one, so a list handed over by
        // onExpressList is not changed.
        mExpressList = new ArrayList<SpayStaExpressRelationDTO>();
        mExpressId = 0;
        mStationOrderCodes.clear();
    }

    public void submitAction() {
        // A normal submit sends a redo value of 0. A REDO popup action in handPopClickAction
        // passes the server's own value instead.
        submitAction(0L);
    }

    public void submitAction(long reDoValue) {
        // When isNeedMailNo is false, only the reason and the status are required. A 网点 is
        // required only while its field is visible.
        if ((isNeedMailNo && TextUtils.isEmpty(mMailNoEdit.getText().toString()))
                || (isNeedMailNo && mCurrentLogisticCompanyInfoData == null)
                || (isNeedMailNo && mExpressEdittext.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mExpressEdittext.getText().toString()))
                || TextUtils.isEmpty(mReturnBackResonEditText.getText().toString())
                || TextUtils.isEmpty(mReturnBackStatusEditText.getText().toString())
        ) {
            showToast("请先完成表单填写/选择");
            return;
        }
        // The note is capped at 200 characters. The check counts Java chars, so a 201-character
        // note is rejected before any request is sent.
        if (mDeclareEidtext.getText().toString().length() > 200) {

            showToast("退回原因最多200字，你已经超过了");
            return;
        }
        // The mask stays up until onReturnStation clears it.
        showProgressMask(true);
        // Photos are sent as a JSON array of objects, each with an ossObjectKey, for example
        // [{"ossObjectKey":"k1"}]. The company id becomes an empty string when no company is set,
        // and mExpressId is 0 when no 网点 was chosen.
        ShanRockBaseAPI.getInstance().returnByStation(mStationOrderCodes.toString(), reDoValue, mReturnBackResonEditText.getText().toString(), returnOperationData != null &&
                !TextUtils.isEmpty(returnOperationData.getName()) && returnOperationData.getName().contains("已取回"),
                JSON.toJSONString(ossImageUrl), mDeclareEidtext.getText().toString(), mMailNoEdit.getText().toString(), mCurrentLogisticCompanyInfoData != null ? mCurrentLogisticCompanyInfoData.companyId : "",
                mExpressId, MilavanRuntime.getInstance().getSourceFrom(), mReturnBackIsMissortedCheckBox.isChecked());
    }

    /**
     * Ignored when the arguments preset a station order code, so in that mode a scan or a typed
     * number only fills the field. Otherwise the number is written with the component's
     * text-change suppression turned on, and the query is sent.
     */
    public void queryByMail(String mailNo) {
        if (!TextUtils.isEmpty(stOrderCode)) {
            // 不参与外部的扫描模式;
            return;
        }
        mMailNoComponet.setSearching(true);
        mMailNoComponet.setTextChangeSuppressed(true);
        mMailNoEdit.setText(mailNo);
        mMailNoComponet.setTextChangeSuppressed(false);
        showProgressMask(true);
        queryApi(mailNo);
    }


    /**
     * Returns early while the waybill field is empty, even when waybillNo is given. Otherwise it
     * uses waybillNo, or the field's text when waybillNo is empty, and the statuses arrive in
     * onGetReasonOperation.
     */
    public void getReasonList(String waybillNo, long expressId) {
        if (TextUtils.isEmpty(mMailNoEdit.getText().toString())) {
            return;
        }
        showProgressMask(true);
        ShanRockBaseAPI.getInstance().getReturnOperation(TextUtils.isEmpty(waybillNo) ? mMailNoEdit.getText().toString() : waybillNo, expressId);
    }

    /**
     * The result comes back through the callback registered in setlistener.
     */
    public void queryApi(String mailNo) {
        ShanRockBaseAPI.getInstance().queryByMail(mailNo, 0, MilavanRuntime.getInstance().getSourceFrom());
    }

    public void queryApiByStationOrderCode(String stationOrderCode) {
        ShanRockBaseAPI.getInstance().queryByStationOrderCode(stationOrderCode, 0, MilavanRuntime.getInstance().getSourceFrom());
    }

    /**
     * Any open popup is closed first, and the list for this type is then built or fetched. When
     * the list is empty, no popup opens: retryData re-requests the data and the user has to tap
     * again.
     */
    public void showDialog(int type) {
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }

        if (checkPopListReady(type)) {
            mCurrentPopType = type;
            mPopWindow = new ListPopWindow(mRootView, mPopWindowDataList, getContext());
            // Both the dismiss path and the item path clear mCurrentPopType and recheck readiness,
            // so the submit button reflects the new choice.
            mPopWindow.setListener(new PopWindowListener() {
                @Override
                public void onDismiss() {
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                    mCurrentPopType = -1;
                    checkDataReady();
                }

                @Override
                public void onItemClick(int position) {
                    // The type is the one captured from this showDialog call, not mCurrentPopType.
                    handleSelect(type, position);
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                    mCurrentPopType = -1;
                    checkDataReady();
                }
            });
            mPopWindow.setTitle(getTitleText(type));
        }
    }

    /**
     * Type 5, the photo source popup, falls through to the generic title.
     */
    private String getTitleText(int type) {
        if (type == 0) {
            return "请选择物流公司";
        } else if (type == 1) {
            return "请选择退回原因";
        } else if (type == 2) {
            return "请选择退回状态";
        } else if (type == 3) {
            return "请选择凭证/咨询类型";
        } else if (type == 4) {
            return "请选择网点信息";
        }
        return "请选择";
    }

    /**
     * Each branch checks that the position fits its list, and a position outside the list is
     * ignored.
     */
    public void handleSelect(int type, int position) {
        if (type == 0 && mCompanyInfoList != null && mCompanyInfoList.size() > position) {
            mCompanyEdittext.setText(mCompanyList.get(position));
            mCurrentLogisticCompanyInfoData = null;
            // The counter is incremented only for entries with a name, to match the names in
            // mCompanyList. For example, in [X, null, Y] position 1 selects Y. If no entry
            // matches, the company stays null and no 网点 request is sent.
            int index = -1;
            for (LogisticCompanyInfoData info : mCompanyInfoList) {
                if (info != null && !TextUtils.isEmpty(info.companyName) && ++index == position) {
                    mCurrentLogisticCompanyInfoData = info;
                    break;
                }
            }
            // A new company clears the old 网点 and requests the 网点 list for it. onExpressList may
            // then pick the 网点 on its own and fetch the statuses.
            if (mCurrentLogisticCompanyInfoData != null) {
                mExpressEdittext.setText(""); //切换公司的时候, 清空网点信息;
                if (mExpressList != null && mExpressList.size() > 0) {  // 清空网点的信息;
                    mExpressList.clear();
                }
                mExpressId = 0; //清零网点;
                showProgressMask(true);
                ShanRockBaseAPI.getInstance().getNewExpressList(mCurrentLogisticCompanyInfoData.companyId, MilavanRuntime.getInstance().getSourceFrom());
            }
        } else if (type == 1 && returnReasonList != null && returnReasonList.size() > position) {
            mReturnBackResonEditText.setText(returnReasonList.get(position));

            // Picking the first reason while the config flag is on shows the missorted checkbox
            // already checked. Any other choice hides the box and unchecks it, so submit sends
            // false.
            if (position == 0 && ifShowDivisionSelection) {
                mReturnBackIsMissortedCheckBox.setVisibility(View.VISIBLE);
                mReturnBackIsMissortedCheckBox.setChecked(true);
            } else {
                mReturnBackIsMissortedCheckBox.setVisibility(View.GONE);
                mReturnBackIsMissortedCheckBox.setChecked(false);
            }
        } else if (type == 2 && returnStatusList != null && returnStatusList.size() > position) {
            mReturnBackStatusEditText.setText(returnStatusList.get(position));
            // A status containing 已取回 shows the reminder text.
            if (returnStatusList.get(position).contains("已取回")) {
                mRemindText.setVisibility(View.VISIBLE);
            } else {
                mRemindText.setVisibility(View.GONE);
            }
            // The position is used directly as an index into mReturnOperationList, the list
            // returnStatusList is built from in order.
            if (mReturnOperationList != null && mReturnOperationList.size() > 0 && mReturnOperationList.size() > position) {
                returnOperationData = mReturnOperationList.get(position);
            }
        } else if (type == 3 && uploadTypeList != null && uploadTypeList.size() > position) {
            mUploadTypeEdittext.setText(uploadTypeList.get(position));
            // The picked label is matched back to its map key. If two keys share a label, the last
            // one in iteration order wins.
            if (isConsultPage) {
                if (mShanRockResonModel != null && mShanRockResonModel.getConsultType() != null && mShanRockResonModel.getConsultType().size() > 0) {
                    for (Map.Entry<String, String> entry : mShanRockResonModel.getConsultType().entrySet()) {
                        if (uploadTypeList.get(position).equals(entry.getValue())) {
                            consultType = entry.getKey();
                        }
                    }
                }
            } else {
                if (mShanRockResonModel != null && mShanRockResonModel.getVoucherType() != null && mShanRockResonModel.getVoucherType().size() > 0) {
                    for (Map.Entry<Integer, String> entry : mShanRockResonModel.getVoucherType().entrySet()) {
                        if (uploadTypeList.get(position).equals(entry.getValue())) {
                            mVoucherType = entry.getKey();
                        }
                    }
                }
            }


        } else if (type == 4 && expressTempList != null && expressTempList.size() > position) {
            mExpressEdittext.setText(expressTempList.get(position));
            if (mExpressList != null && mExpressList.size() > position) {
                mExpressId = mExpressList.get(position).getExpressId();
                getReasonList(mMailNoEdit.getText().toString(), mExpressId);
            }

        }else if(type == 5){
            if(position == 0) {
                openPhotoList();
            }else if(position == 1){
                openCamera();
            }
        }
    }

    /**
     * The picker's limit is the free slots out of three. With one photo already added, for
     * example, the limit is 2 and the prompt says 2. On an isBaqiangVersion device without a
     * camera, it shows a toast and still opens the picker. The paths come back under request code
     * 10001.
     */
    public void openPhotoList() {
        try {
            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                if (!CameraUtils.hasCamera()) {
                    showToast("如需进行拍照，请检查设备是否可以正常使用相机功能");
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("limit_count", 3 - imgPath.size());
            bundle.putString("confirm_text", String.format("一次最多上传%d张图片哦", 3 - imgPath.size()));
            bundle.putBoolean("bucket_mode", false);
            bundle.putInt("selection_limit_count", 3 - imgPath.size());
            bundle.putBoolean("show_camera", true);
            Nav.from(getContext()).forResult(10001).withExtras(bundle).toUri("http://milavan.com/image_bucket");

        } catch (Exception e) {
            showToast("无法打开相册，请检查设备是否可以正常使用相机功能");
        }
    }

    /**
     * Turns return records into their station order codes in order. A null or empty list gives an
     * empty array, so the JS event always has arrays.
     */
    private String[] getStationOrdersArray(List<StaReturnInfoDTO> list) {
        String[] strings;
        if (list != null && list.size() > 0) {
            strings = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                strings[i] = list.get(i).getStationOrderCode();
            }
        } else {
            strings = new String[0];
        }
        return strings;
    }

    /**
     * The singleton holds one callback at a time, so this replaces whatever was registered before.
     */
    public void setlistener() {
        ShanRockBaseAPI.getInstance().setMtopReturnCallback(this);
    }

    @Override
    public void onExpressList(List<SpayStaExpressRelationDTO> data, String error) {
        showProgressMask(false);
        // The list is replaced before the view check, so a stale list is dropped even when the
        // view is gone.
        mExpressList = new ArrayList<SpayStaExpressRelationDTO>();
        if (mExpressEdittext == null) {
            return;
        }
        if (data != null && data.size() > 0) {
            mExpressList = data;
            mExpressEdittext.setVisibility(View.VISIBLE);
            // A single named 网点 is chosen on its own, and the statuses for it are requested right
            // away. With several entries, the user picks one from popup type 4.
            if (mExpressList.size() == 1 && mExpressList.get(0) != null && !TextUtils.isEmpty(mExpressList.get(0).getExpressName())) {
                mExpressEdittext.setText(mExpressList.get(0).getExpressName());
                mExpressId = mExpressList.get(0).getExpressId();
                getReasonList(mMailNoEdit.getText().toString(), mExpressId);
            }
        } else {
            mExpressEdittext.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(error)) {
                showToast(error);
            }
        }
    }

    @Override
    public void onGetReasonOperation(List<ShamRockReturnOperation> data, String error) {
        // An empty result only clears the mask, and the earlier statuses stay.
        showProgressMask(false);
        if (data != null && data.size() > 0) {
            // returnStatusList is cleared so the next status popup rebuilds it from the new
            // operations.
            returnStatusList.clear();
            mReturnOperationList.clear();
            mReturnOperationList = data;

            if (mReturnOperationList.size() == 1) { // 直接设置一下退回状态;
                returnOperationData = mReturnOperationList.get(0);
                mReturnBackStatusEditText.setText(mReturnOperationList.get(0).getName());
            }
            // If the status popup is open, its rows are swapped for the new list in place.
            if (mPopWindow != null && mPopWindow.isShowing() && mCurrentPopType == 2) {
                List<String> tempList = createPopWindowList(2);
                mPopWindow.updateList(tempList);
            }

        }
    }

    @Override
    public void onQueryCompanyList(List<LogisticCompanyInfoData> data, String error) {
        // mCompanyList is built from this list only while it is empty, so a later refresh does not
        // change names that are already cached.
        if (data != null && data.size() > 0) {
            mCompanyInfoList = data;
        } else {
            showToast(TextUtils.isEmpty(error) ? "查询物流公司信息失败" : error);
        }
    }

    @Override
    public void onUploadSuccess(boolean isSuccess, String error) {
        //no op
    }

    /**
     * Several matches open the chooser dialog, and MyListItemClickListener passes the pick to
     * fillData. A single match goes to fillData directly.
     */
    @Override
    public void onQueryMailNo(List<ShamRockMailQueryData> data, String error) {
        showProgressMask(false);
        if (data != null && data.size() > 0) {
            if (data.size() > 1) {
                mQueryListData = data;
                initDialogListView();
                if (mOrderChooseDialog != null) {
                    mOrderChooseDialog.show();
                }
            } else {
                mCurrentShamRockMail = data.get(0);
                fillData(mCurrentShamRockMail);
            }
        } else {
            // Nothing found for the number shown: an earlier parcel's order code, company and
            // 网点 go with it, and the number is open to be corrected.
            mStationOrderCodes.clear();
            mCurrentShamRockMail = null;
            mCurrentLogisticCompanyInfoData = null;
            mCompanyEdittext.setText("");
            mCompanyEdittext.setEnabled(true);
            mExpressEdittext.setText("");
            mExpressEdittext.setVisibility(View.GONE);
            mExpressId = 0;
            mMailNoComponet.setSearching(false);
            showToast(TextUtils.isEmpty(error) ? "未获取到数据，请稍后再试" : error);
        }
    }

    /**
     * A popup in the result takes priority. Its actions, not the success flag, decide what happens
     * next.
     */
    @Override
    public void onReturnStation(MtBCommonCheckInResultData data, String error) {
        showProgressMask(false);
        mMailNoComponet.setSearching(false);
        if (data == null) {
            showToast(TextUtils.isEmpty(error) ? "退回失败" : error);
            postNotificationToJS(false, null, null, TextUtils.isEmpty(error) ? "退回失败" : error);
            return;
        }
        if (data.getPopup() != null) {
            if (mPopDialog != null && mPopDialog.isShowing()) {
                mPopDialog.dismiss();
            }
            mPopDialog = new WHCheckInDialog(getContext(), new WHCheckInDialog.ActionListener() {
                @Override
                public void onActionClick(WHCheckInPopActions action) {
                    mPopDialog.dismiss();
                    handPopClickAction(action);
                }
            }, data.getPopup());
            // The server's canSkip decides whether the popup can be closed without choosing an
            // action.
            mPopDialog.setCanceledOnTouchOutside(data.getPopup().isCanSkip());
            mPopDialog.setCancelable(data.getPopup().isCanSkip());
            mPopDialog.show();
            return;
        }
        // A success posts the codes that passed and failed, then resets the form. When the caller
        // asked for a result, it also finishes the activity with RESULT_OK.
        if (data.isSuccess()) {
            postNotificationToJS(true, data.getFinishList(), data.getFailList(), "");
            showToast("已退回");
            reset();
            if (needResult) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else {
            showToast(TextUtils.isEmpty(error) ? "退回失败" : error);
            postNotificationToJS(false, data.getFinishList(), data.getFailList(), TextUtils.isEmpty(error) ? "退回失败" : error);
        }
    }

    /**
     * Posts an S2H_EVENT with eventName RETURN_BACK. For example:
     * {"eventName":"RETURN_BACK","codeType":"stationOrderCode","succeed":["A"],"failed":[],"failMsg":""}.
     * Any exception is swallowed, so a failed post never reaches the caller.
     */
    private void postNotificationToJS(boolean isSuccess, List<StaReturnInfoDTO> successInfoDTOS, List<StaReturnInfoDTO> failInfoDTOS,
                                      String failReason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventName", "RETURN_BACK");
            jsonObject.put("codeType", "stationOrderCode");

            String[] success = getStationOrdersArray(successInfoDTOS);
            String[] fail = getStationOrdersArray(failInfoDTOS);

            jsonObject.put("succeed", success);
            jsonObject.put("failed", fail);
            jsonObject.put("failMsg", failReason);

            WVStandardEventCenter.postNotificationToJS("S2H_EVENT", jsonObject.toJSONString());
        } catch (Exception e) {
        }
    }


    /**
     * The list view and dialog are created once and reused for later multi-result queries. The
     * adapter is rebuilt for each result list.
     */
    private void initDialogListView() {
        if (mQueryResultList == null) {
            mQueryResultList = new ListView(getActivity());
            mQueryResultList.setDivider(new ColorDrawable(getResources().getColor(R.color.divder_color)));
            mQueryResultList.setDividerHeight(1);
            mQueryResultList.setOnItemClickListener(new MyListItemClickListener());
        }
        if (mQueryListData != null) {
            myOrderChooseListAdapter = new ExceptionOrderChooserListAdapter(getActivity(), mQueryListData);
            mQueryResultList.setAdapter(myOrderChooseListAdapter);
            myOrderChooseListAdapter.notifyDataSetChanged();
        }
        if (mOrderChooseDialog == null) {
            mOrderChooseDialog = new SatationCommonDialog.Builder(getActivity())
                    .setTitle(R.string.please_select_mailno)
                    .setContentView(mQueryResultList)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
    }


    /**
     * Copies one parcel's data into the form. A parcel with a company locks the company field and
     * fetches its 网点 list when no 网点 is given.
     */
    public void fillData(ShamRockMailQueryData data) {
        if (data != null) {
            if (data.getOperation() != null && data.getOperation().size() > 0) {
                mReturnOperationList.clear();
                mReturnOperationList = data.getOperation();
            }
            if (!TextUtils.isEmpty(data.getLogisticsCompanyName()) && !TextUtils.isEmpty(data.getLogisticsCompanyId())) {
                mCompanyEdittext.setText(data.getLogisticsCompanyName());
                mCurrentLogisticCompanyInfoData = new LogisticCompanyInfoData();
                mCurrentLogisticCompanyInfoData.companyName = data.getLogisticsCompanyName();
                mCurrentLogisticCompanyInfoData.companyId = data.getLogisticsCompanyId();
                mCompanyEdittext.setEnabled(false);
                if (TextUtils.isEmpty(data.getExpressName())) { //如果没有回填网点 , 请求网点列表;
                    showProgressMask(true);
                    ShanRockBaseAPI.getInstance().getNewExpressList(mCurrentLogisticCompanyInfoData.companyId, MilavanRuntime.getInstance().getSourceFrom());
                }
            }
            // A single operation is chosen as the status right away.
            if (data.getOperation() != null && data.getOperation().size() == 1) {
                mReturnBackStatusEditText.setText(data.getOperation().get(0).getName());
                returnOperationData = data.getOperation().get(0);
            }

            // The parcel's own code replaces any earlier codes and turns the waybill requirement
            // back on.
            if (!TextUtils.isEmpty(data.getStationOrderCode())) {
                mStationOrderCodes.clear();
                mStationOrderCodes.add(data.getStationOrderCode());
                isNeedMailNo = true;
            }

            // A 网点 given by the parcel is shown, locked and used to fetch the statuses.
            if (!TextUtils.isEmpty(data.getExpressName())) {
                mExpressEdittext.setVisibility(View.VISIBLE);
                mExpressEdittext.setText(data.getExpressName());
                mExpressId = data.getExpressId();
                mExpressEdittext.setEnabled(false);
                getReasonList(data.getMailNo(), mExpressId);
            }
            // mailNo不为空 且 不是走的api查询的;
            if (!TextUtils.isEmpty(data.getMailNo()) && !TextUtils.isEmpty(stOrderCode)) {
                mMailNoEdit.setText(data.getMailNo());
            }

            // This is a plain assignment, so a parcel without the flag turns confirmation off
            // again.
            needConfirmBeforeSubmit = data.isNeedConfirmBeforeSubmit();
        }
    }

    @Override
    public void createConsult(boolean isSuccess, String error) {
    }

    /**
     * Called from upload callbacks as well as from the UI, so the work is posted with
     * runOnUiThread. The Thread object is used only as a Runnable: its run method executes on the
     * UI thread and no thread is started. Readiness ignores photos and the note.
     */
    public void checkDataReady() {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // When isNeedMailNo is false, the button is always enabled, and the form
                        // checks in submitAction still apply.
                        isDataReady = !isNeedMailNo || (
                                isNeedMailNo && !TextUtils.isEmpty(mMailNoEdit.getText().toString())
                                        && !TextUtils.isEmpty(mReturnBackResonEditText.getText().toString())
                                        && !TextUtils.isEmpty(mReturnBackStatusEditText.getText().toString()));

                        mSubmitBtn.setEnabled(isDataReady);
                    }
                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> list = new ArrayList<BasePresenter>();
        list.add(presenter);
        return list;
    }


    /**
     * The path is matched case-insensitively, and the OSS entry at the same index is removed. If
     * no path matches, position stays 0.
     */
    private void deleteImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        int position = 0;
        if (imgPath != null && imgPath.size() > 0) {
            for (int i = 0; i < imgPath.size(); i++) {
                if (imagePath.equalsIgnoreCase(imgPath.get(i))) {
                    position = i;
                    imgPath.remove(i);
                    break;
                }
            }
        }

        if (ossImageUrl != null && ossImageUrl.size() > 0) {
            if (position < ossImageUrl.size()) {
                ossImageUrl.remove(position);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The callback is cleared before super.onDestroy, so no results arrive after teardown.
        ShanRockBaseAPI.getInstance().resetCallback();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == 1) {// 用于扫码
            if (intent != null) {
                String stringExtra = intent.getStringExtra("scan_result");
                if (!TextUtils.isEmpty(stringExtra)) {
                    mMailNoEdit.setText(stringExtra);
                }
            }
        } else if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (mImageFile != null) {
                    String filePath = mImageFile.getPath();
                    // A new queue is assigned, so any paths still waiting from an earlier pick are
                    // dropped.
                    uploadImgList = new ArrayList<>();
                    uploadImgList.add(filePath);

                    uploadImage();
                }
            }
        } else if (requestCode == 10001 && intent != null) {
            String[] images = intent.getStringArrayExtra("all_path");

            if (images == null || images.length == 0) {
                return;
            }

            uploadImgList = new ArrayList<>();

            for (int i = 0; i < images.length; i++) {
                uploadImgList.add(images[i]);
            }

            // The mask is cleared by uploadImage once the queue is empty.
            showToast("正在处理图片，请耐心等待");
            showProgressMask(true);

            uploadImage();
        }
    }

    /**
     * Does nothing when the activity is gone. The camera permission is checked first, and the
     * capture starts only after it is granted.
     */
    public void openCamera() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        BeanPermission permissionCamera = new BeanPermission();
        permissionCamera.isFatal = true;
        permissionCamera.permission = Manifest.permission.CAMERA;
        permissionCamera.permissionExplain = StationConstants.permissionRationaleTwo;


        BeanPermission[] permissions = new BeanPermission[]{permissionCamera};

        PermissionChecker.check(getActivity(), permissions, new PermissionListener() {
            @Override
            public void permissionDenied(@NonNull String[] permission,
                                         @NonNull int[] grantResult,
                                         boolean isPermanentlyDenied) {
                showToast("启动相机失败，请检查设备是否可以正常使用相机功能 permissionDenied");
            }

            @Override
            public void permissionGranted(@NonNull String[] permission) {

                try {
                    if (MilavanRuntime.getInstance().isBaqiangVersion() && !CameraUtils.hasCamera()) {
                        showToast("启动相机失败，请更换设备或上传设备本地图片");
                        return;
                    }
                    // A new image file is created in the camera storage folder for each capture.
                    // The capture result later reads its path from mImageFile.
                    mImageFile = FileUtil.createImageFile(FileUtil.getCameraStorageDir(getActivity()).getAbsolutePath());
                    CameraUtils.openPicCapture(getActivity(), mImageFile, REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("启动相机失败，请检查设备是否可以正常使用相机功能 error");
                }

            }
        });
    }

    /**
     * Handles a pick in the multi-result chooser. It fills the form from the chosen parcel and
     * closes the dialog.
     */
    protected class MyListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(@NonNull AdapterView<?> adapterView, View view, int position, long id) {
            ShamRockMailQueryData orderInfoData = (ShamRockMailQueryData) adapterView.getAdapter().getItem(position);
            if (orderInfoData != null) {
                mCurrentShamRockMail = orderInfoData;
                fillData(mCurrentShamRockMail);
                mOrderChooseDialog.dismiss();
            }
        }
    }

    public void showPhotoPick() {
        showDialog(5);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shamrock_exception_returnback_btn) {

            // The confirmation dialog is built once, on first use, and reused. Only its positive
            // button submits.
            if (needConfirmBeforeSubmit) {
                if (confirmBeforeDialog == null) {
                    confirmBeforeDialog = new SatationCommonDialog.Builder(getActivity()).setCloseIconVisible(true).setShowDivider(false)
                            .setCanceledOnTouchOutside(false)
                            .setMessage("请确认您选择的'退回原因'是否正确？如原因不属实将影响消费者收货体验").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    submitAction();

                                }
                            }).create();
                }

                confirmBeforeDialog.show();
            } else {
                submitAction();
            }

        } else if (id == R.id.shamrock_remind_photo_layout) {
            showPhotoPick();
        } else if (id == R.id.shamrock_image_1_delete) {
            // The slot's tag holds the compressed path set in uploadImage. It is cleared to an
            // empty string so a second delete finds nothing, and the add tile comes back because a
            // slot is now free.
            tempImageTagPath = (String) mFirstImg.getTag();
            if (!TextUtils.isEmpty(tempImageTagPath)) {
                deleteImage(tempImageTagPath);
            }
            mFirstImg.setTag("");
            mFirstUploadLayout.setVisibility(View.GONE);
            mPhonoLayout.setVisibility(View.VISIBLE);
            checkDataReady();
        } else if (id == R.id.shamrock_image_2_delete) {
            tempImageTagPath = (String) mSecondImg.getTag();
            if (!TextUtils.isEmpty(tempImageTagPath)) {
                deleteImage(tempImageTagPath);
            }
            mSecondImg.setTag("");
            mSecondUploadLayout.setVisibility(View.GONE);
            mPhonoLayout.setVisibility(View.VISIBLE);
            checkDataReady();
        } else if (id == R.id.shamrock_image_3_delete) {
            tempImageTagPath = (String) mThirdImg.getTag();
            if (!TextUtils.isEmpty(tempImageTagPath)) {
                deleteImage(tempImageTagPath);
            }
            mThirdImg.setTag("");
            mThirdUploadLayout.setVisibility(View.GONE);
            mPhonoLayout.setVisibility(View.VISIBLE);
            checkDataReady();
        }
    }

    public Bitmap getBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 2 decodes half the width and height. For example, a 4000x3000 file
        // decodes as 2000x1500.
        opts.inSampleSize = 2;
        return BitmapFactory.decodeFile(path, opts);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds every view field. onViewCreated and initEdit use these fields without null checks,
        // so each id must be present in the layout.
        View rootView = inflater.inflate(R.layout.exception_feedback, container, false);

        mRootView = rootView.findViewById(R.id.new_exception_returnback_rootview);

        mMailNoEdit = (StationScanClearEditText) rootView.findViewById(R.id.shamrock_exception_waybill_edittext);
        mCompanyEdittext = (EditText) rootView.findViewById(R.id.shamrock_exception_company_et);
        mCompanyLayout = rootView.findViewById(R.id.shamrock_exception_company_And_Express_et);
        mExpressEdittext = (EditText) rootView.findViewById(R.id.shamrock_exception_express_et);
        mReturnBackResonEditText = (EditText) rootView.findViewById(R.id.shamrock_exception_return_reason);
        mReturnBackStatusEditText = (EditText) rootView.findViewById(R.id.shamrock_exception_return_status);
        mReturnBackIsMissortedCheckBox = rootView.findViewById(R.id.shamrock_exception_return_is_missorted_user);
        mUploadTypeEdittext = (EditText) rootView.findViewById(R.id.shamrock_exception_upload_type);
        mDeclareEidtext = (EditText) rootView.findViewById(R.id.shamrock_exception_declare_edit);
        mRemindText = (TextView) rootView.findViewById(R.id.shamrock_exception_photo_remind);
        mSubmitBtn = (Button) rootView.findViewById(R.id.shamrock_exception_returnback_btn);
        mFirstUploadLayout = rootView.findViewById(R.id.shamrock_image_1_layout);
        mFirstDeleteImg = rootView.findViewById(R.id.shamrock_image_1_delete);
        mFirstImg = rootView.findViewById(R.id.shamrock_image_1);
        mSecondUploadLayout = rootView.findViewById(R.id.shamrock_image_2_layout);
        mSecondDeleteImg = rootView.findViewById(R.id.shamrock_image_2_delete);
        mSecondImg = rootView.findViewById(R.id.shamrock_image_2);
        mThirdUploadLayout = rootView.findViewById(R.id.shamrock_image_3_layout);
        mThirdDeleteImg = rootView.findViewById(R.id.shamrock_image_3_delete);
        mThirdImg = rootView.findViewById(R.id.shamrock_image_3);
        mPhonoLayout = rootView.findViewById(R.id.shamrock_remind_photo_layout);
        return rootView;
    }

    private void handPopClickAction(WHCheckInPopActions action) {

        // The action type is matched by substring in the order JUMP, REDO, CLEAR, NOTHING, so the
        // first match wins. REDO submits again with the server's redo value.
        if (action != null) {
            if (action.getActionType().contains("JUMP")) {
                WHCheckInDialog.openUrl(action.getLink(), getActivity());
            } else if (action.getActionType().contains("REDO")) {
                submitAction(action.getRedoValue());
            } else if (action.getActionType().contains("CLEAR")) {
                reset();
            } else if (action.getActionType().contains("NOTHING")) {
                // 无需处理
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a visible fragment stays registered on the singleton, so a hidden one stops
        // receiving results.
        if (!hidden) {
            ShanRockBaseAPI.getInstance().setMtopReturnCallback(this);
        } else {
            ShanRockBaseAPI.getInstance().resetCallback();
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedState) {
        super.onCreate(savedState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            mailNo = bundle.getString(StationConstants.mailNoKey);
            stOrderCode = bundle.getString(StationConstants.stOrderCodeKey);

            companyName = bundle.getString(StationConstants.companyNameKey);
            companyId = bundle.getString(StationConstants.companyIdKey);

            needResult = bundle.getBoolean(StationConstants.needResultKey, false);

            reason = bundle.getString(StationConstants.reasonKey);

            // Bundle.getInt returns 0 when the key is missing, which replaces the -1 default.
            mVoucherType = bundle.getInt(StationConstants.voucherTypeCodeKey);

            voucherDesc = bundle.getString(StationConstants.voucherTypeDescKey);
        }


        // This request runs on its own schedule. Until it succeeds, ifShowDivisionSelection stays
        // false and the missorted checkbox stays hidden.
        new ReturnByStationDynamicConfig().request(new HashMap<>(), (isSuccess, response, msgInfo, errorMsg) -> {
            if (isSuccess) {
                ifShowDivisionSelection = response.ifShowDivisionSelection;
            }
        });
    }

    /**
     * Builds or reuses the rows for a popup type. Company, reason, status and voucher lists are
     * cached and reused while non-empty, the 网点 list is rebuilt on each call, and type 5 returns
     * the fixed photo options. Any other case returns an empty list, which makes checkPopListReady
     * retry.
     */
    public List<String> createPopWindowList(int type) {
        if (type == 0) {
            if (mCompanyList != null && mCompanyList.size() > 0) {
                return mCompanyList;
            }else if(mCompanyInfoList != null){
                // Company names that are null or empty are skipped here, and handleSelect skips the
                // same entries when mapping a position back to mCompanyInfoList.
                mCompanyList.clear();
                for (LogisticCompanyInfoData data :mCompanyInfoList) {
                    if(data != null   && !TextUtils.isEmpty(data.companyName)){
                        mCompanyList.add(data.companyName);
                    }
                }
                return mCompanyList;

            }
            return mCompanyList;
        } else if (type == 1) {
            if (returnReasonList != null && returnReasonList.size() > 0) {
                return returnReasonList;
            }
            if (returnReasonList != null) {
                returnReasonList.clear();
            }
            if (mShanRockResonModel != null && mShanRockResonModel.getReturnReasonType() != null && mShanRockResonModel.getReturnReasonType().size() > 0) {
                // The model's own list is used as the reason list, not a copy.
                returnReasonList = mShanRockResonModel.getReturnReasonType();
                return returnReasonList;
            }
        } else if (type == 2) {
            if (returnStatusList != null && returnStatusList.size() > 0) {
                return returnStatusList;
            }
            if (mCurrentShamRockMail == null) {
                returnStatusList.clear();
            }
            // Operations with no name are skipped when the status labels are built.
            if (mReturnOperationList != null && mReturnOperationList.size() > 0) {
                for (ShamRockReturnOperation operation : mReturnOperationList) {
                    if (operation != null && !TextUtils.isEmpty(operation.getName())) {
                        returnStatusList.add(operation.getName());
                    }
                }
                return returnStatusList;
            }
        } else if (type == 3) {
            if (uploadTypeList != null && uploadTypeList.size() > 0) {
                return uploadTypeList;
            }
            if (uploadTypeList != null) {
                uploadTypeList.clear();
            }
            // Labels follow the map's iteration order, and handleSelect looks the key up again by
            // its label.
            if (isConsultPage) {
                if (mShanRockResonModel != null && mShanRockResonModel.getConsultType() != null && mShanRockResonModel.getConsultType().size() > 0) {
                    uploadTypeList = new ArrayList<String>();
                    for (Map.Entry<String, String> entry : mShanRockResonModel.getConsultType().entrySet()) {
                        uploadTypeList.add(entry.getValue());
                    }
                }
            } else {
                if (mShanRockResonModel != null && mShanRockResonModel.getVoucherType() != null && mShanRockResonModel.getVoucherType().size() > 0) {
                    uploadTypeList = new ArrayList<String>();
                    for (Map.Entry<Integer, String> entry : mShanRockResonModel.getVoucherType().entrySet()) {
                        uploadTypeList.add(entry.getValue());
                    }
                }

            }
            return uploadTypeList;
        } else if (type == 4) {
            // Rebuilt on each call, so it always matches the current mExpressList.
            expressTempList = new ArrayList<String>();

            if (mExpressList != null && mExpressList.size() > 0) {
                for (SpayStaExpressRelationDTO expressRelationDTO : mExpressList) {
                    expressTempList.add(expressRelationDTO.getExpressName());
                }
            }
            return expressTempList;
        }else if(type == 5){
            return  mPhotoSelect;
        }

        return new ArrayList<>();
    }

    /**
     * Returns true only when the list for this type has rows. A null or empty list triggers
     * retryData instead.
     */
    public boolean checkPopListReady(int type) {
        mPopWindowDataList = createPopWindowList(type);
        if (mPopWindowDataList == null) {
            retryData(type);
            return false;
        } else if (mPopWindowDataList.size() == 0) {
            retryData(type);
            return false;
        }

        return true;
    }

    /**
     * Types 0, 1 and 3 send a new request. Type 2 only asks the user to query the parcel, since
     * statuses come from that query. Type 4 retries only once a company is set, and type 5 does
     * nothing.
     */
    public void retryData(int type) {
        if (type == 0) {
            ShanRockBaseAPI.getInstance().getCompanyInfo(MilavanRuntime.getInstance().getSourceFrom());
            showToast("未获取到物流公司列表数据，正在重新请求，请稍后再试");
        } else if (type == 1) {
            ShanRockBaseAPI.getInstance().getPopList(MilavanRuntime.getInstance().getSourceFrom());
            showToast("未获取到物流退回原因数据，正在重新请求，请稍后再试");
        } else if (type == 2) {
            showToast("未获取到退回状态，请先扫码查询");
        } else if (type == 3) {
            showToast("未获取到凭证/咨询类型，正在重新请求，请稍后再试");
            ShanRockBaseAPI.getInstance().getPopList(MilavanRuntime.getInstance().getSourceFrom());
        } else if (type == 4) {
            if (mCurrentLogisticCompanyInfoData != null) {
                showToast("未获取到网点数据，请稍后");
                ShanRockBaseAPI.getInstance().getNewExpressList(mCurrentLogisticCompanyInfoData.companyId, MilavanRuntime.getInstance().getSourceFrom());
            }
        }
    }

    /**
     * Uploads queued images one at a time. Each success or failure callback calls this method
     * again on the UI thread until the queue is empty, and then the mask is cleared.
     */
    private void uploadImage() {
        if (uploadImgList == null || uploadImgList.size() < 1) {
            showProgressMask(false);
            return;
        }

        String removeImg = uploadImgList.remove(0);

        // The compressed file is both uploaded and shown, and its path becomes the slot's tag.
        final String compressImage = ImageUtils.compressImage(removeImg);

        if (imgPath != null && imgPath.size() <= 3) {
            String baseDir = "shamrock/returns/";
            String fileName = "_shamrock_voucher.jpg";
            // The object key is a station date path under shamrock/returns/ followed by a
            // timestamped file name.
            String objectKey = OssStsUploader.buildStationDatePath(baseDir) + "/" + OssStsUploader.prefixWithTimestamp(fileName);

            OssStsUploader.uploadFileAsync(
                    getContext(),
                    StationOSSConfig.SEND_OSS,
                    compressImage,
                    objectKey,
                    (success, resultObjectKey, errorMessage) -> {
                        final Activity activity = getActivity();
                        // If the activity is gone, the chain stops here and the rest of the queue
                        // stays unsent.
                        if (activity == null) {
                            return;
                        }
                        if (success) {
                            try {
                                JSONObject objectJson = new JSONObject();
                                objectJson.put("ossObjectKey", resultObjectKey);
                                ossImageUrl.add(objectJson);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With 1 or 2 photos already added, the first hidden slot
                                        // is filled, and adding a third hides the add tile. With
                                        // none added, the first slot is filled. For example, if 2
                                        // photos are added and slot two was deleted, the new photo
                                        // fills slot two.
                                        if (imgPath.size() == 1 || imgPath.size() == 2) {
                                            ImageView tempImage = null;
                                            if (mFirstUploadLayout.getVisibility() == View.GONE) {
                                                tempImage = mFirstImg;

                                                mFirstUploadLayout.setVisibility(View.VISIBLE);
                                            } else if (mSecondUploadLayout.getVisibility() == View.GONE) {
                                                tempImage = mSecondImg;

                                                mSecondUploadLayout.setVisibility(View.VISIBLE);
                                            } else if (mThirdUploadLayout.getVisibility() == View.GONE) {
                                                tempImage = mThirdImg;
                                                mThirdUploadLayout.setVisibility(View.VISIBLE);
                                            }

                                            if (tempImage != null) {
                                                tempImage.setImageBitmap(getBitmap(compressImage));
                                                tempImage.setTag(compressImage);
                                            }

                                            if (imgPath.size() == 2) {
                                                mPhonoLayout.setVisibility(View.GONE);
                                            }
                                            imgPath.add(compressImage);
                                        } else {
                                            mFirstUploadLayout.setVisibility(View.VISIBLE);
                                            mFirstImg.setImageBitmap(getBitmap(compressImage));
                                            mFirstImg.setTag(compressImage);
                                            imgPath.add(compressImage);
                                        }
                                        checkDataReady();
                                        uploadImage();
                                    }
                                });
                            }
                        } else {
                            // A failed upload is skipped. The toast shows only when an error
                            // message exists, and the queue moves on to the next file.
                            if (!TextUtils.isEmpty(errorMessage)) {
                                ToastUtil.show(
                                        getContext(), "图片上传失败，请重试");
                            }
                            activity.runOnUiThread(() -> {
                                checkDataReady();
                                uploadImage();
                            });
                        }
                    });
        }
    }

    /**
     * Any inserted text containing a character outside the allowed set is rejected whole.
     * Returning "" drops the insertion, and returning null keeps it unchanged. For example, a
     * pasted chunk with one such character adds nothing, not just the other characters.
     */
    InputFilter inputFilter = new InputFilter() {

        // This is a negated character class, so find succeeds on the first character that is not
        // in the allowed set.
        Pattern illegalCharPattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;…~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]" +
                "=%&$|\\/♀♂#¥£¢€\"^` ，。？！：；……～“”、“（）”、（——）‘’＠‘·’＆＊＃《》￥《〈〉》〈＄〉［］￡［］｛｝｛｝￠【】【】％〖〗〖〗／〔〕〔〕＼『』『』＾「」「」｜\ufe41\ufe42｀．]");

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher matcher = illegalCharPattern.matcher(source);
            if (matcher.find()) {
                showToast("非法字符！");
                return "";
            } else {
                return null;
            }
        }
    };

    private SatationCommonDialog confirmBeforeDialog;

    /**
     * Hook with an empty body. isConsultPage stays false unless it is set elsewhere, and it
     * switches the type 3 popup between consult types and voucher types.
     */
    protected void setIsConsultPage() {
    }

    protected boolean isConsultPage = false;

    /**
     * Queue of image paths waiting for upload. onActivityResult fills it, and uploadImage takes
     * from the front.
     */
    List<String> uploadImgList = new ArrayList<String>();
}
