/*
 * Turns an intent's permission list into beans, checks each one, asks the system for the whole
 * list when any is refused, and reports the outcome to the listener that PermissionsUtil holds
 * under the key extra. onCreate builds mBeanPermissions and reads the key, and onResume runs
 * check. The system's answer comes back through onRequestPermissionsResult to permissionsGranted
 * or permissionsDenied, and each of those fetches the listener (which removes it) before
 * finishing. A refused fatal permission keeps the activity open behind a dialog that either
 * reports the denial or opens the app's settings.
 */
package com.milavan.station.permission;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;

/**
 * Runs the runtime permission request for a BeanPermission array, or for the permission names
 * PermissionsUtil.requestPermission sends, and reports the outcome to the
 * listener registered under the key extra.
 */
public class PermissionActivity extends AppCompatActivity {
    /**
     * Title, button labels and body of the dialog shown when a fatal permission is refused; a
     * refused fatal bean's fatalDesc replaces the body.
     */
    private static final String title = "提醒";
    private static final String cancelText = "拒绝授权";
    private static final String confirmText = "去设置";
    private static final String content = "缺少必要的运行权限，可能会导致某些功能无法运行。\n 请点击 \"设置\"-\"权限\"-打开所需权限";
    public static final String PERMISSION_PARAM_PERMISSION_BEAN = "permission_bean";
    public static final String PERMISSION_PARAM_KEY = "key";
    public static final String PERMISSION_PARAM_PERMISSION = "permission";
    public static final String PERMISSION_PARAM_TIP = "tip";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult treats any other code
     * as a denial.
     */
    public static final int PERMISSION_REQUEST_CODE = 64;

    /**
     * Built in onCreate from the serialized bean array or from plain names; permissionsDenied
     * indexes it in the same order as the requested names.
     */
    private BeanPermission[] mBeanPermissions;

    /**
     * Key under which the caller's listener waits in PermissionsUtil; fetchListener reads it and
     * removes it in the same step.
     */
    private String key;
    private boolean isRequireCheck;// 是否需要检测，防止不停的弹框

