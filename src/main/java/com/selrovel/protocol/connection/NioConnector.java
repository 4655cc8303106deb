/*
 * Drives all connections from one selector on a scheduled worker task. open() creates the selector
 * and schedules the task, so it must run before any connection is added; write() and
 * addConnection() register a channel for connect, with the connection attached to the key. Each
 * worker run first hands each listed connection any request polled from the listener, then waits
 * on the selector. A finished connect switches the key to read and write and starts the handshake;
 * writable keys flush, and readable keys feed bytes to the connection. A failing key is cancelled
 * and its connection closed on the executor.
 */
package com.selrovel.protocol.connection;

import com.selrovel.protocol.core.Message2;
import com.selrovel.protocol.core.PendingQueue;
import com.selrovel.protocol.thread.TaskScheduler;

import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NioConnector implements ConnectionFactory {

    /**
     * Created in open(); until then it is null, so addConnection, stopAll and destroy need open()
     * to have run first.
     */
    Selector selector;
    long selectTimeout;
    /**
     * One 4096-byte buffer reused for every channel read; only readChannel touches it.
     */
    ByteBuffer readBuffer;
    AbstractConnection.ConnectionListener handler;
    TaskScheduler executor;
    /**
     * Changed by addConnection and removeConnection and copied by the worker, always under its own
     * monitor.
     */
    final List<AbstractConnection> connections;
    private Map<Integer, String> statusNames;
    private Map<String, Integer> nameCodes;

    @Override
    public void reset(AbstractConnection connection) {
        // Only drops the connection from the dispatch list; its selection key stays registered.
        removeConnection((NioConnection) connection);
    }

    @Override
    public AbstractConnection create(AbstractConnection.ConnectionCallback connectionCallback, Map<String, String> networkStatus, ConnectionState connectionState) {
        return this.newConnection(connectionCallback, networkStatus, connectionState);
    }

    @Override
    public void write(AbstractConnection connection) throws IOException {
        this.addConnection((NioConnection)connection);
    }

    public NioConnector(TaskScheduler executor,
                        AbstractConnection.ConnectionListener handler,
                        Map<Integer, String> statusNames,
                        Map<String, Integer> nameCodes) {
        this.selectTimeout = 1000L;
        this.readBuffer = ByteBuffer.allocate(4096);
        this.handler = handler;
        this.executor = executor;
        this.connections = new ArrayList<AbstractConnection>();

        this.statusNames = statusNames;
        this.nameCodes = nameCodes;

    }

    @Override
    public void open() throws Exception {
        this.selector = Selector.open();
        executor.schedule(new TaskScheduler.Task("nio-worker") {
            @Override
            public void run() {
                try {
                    // Dispatch runs with a timeout of 0, then the selector waits up to
                    // selectTimeout; an IOException from either step goes to stop().
                    dispatchPending(0L);
                    pollEvents(selectTimeout);
                } catch (IOException ex) {
                    stop();
                }
            }
        });
    }

    public NioConnection newConnection(AbstractConnection.ConnectionCallback connectionCallback, Map<String, String> networkStatus, ConnectionState connectionState) {
        return new NioConnection(connectionCallback, this, networkStatus, connectionState, this.statusNames, this.nameCodes);
    }

    @Override
    public void stopAll() {
        // wakeup() releases a select() blocked in pollEvents, so the worker does not sit out the
        // full timeout.
        this.handler.onReset();
        this.selector.wakeup();
    }

    private void dispatchPending(final long timeout) {
        List<AbstractConnection> snapshot;
        // Copying under the lock lets the listener calls below run without holding it, and adds or
        // removes during the loop cannot break the iteration.
        synchronized (connections) {
            snapshot = new ArrayList<AbstractConnection>(connections);
        }
        for (AbstractConnection conn : snapshot) {
            Message2 request = handler.pollResponse(conn, timeout);
            // Null and the NOOP_REQUEST marker both mean there is nothing to send for this
            // connection.
            if (request == null || request == PendingQueue.NOOP_REQUEST)
                continue;
            final AbstractConnection failConnection = conn;
            try {
                conn.setPendingRequest(request);
                handler.onReceived(request, conn);
            } catch (IOException ex) {
                // If storing the request or passing it on throws, the listener is told through
                // onSent with the same connection and request.
                handler.onSent(failConnection, request);
            }
        }
    }

    public void addConnection(NioConnection connection) throws IOException {
        synchronized (connections) {
            this.connections.add(connection);
        }
        // Registered for connect only; pollEvents adds read and write after finishConnect
        // succeeds. The channel must already be non-blocking, or register throws.
        connection.channel
                .register(this.selector, SelectionKey.OP_CONNECT, connection);
    }

    public void removeConnection(NioConnection connection) {
        synchronized (connections) {
            this.connections.remove(connection);
        }
    }

    @Override
    public void destroy() {
        try {
            this.selector.close();
        } catch (IOException ignore) {
        }
    }

    private void pollEvents(long timeout) throws IOException {
        // selectNow returns at once if keys are ready; only when none are does select block, up to
        // the timeout or until wakeup.
        if (this.selector.selectNow() != 0 || this.selector.select(timeout) != 0) {
            Iterator<SelectionKey> events = this.selector.selectedKeys().iterator();
            while (events.hasNext()) {
                SelectionKey key = null;
                try {
                    key = events.next();
                    // The key is removed from the selected set here, or the same key would be
                    // handled again after the next select.
                    events.remove();
                    if (key.isValid()) {
                        NioConnection conn = handlerOf(key);
                        // The checks run write, read, connect, and each branch continues, so a key
                        // that is both writable and readable only flushes this round and is read
                        // on a later poll.
                        if (key.isWritable()) {
                            conn.flushRequest();
                            continue;
                        }
                        if (key.isReadable()) {
                            readChannel(key);
                            continue;
                        }
                        if (key.isConnectable()) {
                            SocketChannel socketChannel = (SocketChannel) key
                                    .channel();
                            socketChannel.configureBlocking(false);

                            conn.setSelectionKey(key);

                            // false means the connect is still in progress; the key keeps
                            // OP_CONNECT and is tried again on a later poll.
                            if (socketChannel.finishConnect()) {
                                // connected: stop waiting for connect, start reading and writing
                                key.interestOps(key.interestOps()
                                        & ~SelectionKey.OP_CONNECT
                                        | SelectionKey.OP_WRITE
                                        | SelectionKey.OP_READ);
                                conn.doHandshake();
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any failure, including the EOFException from readChannel, cancels the key
                    // and runs onClose on the executor rather than on the selector loop; errors
                    // during this cleanup are dropped.
                    if (key != null) {
                        try {
                            key.cancel();
                            final AbstractConnection connection = (AbstractConnection) key
                                    .attachment();
                            executor.execute(new TaskScheduler.Task(
                                    "close-connection") {
                                @Override
                                public void run() {
                                    connection.onClose(ex);
                                }
                            });
                        } catch (Exception ignore) {

                        }
                    }
                }
            }
        }
    }

    private void readChannel(SelectionKey key) throws IOException {
        SocketChannel channel = (SocketChannel) key.channel();
        int read;
        // Reads until the channel has no more bytes for now (0); -1 means the peer closed the
        // stream.
        while ((read = channel.read(readBuffer)) != 0) {
            if (read == -1) {
                throw new EOFException();
            }
            ((Buffer) readBuffer).flip();
            NioConnection handler = handlerOf(key);
            handler.onReceived(readBuffer);
            readBuffer.compact();
        }
    }

    private NioConnection handlerOf(SelectionKey key) {
        return (NioConnection) key.attachment();
    }

}
