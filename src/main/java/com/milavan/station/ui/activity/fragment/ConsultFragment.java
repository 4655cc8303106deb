/*
 * Adapts the inherited exception form into a consult form. It hides the two return fields and
 * turns the upload-type input into the required reason field. Lookups by mail number or station
 * order code, and the final submit, all go through the ShanRockBaseAPI singleton, which
 * setlistener points back at this fragment. The submit button is enabled only while the mail
 * number and the reason both hold text. submitAction checks the form, shows a progress mask and
 * sends the consult; createConsult then hides the mask, reports the outcome, clears the form on
 * success and, when needResult is set, closes the activity with result -1.
 */
package com.milavan.station.ui.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.mtop.data.ShanRockBaseAPI;

public class ConsultFragment extends ExceptionFragment {


    @Override
    public void checkDataReady() {
        // A detached or finishing activity has no usable window, so readiness is not recomputed.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                // For example, mail number "123" with an empty reason gives false, and the submit
                // button stays disabled until a reason is entered.
                isDataReady = !TextUtils.isEmpty(mMailNoEdit.getText().toString())
                        && !TextUtils.isEmpty(mUploadTypeEdittext.getText().toString());
                mSubmitBtn.setEnabled(isDataReady);
            }
        }));
    }

    @Override
    public void createConsult(boolean isSuccess, String errorMsg) {
        super.createConsult(isSuccess,errorMsg);
        // Hides the mask that submitAction showed before sending.
        showProgressMask(false);
        if(isSuccess){
            showToast("成功");
            // The form is cleared only on success, so a failed attempt keeps the user's input for
            // a retry.
            reset();
        }else{
            // Falls back to the generic failure text when the server message is null or empty.
            showToast( TextUtils.isEmpty(errorMsg) ? "失败" : errorMsg);
        }
        // This runs after both success and failure; -1 is the platform's RESULT_OK value.
        if(needResult){
            getActivity().setResult(-1);
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The return-reason and return-status inputs do not apply to a consult, so they are
        // hidden, and the upload-type input is shown with a reason hint.
        if (mReturnBackResonEditText != null) {
            mReturnBackResonEditText.setVisibility(View.GONE);
        }
        if (mReturnBackStatusEditText != null) {
            mReturnBackStatusEditText.setVisibility(View.GONE);
        }
        if (mUploadTypeEdittext != null) {
            mUploadTypeEdittext.setHint("问题件原因");
            mUploadTypeEdittext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void queryApi(String mailNo) {
        ShanRockBaseAPI.getInstance().queryByMail(mailNo, 1, MilavanRuntime.getInstance().getSourceFrom());
    }

    @Override
    public void queryApiByStationOrderCode(String stationOrderCode) {
        ShanRockBaseAPI.getInstance().queryByStationOrderCode(stationOrderCode, 1, MilavanRuntime.getInstance().getSourceFrom());
    }

    @Override
    public void reset(){
        super.reset();
        mUploadTypeEdittext.setText("");
        // consultType is cleared together with the text, so the next submit cannot send a type
        // left over from the previous one.
        consultType = "";
    }

    @Override
    protected void setIsConsultPage() {
        isConsultPage = true;
    }

    @Override
    public void setlistener() {
        super.setlistener();
        ShanRockBaseAPI.getInstance().setMtopReturnCallback(this);
    }

    @Override
    public void submitAction() {
        // Any one of these blocks the submit with the same toast: no mail number, the express
        // input visible but empty, no logistics company chosen, or no reason. The express input
        // counts only while it is visible.
        if ((mMailNoEdit != null && TextUtils.isEmpty(mMailNoEdit.getText())) ||
                (mExpressEdittext.getVisibility()==View.VISIBLE && TextUtils.isEmpty(mExpressEdittext.getText().toString())) ||
                mCurrentLogisticCompanyInfoData == null ||
                TextUtils.isEmpty(mUploadTypeEdittext.getText().toString())) {
            showToast("请先完成表单内容填写/选择");
        } else if (!TextUtils.isEmpty(mDeclareEidtext.getText().toString())
                && mDeclareEidtext.getText().toString().length() > 200) {
            // The limit is by character count: a 200-character message is accepted and a
            // 201-character one is rejected.
            showToast("留言最多200字，你已经超过了");
        } else {
            // The mask stays up until createConsult hides it.
            showProgressMask(true);
            if (ShanRockBaseAPI.getInstance() != null && mMailNoEdit != null && mMailNoEdit.getText() != null) {
                // The station order code comes from the current mail when there is one, and
                // otherwise from stOrderCode. The uploaded image URLs are sent as one JSON array
                // string.
                ShanRockBaseAPI.getInstance().createExpressConsult(mMailNoEdit.getText().toString(),
                        mCurrentShamRockMail != null ? mCurrentShamRockMail.getStationOrderCode() : stOrderCode,
                        mCurrentLogisticCompanyInfoData != null ? Long.valueOf(mCurrentLogisticCompanyInfoData.companyId) : -1,
                        mCurrentLogisticCompanyInfoData != null ?  mCurrentLogisticCompanyInfoData.companyName : "",
                        mExpressId,consultType, JSON.toJSONString(ossImageUrl), mDeclareEidtext.getText().toString());
            }
        }
    }

}
