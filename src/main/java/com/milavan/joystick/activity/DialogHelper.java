/*
 * Builds and shows the joystick screen's confirmation and warning dialogs through CommonDialog on
 * a FragmentActivity's fragment manager. Three of the warnings set a showing flag before the
 * dialog appears and clear it in both button handlers, so repeat calls made while that dialog is
 * up are ignored. The guardian-lost warning also keeps a flag that is never cleared, so it appears
 * at most once per helper. The exit and manual-intercept confirmations finish the activity, and
 * exit under the auto-drive launch intent first enables departure through GtJoystick.
 */
package com.milavan.joystick.activity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.milavan.joystick.GtJoystick;
import com.milavan.joystick.channel.Action;
import com.milavan.joystick.channel.JoystickChannelManager;
import com.milavan.joystick.enums.RemoteControlIntentEnum;
import com.milavan.joystick.widgets.CommonDialog;

public class DialogHelper {

    private static final String TAG = DialogHelper.class.getSimpleName();

    private Context context;

    /**
     * Each flag is true only while its dialog is on screen; the matching method returns early when
     * it is set, so identical dialogs do not stack.
     */
    private boolean isManualInterceptShowing = false;
    private boolean isAutoBrakeDialogShowing = false;
    private boolean isGuardianLostDialogShowing = false;
    /**
     * Set when the guardian-lost dialog is first shown and never reset.
     */
    private boolean hasGuardianLostShown = false;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Asks the user to confirm the obstacle is cleared; action receives true only on confirm,
     * cancel just dismisses, and a null action is allowed.
     */
    public void onDisableGuardianTemporary(@NonNull FragmentActivity activity, final Action<Boolean> action){
        CommonDialog commonDialog = CommonDialog.newInstance("请确认障碍物已清除!",
                "请确认遥控界面标识位置的障碍物已清除后, 再继续前进",
                true,
                198,
                new CommonDialog.OnActionListener() {
                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(CommonDialog dialog) {
                        dialog.dismiss();
                        if(null!=action){
                            action.onAction(true);
                        }

                    }
                });
        commonDialog.show(activity.getSupportFragmentManager(), "disable_guardian_temporary");
    }

    /**
     * Picks title, detail and confirm text from the launch intent and autoDriveAbility. Example:
     * intent TO_AUTO_DRIVE with autoDriveAbility false gives the "cannot auto drive" text with a
     * "still exit" button, and confirming still enables departure and finishes.
     */
    public void onExitConfirm(@NonNull final FragmentActivity activity, boolean autoDriveAbility){
        String dialogTitle = "";
        String dialogDetail = "";
        String confirmTxt = "";
        String cancelTxt = "取消";
        if(GtJoystick.getLaunchParams().getIntent() == RemoteControlIntentEnum.TO_AUTO_DRIVE){
            if(autoDriveAbility){
                dialogTitle = "车辆即将自动驾驶";
                dialogDetail = "退出遥控器后，车辆将自动继续执行发车任务。";
                confirmTxt = "我知道了";
            }else {
                dialogTitle = "车辆无法自动驾驶";
                dialogDetail = "由于当前车辆所处位置存在障碍或信号问题，不满足发车自动驾驶条件，请您将车辆遥控至开阔区域后再退出遥控，车辆会启动自动驾驶。";
                confirmTxt = "仍然退出";
            }
        }else {
            dialogTitle = "即将退出遥控功能";
            dialogDetail = "点击「确定」您将退出遥控界面";
            confirmTxt = "确定";
        }
        CommonDialog commonDialog = CommonDialog.newInstance(dialogTitle,
                dialogDetail,
                confirmTxt,
                cancelTxt,
                true,
                198,
                new CommonDialog.OnActionListener() {
                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(CommonDialog dialog) {
                        dialog.dismiss();
                        // The intent is read again at confirm time, so departure is enabled only
                        // for the auto-drive intent, whichever text was shown.
                        if(GtJoystick.getLaunchParams().getIntent() == RemoteControlIntentEnum.TO_AUTO_DRIVE) {
                            GtJoystick.onDepartureEnabled();
                        }
                        // Finishing comes after enabling departure, so the departure call runs
                        // while the activity is still alive.
                        activity.finish();
                    }
                });
        commonDialog.show(activity.getSupportFragmentManager(), "exit_confirm");
    }

