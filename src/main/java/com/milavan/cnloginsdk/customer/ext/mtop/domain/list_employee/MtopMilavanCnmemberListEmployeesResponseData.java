package com.milavan.cnloginsdk.customer.ext.mtop.domain.list_employee;

import com.milavan.cnloginsdk.customer.ext.mtop.domain.common.BaseMtopResponseData;

/**
 * Data part of the gateway answer: the result object with the action, message and uri the client
 * follows.
 */
public class MtopMilavanCnmemberListEmployeesResponseData extends BaseMtopResponseData<Object> {
}
