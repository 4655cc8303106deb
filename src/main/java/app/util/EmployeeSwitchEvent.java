package app.util;

/**
 * EventBus event: the signed-in account switched to another employee (station).
 */
public class EmployeeSwitchEvent {
}
