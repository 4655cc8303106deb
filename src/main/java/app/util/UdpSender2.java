package app.util;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one UDP datagram (broadcast allowed) with a UTF-8 text message. The send runs on a
 * background thread, so it may be called from the main thread; failures are only logged.
 */
public class UdpSender2 {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void send(final String host, final int port, final String message) {
        executor.execute(() -> {
            DatagramSocket socket = null;
            try {
                byte[] data = message.getBytes(StandardCharsets.UTF_8);
                socket = new DatagramSocket();
                socket.setBroadcast(true);
                socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
            } catch (Exception e) {
                LogUtil.e("UdpSender2", "send to " + host + ":" + port + " failed", e);
            } finally {
                if (socket != null) {
                    socket.close();
                }
            }
        });
    }
}
