package com.milavan.sdk.taking.api;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Asks which actions of the taking detail menu are open to this courier.
 */
public class TakingMenuSwitchParam extends ApiBaseParam<TakingMenuSwitch> {

    @Override
    public String methodName() {
        return CNApis.TAKING_MENU_SWITCH;
    }
}
