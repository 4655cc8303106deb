/*
 * Request body for the account-center URL call: the public fields carry its parameters, and
 * API_NAME and VERSION name the remote method and version it targets.
 */
package com.ali.user.mobile.rpc.h5;

import com.ali.user.mobile.rpc.login.model.WUAData;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAccountCenterUrlRequest implements IMTOPDataObject
{
  public String API_NAME = "mtop.taobao.havanabiz.getAccountCenterUrl";
  public String appKey;
  public String apdId = null;
  public String scene = null;
  public int site = 0;
  public boolean NEED_ECODE = false;
  public boolean NEED_SESSION = false;
  /**
   * trustLogin is a string set to "false", not a boolean, so callers must assign text.
   */
  public String trustLogin = "false";
  public String umidToken = null;
  public String userInputName = null;
  public String version = null;
  public String VERSION = "1.0";
  public Map<String, WUAData> rdsInfo = null;
}
