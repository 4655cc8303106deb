/*
 * Backs a list of package orders, one row per order, showing the mobile number, receiver,
 * logistics company, trimmed mail number and a status line, with a checkbox shown only for REACHED
 * orders. The constructor registers the adapter as the presenter's view, so results of the
 * presenter's requests come back through the interface methods below. Tapping a row's find-data
 * view stores that order's code in mTempOrderCode and sends a sensitive-info request.
 * findMobileDataSuccess then patches the matching order, remembers its shelf code and mail number,
 * and hands the row to the callback. The ad-template and printer methods later build a Bluetooth
 * print job from those remembered values.
 */
package com.milavan.station.customview.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.MultiPackageModel;
import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.milavan.station.common_business.widget.iview.IFindMobileDataView;
import com.milavan.station.common_business.widget.iview.IStationPhoneQueryCallback;
import com.milavan.station.constants.bizconstants.StationOrderStatusConstants;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.api.impl.mtop.param.QueryOrderSensitiveInfoReq;
import com.milavan.station.ui.presenter.FindMobileDataPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.AppContextHolder;

/**
 * Implements IFindMobileDataView so the presenter's success, failure, return-company and
 * print-template results arrive here rather than in an activity.
 */
public class SelfOrderListAdapter extends BaseAdapter implements IFindMobileDataView {
    private List<MultiPkgQueryData> mOrders;
    private Context mContext;
    private IStationPhoneQueryCallback callback;
    /**
     * Overwritten by each getView call, so it holds whichever row was bound last, not the row a
     * listener belongs to.
     */
    private MultiPkgQueryData orderData;
    private StringBuilder mStatusStringBuilder;
    private String sequenceDesc;
    private FindMobileDataPresenter dataPresenter;
    /**
     * Order code of the most recent find-data request; findMobileDataSuccess matches rows against
     * it and retryQueryMobile resends it.
     */
    private String mTempOrderCode;
    /**
     * Set only in findMobileDataSuccess and read only by the print methods, so printing before any
     * successful reveal passes nulls to the template helpers.
     */
    private String mLastRequestSeqNum;
    private String mLastRequestMailNo;
    private String mLastRequestMobile;
    /**
     * Static, so every instance of this adapter shares one map keyed by row position; initData
     * sets positions 0 to size-1 to false, and any entries above that are left untouched.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();
    /**
     * Order codes of rows whose data was revealed; only appended to, so revealing the same order
     * twice adds it twice.
     */
    private List<String> mCheckedList = new ArrayList<>();
    private String mailNoStr;

