/*
 * Dialog for choosing a delivery's sign type and two switches: smart voice and user pick-up.
 * show(instanceId) requests the options, and on success onSignTypesLoaded fills the grid,
 * switches, tips and phone, then stores the id. Confirm sends the checked sign code and both
 * switch states with that id. The dialog closes only when the reply's data.success is true.
 * Tapping the phone text requests the receiver's number separately and shows it in place.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.core.R;
import com.milavan.station.delivery.adapter.SignInMethodAdapter;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.button.StationCommonButtonGroup;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.mtop.business.datamodel.BaseMessageDTO;
import com.milavan.station.mtop.business.datamodel.UserImageSignTypeDTO;
import com.milavan.station.mtop.business.datamodel.VirtualMobileGetDTO;
import com.milavan.station.mtop.standard.request.GetSensitiveInfo;
import com.milavan.station.mtop.standard.request.UserImageSignType;
import com.milavan.station.mtop.standard.request.UserImageSignTypeConfirm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserWishDialog extends BaseDialog2 {
    //请求签收方式配置
    private final UserImageSignType signTypeRequest = new UserImageSignType();
    //提交签收方式配置
    private final UserImageSignTypeConfirm confirmRequest = new UserImageSignTypeConfirm();
    //顾客电话
    private TextView phoneText;
    //开启智能语音客户体验
    private CheckedTextView smartVoiceCheck;
    //签收方式
    private SignInMethodAdapter signTypeAdapter;
    //按钮组
    private StationCommonButtonGroup buttonGroup;

    //允许用户自提
    private CheckedTextView pickUpCheck;
    //签收方式理由
    private TextView suggestReasonText;
    //自提提示
    private TextView pickUpTipText;

    /**
     * 电话图标
     */
    private final Drawable phoneIcon;

    /**
     * 警告图标
     */
    private final Drawable warningIcon;

    /**
     * Eight dp in pixels, used as all four paddings of the pick-up tip while it is active.
     */
    private final int iconPadding;

    /**
     * Set only after a successful load and reset to empty on cancel or confirmed success; confirm
     * does nothing while it is empty.
     */
    private String instanceId;

    public UserWishDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        Resources resources = context.getResources();
        phoneIcon = resources.getDrawable(R.drawable.icon_wireless_common_plaintext);
        warningIcon = resources.getDrawable(R.drawable.icon_send_home_tip_warning);
        iconPadding = DisplayUtil.dip2px(context, 8.0f);
        // signTypeAdapter and buttonGroup must already be assigned by initView here, or these
        // calls throw NullPointerException.
        bindListeners();
    }

    private void bindListeners() {
        signTypeAdapter.setOnItemClickListener(this::onSignTypeSelected);
        // Both buttons come through here; onButtonClick tells them apart by actionType.
        buttonGroup.setButtonLister(button -> {
            onButtonClick(button);
        });
    }

    @Override
    protected ViewGroup getContentView() {
        return (ViewGroup)getLayoutInflater().inflate(R.layout.dialog_set_user_wishes, null);
    }

    @Override
    protected void initView(View view) {
        phoneText = (TextView)view.findViewById(R.id.tv_user_phone);
        smartVoiceCheck = (CheckedTextView)view.findViewById(R.id.ctv_allow_notification);
        buttonGroup = view.findViewById(R.id.button_group);

        pickUpCheck = view.findViewById(R.id.ctv_cannot_be_modified);
        suggestReasonText = view.findViewById(R.id.tv_sign_type_suggest_reason);
        pickUpTipText = view.findViewById(R.id.tv_set_user_pick_tip);

        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        // The sign-type options are laid out four to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContextBase, 4));
        signTypeAdapter = new SignInMethodAdapter(mContextBase);
        recyclerView.setAdapter(signTypeAdapter);
        List<BeanButton> buttons = new ArrayList<>();
        BeanButton confirm = new BeanButton();
        confirm.name = "确定";
        // These actionType strings are what onButtonClick compares against; confirm comes first
        // and is highlighted.
        confirm.actionType = "confirm";
        confirm.highlight = true;
        buttons.add(confirm);
        BeanButton cancel = new BeanButton();
        cancel.name = "取消";
        cancel.actionType = "cancel";
        cancel.highlight = false;
        buttons.add(cancel);
        buttonGroup.setButtons(buttons, false, 0);
    }

    /**
     * 加载签收方式配置
     *
     * @param instanceId 实例id
     */
    public void show(final String instanceId) {
        // A null or empty id returns without any request, so the stored instanceId keeps its
        // previous value.
        if (TextUtils.isEmpty(instanceId)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("instanceId", instanceId);
        // The lambda captures this id, so the callback stores the same id that was requested.
        signTypeRequest.request(param, (success, data, extra, msg) -> onSignTypesLoaded(instanceId, success, data, extra, msg));
    }

    /**
     * On success, data is read without a null check. Only the first option whose code equals
     * signTypeMarkHistory is marked checked and recommended. For example, a history of "B" with
     * options A, B, C marks B and stops. An empty history marks none.
     */
    private void onSignTypesLoaded(final String instanceId, boolean success, UserImageSignTypeDTO data, Map extra, String msg) {
        if (success) {
            List<UserImageSignTypeDTO.SignTypeOption> infoList = data.signTypeOption;
            if (infoList != null) {
                for (UserImageSignTypeDTO.SignTypeOption config : infoList) {
                    if (!TextUtils.isEmpty(data.signTypeMarkHistory) && data.signTypeMarkHistory.equals(config.code)) {
                        config.localChecked = true;
                        config.localRecommend = true;
                        break;
                    }
                }
            }
            signTypeAdapter.setItems(data.signTypeOption,true);

            smartVoiceCheck.setChecked(data.allowSmartVoice);
            // A fixed value gets no click listener, so the box shows the server value but cannot
            // be toggled.
            if (!data.allowSmartVoiceFixed) {
                smartVoiceCheck.setOnClickListener(v -> toggleSmartVoice(v));
            }

            pickUpCheck.setChecked(data.allowUserPickUp);
            if (!data.allowUserPickUpFixed) {
                // The 不可修改 label appears only when the value is fixed; otherwise the text is
                // cleared.
                pickUpCheck.setText("");
                pickUpCheck.setOnClickListener(v -> togglePickUp(v));
            } else {
                pickUpCheck.setText("不可修改");
            }

            suggestReasonText.setText(data.signTypeSuggestReason);
            pickUpTipText.setText(data.setUserPickTip);
            // The tip style starts in step with the loaded pick-up value.
            updateTipStyle(pickUpCheck.isChecked());

            phoneText.setText(data.receiverPhone);
            phoneText.setCompoundDrawablePadding(DisplayUtil.dip2px(getContext(), 4.f));
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
            // first or the icon will not appear.
            phoneIcon.setBounds(0, 0, phoneIcon.getMinimumWidth(), phoneIcon.getMinimumHeight());
            phoneText.setCompoundDrawables(null, null, phoneIcon, null);
            phoneText.setOnClickListener(v -> onPhoneClick(instanceId, v));
            this.instanceId = instanceId;
        } else {
            // On failure only msg is toasted; the widgets and instanceId are left unchanged.
            ToastUtil.show(getContext(), msg);
        }
    }

    private void onPhoneClick(String instanceId, View v) {
        // The view is ignored; the captured instance id is sent as the order id.
        loadReceiverPhone(instanceId);
    }

    private void onButtonClick(BeanButton button) {
        // Any actionType other than confirm acts as cancel: it clears the id and dismisses.
        if ("confirm".equals(button.actionType)) {
            if (!TextUtils.isEmpty(instanceId)) {
                List<UserImageSignTypeDTO.SignTypeOption> infoList = signTypeAdapter.getItems();
                String signTypeCode = "";
                // If several options were checked, the last one wins. If none is checked, signType
                // is sent as an empty string.
                for (UserImageSignTypeDTO.SignTypeOption configInfo : infoList) {
                    if (configInfo.localChecked) {
                        signTypeCode = configInfo.code;
                    }
                }

                Map<String, String> param = new HashMap<>();
                param.put("instanceId", instanceId);
                param.put("signType", signTypeCode);
                // Both switches are sent as the strings true or false.
                param.put("allowSmartVoice", String.valueOf(smartVoiceCheck.isChecked()));
                param.put("allowUserPickUp", String.valueOf(pickUpCheck.isChecked()));
                // The dialog stays open until the reply decides whether to dismiss it.
                confirmRequest.request(param, (success, data, extra, msg) -> onConfirmResult(success, data, extra, msg));
            }
        } else {
            instanceId = "";
            dismiss();
        }
    }

    private void onConfirmResult(boolean success, BaseMessageDTO data, Map extra, String msg) {
        // success only means the request completed. data.success decides dismissal: a reply with
        // data.success false shows data.message and keeps the dialog open for another try.
        if (success) {
            if (!TextUtils.isEmpty(data.message)) {
                ToastUtil.show(getContext(), data.message);
            }
            if (data.success) {
                instanceId = "";
                dismiss();
            }
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }

    /**
     * Keeps a single selection: every item is unchecked, then the tapped one is checked, and the
     * whole list is redrawn.
     */
    private void onSignTypeSelected(View v, int position) {
        for (int i = 0; i < signTypeAdapter.getItemCount(); i++) {
            signTypeAdapter.getItems().get(i).localChecked = false;
        }
        signTypeAdapter.getItems().get(position).localChecked = true;
        signTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 加载顾客手机号
     *
     * @param orderId 流程实例id
     */
    private void loadReceiverPhone(String orderId) {
        // The request object is created on the first tap and reused afterwards.
        if (sensitiveInfoRequest == null) {
            sensitiveInfoRequest = new GetSensitiveInfo();
        }
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        sensitiveInfoRequest.request(param, (success, data, extra, msg) -> onPhoneLoaded(success, data, extra, msg));
    }

    private GetSensitiveInfo sensitiveInfoRequest;

    private void onPhoneLoaded(boolean success, VirtualMobileGetDTO data, Map extra, String msg) {
        // If any condition fails, including the dialog no longer showing, msg is toasted instead.
        if (success && data != null && phoneText != null && isShowing()) {
            phoneText.setText(data.receiverMobile);
            // The icon is removed once the number is shown, but the click listener stays, so
            // another tap repeats the request.
            phoneText.setCompoundDrawables(null, null, null, null);
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }

    private void toggleSmartVoice(View view) {
        // CheckedTextView does not toggle itself on click, so the state is flipped here.
        smartVoiceCheck.setChecked(!smartVoiceCheck.isChecked());
    }

    private void togglePickUp(View view) {
        pickUpCheck.setChecked(!pickUpCheck.isChecked());
        // The tip style is kept in step with the new pick-up state.
        updateTipStyle(pickUpCheck.isChecked());
    }

    /**
     * Active shows dark text on a tinted background with 8 dp padding and a warning icon on the
     * left. Inactive shows grey text with no background, padding or icon.
     */
    private void updateTipStyle(boolean active) {
        //根据checkbox状态切换
        if (active) {
            pickUpTipText.setTextColor(Color.parseColor("#644508"));
            pickUpTipText.setBackgroundResource(R.drawable.bg_wireless_common_feeed0_12);
            pickUpTipText.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            pickUpTipText.setCompoundDrawablePadding(DisplayUtil.dip2px(getContext(), 4.f));
            warningIcon.setBounds(0, 0, warningIcon.getMinimumWidth(), warningIcon.getMinimumHeight());
            pickUpTipText.setCompoundDrawables(warningIcon, null, null, null);
        } else {
            pickUpTipText.setTextColor(Color.parseColor("#999999"));
            pickUpTipText.setBackgroundColor(Color.TRANSPARENT);
            pickUpTipText.setPadding(0, 0, 0, 0);
            pickUpTipText.setCompoundDrawables(null, null, null, null);
        }
    }

}
