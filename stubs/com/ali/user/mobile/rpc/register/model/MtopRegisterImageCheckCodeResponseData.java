// Stand-in for the older AliUser SDK's registration check code answer.
package com.ali.user.mobile.rpc.register.model;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

public class MtopRegisterImageCheckCodeResponseData extends BaseMtopResponseData<CaptchaResult> {
}
