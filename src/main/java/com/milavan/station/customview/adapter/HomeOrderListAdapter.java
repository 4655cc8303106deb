/*
 * Binds multi-package query results to list rows and acts as the view for two presenters. The
 * constructor registers the adapter with both, so their replies arrive at findMobileDataSuccess,
 * findMobileDataFailed, changeStatus and onReturnCompany. A tap on the reveal link stores the
 * row's order code and asks the find-mobile presenter; the reply updates the matching row and
 * hands it to the callback. A tap on the status button sends the order code and the current time
 * to the status presenter. Row data is changed in place and the screen is told the changed index.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.common_business.model.MultiPackageModel;
import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.common_business.widget.iview.IChangeStatusDataView;
import com.milavan.station.common_business.widget.iview.IFindMobileDataView;
import com.milavan.station.common_business.widget.iview.IStationPhoneQueryCallback;
import com.milavan.station.constants.bizconstants.StationOrderStatusConstants;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.api.impl.mtop.param.QueryOrderSensitiveInfoReq;
import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.ui.presenter.ChangeStatusPresenter;
import com.milavan.station.ui.presenter.FindMobileDataPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Row adapter for the home-delivery parcels of a multi-package query. Like SelfOrderListAdapter it
 * reveals a receiver's details on request and keeps per-row checkbox state (in its own map); a
 * parcel still in the station can also be handed to delivery ("转派送") through the status
 * presenter, after which its row shows "派送中".
 */
public class HomeOrderListAdapter extends BaseAdapter implements IFindMobileDataView, IChangeStatusDataView {
    private List<MultiPkgQueryData> mOrders;
    private final Context mContext;
    private final IStationPhoneQueryCallback callback;
    private final FindMobileDataPresenter dataPresenter;
    private final ChangeStatusPresenter changeStatusPresenter;
    /**
     * The reply is matched to a row through this value, so a second reveal tap made before the
     * first reply arrives replaces it.
     */
    private String mTempOrderCode;
    /**
     * Static, as in SelfOrderListAdapter: keys are row positions of the home list.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();

    public HomeOrderListAdapter(@NonNull Context context, List<MultiPkgQueryData> orders, FindMobileDataPresenter presenter,
                                ChangeStatusPresenter changeStatusPresenter, IStationPhoneQueryCallback callback) {
        this.mContext = context;
        this.mOrders = orders;
        this.callback = callback;
        this.dataPresenter = presenter;
        this.changeStatusPresenter = changeStatusPresenter;
        dataPresenter.setView(this);
        changeStatusPresenter.setView(this);
        // The map is static, so clearing it here also drops the selections of any earlier
        // instance; every row then starts unchecked.
        isSelected.clear();
        if (mOrders != null) {
            for (int i = 0; i < mOrders.size(); i++) {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * Returns the live map, not a copy; the screen reads the checked rows from it by position.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return mOrders == null ? 0 : mOrders.size();
    }

    @Nullable
    @Override
    public MultiPkgQueryData getItem(int i) {
        // Returns null only when there is no list; a position out of range still throws.
        return mOrders == null ? null : mOrders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        TextView mobile;
        TextView receiverName;
        TextView company;
        TextView mailNo;
        TextView statusText;
        TextView findMyDataView;
        Button statusChangeButton;
        CheckBox checkBox;
    }

    @Override
    public View getView(final int position, @Nullable View view, ViewGroup group) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.multiple_package_item, null);
            holder.mobile = (TextView) view.findViewById(R.id.tv_query_result_mobile);
            holder.receiverName = (TextView) view.findViewById(R.id.tv_query_reuslt_receiver);
            holder.company = (TextView) view.findViewById(R.id.tv_query_reuslt_company);
            holder.mailNo = (TextView) view.findViewById(R.id.tv_query_result_mailno);
            holder.statusText = (TextView) view.findViewById(R.id.status_textview);
            holder.statusChangeButton = (Button) view.findViewById(R.id.status_change_btn);
            holder.checkBox = (CheckBox) view.findViewById(R.id.com_query_card_checkbox);
            holder.findMyDataView = (TextView) view.findViewById(R.id.st_find_my_data);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final MultiPkgQueryData orderData = mOrders.get(position);
        // a parcel handed over for delivery is no longer selectable
        boolean inStation = orderData.getStatus() == StationOrderStatusConstants.REACHED.getValue() && orderData.isCanSelect();

        // Builds the status line: the description and the operation time run together, followed by
        // four spaces and the shelf code for parcels in the station. For example, "D", "T" and "S"
        // give "DT    S".
        StringBuilder status = new StringBuilder();
        if (!TextUtils.isEmpty(orderData.getStatusDesc())) {
            status.append(orderData.getStatusDesc());
        }
        if (!TextUtils.isEmpty(orderData.getOperationTime())) {
            status.append(orderData.getOperationTime());
        }
        if (inStation && !TextUtils.isEmpty(orderData.getShelfCode())) {
            status.append("    ").append(orderData.getShelfCode());
        }
        holder.statusText.setText(status.toString());

        holder.company.setText(TextUtils.isEmpty(orderData.getLogisticsCompanyName()) ? "" : orderData.getLogisticsCompanyName());
        // The name and mobile fall back to empty text when there is no custom info, so a recycled
        // row never keeps another receiver's values.
        boolean hasCustom = orderData.getCustomInfoDTO() != null;
        holder.receiverName.setText(hasCustom && !TextUtils.isEmpty(orderData.getCustomInfoDTO().getName())
                ? orderData.getCustomInfoDTO().getName() : "");
        holder.mobile.setText(hasCustom && !TextUtils.isEmpty(orderData.getCustomInfoDTO().getMobile())
                ? orderData.getCustomInfoDTO().getMobile() : "");
        // The mail number is trimmed for display only; the data keeps its original value.
        holder.mailNo.setText(TextUtils.isEmpty(orderData.getMailNo()) ? "" : orderData.getMailNo().trim());

        holder.findMyDataView.setOnClickListener(v -> {
            // Stored before the request so that findMobileDataSuccess can find this row when the
            // reply arrives.
            mTempOrderCode = orderData.getStationOrderCode();
            QueryOrderSensitiveInfoReq req = new QueryOrderSensitiveInfoReq();
            req.setStationOrderCode(mTempOrderCode);
            dataPresenter.getFindMobileData(req);
        });

        // Only parcels still in the station can be handed to delivery or picked.
        holder.statusChangeButton.setVisibility(inStation ? View.VISIBLE : View.GONE);
        // Sends the order code with the device's current time at the moment of the tap; the result
        // comes back through changeStatus.
        holder.statusChangeButton.setOnClickListener(v -> changeStatusPresenter.changeOrderStatus(
                orderData.getStationOrderCode(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())));

        if (inStation) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Replaced before setChecked, so a recycled row does not write into another position.
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> isSelected.put(position, isChecked));
            // A position that was never stored reads as null and shows unchecked.
            Boolean checked = isSelected.get(position);
            holder.checkBox.setChecked(checked != null && checked);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * The orders handed to delivery: each matching row is shown as "派送中" by the screen.
     */
    @Override
    public void changeStatus(List<String> orderIds) {
        // Without ids, rows or a callback, nothing is changed, not even the row data.
        if (orderIds == null || mOrders == null || callback == null) {
            return;
        }
        for (int i = 0; i < mOrders.size(); i++) {
            MultiPkgQueryData data = mOrders.get(i);
            // Every row whose order code is in the list is updated, so one reply can change
            // several rows.
            if (data.getStationOrderCode() != null && orderIds.contains(data.getStationOrderCode())) {
                // kept on the row's data, so the row still reads 派送中 when it is bound again
                data.setCanSelect(false);
                // Also unchecks the row, so a parcel handed to delivery is not left selected in
                // the map.
                isSelected.put(i, false);
                data.setStatusDesc("派送中");
                // The screen receives the index and the changed data; this adapter does not redraw
                // itself.
                callback.updataHomeData(i, data);
            }
        }
    }