    /**
     * 防撞自动刹车功能失效提示, 只弹出一次
     * @return 是否弹出了提示
     */
    public boolean onGuardianLost(@NonNull final FragmentActivity activity){
        if(isGuardianLostDialogShowing || hasGuardianLostShown){
            return false;
        }

        // Marked as shown before the dialog is displayed, so a second call arriving while it is
        // still opening is already rejected.
        hasGuardianLostShown = true;
        isGuardianLostDialogShowing = true;
        CommonDialog commonDialog = CommonDialog.newInstance("防撞自动刹车功能失效!",
                "因系统异常, 当前防撞自动刹车功能失效, 无法自动刹车, 请您谨慎操作!",
                false,
                198,
                new CommonDialog.OnActionListener() {
                    @Override
                    public void onCancel(CommonDialog dialog) {
                        isGuardianLostDialogShowing = false;
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(CommonDialog dialog) {
                        isGuardianLostDialogShowing = false;
                        dialog.dismiss();
                    }
                });
        commonDialog.show(activity.getSupportFragmentManager(), "guardian_lost");
        return true;
    }

    /**
     * 防撞自动刹车触发提示
     */
    public void onGuardianTriggered(@NonNull final FragmentActivity activity){
        if(isAutoBrakeDialogShowing){
            return;
        }
        isAutoBrakeDialogShowing = true;
        CommonDialog commonDialog = CommonDialog.newInstance("车辆自动避障刹车",
                "车辆传感器探测到障碍物并即将碰撞, 触发自动刹车。请清除障碍物后, 点击「确定」重新遥控车辆",
                false,
                198,
                new CommonDialog.OnActionListener() {
                    @Override
                    public void onCancel(CommonDialog dialog) {
                        isAutoBrakeDialogShowing = false;
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(CommonDialog dialog) {
                        isAutoBrakeDialogShowing = false;
                        dialog.dismiss();

                    }
                });
        commonDialog.show(activity.getSupportFragmentManager(), "guardian_triggered");
    }

    /**
     * 车辆长时间未发车提示
     */
    public void onManualIntercept(@NonNull final FragmentActivity activity){
        if(isManualInterceptShowing){
            return;
        }
        isManualInterceptShowing = true;
        // The vehicle id may carry a display name after a "^^^" separator; the carets are escaped
        // because ^ is a regex anchor. Example: "abc^^^Truck 7" splits into ["abc", "Truck 7"],
        // giving "Truck 7".
        String vehicleId = JoystickChannelManager.getInstance().getVehicleId();
        String vehicleName = "";

        if(!TextUtils.isEmpty(vehicleId)){
            // 车辆名称位于 "^^^" 分隔符之后
            String[] split = vehicleId.split("\\^\\^\\^");
            // An id without the separator yields one element, leaving the name empty so the
            // message falls back to the generic current-vehicle wording.
            if(split.length > 1){
                vehicleName = split[1];
            }
        }

        CommonDialog commonDialog = CommonDialog.newInstance("车辆长时间未发车",
                String.format("系统检测到%s长时间未发车且处于遥控状态，请您退出遥控器，系统将完成发车。", TextUtils.isEmpty(vehicleName) ? "当前车辆" : vehicleName),
                "退出遥控",
                "取消",
                true,
                198,
                new CommonDialog.OnActionListener() {
                    @Override
                    public void onCancel(CommonDialog dialog) {
                        isManualInterceptShowing = false;
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(CommonDialog dialog) {
                        isManualInterceptShowing = false;
                        dialog.dismiss();
                        // Confirming exits the remote-control screen; cancel only dismisses and
                        // keeps the user in control.
                        activity.finish();
                    }
                });
        commonDialog.show(activity.getSupportFragmentManager(), "manual_intercepted");
    }
}