    /**
     * The presenter must be non-null because setView is called on it, and mOrders must be non-null
     * because initData reads its size.
     */
    public SelfOrderListAdapter(@NonNull Context mContext, List<MultiPkgQueryData> mOrders
            , FindMobileDataPresenter presenter, IStationPhoneQueryCallback callback) {
        this.mContext = mContext;
        this.mOrders = mOrders;
        this.callback = callback;
        this.dataPresenter = presenter;
        dataPresenter.setView(this);
        initData();
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    private void initData() {
        for (int i = 0; i < mOrders.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public int getCount() {
        return  mOrders == null ? 0 : mOrders.size();
    }

    @Nullable
    @Override
    public MultiPkgQueryData getItem(int i) {
        return mOrders == null ? null : mOrders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private void navToShamRock(MultiPkgQueryData data,String url) {
        // open shamrock page
        if(callback !=null && data !=null) {
            callback.navtoShamrock(url, data.getMailNo(), data.getStationOrderCode());
        }
    }

    private void returnedToCp(MultiPkgQueryData data) {
        dataPresenter.returnToCompany(data.getStationOrderCode(), "", MilavanRuntime.getInstance().getSourceFrom());
    }

    /**
     * Caches the row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder2 {
        TextView mobile;
        TextView receiverName;
        TextView company;
        TextView mailNo;
        TextView statusText;
        TextView findMyDataView;
        CheckBox checkBox;
    }

    @Nullable
    @Override
    public View getView(final int position, @Nullable View view, ViewGroup group) {
        ViewHolder2 holder;
        // Rebuilt for every row because the field is shared across getView calls.
        mStatusStringBuilder = new StringBuilder();

        if (view == null) {
            holder = new ViewHolder2();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.multiple_package_item, null);
            holder.mobile = (TextView)view.findViewById(R.id.tv_query_result_mobile);
            holder.receiverName = (TextView) view.findViewById(R.id.tv_query_reuslt_receiver);
            holder.company = (TextView) view.findViewById(R.id.tv_query_reuslt_company);
            holder.mailNo = (TextView) view.findViewById(R.id.tv_query_result_mailno);
            holder.statusText = (TextView) view.findViewById(R.id.status_textview);
            holder.checkBox = (CheckBox) view.findViewById(R.id.com_query_card_checkbox);
            holder.findMyDataView = (TextView) view.findViewById(R.id.st_find_my_data);
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }
        orderData = mOrders.get(position);
        // The row's own order goes into the view tag because the click listener runs later, when
        // orderData may already point at another row.
        holder.findMyDataView.setTag(orderData);
        if(!TextUtils.isEmpty(orderData.getStatusDesc())){
            mStatusStringBuilder.append(orderData.getStatusDesc());
        }
        if(!TextUtils.isEmpty(orderData.getOperationTime())){
            mStatusStringBuilder.append(orderData.getOperationTime());
        }
        // For REACHED or RECEIVED orders, four spaces and the shelf code are appended; e.g.
        // statusDesc "S", operationTime "T" and shelf code "A1" give "ST    A1", and an empty
        // shelf code leaves four trailing spaces.
        if(orderData.getStatus() == StationOrderStatusConstants.REACHED.getValue()
                || orderData.getStatus() == StationOrderStatusConstants.RECEIVED.getValue()){
            sequenceDesc = "";
            if(!TextUtils.isEmpty(orderData.getShelfCode())){
                sequenceDesc = orderData.getShelfCode();
            }
            mStatusStringBuilder.append("    ");
            mStatusStringBuilder.append(sequenceDesc);

        }
        holder.statusText.setText(mStatusStringBuilder.toString());



        holder.findMyDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new StringBuilder().append("position:").append(position);
                // The tag set above is a MultiPkgQueryData, which is assigned here to its
                // MBNewCommonMailQueryData type.
                MBNewCommonMailQueryData data = (MultiPkgQueryData)view.getTag();
                if(dataPresenter != null) {
                    if(data != null){
                        // With a null tag, mTempOrderCode keeps its previous value, so the request
                        // goes out for the order that was clicked before.
                        mTempOrderCode = data.getStationOrderCode();
                    }
                    QueryOrderSensitiveInfoReq req = new QueryOrderSensitiveInfoReq();
                    req.setStationOrderCode(mTempOrderCode);
                    new StringBuilder().append("mTempOrderCode:").append(mTempOrderCode);
                    // The answer arrives through findMobileDataSuccess or findMobileDataFailed.
                    dataPresenter.getFindMobileData(req);
                }
            }
        });
        // Each text is set on both branches so a recycled row never shows the previous order's
        // values.
        if(!TextUtils.isEmpty(orderData.getLogisticsCompanyName())) {
            holder.company.setText(orderData.getLogisticsCompanyName());
        }else{
            holder.company.setText("");
        }

        if(orderData.getCustomInfoDTO() != null && !TextUtils.isEmpty(orderData.getCustomInfoDTO().getName())) {
            holder.receiverName.setText(orderData.getCustomInfoDTO().getName());
        }else{
            holder.receiverName.setText("");
        }

        if (orderData.getCustomInfoDTO() != null && !TextUtils.isEmpty(orderData.getCustomInfoDTO().getMobile())) {
            holder.mobile.setText(orderData.getCustomInfoDTO().getMobile());
        }else{
            holder.mobile.setText("");
        }

        if(!TextUtils.isEmpty(orderData.getMailNo())) {
            try {
                mailNoStr = orderData.getMailNo().trim();
                holder.mailNo.setText(mailNoStr);
            } catch (Exception e) {
                holder.mailNo.setText(orderData.getMailNo());
            }
        }else{
            holder.mailNo.setText("");
        }

        // Status is compared through its string form; only REACHED shows the checkbox, while the
        // status line above also treats RECEIVED specially.
        if (String.valueOf(orderData.getStatus()).equals(String.valueOf(StationOrderStatusConstants.REACHED.getValue()))) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The listener is replaced before setChecked below, so restoring the checked state of
            // a recycled view writes to this row's position and not to the row the view showed
            // before.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        isSelected.put(position, true);
                    } else {
                        isSelected.put(position, false);
                    }
                }
            });
            // A position with no map entry, such as one added after construction, is shown
            // unchecked.
            if (getIsSelected() == null || getIsSelected().get(position) == null) {
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(getIsSelected().get(position));
            }

        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void findMobileDataSuccess(GetFindMobileDTO findMobileDTO) {

        // needNc takes priority over everything else: the callback is asked to handle it and
        // nothing is updated or shown as a toast.
        if(findMobileDTO != null && findMobileDTO.isNeedNc()) {
            if(callback != null) {
                callback.onStationPhoneQueryClick();
            }
            return;
        }

        // A missing response or an empty receiver mobile counts as failure and shows an error
        // toast.
        if (findMobileDTO == null || TextUtils.isEmpty(findMobileDTO.getReceiverMobile())) {
            ToastUtil.show(mContext, "获取信息失败");
            return;
        }

        if (mOrders == null || mOrders.size() <= 0) {
            return;
        }

        // iterate find

        for (int i = 0; i < mOrders.size(); i++) {
            MultiPkgQueryData data = mOrders.get(i);
            // The first order whose code equals mTempOrderCode is updated; every order is expected
            // to have a non-null station order code, since equals is called on it.
            if (data.getStationOrderCode().equals(mTempOrderCode)) {
                if (!TextUtils.isEmpty(findMobileDTO.getReceiverMobile())) {
                    if(data.getCustomInfoDTO() != null){
                        data.getCustomInfoDTO().setMobile(findMobileDTO.getReceiverMobile());
                    }
                }

                if (!TextUtils.isEmpty(findMobileDTO.getMailNo())) {
                    data.setMailNo(findMobileDTO.getMailNo());
                }
                // The revealed row is the one a later label is printed for.
                mLastRequestSeqNum = data.getShelfCode();
                // Read after the optional replacement above, so a mail number returned by the
                // response is the one that gets printed.
                mLastRequestMailNo = data.getMailNo();

                if (!TextUtils.isEmpty(findMobileDTO.getReceiverName())) {
                    if(data.getCustomInfoDTO() != null){
                        data.getCustomInfoDTO().setName(findMobileDTO.getReceiverName());
                    }
                }

                if (callback != null) {
                    // Passes the list index so the callback can refresh that one row.
                    callback.updateData(i, data);
                }

                mCheckedList.add(data.getStationOrderCode());

                break;
            }
        }

    }

    @Override
    public void findMobileDataFailed() {
        ToastUtil.show(mContext, "网络异常，无法查看信息");
    }

    @Override
    public void onReturnCompany(boolean success, String msg) {
        if(callback != null) {
            callback.onReturnCompany(success, msg);
        }
    }

    @Override
    public void onSearchQuery(boolean isSuccess, MultiPackageModel result, String bizCode) {

    }

    /**
     * Resends the last requested order with the ncToken, ncSig and ncSessionId values; it does
     * nothing when no request has been made yet.
     */
    public void retryQueryMobile(String ncToken,String ncSig,String ncSessionId){
        if (!TextUtils.isEmpty(mTempOrderCode)) {
            QueryOrderSensitiveInfoReq req = new QueryOrderSensitiveInfoReq();
            req.setStationOrderCode(mTempOrderCode);
            req.setNcSessionId(ncSessionId);
            req.setNcToken(ncToken);
            req.setNcSig(ncSig);
            dataPresenter.getFindMobileData(req);
        }
    }

    /**
     * Swaps the list reference only; it neither notifies the list view nor touches the
     * position-keyed selection map.
     */
    public void updateData(List<MultiPkgQueryData> data){
        mOrders = data;
    }

    @Override
    public void onGetAdTemplate(BluetoothPrinterAdTemplateDTO templateDTO) {
        String printContent = templateDTO.getPrintContent();
        String qrcodeUrl = templateDTO.getShortUrl();
        String adBaseUrl = templateDTO.getImageUrl();
        String adContent = templateDTO.getAdTemplate();
        if (TextUtils.isEmpty(qrcodeUrl)) {
            qrcodeUrl = BluetoothPrinterHelper.qrCode;
        }
        if (TextUtils.isEmpty(adBaseUrl)) {
            adBaseUrl = BluetoothPrinterHelper.adPic;
        }

        if (TextUtils.isEmpty(printContent)) {
            onGetPrinterData(true, BluetoothPrinterHelper.getTemplateData(
                    "", mLastRequestSeqNum, mLastRequestMailNo, AppContextHolder.getAppContext(),
                    qrcodeUrl, adBaseUrl, adContent));
        } else {
            // transform
            onGetPrinterData(true, BluetoothPrinterHelper.getTransformTemplate(printContent,
                    mLastRequestSeqNum, mLastRequestMailNo, AppContextHolder.getAppContext(),
                    qrcodeUrl, adBaseUrl, adContent));
        }
    }

    @Override
    public void onGetPrinterData(boolean transChargeTemplate, String data) {
        // With transChargeTemplate false, the raw data is first filled into a template; either way
        // the result is transformed with the last shelf code and mail number.
        String printData = BluetoothPrinterHelper.getTransformTemplate(transChargeTemplate ?
                data : BluetoothPrinterHelper.getTemplateData(data, mLastRequestSeqNum,
                mLastRequestMailNo, AppContextHolder.getAppContext()), mLastRequestSeqNum,
                mLastRequestMailNo, AppContextHolder.getAppContext());

        // This local name hides the callback field inside the method.
        BluetoothPrinterHelper.PrintCallback callback = new BluetoothPrinterHelper.PrintCallback() {
            @Override
            public void onPrintSuccess() {
            }

            @Override
            public void onPrintFail(int failType) {
                // mContext must be an Activity for these casts; the retry dialog gets this same
                // callback, and onRetry reprints the same printData.
                BluetoothPrinterHelper.showPrintRetryDialog((Activity)mContext, this);
            }

            @Override
            public void onGetMessage(int message, int type, String content) {
            }

            @Override
            public void onRetry() {
                BluetoothPrinterHelper.print((Activity)mContext, null, printData, this);
            }
        };

        BluetoothPrinterHelper.print((Activity)mContext, null, printData, callback);
    }
}