    @Override
    public void findMobileDataSuccess(GetFindMobileDTO findMobileDTO) {
        // If isNeedNc is set, the screen's onStationPhoneQueryClick takes over and no row changes.
        if (findMobileDTO != null && findMobileDTO.isNeedNc()) {
            if (callback != null) {
                callback.onStationPhoneQueryClick();
            }
            return;
        }
        // A reply without a receiver mobile counts as a failure and leaves every row unchanged.
        if (findMobileDTO == null || TextUtils.isEmpty(findMobileDTO.getReceiverMobile())) {
            ToastUtil.show(mContext, "获取信息失败");
            return;
        }
        if (mOrders == null) {
            return;
        }
        for (int i = 0; i < mOrders.size(); i++) {
            MultiPkgQueryData data = mOrders.get(i);
            if (data.getStationOrderCode() != null && data.getStationOrderCode().equals(mTempOrderCode)) {
                // The mobile is replaced only on rows that have custom info, and the name and mail
                // number only when the reply carries them.
                if (data.getCustomInfoDTO() != null) {
                    data.getCustomInfoDTO().setMobile(findMobileDTO.getReceiverMobile());
                    if (!TextUtils.isEmpty(findMobileDTO.getReceiverName())) {
                        data.getCustomInfoDTO().setName(findMobileDTO.getReceiverName());
                    }
                }
                if (!TextUtils.isEmpty(findMobileDTO.getMailNo())) {
                    data.setMailNo(findMobileDTO.getMailNo());
                }
                if (callback != null) {
                    callback.updateData(i, data);
                }
                // Stops at the first match, unlike changeStatus, which updates every matching row.
                break;
            }
        }
    }

    @Override
    public void findMobileDataFailed() {
        // On failure, every row is left unchanged.
        ToastUtil.show(mContext, "网络异常，无法查看信息");
    }

    @Override
    public void onGetPrinterData(boolean success, String extend) {
    }

    @Override
    public void onReturnCompany(boolean success, String retMessage) {
        // Passes the outcome straight on to the screen.
        if (callback != null) {
            callback.onReturnCompany(success, retMessage);
        }
    }

    @Override
    public void onSearchQuery(boolean success, MultiPackageModel model, String retMessage) {
    }

    @Override
    public void onGetAdTemplate(BluetoothPrinterAdTemplateDTO bluetoothPrinterAdTemplateDTO) {
    }
}
