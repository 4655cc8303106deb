package com.milavan.cnloginsdk.customer.ext.mtop.domain.rp_auth;

import com.milavan.cnloginsdk.customer.ext.mtop.domain.common.BaseMtopResponseData;

/**
 * Data part of the gateway answer: the result object with the action, message and uri the client
 * follows.
 */
public class MtopMilavanCnmemberCustomerGetRPVerifyTokenResponseData extends BaseMtopResponseData<Object> {
}
