/*
 * One UDP exchange with the NTP host on port 123 sets the shared offset, and the reply goes
 * unchecked, unlike TrueTime, which rejects a reply with a bad mode, stratum, root delay or root
 * dispersion.
 */
package com.instacart.library.truetime;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

/**
 * Stand-in for the TrueTime library (network time, not served by Maven Central): one SNTP query
 * to the configured host gives the offset of the device clock; now() applies it.
 */
public class TrueTime {

    private static final TrueTime INSTANCE = new TrueTime();
    private static final long NTP_EPOCH_OFFSET_MS = 2208988800000L;

    private static volatile Long clockOffset;

    private String ntpHost = "pool.ntp.org";
    private int timeoutMs = 30000;

    public static TrueTime build() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return clockOffset != null;
    }

    public static void clearCachedInfo() {
        clockOffset = null;
    }

    /** Network time: the device clock corrected by the offset found in initialize(). */
    public static Date now() {
        Long offset = clockOffset;
        if (offset == null) {
            throw new IllegalStateException("You need to call init() on TrueTime at least once.");
        }
        // TrueTime counts the time since the sync with SystemClock.elapsedRealtime, but this stub
        // adds the offset to the wall clock, so changing the device clock after initialize() also
        // moves now().
        return new Date(System.currentTimeMillis() + offset);
    }

    public synchronized TrueTime withNtpHost(String ntpHost) {
        this.ntpHost = ntpHost;
        return this;
    }

    public synchronized TrueTime withConnectionTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public void initialize() throws IOException {
        byte[] buffer = new byte[48];
        buffer[0] = 0x1B; // LI 0, version 3, mode 3 (client)
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMs);
            InetAddress address = InetAddress.getByName(ntpHost);
            long t0 = System.currentTimeMillis();
            writeTimestamp(buffer, 40, t0);
            socket.send(new DatagramPacket(buffer, buffer.length, address, 123));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long t3 = System.currentTimeMillis();
            long t1 = readTimestamp(buffer, 32);
            long t2 = readTimestamp(buffer, 40);
            clockOffset = ((t1 - t0) + (t2 - t3)) / 2;
        }
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (buffer[offset + i] & 0xFF);
            fraction = (fraction << 8) | (buffer[offset + 4 + i] & 0xFF);
        }
        return seconds * 1000L + (fraction * 1000L) / 0x100000000L - NTP_EPOCH_OFFSET_MS;
    }

    private static void writeTimestamp(byte[] buffer, int offset, long timeMs) {
        long ntp = timeMs + NTP_EPOCH_OFFSET_MS;
        long seconds = ntp / 1000L;
        long fraction = (ntp % 1000L) * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) (seconds & 0xFF);
            seconds >>= 8;
            buffer[offset + 4 + i] = (byte) (fraction & 0xFF);
            fraction >>= 8;
        }
    }
}
