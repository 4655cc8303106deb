/*
 * Network client backed by an HttpServerEngine. init sets the config to path /index and port 12122
 * and builds the engine; send, shutdown and setHandler forward to it. init must run first, because
 * those forwarding methods use the engine it creates.
 */
package app.util;

import android.content.Context;

import com.milavan.iot.edge.network.model.Request;
import com.milavan.iot.edge.network.model.Response;
import com.milavan.iot.edge.network.protocol.Protocol;

public class LocalHttpServer implements NetworkClient {
   private HttpServerEngine server;
   private NetworkConfig config = new NetworkConfig();

   @Override
   public <T> void send(String path, Request request, Class cls, ResponseCallback<T> callback) {
      this.server.send(path, request, cls, callback);
   }

   @Override
   public <T> Response<T> sendSync(String path, Request request, Class cls) {
      // Always returns null; only the asynchronous send reaches the engine.
      return null;
   }

   @Override
   public void shutdown() {
      this.server.shutdown();
   }

   @Override
   public void setHandler(String host, int port, DeviceListener handler) {
      // Storing the port in the shared config keeps getPort and resolveHost in step with the
      // handler's port.
      this.config.port = port;
      this.server.setHandler(host, port, handler);
   }

   @Override
   public String resolveHost(String ip) {
      // Joins scheme, ip, port and configured path; after init that is port 12122 and path /index.
      return "http://" + ip + ":" + this.getPort() + this.config.address;
   }

   @Override
   public int getPort() {
      return this.config.port;
   }

   @Override
   public Protocol getProtocol() {
      return Protocol.HTTP;
   }

   @Override
   public void init(Context context) {
      this.config.address = "/index";
      this.config.port = 12122;
      this.server = new HttpServerEngine(context, this.config);
   }
}
