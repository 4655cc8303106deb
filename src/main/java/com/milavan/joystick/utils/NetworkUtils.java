/*
 * Looks up Android networks and builds sockets pinned to the cellular network. The lookup methods
 * query ConnectivityManager. CellularNetworkSocketFactory resolves a cellular network once when
 * constructed and binds every socket it creates to it before any connect, logging the outcome of
 * each bind. When no cellular network was found or binding fails, the socket is left unbound and
 * uses default routing.
 */
package com.milavan.joystick.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.milavan.joystick.enums.LogCategoryEnum;
import com.milavan.joystick.log.JoystickLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

public class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    public static Network currentActiveNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = null;
        // Below API 23 the call is skipped and null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            network = connectivityManager.getActiveNetwork();
        }
        return network;
    }

    public static NetworkInfo currentActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        // Same API 23 gate as currentActiveNetwork, so older devices get null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo;
    }

    public static Network getCellularNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns the first network of mobile type in the order getAllNetworks gives, or null when
        // none exists.
        for (Network net : connectivityManager.getAllNetworks()) {
            NetworkInfo netInfo = connectivityManager.getNetworkInfo(net);
            if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                new StringBuilder().append("cellular network: ").append(netInfo);
                return net;
            }
        }
        return null;
    }

    public static NetworkInfo getNetworkInfo(Context context, Network network) {
        // A null network short-circuits to null without touching ConnectivityManager.
        if (network == null) return null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getNetworkInfo(network);
    }

    /**
     * 只使用蜂窝网的 SocketFactory。
     */
    public static class CellularNetworkSocketFactory extends SocketFactory {
        /**
         * Resolved once in the constructor; later changes to available networks are not seen by
         * this factory.
         */
        private Network cellularNetwork;
        private NetworkInfo celluarNetworkInfo;

        public CellularNetworkSocketFactory(Context context) {
            super();
            this.cellularNetwork = NetworkUtils.getCellularNetwork(context);
            // A null network gives null info here, via getNetworkInfo.
            celluarNetworkInfo = NetworkUtils.getNetworkInfo(context, cellularNetwork);
        }

        private void bindSocketToNetwork(Socket socket) {
            // Binding must happen while the socket is unconnected, which is why every createSocket
            // binds before bind or connect.
            if (cellularNetwork != null) {
                try {
                    cellularNetwork.bindSocket(socket);
                    JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "bind_socket_to_network", celluarNetworkInfo.toString());
                    return;
                } catch (IOException e) {
                    // On a failed bind the method falls through to the not-available log, leaving
                    // the socket unbound.
                    e.printStackTrace();
                }
            }
            JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "bind_socket_to_network", "cellular_network_not_available");
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket, so the caller connects it after the network binding
            // is in place.
            Socket socket = new Socket();
            bindSocketToNetwork(socket);
            return socket;
        }

        public boolean isCellularNetworkAvailable() {
            // Reflects the lookup at construction time, not the current network state.
            return cellularNetwork != null;
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
            Socket socket = new Socket();
            bindSocketToNetwork(socket);
            socket.connect(new InetSocketAddress(host, port));
            return socket;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
            Socket socket = new Socket();
            bindSocketToNetwork(socket);
            // The local address is bound after the network binding and before connecting.
            socket.bind(new InetSocketAddress(localHost, localPort));
            socket.connect(new InetSocketAddress(host, port));
            return socket;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            Socket socket = new Socket();
            bindSocketToNetwork(socket);
            socket.connect(new InetSocketAddress(host, port));
            return socket;
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            Socket socket = new Socket();
            bindSocketToNetwork(socket);
            socket.bind(new InetSocketAddress(localAddress, localPort));
            socket.connect(new InetSocketAddress(address, port));
            return socket;
        }
    }
}
