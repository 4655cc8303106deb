package com.milavan.cnloginsdk.customer.ext.mtop.domain.invalid_session;

import com.milavan.cnloginsdk.customer.ext.mtop.domain.common.BaseMtopResponseData;

/**
 * Data part of the gateway answer: the result object with the action, message and uri the client
 * follows.
 */
public class MtopMilavanCnmemberSessionInvalidResponseData extends BaseMtopResponseData<Object> {
}
