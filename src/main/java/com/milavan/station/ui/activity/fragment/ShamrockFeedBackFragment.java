/*
 * Provides the voucher-upload screen for an order, reusing the form, image handling and shared
 * fields of ExceptionFragment and sending requests through the shared ShanRockBaseAPI instance.
 * The submit button is enabled only once a mail number, an upload type and at least one image are
 * present. submitAction validates the form and starts the upload. The outcome comes back through
 * onUploadSuccess, and this fragment receives it only while it is registered as the API's return
 * callback, which setlistener and onHiddenChanged handle.
 */
package com.milavan.station.ui.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.mtop.data.ShanRockBaseAPI;

import java.util.List;

public class ShamrockFeedBackFragment extends ExceptionFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void checkDataReady() {
        getActivity().runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                // Ready means the mail-number and upload-type fields both hold text and imgPath
                // holds at least one entry; a null imgPath counts as not ready.
                isDataReady = !TextUtils.isEmpty(mMailNoEdit.getText().toString())
                        && !TextUtils.isEmpty(mUploadTypeEdittext.getText().toString()) &&
                        imgPath != null && imgPath.size() >= 1;
                mSubmitBtn.setEnabled(isDataReady);
            }
        }));
    }

    @Override
    public void queryApi(String mailNo) {
        ShanRockBaseAPI.getInstance().queryByMail(mailNo, 1, MilavanRuntime.getInstance().getSourceFrom());
    }

    @Override
    public void queryApiByStationOrderCode(String stationOrderCode) {
        ShanRockBaseAPI.getInstance().queryByStationOrderCode(stationOrderCode, 1, MilavanRuntime.getInstance().getSourceFrom());
    }

    /**
     * While hidden, the fragment resets the shared API callback; when shown again it registers
     * itself, so results arrive only at the visible fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            ShanRockBaseAPI.getInstance().resetCallback();
        } else {
            ShanRockBaseAPI.getInstance().setMtopReturnCallback(this);
        }
    }

    @Override
    public void setlistener() {
        ShanRockBaseAPI.getInstance().setMtopReturnCallback(this);
    }

    @Override
    public void onUploadSuccess(boolean isSuccess, String msg) {
        showProgressMask(false);
        if (isSuccess) {
            showToast("上传成功");
            reset();
        } else {
            showToast(TextUtils.isEmpty(msg) ? "上传失败" : msg);
        }
        // When the caller expects a result, the activity returns RESULT_OK and finishes whether or
        // not the upload succeeded.
        if (needResult) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void reset() {
        super.reset();
        mUploadTypeEdittext.setText("");
        // The upload-type text is cleared alongside the voucher type, so checkDataReady reports
        // not-ready until a type is chosen again.
        mVoucherType = -1;
    }

    @Override
    public void submitAction() {
        if (TextUtils.isEmpty(mMailNoEdit.getText().toString())
                || (mExpressEdittext.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mExpressEdittext.getText().toString()))
                || mCurrentLogisticCompanyInfoData == null
                || TextUtils.isEmpty(mUploadTypeEdittext.getText().toString())) {
            showToast("请先完成表单内容填写/选择");
            return;
        }
        // A declaration of 201 characters is rejected here; one of exactly 200 passes.
        if (!TextUtils.isEmpty(mDeclareEidtext.getText().toString()) && mDeclareEidtext.getText().toString().length() > 200) {
            showToast("退回原因最多200字，你已经超过了");
            return;
        }
        if(ossImageUrl.size() == 0) {
            showToast("请先上传图片");
            return;
        }
        // The code of the currently loaded mail takes priority; the fragment's own stOrderCode is
        // used only when no mail is loaded.
        String stOrderCode = mCurrentShamRockMail != null ? mCurrentShamRockMail.getStationOrderCode() : this.stOrderCode;
        if (TextUtils.isEmpty(stOrderCode)) {
            showToast("订单不存在，无法上传凭证");
            return;
        }
        showProgressMask(true);
        // The uploaded image URLs are sent as a single JSON array string.
        ShanRockBaseAPI.getInstance().uploadVoucher(stOrderCode, mVoucherType, JSON.toJSONString(ossImageUrl),
                mDeclareEidtext.getText().toString(), mExpressId, MilavanRuntime.getInstance().getSourceFrom());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mReturnBackResonEditText != null) {
            mReturnBackResonEditText.setVisibility(View.GONE);
        }
        if (mReturnBackStatusEditText != null) {
            mReturnBackStatusEditText.setVisibility(View.GONE);
        }
        if (mUploadTypeEdittext != null) {
            mUploadTypeEdittext.setVisibility(View.VISIBLE);
        }
    }
}
