// Stand-in for the certify center's papers gateway facade (not served by any registry): uploads a
// read document's file id through the RPC service.
package com.alipay.fc.certifycenter.service.facade.gw.zfcertifycenter;

import com.alipay.fc.certifycenter.service.model.UploadGwRequestPB;
import com.alipay.fc.certifycenter.service.model.UploadGwResultPB;

public interface PapersGwFacade {
    UploadGwResultPB upload(UploadGwRequestPB request);
}
