/*
 * Settings and callbacks a host supplies to GtJoystick, which forwards to them: mtop request
 * dispatch, feature switches, mock data and organisation identifiers, added to the logging
 * parameters inherited from ILoggerParams.
 */
package com.milavan.joystick;

import com.milavan.joystick.log.ILoggerParams;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public interface IJoystickParams extends ILoggerParams {

    boolean useMilavanMtopInstance();

    void mtopRequest(String api, MethodEnum methodEnum, Map<String, String> data, IRemoteBaseListener listener);

    void onDepartureEnabled();

    boolean requestNetworkWithNewApi();

    boolean gearSettingEnable();

    Map<String, String> getMockTestMap();

    String getCnEmployeeId();

    String getCnOrgCode();

    String getCnStationId();
}
