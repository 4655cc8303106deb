/*
 * Sends already-encoded bytes over ACCS. The data id is built from the topic and ids, and the
 * request goes to the ACCS client whose tag comes from the client config for CDSSContext's app
 * key.
 */
package com.milavan.wireless.cdss.core.channel;

import com.milavan.wireless.cdss.CDSSContext;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.verify.Verifier;

public class AccsForOpenChannel extends AbstractChannel implements Channel {

  public AccsForOpenChannel() {
    // never executed; only references Verifier
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }

  @Override
  public void sendData(byte[] data, String topic, final String... dataIds) {
    String dataId = genDataId(topic, dataIds);
    ACCSManager.AccsRequest accsRequest =  new ACCSManager.AccsRequest(null, getServiceId(), data, dataId);
    try {
      ACCSClient.getAccsClient(AccsClientConfig.getConfig(CDSSContext.appKey.getAppKey()).getTag()).sendData(accsRequest);
    } catch (AccsException e) {
      e.printStackTrace();
    }
  }

}
