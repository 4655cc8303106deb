package com.milavan.cnloginsdk.customer.ext.mtop.domain.auto_login;

import com.milavan.cnloginsdk.customer.ext.mtop.domain.common.BaseMtopResponseData;

/**
 * Data part of the gateway answer: the result object with the action, message and uri the client
 * follows.
 */
public class MtopMilavanCnmemberCustomerAutologinResponseData extends BaseMtopResponseData<Object> {
}