    /**
     * Set when a denial result arrives, so the delayed explanation dialog in check is not shown
     * after the denial is already handled.
     */
    private boolean mHasBeanDenied = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the bean extra or the permission names there is nothing to check, so the
        // activity closes at once with no transition animation.
        if (getIntent() == null || !(getIntent().hasExtra(PERMISSION_PARAM_PERMISSION_BEAN) || getIntent().hasExtra(PERMISSION_PARAM_PERMISSION))) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        // The first onResume after creation must run the check.
        isRequireCheck = true;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bean array from PermissionChecker wins over plain names when both are present.
            mBeanPermissions = (BeanPermission[]) bundle.getSerializable(PERMISSION_PARAM_PERMISSION_BEAN);
            // PermissionsUtil.requestPermission sends plain names with one tip: each becomes a
            // non-fatal bean explained by the tip.
            String[] names = bundle.getStringArray(PERMISSION_PARAM_PERMISSION);
            if (mBeanPermissions == null && names != null) {
                mBeanPermissions = new BeanPermission[names.length];
                for (int i = 0; i < names.length; i++) {
                    mBeanPermissions[i] = new BeanPermission();
                    mBeanPermissions[i].permission = names[i];
                    mBeanPermissions[i].permissionExplain = bundle.getString(PERMISSION_PARAM_TIP);
                }
            }
            key = bundle.getString(PERMISSION_PARAM_KEY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Alternates on each resume: a resume that checks clears the flag, and the next one only
        // sets it again. The system permission prompt pauses and resumes the activity, so
        // returning from it does not start a second request, while the resume after that, such as
        // coming back from settings, checks again.
        if (isRequireCheck) {
            check(this, mBeanPermissions);
            isRequireCheck = false;
        } else {
            isRequireCheck = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any listener still registered so the map does not keep it after the activity is
        // gone; if a result was already delivered, this finds nothing.
        PermissionsUtil.fetchListener(key);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults, as from an interrupted request, fails isGranted and is handled as
        // a denial; hasPermission also confirms the state with the system.
        if (requestCode == PERMISSION_REQUEST_CODE && PermissionsUtil.isGranted(grantResults) && PermissionsUtil.hasPermission(this, permissions)) {
            // 回调
            permissionsGranted(permissions);
        } else {
            mHasBeanDenied = true;
            permissionsDenied(permissions, grantResults);
        }
    }

    /**
     * 检查定义的权限 BeanPermission {permission,permissionExplain,isFatal,grantResult}
     * 并补充grantResult
     */
    public void check(final Activity activity, BeanPermission[] beanPermissions) {
        // Also stores each current state on its bean; the full name list, granted ones included,
        // is what gets requested.
        String[] permissions = new String[beanPermissions.length];
        for (int i = 0; i < beanPermissions.length; i++) {
            permissions[i] = beanPermissions[i].permission;
            beanPermissions[i].grantResult = android.support.v4.content.PermissionChecker.checkSelfPermission(activity, permissions[i]);
        }
        boolean denied = false;
        final StringBuilder sb = new StringBuilder();
        for (BeanPermission beanPermission : beanPermissions) {
            // -1 and -2 are the support PermissionChecker's denied and denied-by-app-op results.
            // For example, explanations "A" and "B" on two refused beans give "* A\n\n* B".
            if (beanPermission.grantResult == -1 || beanPermission.grantResult == -2) {
                if (TextUtils.isEmpty(beanPermission.permissionExplain)) {
                    // a permission with no explanation adds no line
                } else if (!TextUtils.isEmpty(sb)) {
                    sb.append("\n\n");
                    sb.append("* ");
                    sb.append(beanPermission.permissionExplain);
                } else {
                    sb.append("* ");
                    sb.append(beanPermission.permissionExplain);
                }
                denied = true;
            }
        }
        // Nothing refused: the listener hears success and the activity finishes without any
        // prompt.
        if (!(denied)) {
            permissionsGranted(permissions);
        } else {
            try {
                // Below API 23 there are no runtime requests, so the refused state is reported as
                // granted.
                if (Build.VERSION.SDK_INT >= 23) {
                    // Android 6.0申请权限
                    ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
                    //reset boolean
                    mHasBeanDenied = false;
                    // After 500 ms, shows the collected explanations over the system prompt,
                    // unless the text is empty, a denial has already come back, or the activity is
                    // finishing, as it is after a grant.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(sb) && !mHasBeanDenied && !activity.isFinishing()) {
                                PermissionDescDialog dialog = new PermissionDescDialog(activity);
                                dialog.setContent(sb.toString());
                                dialog.show();
                            }
                        }
                    }, 500);

                } else {
                    permissionsGranted(permissions);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户若授权了，
     */
    private void permissionsGranted(@NonNull String[] permissions) {
        // Fetching removes the listener, so a later onDestroy finds nothing and the callback runs
        // once.
        PermissionListener listener = PermissionsUtil.fetchListener(key);
        if (listener != null) {
            listener.permissionGranted(permissions);
        }
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 用户显示不授权了，在列表中提醒用户
     */
    private void permissionsDenied(@NonNull final String[] permissions, @NonNull final int[] grantResults) {
        boolean hasFatal = false;
        int len = permissions.length;
        for (int i = 0; i < len; i++) {
            // Relies on permissions lining up with mBeanPermissions index for index, as check sent
            // them; the stored results feed the fatalDesc lookup in the dialog.
            mBeanPermissions[i].grantResult = grantResults[i];
            if ((grantResults[i] == -1 || grantResults[i] == -2) && mBeanPermissions[i].isFatal) {
                hasFatal = true;
            }
        }
        // Only non-fatal permissions were refused: report the denial with denyByDialog false and
        // close.
        if (!hasFatal) {
            PermissionListener listener = PermissionsUtil.fetchListener(key);
            if (listener != null) {
                listener.permissionDenied(permissions, grantResults, false);
            }
            finish();
            overridePendingTransition(0, 0);
        } else {
            showMissingPermissionDialog(permissions, grantResults);
        }
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog(@NonNull final String[] permissions, @NonNull final int[] grantResults) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        String message = content;
        // Uses the fatalDesc of the first refused fatal bean that has one; otherwise the general
        // content stays.
        for (BeanPermission beanPermission : mBeanPermissions) {
            if (beanPermission.isFatal && beanPermission.grantResult != 0 && !TextUtils.isEmpty(beanPermission.fatalDesc)) {
                message = beanPermission.fatalDesc;
                break;
            }
        }
        builder.setMessage(message);
        builder.setNegativeButton(cancelText, (di, i) -> {
            PermissionListener listener = PermissionsUtil.fetchListener(key);
            if (listener != null) {
                listener.permissionDenied(permissions, grantResults, true);
            }
            finish();
            overridePendingTransition(0, 0);
        });
        // Opens the app's settings without finishing, so on return onResume can run check again
        // with the new states.
        builder.setPositiveButton(confirmText, (di, i) -> {
            PermissionsUtil.gotoSetting(PermissionActivity.this);
        });

        // The dialog can't be dismissed without a button, so the user must either report the
        // denial or open settings.
        builder.setCancelable(false);
        builder.show();
    }
}
