// Stand-in for the back end's device, send and feedback APIs (stubs/server): IoT device
// registration (product key, find, register, activate, update), the vehicle remote control's
// channel credentials, the station's monitor devices and their cameras, the OneApp user menu,
// send orders (price, create, list), user feedback and the installed app and plugin packages that
// the home reports after device registration, and the location tracking uploads, each answered
// from in-memory data in the shape of the app's response classes; and the monitors' sampling rules
// and the device heartbeat that the network check sends.
package server;

import static server.StationApis.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class DeviceApis {
    private static final String IOT = "mtop.terminal.iot.maintenance.device.";
    private static final String P = "mtop.milavan.station.poststation.";

    /** A device the IoT platform knows: registered, then activated with its activation code. */
    static final class Device {
        String deviceId, productCode, name, activationCode, secret;
        JSONObject extBizInfo = new JSONObject(true);
    }

    /** device id -> device, of the devices registered since the server started. */
    final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** send orders created, newest last. */
    final List<JSONObject> sendOrders = new CopyOnWriteArrayList<>();
    /** feedback texts received. */
    final List<String> feedbacks = new CopyOnWriteArrayList<>();
    /** package name -> the latest details reported of that installed app or plugin package. */
    final Map<String, JSONObject> plugins = new ConcurrentHashMap<>();
    private final AtomicLong seq = new AtomicLong(1);
    /** report code -> the sampling rules the device monitors follow for it. */
    final Map<String, JSONArray> samplingRules = new ConcurrentHashMap<>();

    private DeviceApis() {
    }

    static void register(StationServer s, StationData d) {
        new DeviceApis().serve(s, d);
    }

    private void serve(StationServer s, StationData d) {
        // IoT device registration
        s.serve(p -> {
            String productCode = required(p, "productCode", "PARAM_PRODUCT_ERROR", "productCode参数不能为空");
            return one("productKey", "pk" + Integer.toHexString(productCode.hashCode()));
        }, IOT + "getProductKey");
        s.serve(p -> {
            Device x = activated(p);
            JSONObject r = new JSONObject(true);
            r.put("extBizInfo", x.extBizInfo);
            r.put("iotActivationInfo", one("deviceSecret", x.secret));
            JSONObject base = new JSONObject(true);
            base.put("deviceId", x.deviceId);
            base.put("productCode", x.productCode);
            base.put("name", x.name);
            r.put("iotDeviceInfoDTO", base);
            return r;
        }, IOT + "findDevice");
        s.serve(p -> {
            Device x = activated(p);
            synchronized (x) {
                if (!StationData.blank(p.getString("name"))) x.name = p.getString("name");
                JSONObject changed = ext(p);
                if (changed != null) x.extBizInfo.putAll(changed);
            }
            return one("result", "true");
        }, IOT + "updateDevice");
        s.serve(p -> {
            String id = required(p, "deviceId", "INVALID_PARAM", "无效参数");
            String productCode = required(p, "productCode", "PARAM_PRODUCT_ERROR", "productCode参数不能为空");
            Device x = devices.get(id);
            if (x != null && x.secret != null) {
                throw new StationServer.BizException("DEVICE_HAS_REGISTERED", "设备已注册，无需重复注册");
            }
            x = new Device();
            x.deviceId = id;
            x.productCode = productCode;
            x.name = p.getString("name");
            JSONObject info = ext(p);
            if (info != null) x.extBizInfo.putAll(info);
            x.activationCode = UUID.randomUUID().toString().replace("-", "");
            devices.put(id, x);
            return one("activationCode", x.activationCode);
        }, IOT + "registerDevice");
        s.serve(p -> {
            Device x = devices.get(required(p, "deviceId", "INVALID_PARAM", "无效参数"));
            if (x == null) throw new StationServer.BizException("CAN_NOT_FOUND_DEVICE", "设备找不到");
            if (!x.activationCode.equals(p.getString("activationCode"))) {
                throw new StationServer.BizException("INVALID_PARAM", "激活码无效");
            }
            if (x.secret == null) x.secret = UUID.randomUUID().toString().replace("-", "");
            return one("deviceSecret", x.secret);
        }, IOT + "activateDevice");

        // device monitoring: the sampling rules by report code (the network monitor is on when its
        // code has an "enableMonitor" rule); no event reports are taken here, so none are asked for
        JSONObject monitor = new JSONObject(true);
        monitor.put("sampleJudgeColumn", "enableMonitor");
        monitor.put("sampleJudgeExpr", "true");
        JSONArray monitorRules = new JSONArray();
        monitorRules.add(monitor);
        samplingRules.put("network_monitor_Sample", monitorRules);
        s.serve(p -> {
            required(p, "productCode", "PARAM_PRODUCT_ERROR", "productCode参数不能为空");
            JSONArray definitions = new JSONArray();
            for (Map.Entry<String, JSONArray> e : samplingRules.entrySet()) {
                JSONObject definition = one("reportCode", e.getKey());
                definition.put("reportSampleRateConfigDTOS", e.getValue());
                definitions.add(definition);
            }
            JSONObject r = one("willReport", false);
            r.put("willReportSystem", false);
            r.put("reportDefinitionMtopDTOS", definitions);
            return r;
        }, "mtop.terminal.iot.maintenance.monitor.samplerate.query");
        // the heartbeat answers the message it was sent
        s.serve(p -> one("result", required(p, "msg", "INVALID_PARAM", "无效参数")),
                "mtop.milavan.terminal.iot.maintenance.tio.device.heartbeat");

        // vehicle remote control: the channel credentials of one vehicle, by the auth types asked
        s.serve(p -> {
            String vehicleId = required(p, "vehicleId", "FAIL_BIZ_PARAM_ERROR", "车辆不能为空");
            String employeeId = required(p, "employeeId", "FAIL_BIZ_PARAM_ERROR", "员工不能为空");
            JSONArray types = JSON.parseArray(required(p, "authTypes", "FAIL_BIZ_PARAM_ERROR", "鉴权类型不能为空"));
            String device = p.getString("deviceId");
            JSONObject r = new JSONObject(true);
            r.put("deviceId", device);
            r.put("authEncryption", one("encryptionKey", Integer.toHexString((vehicleId + employeeId).hashCode())));
            if (types.contains("mqtt")) {
                JSONObject mqtt = new JSONObject(true);
                mqtt.put("serverUri", Broker.uri());
                mqtt.put("groupId", "GID_RC");
                mqtt.put("clientId", "GID_RC@@@" + device);
                mqtt.put("userName", employeeId);
                mqtt.put("license", Integer.toHexString((employeeId + device).hashCode()));
                mqtt.put("publishTopic", "rc/" + vehicleId + "/control");
                mqtt.put("subscribeTopic", "rc/" + vehicleId + "/state");
                r.put("mqttAuth", mqtt);
            }
            if (types.contains("wifi")) {
                JSONObject wifi = new JSONObject(true);
                wifi.put("ssid", "RC-" + vehicleId);
                wifi.put("password", Integer.toHexString(vehicleId.hashCode()));
                r.put("wifiAuth", wifi);
            }
            return r;
        }, "mtop.milavan.express.outlets.app.unmanned.vehicle.rc.auth", "mtop.milavan.express.outlets.app.unmanned.vehicle.rc.auth.cn");

        // video monitoring: the station's monitor devices (NVRs) and the cameras under each
        s.serve(p -> {
            List<Object> list = new ArrayList<>();
            for (int i = 1; i <= 2; i++) list.add(one("deviceToken", "NVR-" + d.station.stationId + "-" + i));
            return page(list, p);
        }, P + "device.queryDevice");
        s.serve(p -> {
            if (!StationData.blank(p.getString("type"))) return StationOpsApis.extDevices(d, p);
            String nvr = required(p, "deviceToken", "FAIL_BIZ_PARAM_ERROR", "设备不能为空");
            if (!nvr.startsWith("NVR-" + d.station.stationId + "-")) {
                throw new StationServer.BizException("FAIL_BIZ_DEVICE_NOT_FOUND", "设备不存在");
            }
            String n = nvr.substring(nvr.lastIndexOf('-') + 1);
            List<Object> list = new ArrayList<>();
            for (int i = 1; i <= 2; i++) {
                JSONObject cam = new JSONObject(true);
                cam.put("indexCode", nvr + "-CAM" + i);
                cam.put("name", "摄像头 " + n + "-" + i);
                cam.put("description", "录像机 " + n + " 通道 " + i);
                cam.put("showAction", true);
                list.add(cam);
            }
            return page(list, p);
        }, P + "device.queryExtDevice");

        // OneApp user menu of the signed-in account
        s.serve(p -> {
            String userId = required(p, "userId", "FAIL_BIZ_PARAM_ERROR", "用户不能为空");
            JSONArray menus = new JSONArray();
            if (userId.equals(d.account.userId)) {
                String[][] entries = {{"query", "包裹查询", "http://station.example/package_query"},
                        {"feedback", "意见反馈", "http://station.example/feedback"}};
                for (String[] e : entries) {
                    JSONObject m = new JSONObject(true);
                    m.put("id", e[0]);
                    m.put("name", e[1]);
                    m.put("url", e[2]);
                    m.put("link", e[2]);
                    menus.add(m);
                }
            }
            return one("data", menus);
        }, "mtop.milavan.cboss.pms.getmenu");

        // send a parcel: the station's price to an area, the order, the station's orders
        s.serve(p -> {
            station(d, p);
            String area = required(p, "areaCode", "FAIL_BIZ_PARAM_ERROR", "收件地区不能为空");
            // the station is in Zhejiang (area codes 33xxxx): a nearer area costs less
            boolean local = area.startsWith("33");
            JSONObject price = new JSONObject(true);
            price.put("startWeight", "1");
            price.put("startPrice", local ? "8" : "12");
            price.put("continuePrice", local ? "2" : "5");
            price.put("isSuccess", true);
            return result(price);
        }, "mtop.milavan.station.stationsend.getSendPrice");
        s.serve(p -> {
            station(d, p);
            JSONObject o = new JSONObject(true);
            o.put("recordId", Long.valueOf(d.station.stationId));
            o.put("code", "SO" + d.station.stationId + String.format("%06d", seq.getAndIncrement()));
            o.put("createTime", System.currentTimeMillis());
            o.put("type", "send");
            o.put("count", 1);
            o.put("name", p.getString("goodsName"));
            o.put("remark", required(p, "senderName", "FAIL_BIZ_PARAM_ERROR", "寄件人不能为空") + " -> "
                    + required(p, "receiverName", "FAIL_BIZ_PARAM_ERROR", "收件人不能为空"));
            o.put("status", "待揽收");
            sendOrders.add(o);
            JSONObject r = new JSONObject(true);
            r.put("stationOrderCode", o.getString("code"));
            r.put("couponPopup", false);
            return result(r);
        }, "mtop.milavan.station.sendmail.createorder");
        s.serve(p -> {
            List<Object> list = new ArrayList<>();
            for (int i = sendOrders.size() - 1; i >= 0; i--) {
                // filterPayed leaves out the orders already paid; none is paid before pick-up
                list.add(sendOrders.get(i));
            }
            return page(list, p);
        }, "mtop.milavan.station.stationsend.queryStationSendOrders");

        // user feedback
        s.serve(p -> {
            feedbacks.add(required(p, "content", "FAIL_BIZ_PARAM_ERROR", "反馈内容不能为空"));
            return one("result", "true");
        }, "com.taobao.client.user.feedback2");

        // the installed app and plugin packages: a JSON list of package details, each by its name
        s.serve(p -> {
            String description = required(p, "xPluginDescription", "FAIL_BIZ_PARAM_ERROR", "插件信息不能为空");
            JSONArray list;
            try {
                list = JSON.parseArray(description);
            } catch (RuntimeException e) {
                list = null;
            }
            if (list == null || list.isEmpty() || list.stream().anyMatch(o -> !(o instanceof JSONObject)
                    || StationData.blank(((JSONObject) o).getString("packageName")))) {
                throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "插件信息无效");
            }
            for (Object o : list) plugins.put(((JSONObject) o).getString("packageName"), (JSONObject) o);
            return result(true);
        }, P + "device.plugincollect");

        // location tracking: one upload of the tracked fixes (a JSON list of records) of a topic,
        // for the station's staff user that tracking was started for
        s.serve(p -> {
            String userId = required(p, "userId", "FAIL_BIZ_PARAM_ERROR", "用户不能为空");
            if (!userId.equals(d.account.userId)) throw new StationServer.BizException("FAIL_BIZ_USER_NOT_FOUND", "用户不存在");
            String topic = required(p, "topic", "FAIL_BIZ_PARAM_ERROR", "topic不能为空");
            JSONArray list;
            try {
                list = JSON.parseArray(required(p, "content", "FAIL_BIZ_PARAM_ERROR", "位置信息不能为空"));
            } catch (RuntimeException e) {
                list = null;
            }
            if (list == null || list.isEmpty() || list.stream().anyMatch(o -> !(o instanceof JSONObject)
                    || ((JSONObject) o).get("lat") == null || ((JSONObject) o).get("lon") == null)) {
                throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "位置信息无效");
            }
            for (Object o : list) {
                JSONObject x = new JSONObject(true);
                x.put("userId", userId);
                x.put("topic", topic);
                x.putAll((JSONObject) o);
                d.locusRecords.add(x);
            }
            return result(list.size());
        }, "mtop.milavan.wireless.locus.report");
    }

    // ---- helpers ----

    private Device activated(JSONObject p) {
        Device x = devices.get(required(p, "deviceId", "INVALID_PARAM", "无效参数"));
        if (x == null || x.secret == null) throw new StationServer.BizException("CAN_NOT_FOUND_DEVICE", "设备找不到");
        return x;
    }

    private static JSONObject ext(JSONObject p) {
        String s = p.getString("extBizInfo");
        return StationData.blank(s) ? null : JSON.parseObject(s);
    }

    private static void station(StationData d, JSONObject p) {
        if (!d.station.stationId.equals(p.getString("stationId"))) {
            throw new StationServer.BizException("FAIL_BIZ_STATION_NOT_FOUND", "请选择寄件驿站");
        }
    }

    private static JSONObject page(List<Object> all, JSONObject p) {
        int size = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 20;
        int index = Math.max(1, p.getIntValue("pageIndex"));
        JSONArray list = new JSONArray();
        for (int i = (index - 1) * size; i < all.size() && i < index * size; i++) list.add(all.get(i));
        JSONObject r = result(list);
        r.put("totalCount", all.size());
        r.put("pageIndex", index);
        return r;
    }

    private static JSONObject one(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private static String required(JSONObject p, String key, String code, String message) {
        String v = p.getString(key);
        if (StationData.blank(v)) throw new StationServer.BizException(code, message);
        return v.trim();
    }

    /**
     * The vehicles' MQTT broker, as far as the remote control's client needs it (MQTT 3.1.1 over
     * TCP on the loopback): accepts a connect, grants subscriptions, answers pings, drops what is
     * published (no vehicle listens here). Started on the first channel request.
     */
    static final class Broker {
        private static ServerSocket server;

        static synchronized String uri() {
            try {
                if (server == null) {
                    server = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
                    daemon(() -> {
                        while (true) {
                            try {
                                Socket c = server.accept();
                                daemon(() -> session(c));
                            } catch (IOException e) {
                                return;
                            }
                        }
                    });
                }
                return "tcp://127.0.0.1:" + server.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void daemon(Runnable r) {
            Thread t = new Thread(r, "rc-broker");
            t.setDaemon(true);
            t.start();
        }

        private static void session(Socket c) {
            try (Socket socket = c) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                while (true) {
                    int type = in.readUnsignedByte() >> 4;
                    int length = 0;
                    for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
                        b = in.readUnsignedByte();
                        length |= (b & 0x7f) << shift;
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    if (type == 1) {            // CONNECT -> CONNACK accepted
                        out.write(new byte[]{0x20, 2, 0, 0});
                    } else if (type == 8) {     // SUBSCRIBE -> SUBACK with the asked QoS of each topic
                        java.io.ByteArrayOutputStream granted = new java.io.ByteArrayOutputStream();
                        for (int i = 2; i + 1 < length; ) {
                            i += 2 + (((body[i] & 0xff) << 8) | (body[i + 1] & 0xff));
                            granted.write(body[i++]);
                        }
                        out.write(new byte[]{(byte) 0x90, (byte) (2 + granted.size()), body[0], body[1]});
                        granted.writeTo(out);
                    } else if (type == 10) {    // UNSUBSCRIBE -> UNSUBACK
                        out.write(new byte[]{(byte) 0xb0, 2, body[0], body[1]});
                    } else if (type == 12) {    // PINGREQ -> PINGRESP
                        out.write(new byte[]{(byte) 0xd0, 0});
                    } else if (type == 14) {    // DISCONNECT
                        return;
                    }
                    out.flush();
                }
            } catch (IOException e) {
                // the client went away
            }
        }
    }
}
