/*
 * Decides whether to warn that the device is no longer supported, and shows that warning. Title,
 * message, link, version limit and SDK limit are read from the "common" OrangeConfig namespace
 * once, when the helper is constructed, with the constants as fallbacks. showClosurePlateDialog
 * checks the device and version conditions, builds a two-button dialog, and routes clicks to
 * onDialogButtonClicked, which dismisses the dialog and may open the configured page.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;

import java.util.Arrays;

public class ClosurePlateDialogHelper {
    public static final String DEFAULT_LINK = "https://page.operations.example/cn-yz/station-operation/index.html/#/resource/middle/page?sceneGroupId=8886&id=100669";
    public static final String DEFAULT_MAX_APP_VERSION = "5.5.0.1";
    public static final String DEFAULT_MESSAGE = "驿站掌柜新增智能提效键盘等新功能，最低系统要求为安卓7.0，当前巴枪最高支持 v%s。若想体验更流畅的驿站掌柜功能，建议更换您的设备。";
    /**
     * Devices whose SDK_INT is at most this configured value pass the SDK condition; 19 is used
     * when no config is present.
     */
    private final int closurePlateSdkVersion = OrangeConfigUtil.getConfig("common", "closurePlateSdkVersion", 19);
    private final String closurePlateTitle =
            OrangeConfigUtil.getConfig("common", "closurePlateTitle", "驿站掌柜最新版本已停止支持安卓6.0及以下的巴枪型号");
    private final String closurePlateMaxAppVersion =
            OrangeConfigUtil.getConfig("common", "closurePlateMaxAppVersion", DEFAULT_MAX_APP_VERSION);
    /**
     * Must stay declared after closurePlateMaxAppVersion, because the default message is formatted
     * with that field's value during field initialisation; moved earlier, it would be formatted
     * with null.
     */
    private final String closurePlateMessage =
            OrangeConfigUtil.getConfig("common", "closurePlateMessage", String.format(DEFAULT_MESSAGE, closurePlateMaxAppVersion));
    private final String closurePlateLink =
            OrangeConfigUtil.getConfig("common", "closurePlateLink", DEFAULT_LINK);

    /**
     * Read once per helper instance, so a helper kept across an app update would compare a stale
     * version.
     */
    private final String appVersion = DeviceFeatureHelper.getVersionName(MilavanApplication.getInstance().getApplicationContext());


    public ClosurePlateDialogHelper() {
    }

    /**
     * Shows the dialog only when the runtime reports the Baqiang build, SDK_INT is within the
     * configured limit, and compareVersion of the installed and configured versions is not
     * negative. Returns true only if a dialog was shown, and false otherwise, with no side
     * effects.
     */
    public boolean showClosurePlateDialog(Context context) {
        // 是否是巴枪，android 版本判断准入条件
        if (MilavanRuntime.getInstance().isBaqiangVersion() &&
                Build.VERSION.SDK_INT <= closurePlateSdkVersion &&
                (DeviceFeatureHelper.compareVersion(appVersion, closurePlateMaxAppVersion) >= 0 )) {
            final BeanButton closeButton = new BeanButton("关闭");
            final BeanButton lookDetailButton = new BeanButton("了解详情");
            // The click handler reads the link back from this button, so a button without it only
            // closes the dialog.
            lookDetailButton.link = closurePlateLink;

            StationCommonDialog dialog = new StationCommonDialog.Builder(context)
                    .setTitle(closurePlateTitle).setTitleSize(18)
                    .setMessage(closurePlateMessage).setMessageSize(16)
                    .setCancelable(true)
                    .setLogo(R.drawable.icon_station_warning)
                    .setCanceledOnTouchOutside(true)
                    .setButtons(Arrays.asList(lookDetailButton, closeButton))
                    .setButtonClickListener((d, button) -> {
                        onDialogButtonClicked(context, d, button);
                    })
                    .create();
            dialog.show();
            return true;
        }
        return false;
    }

    private static void onDialogButtonClicked(Context context, StationCommonDialog d, BeanButton button) {
        d.dismiss();
        // Buttons are matched by their label text, so this string has to stay identical to the one
        // given to the detail button. An empty link still dismisses the dialog, but nothing opens.
        if ("了解详情".equals(button.name) && !TextUtils.isEmpty(button.link)) {
            URLUtils.navToStationPage(context, button.link);
        }
    }
}
