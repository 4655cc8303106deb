// Stand-in for the Havana login SDK's answer to a QR code request.
package com.taobao.login4android.qrcode.data;

import com.ali.user.mobile.rpc.RpcResponse;

public class GenQrResponse extends RpcResponse<GenQrData> {
}
