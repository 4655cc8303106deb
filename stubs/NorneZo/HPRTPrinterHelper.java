// Stand-in for the HPRT printer SDK's NorneZo.HPRTPrinterHelper, which no registry serves. A plain
// Bluetooth serial (SPP) port to the label printer: PortOpen("Bluetooth,<address>") opens an RFCOMM
// socket, Single sends a label's fields as text lines after its template name, Getpaperstatus asks
// the printer with DLE EOT 4 (roll paper sensor).
package NorneZo;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

@SuppressLint("MissingPermission")
public class HPRTPrinterHelper {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String BLUETOOTH_PORT = "Bluetooth";
    private static final long STATUS_WAIT_MS = 1000;

    private final Context context;
    private final String printerName;
    private BluetoothSocket socket;
    private InputStream input;
    private OutputStream output;

    public HPRTPrinterHelper(Context context, String printerName) {
        this.context = context;
        this.printerName = printerName;
    }

    /** Opens the port named "Bluetooth,<address>"; 0 when open, -1 otherwise. */
    public int PortOpen(String portSetting) throws Exception {
        if (portSetting == null) {
            return -1;
        }
        String[] parts = portSetting.split(",", 2);
        if (parts.length < 2 || !BLUETOOTH_PORT.equalsIgnoreCase(parts[0].trim())) {
            return -1;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(parts[1].trim())) {
            return -1;
        }
        PortClose();
        BluetoothDevice device = adapter.getRemoteDevice(parts[1].trim());
        BluetoothSocket opened = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            opened.connect();
            input = opened.getInputStream();
            output = opened.getOutputStream();
            socket = opened;
            return 0;
        } catch (IOException e) {
            try {
                opened.close();
            } catch (IOException ignored) {
            }
            return -1;
        }
    }

    public boolean PortClose() throws Exception {
        BluetoothSocket opened = socket;
        socket = null;
        input = null;
        output = null;
        if (opened != null) {
            opened.close();
        }
        return true;
    }

    public boolean IsOpened() {
        return socket != null && socket.isConnected();
    }

    /**
     * Prints one label: the last element names the template, the others are its fields in order.
     * Returns the number of bytes sent, or -1 when the port is closed or the write fails.
     */
    public int Single(String[] data) {
        if (!IsOpened() || data == null || data.length == 0) {
            return -1;
        }
        StringBuilder label = new StringBuilder();
        String template = data[data.length - 1];
        label.append(template == null ? "" : template).append("\r\n");
        for (int i = 0; i < data.length - 1; i++) {
            label.append(data[i] == null ? "" : data[i]).append("\r\n");
        }
        byte[] bytes = label.toString().getBytes(Charset.forName("GBK"));
        try {
            output.write(bytes);
            output.flush();
            return bytes.length;
        } catch (IOException e) {
            return -1;
        }
    }

    /** 0: paper present, 1: out of paper, -1: no answer or port closed. */
    public int Getpaperstatus() {
        if (!IsOpened()) {
            return -1;
        }
        try {
            while (input.available() > 0) {
                input.read();
            }
            output.write(new byte[] {0x10, 0x04, 0x04});
            output.flush();
            long end = System.currentTimeMillis() + STATUS_WAIT_MS;
            while (input.available() == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            if (input.available() == 0) {
                return -1;
            }
            int status = input.read();
            return (status & 0x60) == 0x60 ? 1 : 0;
        } catch (IOException | InterruptedException e) {
            return -1;
        }
    }
}
