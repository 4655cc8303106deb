package app.util;

/**
 * Posted (sticky) when a Bluetooth printer has connected: its name and address.
 */
public class PrinterConnectEvent {
    public final String deviceName;
    public final String address;

    public PrinterConnectEvent(String deviceName, String address) {
        this.deviceName = deviceName;
        this.address = address;
    }
}
