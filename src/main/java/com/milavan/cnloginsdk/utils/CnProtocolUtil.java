/*
 * Builds the protocol model of the login screens from two fixed addresses: a localized title plus
 * two items, each mapping a localized link name to its address.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;

import com.ali.user.mobile.register.ProtocolModel;
import com.milavan.cnloginsdk.R;

/**
 * The login screens' protocol text: the Milavan service agreement and privacy policy links.
 */
public class CnProtocolUtil {
    private static final String PRIVACY_PROTOCOL_URL = "https://docs.example/privacy";
    private static final String SERVICE_PROTOCOL_URL = "https://docs.example/service";

    public static String getPrivacyProtocol() {
        return PRIVACY_PROTOCOL_URL;
    }

    public static String getServiceProtocol() {
        return SERVICE_PROTOCOL_URL;
    }

    public static ProtocolModel generateProtocolModel(Context context) {
        ProtocolModel model = new ProtocolModel();
        model.protocolTitle = context.getString(R.string.cnloginsdk_login_protocol_title);
        // The localized names are the map keys, so if both strings were equal the second put would
        // replace the first item.
        model.protocolItems.put(context.getString(R.string.cnloginsdk_milavan_service_agreement), getServiceProtocol());
        model.protocolItems.put(context.getString(R.string.cnloginsdk_privacy_policy), getPrivacyProtocol());
        return model;
    }
}
