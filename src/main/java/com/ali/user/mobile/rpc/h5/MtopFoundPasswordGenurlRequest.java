/*
 * Request body for the password-recovery URL call, carrying app, SDK and device identifiers plus
 * loginSign and timestamp; API_NAME and VERSION name the remote method and version.
 */
package com.ali.user.mobile.rpc.h5;

import com.ali.user.mobile.rpc.login.model.WUAData;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopFoundPasswordGenurlRequest
  implements IMTOPDataObject
{
  public String API_NAME = "mtop.taobao.sdk.genurl";
  public String VERSION = "1.0";
  public boolean NEED_ECODE = false;
  public boolean NEED_SESSION = false;
  public String hid = null;
  public String appVersion = null;
  public String sdkVersion = null;
  public String umidToken = null;
  public Map<String, WUAData> wirelessEnvm =  null;
  public String deviceTokenKey = null;
  public String loginSign = null;
  public String timestamp = null;
  /**
   * appKey has no default, so it stays null unless the caller sets it.
   */
  public String appKey;
}
