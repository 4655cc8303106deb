package com.milavan.station.helper.mobile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.milavan.station.common_business.model.NewCommonCustomInfoDTO;
import com.milavan.station.jsbridge.DataCallback;
import com.milavan.station.mtop.standard.request.UserInfoGet;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.widgets.text.StationClearEditText;

import java.util.List;
import java.util.Map;

/**
 * The receiver phone field of the check-in form: hands its text changes to the page, looks up the
 * receivers known for a phone, and tells whether the field holds a usable phone.
 */
public class MobileInputHelper {

    public interface MobileInputWatcher {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(@NonNull CharSequence s, int start, int before, int count);
    }

    private final Context context;
    private final StationClearEditText editText;

    public MobileInputHelper(Context context, StationClearEditText editText, final MobileInputWatcher watcher) {
        this.context = context;
        this.editText = editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                watcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                watcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Receivers known for the phone in data (mobile, mobileExt, mailNo, ...).
     */
    public void searchUser(Map<String, String> data, final DataCallback<List<CommonWhUserTagDTO>> callback) {
        new UserInfoGet().request(data, (success, users, extra, message) -> {
            if (success) {
                callback.onSuccess(users);
            } else {
                callback.onFail("", message);
            }
        });
    }

    /**
     * A phone of a usable length (11, 15 or 16 characters). A masked phone passes only while it is
     * the one the waybill query filled in; typed by hand it does not.
     */
    public boolean isMobileValid(NewCommonCustomInfoDTO customInfo) {
        String phone = editText.getText().toString();
        if (!StationUtils.getInstance(context).checkPhoneNumber(phone)) {
            return false;
        }
        String queriedPhone = "";
        if (customInfo != null) {
            queriedPhone = TextUtils.isEmpty(customInfo.getMobileExt()) ? customInfo.getMobile()
                    : customInfo.getMobile() + "-" + customInfo.getMobileExt();
        }
        return phone.equals(queriedPhone) || !StationUtils.isPhoneNumberProtected(phone);
    }
}
