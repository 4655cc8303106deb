package app.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.milavan.station.checkin.widget.PhoneEditText;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationCollectQueryUserInfo4CheckInResponseV2;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.standard.BaseRequest;
import com.milavan.station.ocr.model.userinfo.CommonWhUserDTO;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;

import java.util.Map;

/**
 * The receiver phone field of the check-in form: hands its text changes to the page, looks up
 * the receivers known for a phone, and tells whether the field holds a usable phone.
 */
public class ScanStateHolder {

    public interface Callback {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private final PhoneEditText editText;

    public ScanStateHolder(PhoneEditText editText, final Callback callback) {
        this.editText = editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                callback.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                callback.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Receivers known for the phone in params (mobile, mobileExt, encryptLast4Mobile, ...). */
    public void queryUserInfo(Map<String, String> params, final ExpressCallback<CommonWhUserDTO> callback) {
        new UserInfoRequest().request(params, (success, data, extra, message) -> {
            if (success) {
                callback.onSuccess(data);
            } else {
                callback.onFail("", message);
            }
        });
    }

    /**
     * A usable phone: a mobile or special number, the (masked) phone the order query filled in,
     * or, with encrypted check-in, a masked phone whose last four digits are known encrypted; the
     * station's temp number where the station checks in with it.
     */
    public boolean isCustomInfoValid(CommonWhUserTagDTO customInfo, boolean checkEncrypt, boolean allowTemp) {
        String phone = editText.getMainPhone();
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (MailNoChecker.isValid(phone) || HybridPageLauncher.isSpecialNumber(phone)
                || allowTemp && HybridPageLauncher.isTempNumber(phone)) {
            return true;
        }
        if (customInfo == null) {
            return false;
        }
        if (TextUtils.equals(phone, customInfo.getMobile())) {
            return true;
        }
        return checkEncrypt && phone.contains("*") && !TextUtils.isEmpty(customInfo.getEncryptLast4Mobile());
    }

    private static class UserInfoRequest extends BaseRequest<CommonWhUserDTO> {
        @Override
        protected String getApiName() {
            return StationHomeActivityV2.sPlatformSwitch ? "mtop.milavan.station.community.collect.queryUserInfo4CheckIn" : "mtop.milavan.station.poststation.collect.queryUserInfo4CheckIn";
        }

        @Override
        protected String getApiVersion() {
            return StationHomeActivityV2.sPlatformSwitch ? "1.0" : "2.0";
        }

        @Override
        protected Class<?> getResponseClazz() {
            return MtopMilavanStationPoststationCollectQueryUserInfo4CheckInResponseV2.class;
        }

        @Override
        protected boolean getNeedEcode() {
            return false;
        }

        @Override
        protected boolean getNeedSession() {
            return true;
        }
    }
}
