package com.milavan.cnloginsdk.customer.ext.mtop.domain.unbind;

import com.milavan.cnloginsdk.customer.ext.mtop.domain.common.BaseMtopResponseData;

/**
 * Data part of the gateway answer: the result object with the action, message and uri the client
 * follows.
 */
public class MtopMilavanCnmemberCustomerRelationBindDeleteResponseData extends BaseMtopResponseData<Object> {
}
