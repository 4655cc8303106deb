// Stand-in for the older AliUser SDK's registration start answer (the regions to register in).
package com.ali.user.mobile.rpc.register.model;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

public class MtopRegisterInitcontextResponseData extends BaseMtopResponseData<CountryCodeContextResult> {
}
