/*
 * Collects a name in a single-input dialog and submits it through BuildGroupAdd as a new estate of
 * type "buildingGroup". The constructor inflates the layout and wires the cancel and confirm
 * buttons to onClick. On confirm, the typed name goes into a parameter map and the request's
 * completion is routed to handleResult. handleResult reports every outcome to the optional
 * callback, but it hides the keyboard and closes the dialog only on success.
 */
package com.milavan.station.checkin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.checkin.R;
import com.milavan.station.foundation.dialog.basic.BaseDialog;
import com.milavan.station.foundation.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import com.milavan.station.mtop.standard.request.BuildGroupAdd;

public class AddEstateDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleView;
    private EditText inputView;

    /**
     * Public and also set through setCallback. It may stay null, so handleResult checks it before
     * each use.
     */
    public AddEstateCallback callback;
    private final BuildGroupAdd requester = new BuildGroupAdd();

    public AddEstateDialog(@NonNull Context context) {
        super(context);

        // The layout is inflated with no parent, so its root's XML width and height are not
        // applied; the window size is set explicitly right after.
        ViewGroup layout = (ViewGroup) this.getLayoutInflater().inflate(R.layout.in_package_dialog_send_home_add_new, null);
        setContentView(layout);
        // This is called after setContentView so the dialog spans the screen width and its height
        // wraps the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews(layout);
    }

    public void setCallback(AddEstateCallback callback) {
        this.callback = callback;
    }

    private void initViews(View dialog) {
        titleView = dialog.findViewById(R.id.tv_title);
        inputView = dialog.findViewById(R.id.et_input);
        TextView cancelView = dialog.findViewById(R.id.tv_cancel);
        TextView okView = dialog.findViewById(R.id.tv_confirm);

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setHint(String hint) {
        inputView.setHint(hint);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();

        } else if (id == R.id.tv_confirm) {
            // TextUtils.isEmpty only tests for zero length, so a name of only spaces passes this
            // check and is submitted.
            if (!TextUtils.isEmpty(inputView.getText())) {
                Map params = new HashMap<>();

                // The name is read once before the asynchronous request, so the result reports the
                // submitted text even if the field is edited while waiting.
                String name = inputView.getText().toString();
                params.put("estateType", "buildingGroup");
                params.put("estateName", name);
                requester.request(params, (success, errorCode, content, errorMessage) -> handleResult(name, success, errorCode, content, errorMessage));

            } else {
                ToastUtil.show(getContext(),"名称不能为空");
            }
        }
    }

    /**
     * The callback hears about failures as well as successes. On failure the dialog stays open
     * with its text, so the user can correct the name and confirm again.
     */
    private void handleResult(String name, boolean success, String errCode, Map content, String errMsg) {
        if (callback != null) {
            callback.onResult(success, errCode, name, errMsg);
        }
        if (success) {
            // The soft keyboard is hidden before dismiss, while the input view still has a window
            // token to pass.
            InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            }

            dismiss();
        }
    }


    /**
     * Implemented by callers of setCallback; handleResult calls onResult once per completed
     * request.
     */
    public interface AddEstateCallback {
        void onResult(boolean success, String estateId, String estateName, String errMsg);
    }
}
