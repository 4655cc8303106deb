// Stand-in for the Inside SDK's client switch RPC facade (not served by any registry): asks the
// gateway for the client's switches.
package com.alipay.android.phone.inside.config.rpc;

import com.alipay.android.phone.inside.config.rpc.model.SwitchInfoReqPbPB;
import com.alipay.android.phone.inside.config.rpc.model.SwitchInfoRespPbPB;

public interface ClientSwitchRpcFacade {

    SwitchInfoRespPbPB getSwitchesPbInside(SwitchInfoReqPbPB request);
}
