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

  @Override
  public void sendData( byte[] data, String topic, String... dataIds) {
    // Without an app context the data is dropped silently. No error is raised and nothing is
    // retried.
    if ( CDSSContext.appContext != null ) {
      String dataId = genDataId(topic, dataIds);
      ACCSManager.sendData( CDSSContext.appContext, new ACCSManager.AccsRequest(null, getServiceId(), data, dataId ));
    }
  }

}
