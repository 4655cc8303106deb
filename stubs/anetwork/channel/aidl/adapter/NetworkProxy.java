// Stand-in for the ANet SDK's network proxy (which hands requests to the network process): sends a
// request's GET itself with HttpURLConnection, whatever the instance type, and answers with the
// status code and the time and size of the call. A request that fails answers status -1.
package anetwork.channel.aidl.adapter;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.statist.StatisticData;

public class NetworkProxy implements Network {

    public enum NetworkInstanceType {
        DEGRADE,
        SPDY,
        ACCS
    }

    public NetworkProxy(Context context, NetworkInstanceType type) {
    }

    @Override
    public Response syncSend(Request request, Object context) {
        final StatisticData data = new StatisticData();
        data.connType = ConnTypeEnum.HTTP;
        int status = -1;
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) request.getURL().openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setUseCaches(false);
            status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        data.totalSize += read;
                    }
                } finally {
                    in.close();
                }
            }
            data.isRequestSuccess = status > 0;
        } catch (Exception e) {
            status = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        data.oneWayTime_AEngine = System.currentTimeMillis() - start;
        final int statusCode = status;
        return new Response() {
            @Override
            public int getStatusCode() {
                return statusCode;
            }

            @Override
            public StatisticData getStatisticData() {
                return data;
            }
        };
    }
}
