/*
 * Broadcasts a network_confirm JSON message over UDP and waits briefly for any reply. sendTo
 * builds a NetworkConfirmModel with a fresh request id and either the given IP or the local one,
 * then serialises it with fastjson. It sends the result to the limited broadcast address on the
 * target port and blocks up to two seconds for one datagram. It returns true if a datagram arrives
 * and false on timeout or I/O error. The socket, address, buffer and last message are static
 * fields overwritten on every call, so concurrent calls share them.
 */
package com.milavan.wenger_wsc.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import app.util.IdGenerator;
import app.util.IpUtils;

public class UdpSender {
    private static byte[] sendBuf;// 发送数据缓冲区
    private static InetAddress mAddress;// 服务器Address

    private static DatagramSocket socket;


    /**
     * Initial message built at class load; sendTo replaces it before each send.
     */
    private static String openDoorMsg = JSON.toJSONString(new NetworkConfirmModel());

    /**
     * Params block of the message; sid stays empty because sendTo sets only ip.
     */
    public static class NetworkConfirmParam {
        public String sid = "";
        public String ip = "192.168.1.106";
    }

    public static class NetworkConfirmModel {
        public String action = "network_confirm";
        public String requestId;
        public NetworkConfirmParam params = new NetworkConfirmParam();
    }

    /**
     * Joins the generated id and the current epoch milliseconds with a hyphen.
     */
    public static String generateRequestId() {
        return IdGenerator.generate() + "-" + System.currentTimeMillis();
    }

    public static Boolean sendTo(String ip, int targetPort) {

        try {
            // A new socket is opened on each call, and every path after the send closes it.
            socket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        try {
            // The limited broadcast address reaches hosts on the local segment without knowing the
            // receiver's IP.
            mAddress = InetAddress.getByName("255.255.255.255");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        try {
            NetworkConfirmModel networkConfirmModel = new NetworkConfirmModel();
            networkConfirmModel.requestId = generateRequestId();
            // A null or empty ip falls back to this device's own local IP.
            if (TextUtils.isEmpty(ip)) {
                networkConfirmModel.params.ip = IpUtils.getLocalIp();
            } else {
                networkConfirmModel.params.ip = ip;
            }
            openDoorMsg = JSON.toJSONString(networkConfirmModel);
            System.out.println("SEND :  " + openDoorMsg);
            sendBuf = openDoorMsg.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        DatagramPacket datagramPacket = new DatagramPacket(sendBuf, sendBuf.length, mAddress, targetPort);
        try {
            socket.send(datagramPacket);


            // Receive buffer of 4098 bytes; a longer reply is cut to that length.
            byte[] data = new byte[4098];
            DatagramPacket data1 = new DatagramPacket(data, data.length);

            try {
                // The two-second timeout stops receive from blocking forever. Any reply counts as
                // success, and its content is only logged.
                socket.setSoTimeout(2000);
                socket.receive(data1);
                WLog.i("UdpSender", "Receive Success " + new String(data, 0, data1.getLength()));

                socket.close();
                return true;
            } catch (Throwable throwable) {
                WLog.i("UdpSender", "Timeout reached!!!");
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            socket.close();
        }
        return false;

    }


}
