/*
 * Declares a class with no fields or methods, so it carries no behavior.
 */
package com.milavan.cabinet.iot.device.task;

public class ActivateDeviceTask {
}
