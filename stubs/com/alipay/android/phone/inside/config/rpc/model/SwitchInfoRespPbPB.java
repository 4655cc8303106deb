// Stand-in for the Inside SDK's switch response model (not served by any registry): the switches
// the gateway answered.
package com.alipay.android.phone.inside.config.rpc.model;

import java.util.ArrayList;
import java.util.List;

public class SwitchInfoRespPbPB {
    public List<SwitchKeyValue> switches = new ArrayList<SwitchKeyValue>();
}
