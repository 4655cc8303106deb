/*
 * Binds the base response data's generic result to LoginReturnData and adds no fields.
 */
package com.ali.user.mobile.rpc.login.model;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

public class MtopMloginServiceLoginResponseData extends BaseMtopResponseData<LoginReturnData>
{
}
