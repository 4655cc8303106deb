package com.milavan.wireless.cdss.core.channel;

import com.milavan.wireless.cdss.CDSSContext;
import com.taobao.accs.ACCSManager;
import com.taobao.verify.Verifier;

public class AccsChannel extends AbstractChannel implements Channel {

  public AccsChannel() {
    // never executed; only references Verifier
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }

  /**
   * The ACCS service id of the sync channel; AccsCDSSService answers only callbacks of this id.
   */
  private static final String SERVICE_ID = "dorado";

  public static String getServiceId() {
    return SERVICE_ID;
  }

  @Override
  public void sendData( String realRequest, String command, String... topics) {
    // Without an app context the data is dropped silently. No error is raised and nothing is
    // retried.
    if ( CDSSContext.appContext != null ) {
      String dataId = genDataId(command, topics);
      byte[] data = realRequest.getBytes(java.nio.charset.Charset.forName("UTF-8"));
      ACCSManager.sendData( CDSSContext.appContext, new ACCSManager.AccsRequest(null, getServiceId(), data, dataId ));
    }
  }

}
