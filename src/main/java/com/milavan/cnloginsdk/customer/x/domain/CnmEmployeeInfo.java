/*
 * Lombok bean linking an employee ID to an enterprise ID and name.
 */
package com.milavan.cnloginsdk.customer.x.domain;

import lombok.Data;

@Data
public class CnmEmployeeInfo {
    private Long employeeId;
    private Long enterpriseId;
    private String enterpriseName;
}
