/*
 * Screen for handling an exception package. An embedded OrderInfoEditableFragment looks up and
 * edits the order, and two buttons either save the edits or send the package back; for bizType 1
 * orders, the send-back button opens an abnormal-feedback page instead. The fragment reports
 * through OrderInfoListener callbacks that set readiness, in-station and bizType flags, and
 * updateButtonState combines these flags to enable or disable the buttons. Each button action
 * builds a ModifyOrderReq from the fragment's OrderInfo and its modified-field checks and hands it
 * to HandleExceptionPackagePresenter.
 */
package com.milavan.station.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.milavan.station.common_business.model.MENewMailQueryData;
import com.milavan.station.common_business.model.OrderInfo;
import com.milavan.station.common_business.permission.BaseRoboFragmentActivity;
import com.milavan.station.common_business.utils.navigation.Nav;
import com.milavan.station.customview.view.SatationCommonDialog;
import com.milavan.station.common_business.widget.iview.IHandleExceptionPackageView;
import com.milavan.station.core.R;
import com.milavan.station.mtop.api.impl.mtop.param.ModifyOrderReq;
import com.milavan.station.ui.activity.fragment.OrderInfoEditableFragment;
import com.milavan.station.ui.presenter.HandleExceptionPackagePresenter;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;

public class HandleExceptionPackageActivity extends BaseRoboFragmentActivity
        implements View.OnClickListener, OrderInfoEditableFragment.OrderInfoListener, IHandleExceptionPackageView {
    @Nullable
    private HandleExceptionPackagePresenter mPresenter = new HandleExceptionPackagePresenter();

    // 标题栏
    private TitleBarView mTitleBarView;

    /**
     * Set from the fragment's onDataStateChanged callback; this is one of the two flags
     * updateButtonState requires.
     */
    private boolean mDataIsReady;

    /**
     * Created in initInfoFragment during onCreate; the callbacks, click handlers and
     * onActivityResult all read it without a null check.
     */
    private OrderInfoEditableFragment mOrderInfoEditableFragment;

    // 帮我寄回
    private Button mReturnToLogisticsButton;

    // 保存信息
    private Button mSaveInfoButton;

    // 是猫超包裹
    private boolean isMaoCao = false;

    /**
     * 判断是否在站驿管理查得到
     */
    private boolean mIsPackageInStation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handle_exception_package_layout);
        mTitleBarView = findViewById(R.id.title_bar);
        mReturnToLogisticsButton = findViewById(R.id.return_to_logistics_button);
        mSaveInfoButton = findViewById(R.id.save_info_button);
        mPresenter.setView(this);

        initTitlebarView();
        // Creates the fragment before the click listeners are attached, so every click path finds
        // it set.
        initInfoFragment();
        mReturnToLogisticsButton.setOnClickListener(this);
        mSaveInfoButton.setOnClickListener(this);
    }

    private void initTitlebarView() {
        mTitleBarView.updateTitle(R.string.handle_exception);
        mTitleBarView.updateRightButton(R.drawable.title_bar_instructions_icon_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InstructionsActivity.startActivity(HandleExceptionPackageActivity.this,
                        getString(R.string.handle_exception_package_instructions));
            }
        });

        // Lets mStationUtils run its back handling for this activity before it finishes.
        mTitleBarView.updateLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStationUtils.handleBack(HandleExceptionPackageActivity.this);
                finish();
            }
        });
    }

    /**
     * Configures the fragment before attaching it: sequence number kept and not editable, calls
     * allowed, only station orders queried, hints hidden, biz mode 2. commitAllowingStateLoss lets
     * the transaction proceed even after state has been saved.
     */
    private void initInfoFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mOrderInfoEditableFragment = new OrderInfoEditableFragment();
        mOrderInfoEditableFragment.setKeepSequenceNumberMode(true);
        mOrderInfoEditableFragment.setCanCall(true);
        mOrderInfoEditableFragment.setSequenceEditable(false);
        mOrderInfoEditableFragment.setIsOnlyQueryStationOrder(true);
        mOrderInfoEditableFragment.setHidHint(true);
        mOrderInfoEditableFragment.setBizMode(2);
        ft.replace(R.id.mp_order_info_editable_fragment_container, mOrderInfoEditableFragment);
        ft.commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<BasePresenter>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    public void onDataStateChanged(boolean dataReady) {
        mDataIsReady = dataReady;
        updateButtonState();
    }

    @Nullable
    @Override
    public OrderInfoEditableFragment.OrderMode onCheckOrderMode(@NonNull MENewMailQueryData queryData) {
        isMaoCao = queryData.getBizType() == 1;
        mIsPackageInStation = queryData.isShowModifyButton();
        updateButtonState();

        if(!mIsPackageInStation) {
            showToast(R.string.handle_exception_package_error_status);
        }
        return null;
    }

    @Override
    public void onQueryDataIsNull() {
        showToast(getResources().getString(R.string.invalid_to_handle_exception));
    }

    @Override
    public void onCheckOrderBizType(int bizType) {
        if (bizType == 1) {
            // 猫超包裹
            isMaoCao = true;
            mReturnToLogisticsButton.setText(R.string.maocao_abnormal_order_button);
        } else {
            mReturnToLogisticsButton.setText(R.string.return_to_logistics);
        }
    }

    @Override
    public void onSendHomeType() {
        mReturnToLogisticsButton.setEnabled(false);
    }

    @Override
    public void onContinuousScanResult(String data) {

    }

    @Override
    public void onSelectItemFromDialog() {

    }

    /**
     * Both buttons need ready data and a package found in station. For example, ready true and
     * in-station false disables both. A send-home order then forces send-back off even when both
     * flags are true. With plain booleans, & gives the same result as &&.
     */
    private void updateButtonState() {
        // 有内容、能在站驿查到则操作有效
        mReturnToLogisticsButton.setEnabled(mDataIsReady & mIsPackageInStation);
        mSaveInfoButton.setEnabled(mDataIsReady & mIsPackageInStation);
        // 送货到家不能帮我寄回
        if (mOrderInfoEditableFragment.ismIsSendHome()) {
            mReturnToLogisticsButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        final int id = v.getId();

        if (id == R.id.return_to_logistics_button) {
            if (!isMaoCao) {
                mReturnToLogisticsButton.setText(R.string.return_to_logistics);
                onReturnToLogisticsClick();
            } else {
                mReturnToLogisticsButton.setText(R.string.maocao_abnormal_order_button);
                onAbnormalFeedbackClick();
            }
        } else if (id == R.id.save_info_button) {
            onSaveInfoClick();
        }
    }

    /**
     * Passes the fragment's station id, bizType and station order code to the feedback page as
     * extras.
     */
    private void onAbnormalFeedbackClick() {
        Bundle bundle = new Bundle();
        bundle.putString("stationId", mOrderInfoEditableFragment.getStationId());
        bundle.putInt("bizType", mOrderInfoEditableFragment.getBizType());
        bundle.putString("staOrderCode", mOrderInfoEditableFragment.getStaOrderCode());

        Nav.from(this).withExtras(bundle).toUri("http://station.example/abnormal_feedback");
    }

    /**
     * Runs only when the fragment reports its data valid. The company name and id are always sent,
     * while the contact name and mobile number are set only when the fragment reports them
     * modified, so untouched fields stay unset on the request.
     */
    private void onSaveInfoClick() {
        if (mOrderInfoEditableFragment.checkDataValid()) {
            ModifyOrderReq req = new ModifyOrderReq();
            final OrderInfo orderInfo = mOrderInfoEditableFragment.getOrderInfo();
            req.setStationOrderCode(orderInfo.getStaOrderCode());
            req.setLcCompanyName(orderInfo.getCompanyName());
            req.setLcCompanyId(orderInfo.getCompanyId());
            if (mOrderInfoEditableFragment.isContactModified()) {
                req.setContactName(orderInfo.getReceiver());
            }
            if (mOrderInfoEditableFragment.isMobileModified()) {
                req.setMobileNo(orderInfo.getPhone());
            }

            mPresenter.onSaveInfo(req);
        }
    }

    /**
     * Validation happens before the dialog opens; only the positive button runs
     * doReturnToLogistics, and both buttons dismiss the dialog.
     */
    private void onReturnToLogisticsClick() {
        if (mOrderInfoEditableFragment.checkDataValid()) {
            new SatationCommonDialog.Builder(this).setCancelable(true)
                    .setMessage(R.string.handle_exception_package_return_to_logistic_dialog_content)
                    .setNegativeButton(R.string.cancle, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton(R.string.handle_exception_package_return_to_logistic_dialog_confirm, (dialog, which) -> {
                        doReturnToLogistics();
                        dialog.dismiss();
                    })
                    .create().show();
        }
    }

    /**
     * Unlike onSaveInfoClick, the company fields are sent only when modified. Status -6 is set on
     * every request built here before it goes to the presenter.
     */
    private void doReturnToLogistics() {
        ModifyOrderReq req = new ModifyOrderReq();
        final OrderInfo orderInfo = mOrderInfoEditableFragment.getOrderInfo();
        req.setStationOrderCode(orderInfo.getStaOrderCode());
        if (mOrderInfoEditableFragment.isCompanyModified()) {
            req.setLcCompanyName(orderInfo.getCompanyName());
            req.setLcCompanyId(orderInfo.getCompanyId());
        }
        if (mOrderInfoEditableFragment.isContactModified()) {
            req.setContactName(orderInfo.getReceiver());
        }
        if (mOrderInfoEditableFragment.isMobileModified()) {
            req.setMobileNo(orderInfo.getPhone());
        }
        req.setStatus(-6);
        mPresenter.onReturnToLogistics(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment, whatever the request code.
        mOrderInfoEditableFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void resetForm() {
        mOrderInfoEditableFragment.resetAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroySound must run before the field is cleared, since afterwards the presenter
        // reference is gone.
        mPresenter.destroySound();
        mPresenter = null;
    }
}
