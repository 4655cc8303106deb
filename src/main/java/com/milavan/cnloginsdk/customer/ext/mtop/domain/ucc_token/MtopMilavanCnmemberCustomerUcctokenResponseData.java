package com.milavan.cnloginsdk.customer.ext.mtop.domain.ucc_token;

import com.milavan.cnloginsdk.customer.ext.mtop.domain.common.BaseMtopResponseData;

/**
 * Data part of the gateway answer: the result object with the action, message and uri the client
 * follows.
 */
public class MtopMilavanCnmemberCustomerUcctokenResponseData extends BaseMtopResponseData<Object> {
}
