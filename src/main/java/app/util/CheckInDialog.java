/*
 * Shows a full-width dialog with three toggleable rows and a confirm button that passes the three
 * checked states to an OnCheckedListener. The check-box views are made unclickable, so each toggle
 * goes through its row container's click handler. Unchecking the big-package row happens at once,
 * but checking it opens a tip popup unless a stored preference says to skip it. The popup's action
 * then toggles the box, and a CANCEL action also stores that preference. The visibility setters
 * record the requested state and apply it to the views only once initView has found them.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.milavan.station.checkin.R;
import com.milavan.station.checkin.widget.CheckableImageButton;
import com.milavan.station.common_business.model.WHCheckInPopActions;
import com.milavan.station.mtop.business.datamodel.WHCheckInPopupModel;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.ArrayList;
import java.util.List;

public class CheckInDialog extends BaseDialog2 {

    /**
     * Created again by showBigPackageTips each time the tip is shown; onPopupAction dismisses it,
     * so that callback relies on this field having been set first.
     */
    private WHCheckInDialog tipDialog;

    private LinearLayout freshContainer;
    private LinearLayout teacherContainer;
    private LinearLayout bigPackageContainer;

    private CheckableImageButton freshCheckBox;
    private CheckableImageButton teacherCheckBox;
    private CheckableImageButton bigPackageCheckBox;
    private Button confirmButton;
    private View teacherDivider;
    private View bigPackageDivider;

    /**
     * Hold the last requested visibility; the setters write them even before the views exist.
     */
    private boolean teacherVisible = false;
    private boolean bigPackageVisible = false;
    private OnCheckedListener listener;

    public CheckInDialog(@NonNull Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void onFreshClick(View view) {
        freshCheckBox.setChecked(!freshCheckBox.isChecked());
    }

    private void onTeacherClick(View view) {
        teacherCheckBox.setChecked(!teacherCheckBox.isChecked());
    }

    private void onBigPackageClick(View view) {
        if (bigPackageCheckBox.isChecked()) {
            bigPackageCheckBox.setChecked(!bigPackageCheckBox.isChecked());
            return;
        }
        // The preference is read from shared storage through the application context and defaults
        // to false, so the tip keeps appearing until a CANCEL action saves true.
        if (!SharedPreUtils.getInstance(getContext().getApplicationContext()).getBooleanStorage("do_not_show_double_check_for_large_package", false)) {
            //展示已选择大件弹窗
            TLogWrapper.loge("StationCheckIn", "-setOnClickListener-", "showBigPackageTipsDialog");
            showBigPackageTips();
        } else {
            bigPackageCheckBox.setChecked(!bigPackageCheckBox.isChecked());
        }
    }

    /**
     * With no listener set, a confirm tap does nothing and the dialog stays open.
     */
    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm(freshCheckBox.isChecked(), teacherCheckBox.isChecked(), bigPackageCheckBox.isChecked());
        }
    }

    private void onPopupAction(WHCheckInPopActions popAction) {

        // A null action leaves both the check box and the popup unchanged. Any other action
        // toggles the box, which becomes checked because the tip only opens for an unchecked box,
        // and then closes the popup.
        if (popAction != null) {
            //不再提示
            if ("CANCEL".contains(popAction.getActionType())) {
                SharedPreUtils.getInstance(getContext().getApplicationContext()).saveStorage("do_not_show_double_check_for_large_package", true);
            }
            bigPackageCheckBox.setChecked(!bigPackageCheckBox.isChecked());
            tipDialog.dismiss();
        }
    }

    private void bindClickListeners() {
        freshContainer.setOnClickListener(this::onFreshClick);
        teacherContainer.setOnClickListener(this::onTeacherClick);
        bigPackageContainer.setOnClickListener(this::onBigPackageClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }


    private void showBigPackageTips() {

            WHCheckInPopupModel popData = new WHCheckInPopupModel();
            // The popup model marks its content as HTML, disallows skipping, and lists the CANCEL
            // action before CONFIRM.
            popData.setCanSkip(false);
            popData.setTitle("提醒");
            popData.setIsHtmlContent(true);
            popData.setContent("您已选择“大件包裹”入库，后续入库<font color=\"#005BE5\">所有包裹</font>均会标记为“大件区”。如不再需要入库包裹，请取消勾选“大件”后再进行扫描入库");

            List<WHCheckInPopActions> whActionModels = new ArrayList<>();
            WHCheckInPopActions action1 = new WHCheckInPopActions();
            action1.setActionType("CANCEL");
            action1.setName("不再提示");

            whActionModels.add(action1);

            WHCheckInPopActions action2 = new WHCheckInPopActions();
            action2.setActionType("CONFIRM");
            action2.setName("知道了");
            whActionModels.add(action2);
            popData.setActions(whActionModels);

            tipDialog = new WHCheckInDialog(getContext(), this::onPopupAction, popData);
            tipDialog.setContent(popData.getContent());
            tipDialog.show();
    }


    @Override
    protected ViewGroup getContentView() {
        // Inflated with a null parent, so the inflater does not apply the layout params of the
        // layout file's root.
        return (ViewGroup)getLayoutInflater().inflate(R.layout.in_package_dialog_package_tag, null);
    }

    @Override
    protected void initView(View view) {
        freshContainer = view.findViewById(R.id.ll_fresh_container);
        teacherContainer = view.findViewById(R.id.ll_teacher_container);
        bigPackageContainer = view.findViewById(R.id.ll_big_package_container);

        freshCheckBox = view.findViewById(R.id.cbi_fresh);
        teacherCheckBox = view.findViewById(R.id.cbi_teacher);
        bigPackageCheckBox = view.findViewById(R.id.cbi_big_package);
        confirmButton = view.findViewById(R.id.btn_confirm);
        teacherDivider=view.findViewById(R.id.v_teacher);
        bigPackageDivider=view.findViewById(R.id.v_big_package);

        // Turning off direct clicks makes the row container the single place that toggles each
        // box.
        freshCheckBox.setClickable(false);
        teacherCheckBox.setClickable(false);
        bigPackageCheckBox.setClickable(false);

        bindClickListeners();
    }


    /**
     * The big-package box keeps its state unless resetBig is true, so it can survive a reset of
     * the other two.
     */
    public void resetChecks(boolean resetBig) {
        freshCheckBox.setChecked(false);
        teacherCheckBox.setChecked(false);
        if (resetBig)
            bigPackageCheckBox.setChecked(false);
    }

    public void setFreshChecked(boolean value) {
        freshCheckBox.setChecked(value);
    }

    public void setBigPackageVisible(boolean visible) {
        bigPackageVisible = visible;

        // Before initView the containers are null, so only the flag is stored and no view is
        // touched.
        if (bigPackageContainer != null) {
            bigPackageContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            bigPackageDivider.setVisibility(bigPackageVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTeacherVisible(boolean visible) {
        teacherVisible = visible;
        if (teacherContainer != null){
            teacherContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            teacherDivider.setVisibility(teacherVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedListener {
        void onConfirm(boolean isFresh, boolean isTeacher, boolean isBigPackage);
    }
}
