/*
 * Shows a rejected order: the deadline for putting the package back in the cabinet, with the time
 * highlighted, plus the dispatch and reject times, reason, photo and tags. It also offers a
 * reopen-cabinet action. onViewCreated looks up the views, then reads "order" from the arguments
 * and fills them; updateData swaps in a new order and fills them again. Tapping reopen shows the
 * host's loading indicator and asks the server for a cabinet code. By status code it then shows a
 * dialog with the code, a dialog offering to call the sender, or a toast. The host must be
 * OrderDetailActivity, since the fragment casts to it for loading and code updates.
 */
package com.milavan.sdk.taking.orderdetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.api.GetCabinetCodeResponse;
import com.milavan.sdk.taking.api.HttpUtils;
import com.milavan.sdk.taking.widget.OrderTagItemView;
import com.milavan.sdk.user.ApiHandler;
import com.squareup.picasso.Picasso;

public class OrderRejectFragment extends BaseFragment {
    private TextView mRefuseTip;
    private TextView mReopenCabinet;
    private TextView mDispatchTime;
    private TextView mRejectTime;
    private TextView mRefuseReason;
    private ImageView mRefuseImage;
    private Order mOrderInfo;
    private OrderTagItemView mOrderTagItemView;
    /**
     * Deadline read from the order; only a positive value produces the deadline tip.
     */
    private long mPutInBoxDeadline;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cn_order_reject_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before the arguments are read because initData writes into them.
        initView();
        parseArguments();
    }

    private void initView() {
        mRefuseTip= (TextView) getView().findViewById(R.id.cn_order_refuse_fragment_refuse_tip);
        mReopenCabinet= (TextView) getView().findViewById(R.id.cn_order_refuse_fragment_open_again);
        mDispatchTime= (TextView) getView().findViewById(R.id.cn_order_refuse_dispatch_time);
        mRejectTime= (TextView) getView().findViewById(R.id.cn_order_refuse_taking_time);
        mRefuseReason = (TextView) getView().findViewById(R.id.cn_order_refuse_reason);
        mRefuseImage = (ImageView) getView().findViewById(R.id.cn_order_refuse_image);
        mOrderTagItemView= (OrderTagItemView) getView().findViewById(R.id.cn_order_tag_info_view);
    }

    private void parseArguments() {
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("order")) {
                mOrderInfo = arg.getParcelable("order");
            }
            // initData runs whenever arguments exist and reads mOrderInfo without a null check, so
            // an "order" argument must be present.
            initData();
        }
    }

    private void initData() {
        mPutInBoxDeadline=mOrderInfo.getPutInBoxDeadline();
        if(mPutInBoxDeadline>0){
            String time= DateTimeUtil.longToString(mPutInBoxDeadline,"HH:mm");
            String tip= String.format(getString(R.string.cn_order_refused_time),time);
            // Finds the inserted time so only that text is colored; e.g. "18:30" found at index 10
            // gives a span from 10 to 15.
            int startValue= tip.indexOf(time);
            SpannableStringBuilder ssb = new SpannableStringBuilder(tip);
            ssb.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.cn_btn_orange_dark)), startValue, startValue + time.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mRefuseTip.setText(ssb);
        }
        // Each time line is set only when its date is non-null; otherwise the view keeps its
        // layout text.
        if (mOrderInfo.getApplyOrderTime() != null) {
            String dispatchTime = DateTimeUtil.dateToString(mOrderInfo.getApplyOrderTime(), "yyyy-MM-dd HH:mm");
            mDispatchTime.setText(getString(R.string.cn_dispatch_time, dispatchTime));
        }
        if (mOrderInfo.getRejectPackageTime() != null) {
            String rejectTime = DateTimeUtil.dateToString(mOrderInfo.getRejectPackageTime(), "yyyy-MM-dd HH:mm");
            mRejectTime.setText(getString(R.string.cn_reject_time, rejectTime));
        }

        // Null or empty reasons hide the row, since TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(mOrderInfo.getRejectReason())) {
            mRefuseReason.setVisibility(View.GONE);
        } else {
            mRefuseReason.setVisibility(View.VISIBLE);
            mRefuseReason.setText(getString(R.string.cn_reject_reason, mOrderInfo.getRejectReason()));
        }

        if (TextUtils.isEmpty(mOrderInfo.getRejectImgUrl())) {
            mRefuseImage.setVisibility(View.GONE);
        } else {
            mRefuseImage.setVisibility(View.VISIBLE);
            // Picasso loads the image asynchronously into the view.
            Picasso.with(getContext()).load(mOrderInfo.getRejectImgUrl()).into(mRefuseImage);
        }
        mOrderTagItemView.showSource(true);
        mOrderTagItemView.setValue(mOrderInfo);
        // Each initData call replaces the previous listener; the order id is read from mOrderInfo
        // at tap time.
        mReopenCabinet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_OrderDetail","openedAgain");
                // The cast holds only when the host is OrderDetailActivity.
                final OrderDetailActivity activity=(OrderDetailActivity)getActivity();
                activity.showLoadingProgress();
                HttpUtils.getInstance().getCabinetCode(getActivity(), mOrderInfo.getOrderId(), new HttpUtils.Callback<GetCabinetCodeResponse>() {
                            @Override
                            public void onSuccess(GetCabinetCodeResponse userResponse) {
                                activity.dismissLoadingProgress();
                                // Status 3 opens the code dialog and status 2 the contact-sender
                                // dialog; any other status only toasts its description.
                                if(userResponse.statusCode==3){

                                    showGetReOpenCodeDialog(0,userResponse.cabinetCode,userResponse.statusDesc);
                                }else if(userResponse.statusCode==2){
                                    showGetReOpenCodeDialog(1,userResponse.cabinetCode,userResponse.statusDesc);
                                }
                                else{
                                    Toast.makeText(getActivity(),userResponse.statusDesc, Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFail(Throwable e) {
                                activity.dismissLoadingProgress();
                                // Both paths hide the loading indicator first; the failure is
                                // passed to the shared API exception handler.
                                ApiHandler.createExceptionHandler().handleException(e).getErrorMsg();
                            }
                        }
                );

            }
        });
    }


    /**
     * 弹出重新开柜提示框
     */
    private void showGetReOpenCodeDialog(int type,String cabinetCode, String statusDesc) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.cn_reopen_cabinet_dialog, null);
        TextView openCabinetCodeTv = (TextView) v.findViewById(R.id.open_cabinet_code);
        dialogBuilder.setView(v);
        // The dialog is built before the buttons are wired so their listeners can dismiss it.
        final Dialog dialog = dialogBuilder.create();
        Button openSucceedBtn = (Button) v.findViewById(R.id.button_cabinet_opened);
        TextView tvTip=(TextView)v.findViewById(R.id.tv_dialog_tip);
        // Type 0 shows the reopen code; any other type shows the server text with dismiss and
        // call-sender buttons.
        if(type==0){
            openCabinetCodeTv.setText(getString(R.string.reopen_cabinet_code, cabinetCode));
            openSucceedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ((OrderDetailActivity)getActivity()).updateCabinetCode(cabinetCode);
        }else{
            openCabinetCodeTv.setText(statusDesc);
            tvTip.setText(R.string.cn_contact_sender_tip);
            openSucceedBtn.setVisibility(View.GONE);
            v.findViewById(R.id.dialog_ll).setVisibility(View.VISIBLE);
            v.findViewById(R.id.not_contact_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            v.findViewById(R.id.call_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials the sender's phone number from the current order, then closes the
                    // dialog.
                    PhoneCallUtils.requestDial(getActivity(), mOrderInfo.getSender().getAliPhoneNo());
                    dialog.dismiss();
                }
            });
        }
        // A tap outside the dialog does not close it, so the user has to choose a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Replaces the order and reruns every fill step, including rebinding the reopen listener.
     */
    public void updateData(Order orderInfo) {
        this.mOrderInfo = orderInfo;
        initData();
    }
}
