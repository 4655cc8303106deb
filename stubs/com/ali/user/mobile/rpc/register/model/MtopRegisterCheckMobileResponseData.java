// Stand-in for the older AliUser SDK's registration mobile check answer.
package com.ali.user.mobile.rpc.register.model;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

public class MtopRegisterCheckMobileResponseData extends BaseMtopResponseData<RegisterReturnValue> {
}
