// Stand-in for the AliUser login SDK's gateway answer data: code, message and the returned value.
package com.ali.user.mobile.rpc;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseMtopResponseData<T> extends RpcResponse<T> implements IMTOPDataObject {
}
