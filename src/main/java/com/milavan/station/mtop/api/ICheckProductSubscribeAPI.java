/*
 * Declares one argument-free, void call that requests the employee list.
 */
package com.milavan.station.mtop.api;

public interface ICheckProductSubscribeAPI {
    void getEmployeeList();
}
