package com.milavan.joystick.utils.ping;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Checks that a host answers: count probes (ICMP echo where allowed, else a TCP echo-port try, as
 * {@link InetAddress#isReachable} does), delayMs apart, each given timeoutMs. Each probe's round
 * trip in ms goes to the listener; a host that doesn't answer gives -1.
 */
public class Ping implements Runnable {

    public interface PingListener {
        void onPing(long pingTime, int index);

        void onPingException(Exception exception, int index);
    }

    private final InetAddress address;
    private final PingListener listener;
    private int count = 1;
    private int delayMs = 1000;
    private int timeoutMs = 1000;

    public Ping(InetAddress address, PingListener listener) {
        this.address = address;
        this.listener = listener;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDelayMs(int delayMs) {
        this.delayMs = delayMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void run() {
        for (int i = 0; i < count; i++) {
            try {
                long start = System.currentTimeMillis();
                boolean reachable = address.isReachable(timeoutMs);
                long time = System.currentTimeMillis() - start;
                if (listener != null) {
                    listener.onPing(reachable ? Math.max(1, time) : -1, i);
                }
            } catch (IOException e) {
                if (listener != null) {
                    listener.onPingException(e, i);
                }
            }
            if (i < count - 1) {
                try {
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
