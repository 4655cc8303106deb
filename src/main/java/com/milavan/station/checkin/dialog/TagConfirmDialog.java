/*
 * A dialog that lets the user set two flags, fresh and teacher, and reports both to a listener
 * when confirm is tapped. initView binds the views and wires the row and button clicks that the
 * other methods rely on. Tapping a row flips its check button. setTeacherVisible shows or hides
 * the teacher row and its divider together.
 */
package com.milavan.station.checkin.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.milavan.station.checkin.R;
import app.util.BaseDialog2;
import com.milavan.station.ocr.component.OCRCheckableImageButton;

public class TagConfirmDialog extends BaseDialog2 {

    /**
     * Gets both check states at once, read at the moment confirm is tapped.
     */
    public interface OnConfirmListener {
        void onConfirmed(boolean fresh, boolean teacher);
    }

    private OnConfirmListener listener;

    private LinearLayout freshContainer;
    private LinearLayout teacherContainer;

    private OCRCheckableImageButton freshCheckBox;
    private OCRCheckableImageButton teacherCheckBox;
    private Button confirmButton;
    private View teacherDivider;

    private boolean teacherVisible = false;

    public TagConfirmDialog(@NonNull Context context) {
        super(context);

        // Tapping outside the dialog closes it without calling the listener.
        setCanceledOnTouchOutside(true);

        // Full screen width, with height fitted to the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.listener = onConfirmListener;
    }

    @Override
    protected ViewGroup getContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.in_package_dialog_package_tag, null);
    }

    @Override
    protected void initView(View view) {
        freshContainer = view.findViewById(R.id.ll_fresh_container);
        teacherContainer = view.findViewById(R.id.ll_teacher_container);

        freshCheckBox = view.findViewById(R.id.cbi_fresh);
        teacherCheckBox = view.findViewById(R.id.cbi_teacher);

        confirmButton = view.findViewById(R.id.btn_confirm);

        teacherDivider = view.findViewById(R.id.v_teacher);

        // With the buttons not clickable, taps fall through to the container rows, so the whole
        // row toggles and each tap flips the state once.
        freshCheckBox.setClickable(false);
        teacherCheckBox.setClickable(false);

        bindClickListeners();
    }

    private void bindClickListeners() {

        freshContainer.setOnClickListener(this::onFreshContainerClicked);
        teacherContainer.setOnClickListener(this::onTeacherContainerClicked);

        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    private void onFreshContainerClicked(View view) {
        freshCheckBox.setChecked(!freshCheckBox.isChecked());
    }

    private void onTeacherContainerClicked(View view) {
        teacherCheckBox.setChecked(!teacherCheckBox.isChecked());
    }

    private void onConfirmClicked(View view) {
        // With no listener set, confirm does nothing; this handler does not close the dialog.
        if (null != listener) {
            listener.onConfirmed(freshCheckBox.isChecked(), teacherCheckBox.isChecked());
        }
    }

    public void setTeacherVisible(boolean visible) {
        teacherVisible = visible;

        // Before the views are bound, only the flag is stored.
        if (null != teacherContainer) {
            teacherContainer.setVisibility(teacherVisible ? View.VISIBLE : View.GONE);
            teacherDivider.setVisibility(teacherVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears both flags, for example before the dialog is shown again.
     */
    public void resetChecks() {
        freshCheckBox.setChecked(false);
        teacherCheckBox.setChecked(false);
    }
}
