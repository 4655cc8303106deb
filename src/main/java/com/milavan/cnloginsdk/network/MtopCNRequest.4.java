package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNCompanyListData;
import com.milavan.cnloginsdk.network.requestData.MtopCNFullInfoData;
import com.milavan.cnloginsdk.network.requestData.MtopCNIVVerifyTokenData;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiWhitelist;
import app.util.CnLoginSession;
import app.util.CustomDomainParser;

/**
 * Static entry points for the login SDK's mtop calls. Each method sends one asynchronous request,
 * and every path ends in a single callback: onSuccess with parsed data, or onFailure with a local
 * 1860xx code, the server's errorCode, or the mtop response code. The first two methods check for
 * a null callback before each call, so a null callback only means the result is logged.
 */
public class MtopCNRequest {


    /**
     * 获取公司信息列表
     */
    public static void getCompanyList(Context context, String sessionId, String appkey, final CNCommonCallBack<List<CnCompanyInfo>> commonCallBack) {
        // Checks run in the order context, sessionId, appkey and stop at the first null, so only
        // that one is reported. Empty strings pass.
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }

        if (sessionId == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186007, "请求参数sessionId为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }

        if (appkey == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }

        MtopCNCompanyListData mtopCNCompanyListData = new MtopCNCompanyListData();
        mtopCNCompanyListData.setSessionId(sessionId);
        mtopCNCompanyListData.setAppKey(appkey);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNCompanyListData, null);
        // The connection timeout is 6000 ms, i.e. 6 seconds, the same value every request in this
        // class uses.
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
    	// The language header is added before the listener and the request go out, so it travels
    	// with this request.
    	MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(final MtopFinishEvent mtopFinishEvent, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getCompanyList callback.");
                // A missing event and an event without a response are both reported as 186003.
                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getCompanyList callback, but event is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }

                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                if (mtopResponse.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getCompanyList callback successfully.");
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getCompanyList callback successfully,but responseJson is null.");
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
                        }
                        return;
                    }
                    // optJSONArray returns null both when data is missing and when it is not an
                    // array. Either case reports 186005.
                    JSONArray dataJson = responseJson.optJSONArray("data");
                    if (dataJson == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getCompanyList callback successfully,but dataJson is null.");
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                        }
                        return;
                    }
                    // The org.json array is written back to text because fastjson parses
                    // CnCompanyInfo from a String. An empty array gives an empty list and still
                    // reaches onSuccess.
                    String optString = dataJson.toString();
                    List<CnCompanyInfo> cnCompanyInfos = com.alibaba.fastjson.JSON.parseArray(optString, CnCompanyInfo.class);
                    // fastjson may return null instead of a list; that case is reported as 186013.
                    if (cnCompanyInfos == null) {
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(186013, "response content is null");
                        }
                        return;
                    }
                    if (commonCallBack != null) {
                        commonCallBack.onSuccess(cnCompanyInfos);
                    }
                } else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getCompanyList called failed.");

                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        }
                        return;
                    }
                    int errorCode = responseJson.optInt("errorCode");
                    String errorMessage = responseJson.optString("errorMessage");
                    // optString gives an empty string, not null, for a missing key, and optInt
                    // gives 0. So the server's own code and message are used only when errorCode
                    // is non-zero. Otherwise the mtop response code and retMsg are reported.
                    if (errorMessage != null && errorCode != 0) {
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(errorCode, errorMessage);
                        }
                    } else {
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        }
                    }
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getCompanyList requesting");
        // This returns at once, and the result arrives only through the listener.
        mtopBuilder.asyncRequest();
    }
    
    /**
     * 获取完整信息，包括用户信息，公司信息
     */
   public static void getFullInfo(Context context, String sessionId, String appKey, final CNCommonCallBack<CnFullInfo> commonCallBack) {
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }


        // sessionId is not checked in this method, so a null value goes on into the request data.
        if (appKey == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }

       // There are two request paths. Multi-account mode uses a plain MtopBuilder. The other mode
       // builds an MtopBusiness with a session registered on the Mtop instance. Both report
       // through the same callback codes.
       if(SdkConfig.isMultiAccount()) {
           MtopCNFullInfoData mtopCNFullInfoData = new MtopCNFullInfoData();
           mtopCNFullInfoData.setSessionId(sessionId);
           mtopCNFullInfoData.setAppKey(appKey);
           MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNFullInfoData, null);
           mtopBuilder.setConnectionTimeoutMilliSecond(6000);
           // A custom domain replaces the default only when the API is whitelisted for the
           // environment and the parser returns exactly three parts. These are passed in order to
           // setCustomDomain. Any other result keeps the default domain.
           if (SdkConfig.isMultiAccount() && ApiWhitelist.isAllowed(SdkConfig.getEnvironment(), mtopCNFullInfoData.API_NAME)) {
               String[] domain = CustomDomainParser.parse(SdkConfig.getEnvironment());
               if (domain != null && domain.length == 3) {
                   mtopBuilder.setCustomDomain(domain[0], domain[1], domain[2]);
               }
           }

           MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
           mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
               @Override
               public void onFinished(final MtopFinishEvent mtopFinishEvent, Object o) {
                   TBSdkLog.i("CnLoginSDK.MtopCNRequest", "internalFullInfo callback.");
                   if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {
                       TBSdkLog.e("CnLoginSDK.MtopCNRequest", "internalFullInfo callback, but event is null.");
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                       }
                       return;
                   }

                   MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                   TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                   if (mtopResponse.isApiSuccess()) {
                       TBSdkLog.i("CnLoginSDK.MtopCNRequest", "internalFullInfo callback successfully.");
                       JSONObject responseJson = mtopResponse.getDataJsonObject();
                       if (responseJson == null) {
                           TBSdkLog.e("CnLoginSDK.MtopCNRequest", "internalFullInfo callback successfully,but responseJson is null.");
                           if (commonCallBack != null) {
                               commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
                           }
                           return;
                       }
                       // optString turns a data object into its JSON text and a missing key into
                       // an empty string, which TextUtils.isEmpty catches as 186005.
                       String dataJson = responseJson.optString("data");
                       if (TextUtils.isEmpty(dataJson)) {
                           TBSdkLog.e("CnLoginSDK.MtopCNRequest", "internalFullInfo callback successfully,but dataJson is null.");
                           if (commonCallBack != null) {
                               commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                           }
                           return;
                       }

                       JSONObject dataJsonObject;
                       try {
                           // Here, unlike the MtopBusiness branch below, data that is not a JSON
                           // object ends the call with 186014 rather than a success.
                           dataJsonObject = new JSONObject(dataJson);
                       } catch (JSONException e1) {
                           if (commonCallBack != null) {
                               commonCallBack.onFailure(186014, "mtop返回的dataJson转JSONObject异常");
                           }
                           return;
                       }

                       // Missing keys give empty strings here, and these are handed to fastjson as
                       // they are.
                       String userInfoStr = dataJsonObject.optString("cnAccountWLUserInfo");
                       String companyInfoJsonStr = dataJsonObject.optString("cnAccountWLEmployeeInfos");

                       CnUserInfo cnUserInfo = com.alibaba.fastjson.JSON.parseObject(userInfoStr, CnUserInfo.class);
                       List<CnCompanyInfo> cnCompanyInfos = com.alibaba.fastjson.JSON.parseArray(companyInfoJsonStr, CnCompanyInfo.class);
                       CnFullInfo cnFullInfo = new CnFullInfo();
                       cnFullInfo.setCnUserInfo(cnUserInfo);
                       cnFullInfo.setCnCompanyInfos(cnCompanyInfos);
                       if (commonCallBack != null) {
                           commonCallBack.onSuccess(cnFullInfo);
                       }
                   } else {
                       TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop internalFullInfo called failed.");

                       TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop internalFullInfo called failed.");
                       JSONObject responseJson = mtopResponse.getDataJsonObject();
                       if (responseJson == null) {
                           if (commonCallBack != null) {
                               commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                           }
                           return;
                       }
                       int errorCode = responseJson.optInt("errorCode");
                       String errorMessage = responseJson.optString("errorMessage");
                       if (errorMessage != null && errorCode != 0) {
                           if (commonCallBack != null) {
                               commonCallBack.onFailure(errorCode, errorMessage);
                           }
                       } else {
                           if (commonCallBack != null) {
                               commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                           }
                       }
                   }
               }
           });
           TBSdkLog.i("CnLoginSDK.MtopCNRequest", "internalFullInfo requesting");
           mtopBuilder.asyncRequest();
       }else{
           MtopCNFullInfoData mtopCNFullInfoData = new MtopCNFullInfoData();
           mtopCNFullInfoData.setSessionId(sessionId);
           mtopCNFullInfoData.setAppKey(appKey);
           // Only this branch sets NEED_ECODE and version 1.1. The MtopBuilder branch above sends
           // the data object's defaults.
           mtopCNFullInfoData.setNEED_ECODE(true);
           mtopCNFullInfoData.setVERSION("1.1");
           Mtop mtop = CnmMtopHelper.instance(context);
           // The session is registered under the key "milavan", the same value passed to
           // setUserInfo below, so the two must stay equal. Appending "" turns the account id into
           // a String.
           mtop.registerMultiAccountSession("milavan", sessionId, CnLoginSession.getInstance().getCnAccountId() + "");
           MtopBusiness mtopBusiness = MtopBusiness.build(mtop, mtopCNFullInfoData, SdkConfig.TTID);
           mtopBusiness.setUserInfo("milavan");
           mtopBusiness.setConnectionTimeoutMilliSecond(6000);
           MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

           if (SdkConfig.isMultiAccount() && ApiWhitelist.isAllowed(SdkConfig.getEnvironment(), mtopCNFullInfoData.API_NAME)) {
               String[] domain = CustomDomainParser.parse(SdkConfig.getEnvironment());
               if (domain != null && domain.length == 3) {
                   mtopBusiness.setCustomDomain(domain[0], domain[1], domain[2]);
               }
           }

           // MtopBusiness splits results into onSuccess and onError, so no isApiSuccess check is
           // made here. onError uses the same errorCode fallback as the other methods.
           mtopBusiness.registerListener(new IRemoteListener() {
               @Override
               public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                   if (mtopResponse == null) {

                       TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getFullInfo callback, but mtopResponse is null.");
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                       }
                       return;

                   }
                   TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getFullInfo callback successfully.");
                   TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                   JSONObject responseJson = mtopResponse.getDataJsonObject();
                   if (responseJson == null) {
                       TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getFullInfo callback successfully,but responseJson is null.");
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
                       }
                       return;
                   }
                   String dataJson = responseJson.optString("data");
                   JSONObject dataJsonObject = null;
                   if (TextUtils.isEmpty(dataJson)) {
                       TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getFullInfo callback successfully,but dataJson is null.");
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                       }
                       return;
                   }

                   // In this branch, a data string that fails to parse is only printed. Both
                   // strings below then stay null, fastjson returns null for each, and onSuccess
                   // still fires with a CnFullInfo whose user and company fields are null.
                   try {
                       dataJsonObject = new JSONObject(dataJson);
                   } catch (JSONException e1) {
                       e1.printStackTrace();

                   }
                   String userInfoStr = null;
                   String companyInfoJsonStr = null;
                   if (dataJsonObject != null) {
                       userInfoStr = dataJsonObject.optString("cnAccountWLUserInfo");
                       companyInfoJsonStr = dataJsonObject.optString("cnAccountWLEmployeeInfos");
                   }

                   CnUserInfo cnUserInfo = com.alibaba.fastjson.JSON.parseObject(userInfoStr, CnUserInfo.class);
                   List<CnCompanyInfo> cnCompanyInfos = com.alibaba.fastjson.JSON.parseArray(companyInfoJsonStr, CnCompanyInfo.class);
                   CnFullInfo cnFullInfo = new CnFullInfo();
                   cnFullInfo.setCnUserInfo(cnUserInfo);
                   cnFullInfo.setCnCompanyInfos(cnCompanyInfos);
                   if (commonCallBack != null) {
                       commonCallBack.onSuccess(cnFullInfo);
                   }

               }

               @Override
               public void onError(int i, MtopResponse mtopResponse, Object o) {
                   TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getFullInfo called failed.");

                   if (mtopResponse == null) {
                       TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getFullInfo callback, but mtopResponse is null.");
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                       }
                       return;

                   }

                   TBSdkLog.i("CnLoginSDK.MtopCNRequest", mtopResponse.toString());


                   JSONObject responseJson = mtopResponse.getDataJsonObject();
                   if (responseJson == null) {
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                       }
                       return;
                   }

                   int errorCode = responseJson.optInt("errorCode");
                   String errorMessage = responseJson.optString("errorMessage");
                   if (errorMessage != null && errorCode != 0) {
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(errorCode, errorMessage);
                       }
                   } else {
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                       }
                   }
               }
           });
           TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getFullInfo requesting");
           mtopBusiness.startRequest();
       }
    }

    /**
     * Context and session id come from CnLoginSession, not from the arguments, so this call needs
     * that session to hold both. accountId, actionType and callBack are not checked and go into
     * the request as given.
     */
    public static void getIVerifyToken(String accountId, String actionType, String callBack, final CNCommonCallBack<String> commonCallBack) {
        Context context = CnLoginSession.getInstance().getContext();
        String sessionId = CnLoginSession.getInstance().getCnSid();
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }

        // Only a null session id is rejected; an empty one passes.
        if (sessionId == null) {
            onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }


        MtopCNIVVerifyTokenData mtopCNIVVerifyTokenData = new MtopCNIVVerifyTokenData();
        mtopCNIVVerifyTokenData.setSessionId(sessionId);
        mtopCNIVVerifyTokenData.setAccountId(accountId);
        mtopCNIVVerifyTokenData.setActionType(actionType);
        mtopCNIVVerifyTokenData.setCallBack(callBack);

        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNIVVerifyTokenData, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
    	MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(final MtopFinishEvent mtopFinishEvent, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback.");
                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                if (mtopResponse.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback successfully.");
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                        return;
                    }
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                        return;
                    }

                    // On success the caller receives the raw data text; it is not parsed here.
                    onSuccessCallback(commonCallBack, dataJson);
                } else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getIVerifyToken called failed.");
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        return;
                    }
                    int errorCode = responseJson.optInt("errorCode");
                    String errorMessage = responseJson.optString("errorMessage");
                    if (errorMessage != null && errorCode != 0) {
                        onFailureCallback(commonCallBack, errorCode, errorMessage);
                    } else {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getIVerifyToken requesting");
        mtopBuilder.asyncRequest();
    }
}
