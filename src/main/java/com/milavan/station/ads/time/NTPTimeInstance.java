package com.milavan.station.ads.time;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Server-aligned time for ad records. init asks an NTP server once, in the background, for the
 * offset of the local clock; getServerTime is the local time corrected by that offset (the local
 * time itself until an answer came).
 */
public class NTPTimeInstance {
    private static final String NTP_HOST = "pool.ntp.org";
    private static final int NTP_PORT = 123;
    private static final int TIMEOUT_MS = 3000;
    /** Seconds from 1900-01-01 (NTP epoch) to 1970-01-01. */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private static final NTPTimeInstance INSTANCE = new NTPTimeInstance();

    private volatile long offsetMillis = 0;
    private volatile boolean started;

    public static NTPTimeInstance getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        Thread thread = new Thread(this::requestOffset, "NTPTime");
        thread.setDaemon(true);
        thread.start();
    }

    public long getServerTime() {
        return System.currentTimeMillis() + offsetMillis;
    }

    private void requestOffset() {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1B; // version 3, client mode
            InetAddress address = InetAddress.getByName(NTP_HOST);
            long requestTime = System.currentTimeMillis();
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTime = System.currentTimeMillis();
            long transmitTime = readTimestamp(buffer, 40);
            offsetMillis = transmitTime - (requestTime + responseTime) / 2;
        } catch (Exception e) {
            // no answer: the local clock stays the reference
        }
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (buffer[offset + i] & 0xff);
            fraction = (fraction << 8) | (buffer[offset + 4 + i] & 0xff);
        }
        return (seconds - OFFSET_1900_TO_1970) * 1000L + (fraction * 1000L) / 0x100000000L;
    }
}
