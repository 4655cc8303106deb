/*
 * Screen for checking parcels into storage. An order-info fragment collects the waybill, company,
 * recipient, phone and sequence, and a confirm click or a continuous-scan result checks that data
 * and its order mode before passing the fields to the presenter's doWareHouse. The presenter
 * answers through the view callbacks implemented here. They reset or restore the fragment's
 * inputs, may show user-tag dialogs, apply station configuration and refresh the unsent-message
 * counter. mLastMailNo carries the scanned waybill from the check to the failure paths, and
 * isSendMessageUnified gates every unsent-count query.
 */
package com.milavan.station.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.station.R;
import com.milavan.station.UserSession;
import com.milavan.station.constants.StationChannelConstants;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.model.MENewMailQueryData;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.mtop.business.datamodel.MBSaveStorageInfoDTO;
import com.milavan.station.mtop.business.datamodel.StationUserTagResponse;
import com.milavan.station.ui.activity.base.BaseRoboFragmentActivity;
import com.milavan.station.ui.activity.fragment.OrderInfoEditableFragment;
import com.milavan.station.ui.activity.fragment.OrderInfoEditableFragment.OrderInfoListener;
import com.milavan.station.ui.activity.fragment.OrderInfoEditableFragment.OrderMode;
import com.milavan.station.common_business.model.OrderInfo;
import com.milavan.station.ui.iview.IBatchSendMessageView;
import com.milavan.station.ui.iview.ISendMessageSettingView;
import com.milavan.station.ui.iview.IWareHousingView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.WareHousingPresenter;
import com.milavan.station.utils.DataJudgeUtil;
import app.util.HybridPageLauncher;
import com.milavan.wireless.uikit.utils.StringUtils2;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.warehousing_layout)
public class WareHousingActivity extends BaseRoboFragmentActivity implements OnClickListener,
		OrderInfoListener, IBatchSendMessageView, ISendMessageSettingView, IWareHousingView {

	/**
	 * The log tag's text is the presenter's class name, not this activity's.
	 */
	public static final String TAG = "WareHousingPresenter";

	/**
	 * The field initializer builds the presenter; onCreate registers this activity on it, and
	 * getPresenters hands the same instance to the base class.
	 */
	@Inject
	private WareHousingPresenter mPresenter = new WareHousingPresenter();

	@InjectView(R.id.bt_wh_confirm)
	private Button btConfirmEnter;

	@InjectView(R.id.warehousing_titlebar)
	private TitleBarView mTitleBarView;

	@InjectView(R.id.warehouse_helpmask)
	View layoutHelpMask;

	@InjectView(R.id.warehouse_helpmask_dismiss_button)
	private Button btHelpMaskDismissButton;

	@InjectView(R.id.reset_button)
	private Button mResetButton;

	@InjectView(R.id.wh_send_msg_count)
	private TextView tvWaitSendMsgCount;

	@InjectView(R.id.wh_batch_send_msg_button)
	private Button btBatchSendMsg;

	@InjectView(R.id.wh_layout_msg_count)
	private View layoutUnSendMessageCount;

	/**
	 * Bill type sent with the next check-in. It starts as null, and confirmWareHouse sets it to 0
	 * after every doWareHouse call, so any other value applies to one request only.
	 */
	Integer newBillType;

	OrderInfoEditableFragment mOrderInfoEditableFragment;

	private AlertDialog dialog;
	/**
	 * Waybill from the latest continuous scan, or null for a manual confirm or a dialog pick.
	 * restoreMailNo writes it back into the fragment without a new query when a check-in is
	 * refused or fails.
	 */
	private String mLastMailNo;
	int mChoiceNum;
	/**
	 * Becomes true only when the remote send setting loads as "send_unified"; until then
	 * getUnsendMessageCount does nothing.
	 */
	private boolean isSendMessageUnified;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nothing runs RoboGuice here: the content view and the views are bound by hand.
		setContentView(R.layout.warehousing_layout);
		btConfirmEnter = (Button) findViewById(R.id.bt_wh_confirm);
		mTitleBarView = (TitleBarView) findViewById(R.id.warehousing_titlebar);
		layoutHelpMask = findViewById(R.id.warehouse_helpmask);
		btHelpMaskDismissButton = (Button) findViewById(R.id.warehouse_helpmask_dismiss_button);
		mResetButton = (Button) findViewById(R.id.reset_button);
		tvWaitSendMsgCount = (TextView) findViewById(R.id.wh_send_msg_count);
		btBatchSendMsg = (Button) findViewById(R.id.wh_batch_send_msg_button);
		layoutUnSendMessageCount = findViewById(R.id.wh_layout_msg_count);

		// The presenter reports through all three view interfaces, so they are set before
		// getRemoteConfig starts the first request.
		this.mPresenter.setWareHousingView(this);
		this.mPresenter.setBatchSendMessageView(this);
		this.mPresenter.setSendMessageSettingView(this);

		initTitlebarView();

		btConfirmEnter.setOnClickListener(this);
		btBatchSendMsg.setOnClickListener(this);

		// The fragment must exist before setResetButton, which calls into
		// mOrderInfoEditableFragment and would fail on a null field.
		initOrderInfoFragment();

		setResetButton();

		getRemoteConfig();
	}

	/**
	 * With a remembered login the activity's reset button is hidden and the fragment receives true
	 * for its own reset button; without one the activity's button is shown.
	 */
	private void setResetButton() {

		mResetButton
				.setVisibility(UserSession.getInstance().isRememberLogin() ? View.GONE
						: View.VISIBLE);
		mOrderInfoEditableFragment
				.setResetButtonVisibility(UserSession.getInstance().isRememberLogin());
		mResetButton.setOnClickListener(this);
	}

	private void initOrderInfoFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		mOrderInfoEditableFragment = new OrderInfoEditableFragment();
		mOrderInfoEditableFragment
				.setEtReceiverHint(R.string.receiver_name_not_neccessary);
		// Continuous scanning follows the same remembered-login flag as the reset button.
		mOrderInfoEditableFragment
				.setContinuousScanMode(UserSession.getInstance()
						.isRememberLogin());
		
		// This initial shelf mode comes from the cached station info; onLoadIntoLibWayConfig can
		// overwrite it when the remote config arrives.
		boolean shelfCodeMode = mPresenter.isShelfCodeMode(UserSession
				.getInstance().getStationInfo()) == StationShelfModeConstants.SHELF_MODE.getValue();
		mOrderInfoEditableFragment.setShelfCodeMode(shelfCodeMode);

		transaction.replace(R.id.order_info_editable_fragment_container,
				mOrderInfoEditableFragment);
		// commitAllowingStateLoss does not throw if the activity state was already saved; the
		// transaction may then be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	private void initTitlebarView() {
		if (mTitleBarView != null) {
			mTitleBarView
					.updateTitle(com.milavan.station.R.string.ware_house);
			mTitleBarView
					.updateLeftButton(new WareHousingConfirmListener(this));
		}
	}

	@Override
	public List<BasePresenter> getPresenters() {
		List<BasePresenter> list = new ArrayList<BasePresenter>() ;
		list.add(mPresenter);
		
		return list;
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the default handling, every activity result is also passed to the order-info
		// fragment.
		mOrderInfoEditableFragment.onActivityResult(requestCode, resultCode,
				data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wh_batch_send_msg_button:
			confirmBatchSendMessage();
			break;
		case R.id.reset_button:
			onResetClick();
			break;
		case R.id.bt_wh_confirm:
			onConfirmClick();
			break;
		default:
			break;
		}
	}

	private void onResetClick() {
		mOrderInfoEditableFragment.resetAll();
	}

	/**
	 * A manual confirm passes null, which clears mLastMailNo and makes confirmWareHouse take the
	 * waybill from the fragment's order info.
	 */
	final void onConfirmClick() {
		checkWareHouseLogistic(null);
	}

	/**
	 * Every path that does not reach confirmWareHouse clears the fragment's queued next waybill
	 * and calls restoreMailNo. A refused scan therefore leaves its waybill in the field and starts
	 * no follow-up query. NORMAL proceeds unless the mobile was edited and is still masked,
	 * NEED_CHANGE_CP_TO_WARE needs an edited company, and INVALID_TO_WARE is always refused.
	 */
	private void checkWareHouseLogistic(String mailNo) {
		mLastMailNo = mailNo;
		if (mOrderInfoEditableFragment.checkDataValid()) {
			OrderMode orderMode = mOrderInfoEditableFragment.getOrderMode();
			switch (orderMode) {
			case NORMAL:
				if (mOrderInfoEditableFragment.isMobileModified() && HybridPageLauncher.isMaskedPhone(mOrderInfoEditableFragment.getOrderInfo().getPhone())){
					showToast(R.string.please_input_correct_mobile);
					mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
					restoreMailNo();
				}else {
					confirmWareHouse(mailNo);
				}
				
				break;
			case NEED_CHANGE_CP_TO_WARE:
				if (mOrderInfoEditableFragment.isCompanyModified()) {
					// Unlike NORMAL, a masked phone blocks this mode whether or not the mobile
					// field was edited.
					if (HybridPageLauncher.isMaskedPhone(mOrderInfoEditableFragment.getOrderInfo().getPhone())){
						showToast(R.string.please_input_correct_mobile);
						mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
						restoreMailNo();
					}else{
						confirmWareHouse(mailNo);
					}
				} else {
					showToast(getResources().getString(
							R.string.mailno_has_entered));
					mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
					restoreMailNo();
				}
				break;
			case INVALID_TO_WARE:
				showToast(getResources().getString(R.string.invalid_to_ware));
				mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
				restoreMailNo();
				break;
			}
		} else {
			mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
			restoreMailNo();
		}
	}

	/**
	 * Only clients that are not partners request station info, and the progress mask is shown
	 * before the request starts.
	 */
	private void getRemoteConfig() {
		if (!UserSession.getInstance().isPartnerClient()) {
			showProgressMask(true);
			mPresenter.getStationInfo();
		}
	}

	private void getUnsendMessageCount() {
		if (isSendMessageUnified) {
			mPresenter.doQueryUnSendCount();
		}
	}

	protected void confirmWareHouse(String mailNo) {
		OrderInfo orderInfo = mOrderInfoEditableFragment.getOrderInfo();
		String courierIdText = mOrderInfoEditableFragment.getmCourierId();
		// An empty courier id, or one that does not parse (for example "12a"), leaves courierId at
		// 0; the parse error is only printed.
		Long courierId = 0L;
		if (!TextUtils.isEmpty(courierIdText)) {
			try {
				courierId = Long.valueOf(courierIdText);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// A non-empty scanned waybill overrides the fragment's waybill number; null or an empty
		// string falls back to the fragment's value.
		String waybillCode = TextUtils.isEmpty(mailNo) ? orderInfo.getWayBillNumber()
				: mailNo;
		String cpName = orderInfo.getCompanyName();
		String cpCode = orderInfo.getCompanyId();
		String userName = orderInfo.getReceiver();
		String phone = orderInfo.getPhone();
		String sequence = orderInfo.getSequence();
		String orderSource = orderInfo.getStaOrderCode();

		// The fragment stores the plain sequence before any shelf suffix is added.
		mOrderInfoEditableFragment.setLastSeqNumber(sequence);

		int length = waybillCode.length();

		// In shelf-code mode a sequence that passes isValidSequence gets "-" and the waybill's
		// last four characters. If "A12" passes, waybill "123456789" gives "A12-6789". A waybill
		// of four or fewer characters is appended whole, so "A12" and "789" give "A12-789".
		if (mOrderInfoEditableFragment.isShelfCodeMode()
				&& StringUtils2.isValidSequence(sequence)) {
			sequence = sequence
					+ "-"
					+ waybillCode.substring(length <= 4 ? 0 : length - 4,
							length);
		}

		// The send-home flag goes out as 2 when set and as 1 otherwise, and the last argument here
		// is null.
		mPresenter.doWareHouse(orderSource, sequence, waybillCode, userName,
				phone, cpCode, cpName, courierId, newBillType,
				mOrderInfoEditableFragment.ismIsSendHome() ? 2 : 1, orderInfo.getExpressId(), null);

		newBillType = 0;
	}

	private void confirmWareHouse() {
		confirmWareHouse(null);
	}

	/**
	 * The count is read back from the counter's text, and text that does not parse counts as 0, so
	 * nothing is sent until a positive count is shown. The label switches to the in-progress text;
	 * both batch callbacks set it back.
	 */
	private void confirmBatchSendMessage() {
		int unsendMessageTotalCount = 0;
		try {
			unsendMessageTotalCount = Integer.valueOf(tvWaitSendMsgCount
					.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (unsendMessageTotalCount > 0) {
			btBatchSendMsg.setText(getResources().getString(
					R.string.batch_send_msg_ing));
			mPresenter.doBatchSendMessage();
		}
	}

	/**
	 * Does nothing after a manual confirm or a dialog pick, because mLastMailNo is then null.
	 */
	private void restoreMailNo() {
		if (!TextUtils.isEmpty(mLastMailNo)) {
			mOrderInfoEditableFragment.setMailNoTextNotQuery(mLastMailNo);
		}
	}

	@Override
	public void onDataStateChanged(boolean enable) {
		btConfirmEnter.setEnabled(enable);
	}

	@Override
	public OrderMode onCheckOrderMode(MENewMailQueryData orderData) {
		OrderMode orderMode;
		// The change-company status is tested first, so it wins if a status also counts as valid.
		// Any other status disables confirm and shows the toast before INVALID_TO_WARE is
		// returned.
		if (DataJudgeUtil.isOrderNeedChangeCpToWare(orderData.getStatus())) {
			orderMode = OrderMode.NEED_CHANGE_CP_TO_WARE;
		} else if (DataJudgeUtil.isOrderValidToWare(orderData.getStatus())) {
			orderMode = OrderMode.NORMAL;
		} else {
			onDataStateChanged(false);
			showToast(getResources().getString(R.string.invalid_to_ware));
			orderMode = OrderMode.INVALID_TO_WARE;
		}
		return orderMode;
	}

	@Override
	public void onContinuousScanResult(String mailNo) {
		checkWareHouseLogistic(mailNo);
	}

	@Override
	public void onSendHomeType() {
		// Send-home parcels are checked in with the send-home type (see confirmWareHouse).
	}

	@Override
	public void onQueryDataIsNull() {
		btConfirmEnter.setText(R.string.warehouse_confrim);
	}

	/**
	 * Only NORMAL orders with valid data and an enabled confirm button are checked in right away.
	 * mLastMailNo is cleared first, so a failure cannot restore an older scanned waybill.
	 */
	@Override
	public void onSelectItemFromDialog() {
		if (mOrderInfoEditableFragment.getOrderMode() == OrderMode.NORMAL) {
			if (mOrderInfoEditableFragment.checkDataValid()
					&& btConfirmEnter.isEnabled()) {
				mLastMailNo = null;
				confirmWareHouse();
			}
		}
	}

	@Override
	public void onCheckOrderBizType(int bizType) {
		// bizType 1 gets its own button label, and any other value gets the normal confirm label.
		if (bizType == 1) {
			btConfirmEnter.setText(R.string.maocao_order_button);
		} else {
			btConfirmEnter.setText(R.string.warehouse_confrim);
		}
	}

	@Override
	public void showProgressMask(boolean show) {
		// mProgressDialog comes from the base class; while it is null, showing or hiding the mask
		// does nothing.
		if (mProgressDialog != null) {
			if (show) {
				mProgressDialog.showDialog();
			} else {
				mProgressDialog.dismissDialog();
			}
		}
	}

	@Override
	public void onSaveStorageInfoSuccess(MBSaveStorageInfoDTO resultData) {
		// If a user-tag dialog was shown, the whole success path is skipped, including the input
		// reset and the queued query. Otherwise, unless the client is a partner or keep-sequence
		// mode is on, shelf mode keeps the last sequence and plain mode increases it.
		if(!userTagBehavoir(resultData)){
			mOrderInfoEditableFragment.resetInput();
			if (!UserSession.getInstance().isPartnerClient()
					&& !mOrderInfoEditableFragment.isKeepSequenceNumberMode()) {
				if (mOrderInfoEditableFragment.isShelfCodeMode()) {
					mOrderInfoEditableFragment.keepLastSequenceNumber();
				} else {
					mOrderInfoEditableFragment.increaseSequenceNumber();
				}
			}

			mPresenter.playSound(R.raw.success_to_ware);
			showToast(getResources().getString(R.string.success_to_ware_house));

			String waitMailNo = mOrderInfoEditableFragment
					.getNextWaitQueryMailNo();
			// A waybill queued while the request was running is queried once and then cleared.
			if (!TextUtils.isEmpty(waitMailNo)) {
				mOrderInfoEditableFragment.queryOrderInfoByMailNo(waitMailNo);
				mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
			}

			mOrderInfoEditableFragment.checkOpenScanPage();

			getUnsendMessageCount();
		}


	}

	/**
	 * The failed scan's waybill is put back and any queued waybill is dropped. The server message
	 * is shown if it is non-empty, and the generic failure text otherwise.
	 */
	@Override
	public void onSaveStorageInfoFailed(String message, MBSaveStorageInfoDTO resultData) {
		mPresenter.playSound(R.raw.error);

		restoreMailNo();
		mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);

		if (TextUtils.isEmpty(message)) {
			showToast(getResources().getString(R.string.failed_to_ware_house));
		} else {
			showToast(message);
		}

		getUnsendMessageCount();
	}

	/**
	 * 用户标记行为判断
	 * @return 已按用户标记弹出提示时为 true
	 */
	private boolean userTagBehavoir(MBSaveStorageInfoDTO resultData){
		// School stations with tag type 4 get the choice dialog with item 0 preselected, and the
		// title includes the partition when one is present. Professional stations whose package is
		// not online get a confirm dialog for tag 1 and an unselected choice dialog for tags 2 and
		// 3. Every other case shows a confirm dialog for tags 1 and 2. The method returns true
		// only when a dialog was shown.
		if(resultData != null && resultData.getUserTagResponse() != null){
			StationUserTagResponse tagResponse = resultData.getUserTagResponse();
			int stationChannel = StationAndDeviceInfoUtils.getInstance().getStationChannel();
			if(stationChannel == StationChannelConstants.SCHOOL.getValue() && tagResponse.getUserTagType() == 4){
				if(tagResponse.getPartition() != null){
					showSingleChoiceDialog("该用户需要送货上门，分栋区号为"+tagResponse.getPartition()+"，请选择包裹处理方式", 0);
				}else{
					showSingleChoiceDialog(getResources().getString(R.string.school_station_usertag_toast_has_no_partation)+"", 0);
				}
			}else if(stationChannel == StationChannelConstants.PROFESSIONAL.getValue() && resultData.getOnlinePackage() != true){
				if(tagResponse.getUserTagType() == 1){
					CustomDialog dialog = new CustomDialog.Builder(this)
					.setNoTitlebar(true)
					.setMessage(R.string.professinal_station_usertag_toast_message)
					.setCanceledOnTouchOutside(false)
					.setCancelable(false)
					.setNegativeButton(R.string.professinal_station_toast_confirm_button, new WareHousingClearDialogListener(this))
					.create();
					dialog.show();
				}else if(tagResponse.getUserTagType() == 2){
					showSingleChoiceDialog(getResources().getString(R.string.professinal_station_newuser_toast_title)+"", -1);
				}else if(tagResponse.getUserTagType() == 3){
					showSingleChoiceDialog(getResources().getString(R.string.professinal_station_private_toast_tile)+"", -1);
				}else{
					return false;
				}
			}else if(tagResponse.getUserTagType() == 1 ||tagResponse.getUserTagType() == 2){
				CustomDialog dialog = new CustomDialog.Builder(this)
				.setNoTitlebar(true)
				.setMessage(R.string.basic_station_usertag_toast_message)
				.setCanceledOnTouchOutside(false)
				.setCancelable(false)
				.setNegativeButton(R.string.basic_station_usertag_toast_confirm_button, new WareHousingResetDialogListener(this))
				.create();
				dialog.show();
			}else {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * 单选择
	 */
	private void showSingleChoiceDialog(String title, int pos) {
		String[] choiceItems = getResources().getStringArray(R.array.station_usertag_choice_list);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		// pos is the preselected item, and -1 selects none.
		builder.setSingleChoiceItems(R.array.station_usertag_choice_list, pos, new WareHousingChoiceListener(this));
		builder.setPositiveButton(R.string.station__usertag_postive_button, new WareHousingBillTypeListener(this));
		builder.setNegativeButton(R.string.station_usertag_negative_button,  new WareHousingCancelDialogListener(this));
		// The dialog is kept in the field so onChooseConfigChange can reach its positive button
		// later.
		dialog = builder.create();
		dialog.show();
		// The positive button is disabled only after show(), because AlertDialog.getButton gives
		// the button only once the dialog has been shown.
		if (pos < 0) {
			isEnablePositiveButton=false;
			onChooseConfigChange(false);
		}
	}

	/**
	 * Set to false when a choice dialog opens with nothing selected.
	 */
	boolean isEnablePositiveButton=true;
	/**
	 * true enables and false disables the positive button of the most recent choice dialog; that
	 * dialog must already be shown.
	 */
	public void onChooseConfigChange(boolean ischange) {
		if (!ischange) {
			dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
		}else {
			dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
		}

	}

	@Override
	public void onFirstEnterWareHousing(String config) {
		// An empty config shows the help dialog, "send_unified" shows the help overlay instead,
		// and any other value shows nothing.
		if ("".equals(config)) {
			new CustomDialog.Builder(this)
					.setNoTitlebar(true)
					.setMessage(R.string.warehouse_helpdialog_text_content)
					.setCanceledOnTouchOutside(false)
					.setCancelable(false)
					.setNegativeButton("我知道了",
							new WareHousingDismissListener(this))
					.create().show();
		} else if ("send_unified".equals(config)) {
			layoutHelpMask.setVisibility(View.VISIBLE);
			btHelpMaskDismissButton
					.setOnClickListener(new WareHousingHelpMaskCloseListener(
							this));
		}
	}

	@Override
	public void onTotalCountLoadSuccess(int total) {
		// The count is stored as text, which confirmBatchSendMessage later parses back into a
		// number.
		tvWaitSendMsgCount.setText(total + "");
	}

	@Override
	public void onTotalCountLoadFail() {
		Log.e("DEBUG", "onTotalCountLoadFail");
	}

	@Override
	public void onBatchSendMessageSuccess(int total) {
		showToast(getResources().getString(R.string.batch_send_message_success));
		btBatchSendMsg.setText(getResources().getString(R.string.batch_send_msg));
		tvWaitSendMsgCount.setText(total + "");
	}

	@Override
	public void onBatchSendMessaheFail() {
		btBatchSendMsg.setText(getResources().getString(R.string.batch_send_msg));
		showToast(getResources()
				.getString(R.string.batch_send_message_fail));
		mPresenter.playSound(R.raw.error);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the unsent count each time the screen comes back, but only once unified
		// sending is on.
		getUnsendMessageCount();
	}

	/**
	 * 获取远程配置，以确定上架方式
	 *
	 */
	@Override
	public void onLoadIntoLibWayConfig(Integer shelfMode) {
		// equals is called on the constant's value, so a null shelfMode gives false and leaves
		// plain sequence mode on.
		mOrderInfoEditableFragment.setShelfCodeMode(StationShelfModeConstants.SHELF_MODE.getValue().equals(shelfMode));
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mPresenter.destroySound();
    }

    @Override
	public void onRemoteSendMsgSettingLoadSuccess(String remoteConfig) {
		Log.e("DEBUG", "WareHousingActivity onRemoteSendMsgSettingLoadSuccess remoteValue:" + remoteConfig);
		// An empty value hides the counter and stops count queries. "send_unified" shows the
		// counter and loads the count at once, and any other value changes nothing.
		if ("".equals(remoteConfig)) {
			isSendMessageUnified = false;
			layoutUnSendMessageCount.setVisibility(View.GONE);
		} else if ("send_unified".equals(remoteConfig)) {
			isSendMessageUnified = true;
			layoutUnSendMessageCount.setVisibility(View.VISIBLE);
			getUnsendMessageCount();
		}
	}

	@Override
	public void onRemoteSendMsgSettingLoadFailed() {
		Log.e("DEBUG", "WareHousingActivity onRemoteSendMsgSettingLoadFailed");
	}


	@Override
	public void onUpdateRemoteMsgSendSetting(boolean successful) {
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes with RESULT_OK and consumes the event, so the default back handling
        // never runs.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
