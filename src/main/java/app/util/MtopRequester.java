/*
 * Sends one remote request at a time. Each request cancels the previous one and builds a new
 * RemoteBusiness from the data and a ttid read from the application. It then applies the cache,
 * login-UI, method and wua options fixed at construction and starts the request with the caller's
 * sequence number and class.
 */
package app.util;

import com.milavan.commonlibrary.base.CommonLibraryApplication;
import com.milavan.commonlibrary.weex.net.WeexBaseRemoteBusinessListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;

public class MtopRequester {

  private WeexBaseRemoteBusinessListener listener;
  private RemoteBusiness remoteBusiness;

  private boolean useCache;
  private boolean showLoginUi;

  private MethodEnum reqMethod;
  private boolean useWua;

  public MtopRequester(boolean useCache, boolean showLoginUi,
      WeexBaseRemoteBusinessListener listener) {
    this.useCache = useCache;
    this.showLoginUi = showLoginUi;
    // Requests default to GET without wua, and nothing in this class changes these settings
    // afterwards.
    this.reqMethod = MethodEnum.GET;
    this.useWua = false;
    this.listener = listener;
  }

  private void cancelRequest() {
    if (this.remoteBusiness != null) {
      // The listener is cleared before cancelling so the dropped request cannot call back, and the
      // reference is cleared so a second cancel does nothing.
      this.remoteBusiness.listener = null;
      this.remoteBusiness.cancelRequest();
      this.remoteBusiness = null;
    }
  }

  private void sendRequest(IMTOPDataObject requestData, Class<?> clazz,
      WeexBaseRemoteBusinessListener listener, int seq) {
    cancelRequest();

    this.remoteBusiness = RemoteBusiness.build(requestData,
        TtidReader.getTtid(CommonLibraryApplication.instance()));
    this.remoteBusiness.showLoginUI(this.showLoginUi);
    this.remoteBusiness.reqMethod(this.reqMethod);
    if (this.useCache) {
      this.remoteBusiness.useCache();
    }
    if (this.useWua) {
      this.remoteBusiness.useWua();
    }
    if (listener != null) {
      this.remoteBusiness.registeListener(listener);
    }
    this.remoteBusiness.startRequest(seq, clazz);
  }

  public void request(IMTOPDataObject data, Class<?> clazz, int seq) {
    sendRequest(data, clazz, this.listener, seq);
  }
}
