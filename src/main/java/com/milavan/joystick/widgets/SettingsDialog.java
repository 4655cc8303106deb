/*
 * Fragment dialog for the guardian option. The toggle is loaded from JoystickSettings and writes
 * every change straight back to it. The confirm button logs the value then stored under
 * JOYSTICK_OPERATE as "settings_changed" and dismisses. The back key and touches outside do not
 * close the dialog, and onStart gives the window a fixed width and nearly the full screen height.
 */
package com.milavan.joystick.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.milavan.joystick.R;
import com.milavan.joystick.enums.LogCategoryEnum;
import com.milavan.joystick.log.JoystickLogger;
import com.milavan.joystick.utils.DensityUtils;
import com.milavan.joystick.utils.JoystickSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置对话框
 */
public class SettingsDialog extends AppCompatDialogFragment {

    private ToggleButton switchGuardian;

    public static SettingsDialog newInstance() {
        SettingsDialog fragment = new SettingsDialog();
        // The arguments Bundle is empty; newInstance only gives the fragment a set of arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style, so the layout sets the dialog's whole look.
        setStyle(STYLE_NO_FRAME, R.style.DialogFragmentNoPaddingStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Turning off both back-key and outside-touch cancel means the dialog closes through
        // dismiss, as in the confirm handler.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_settings_dialog_fragment, container, true);

        switchGuardian = view.findViewById(R.id.switch_guardian);
        // The saved state is applied before the listener is attached, so this setChecked does not
        // call setEnableGuardian again.
        switchGuardian.setChecked(JoystickSettings.isEnableGuardian());
        switchGuardian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle change is stored at once; pressing confirm is not needed to apply
                // it.
                JoystickSettings.setEnableGuardian(isChecked);
            }
        });

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> data = new HashMap<>();
                // The logged value is read back from JoystickSettings, not from the toggle.
                data.put("enable_guardian", JoystickSettings.isEnableGuardian());
                JoystickLogger.log(LogCategoryEnum.JOYSTICK_OPERATE, "settings_changed", data);

                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int verticalPadding = DensityUtils.dip2px(getContext(), 20.0F);

        // Width is 318dp in pixels; height is the screen height less 20dp at top and bottom. For
        // example, if 20dp is 40px and the screen is 1080px tall, the height is 1080 - 80 =
        // 1000px.
        getDialog().getWindow().setLayout(DensityUtils.dip2px(getContext(), 318.0F), screenHeight - 2 * verticalPadding);
    }
}
