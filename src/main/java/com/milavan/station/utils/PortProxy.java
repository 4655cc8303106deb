package com.milavan.station.utils;

import com.milavan.station.foundation.utils.TLogWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** Creates a simple local TCP reverse proxy to remote.
 *
 * 1. create serverSocket with port 0 to set random port
 * 2. intercept remoteSocket's inputStream and outputStream,
 * 3. forward everything to inputStream from proxySocket
 *
 * */
public class PortProxy {
    /**
     * Tag
     */
    private static final String TAG = "PortProxy";

    /**
     * 单例对象
     */
    private static PortProxy sInstance = null;

    /**
     * started successfully
     */
    public static int STATUS_SUCCESS = 0;

    /**
     * server port is running
     */
    public static int STATUS_IS_RUNNING = -1;

    /**
     * common error
     */
    public static int STATUS_COMMON_FAILURE = -2;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static synchronized PortProxy getInstance() {
        if (sInstance == null) {
            sInstance = new PortProxy();
        }
        return sInstance;
    }

    private static final int BUFFER_SIZE = 1024;
    private Thread proxyThread;
    private ServerSocket serverSocket;
    private volatile boolean isRunning = false;
    /**
     * Guards startProxy and stopProxy so that start and stop do not interleave.
     */
    private final Object lock = new Object();

    /**
     * Returns forwardThread copying input to output until end of stream
     */
    private Thread startForwardThread(final InputStream input, final OutputStream output) {
        // Each direction gets its own thread because read blocks until data arrives, and both
        // directions must move at once.
        Thread forwardThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[BUFFER_SIZE];
                try {
                    int length;
                    // read returns -1 only at end of stream. Each chunk is flushed so small
                    // interactive messages are not held back.
                    while ((length = input.read(buffer)) != -1) {
                        output.write(buffer, 0, length);
                        output.flush();
                    }
                    TLogWrapper.logi(TAG, "startForwardThread", "PortProxy forwardThread closed");
                } catch (IOException e) {
                    TLogWrapper.loge(TAG, "startForwardThread", "PortProxy forwardThread error: " + e.getMessage());
                } finally {
                    // Closing a socket stream closes its socket, which also ends the opposite direction.
                    try {
                        input.close();
                    } catch (IOException e) {
                        TLogWrapper.loge(TAG, "startForwardThread", "PortProxy failed to close input: " + e.getMessage());
                    }
                    try {
                        output.close();
                    } catch (IOException e) {
                        TLogWrapper.loge(TAG, "startForwardThread", "PortProxy failed to close output: " + e.getMessage());
                    }
                }
            }
        });
        forwardThread.start();
        return forwardThread;
    }

    /** Starts forwardThreads and close socket
     *
     * 1. get data from proxy Socket
     * 2. sent data to serverSocket
     * 3. get data from serverSocket
     * 4. sent data to proxySocket
     *
     * @param serverSocket
     * @param proxySocket
     * @throws IOException
     */
    private void startForwardThreadsAndCloseSocket(final Socket serverSocket, final Socket proxySocket) throws IOException {
        // An outer thread per connection lets the accept loop go straight back to accepting while
        // this thread waits on the joins.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // streams of the accepted client socket
                    InputStream toInput = serverSocket.getInputStream();
                    OutputStream toOutput = serverSocket.getOutputStream();

                    // streams of the remote socket
                    InputStream fromInput = proxySocket.getInputStream();
                    OutputStream fromOutput = proxySocket.getOutputStream();

                    // thread 1, write from client to remote; thread 2, write from remote to client
                    Thread toProxyThread = startForwardThread(toInput, fromOutput);
                    Thread fromProxyThread = startForwardThread(fromInput, toOutput);

                    // The sockets are closed in finally after both directions end. When one
                    // direction ends it closes both sockets, so the other direction ends as well.
                    toProxyThread.join();
                    fromProxyThread.join();
                } catch (IOException e) {
                    TLogWrapper.loge(TAG, "startForwardThreadsAndCloseSocket", "PortProxy failed to accept client connection: " + e.getMessage());
                } catch (InterruptedException e) {
                    TLogWrapper.loge(TAG, "startForwardThreadsAndCloseSocket", "PortProxy forwardThread interrupted: " + e.getMessage());
                } finally {
                    try {
                        serverSocket.close();
                        proxySocket.close();
                        TLogWrapper.logi(TAG, "startForwardThreadsAndCloseSocket", "PortProxy closed all sockets");
                    } catch (IOException e) {
                        TLogWrapper.loge(TAG, "startForwardThreadsAndCloseSocket", "PortProxy failed to close socket: " + e.getMessage());
                    }
                }
            }
        }).start();
    }

    /**
     * Accepts client connections and connects each to the remote address
     */
    private void startProxyThread(final String remoteAddress, final int remotePort) {
        final ServerSocket listener = PortProxy.this.serverSocket;
        proxyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunning && !listener.isClosed()) {
                    try {
                        // accept blocks. stopProxy closes the server socket, which makes accept
                        // throw; the loop then sees isRunning false and exits.
                        Socket serverSocket = listener.accept(); // Accept the connection from client
                        // Each accepted client gets its own new connection to the remote address.
                        Socket remoteSocket;
                        try {
                            remoteSocket = new Socket(remoteAddress, remotePort);
                        } catch (IOException e) {
                            serverSocket.close();
                            throw e;
                        }
                        startForwardThreadsAndCloseSocket(serverSocket, remoteSocket);
                    } catch (IOException e) {
                        TLogWrapper.loge(TAG, "startProxyThread", "PortProxy failed to accept client connection: " + e.getMessage());
                    }
                }
            }
        });
        proxyThread.start();
    }

    private void stopProxyThread() {
        if (proxyThread != null) {
            // Interrupting does not unblock a thread waiting in accept. The server socket close in
            // stopProxy does that.
            proxyThread.interrupt();
            proxyThread = null;
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    /** Starts Portproxy Server
     *
     * @param remoteAddress
     * @param remotePort
     * @return serverSocket.getLocalPort
     */
    public int startProxy(String remoteAddress, int remotePort) {
        synchronized (lock) {
            if (!isRunning) {
                try {
                    // Port 0 lets the system pick a free port, read back through getLocalPort.
                    // Binding to loopback accepts only local clients, with a backlog of 50 pending
                    // connections.
                    serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress()); // set port 0 to random port
                    isRunning = true;
                    startProxyThread(remoteAddress, remotePort); 
                    // A bound port is always positive, so callers can tell it apart from the zero
                    // and negative status codes.
                    return serverSocket.getLocalPort();
                } catch (IOException e) {
                    TLogWrapper.loge(TAG, "startProxy", "PortProxy failed to start: " + e.getMessage());
                    return STATUS_COMMON_FAILURE;
                }
            } else {
                TLogWrapper.logd(TAG, "startProxy", "PortProxy is already running");
                return STATUS_IS_RUNNING;
            }
        }
    }

    /** Stops Portproxy Server
     *
     */
    public int stopProxy() {
        int ret = STATUS_SUCCESS;
        synchronized (lock) {
            // Cleared before the socket is closed, so the accept loop stops instead of retrying on
            // a closed socket.
            isRunning = false;
            try {
                stopProxyThread();
                if (serverSocket != null) {
                    serverSocket.close();
                    // Nulled so that a later startProxy creates a fresh server socket.
                    serverSocket = null;
                }
            } catch (IOException e) {
                TLogWrapper.loge(TAG, "stopProxy", "PortProxy failed to close server socket: " + e.getMessage());
                ret = STATUS_COMMON_FAILURE;
            }
        }
        return ret;
    }

}
