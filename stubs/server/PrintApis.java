// Stand-in for the station back end's label printing APIs (stubs/server): the station's printing
// configuration, which turns Bluetooth label printing on and names the station's label template,
// the print-template service, which fills that template with one parcel's print data, and the
// station's default label templates, which the app fills itself.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class PrintApis {
    private static final String TEMPLATE_URL = "http://print-templates.example/template/standard/295510";
    /** The label of TEMPLATE_URL (60 x 40 mm), its fields written ${name}. */
    private static final String LABEL = "<page width=\"60\" height=\"40\">"
            + box(2, 1, 56, 9, "<text style=\"fontSize:20;fontWeight:bold\">${rackNo}</text>")
            + box(2, 11, 40, 9, "<barcode type=\"code128\">${mailNo}</barcode>")
            + box(2, 21, 40, 4, "<text style=\"fontSize:9\">${mailNo}</text>")
            + box(2, 27, 40, 4, "<text style=\"fontSize:8\">${mobile}</text>")
            + box(2, 32, 40, 4, "<text style=\"fontSize:8\">${time}</text>")
            + box(44, 12, 14, 14, "<barcode type=\"qrcode\">${qrcode}</barcode>")
            + "</page>";

    /** The station's default label (type 6: 60 x 40 mm), in the placeholders the app fills itself. */
    private static final String DEFAULT_LABEL = "<page width=\"60\" height=\"40\">"
            + box(2, 1, 56, 9, "<text style=\"fontSize:20;fontWeight:bold\">printRackNo</text>")
            + box(2, 11, 40, 9, "<barcode type=\"code128\">code128content</barcode>")
            + box(2, 21, 40, 4, "<text style=\"fontSize:9\">printMailNo</text>")
            + box(2, 27, 40, 4, "<text style=\"fontSize:8\">printMobile</text>")
            + box(2, 32, 40, 4, "<text style=\"fontSize:8\">printTime</text>")
            + box(44, 12, 14, 14, "<barcode type=\"qrcode\">printQrcode</barcode>")
            + "</page>";

    private PrintApis() {
    }

    static void register(StationServer s, StationData d) {
        s.serve(p -> {
            JSONObject m = new JSONObject(true);
            m.put("printType", "3"); // 3: labels are printed over Bluetooth
            m.put("printTemple", TEMPLATE_URL);
            m.put("printContent", "");
            m.put("realQrCode", "http://station.example/pickup?stationId=" + d.station.stationId);
            m.put("adServer", "false");
            m.put("adUrl", "");
            m.put("printDisableTypes", new JSONArray());
            return StationApis.result(m);
        }, "mtop.milavan.station.community.config.promotion");
        s.serve(p -> {
            if (!TEMPLATE_URL.equals(p.getString("templateUrl"))) {
                throw new StationServer.BizException("FAIL_BIZ_TEMPLATE_NOT_EXIST", "打印模板不存在");
            }
            String printData = p.getString("printData");
            JSONObject data = StationData.blank(printData) ? null : JSON.parseObject(printData);
            if (data == null || StationData.blank(data.getString("mailNo"))) {
                throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "打印数据不能为空");
            }
            String label = LABEL;
            for (Map.Entry<String, Object> field : data.entrySet()) {
                label = label.replace("${" + field.getKey() + "}", xml(String.valueOf(field.getValue())));
            }
            JSONArray list = new JSONArray();
            list.add(label.replaceAll("\\$\\{\\w+}", ""));
            return StationApis.result(list);
        }, "mtop.milavan.station.poststation.device.printTemplate");
        s.serve(p -> {
            JSONObject template = new JSONObject(true);
            template.put("templateType", "6");
            template.put("adTemplate", DEFAULT_LABEL);
            JSONArray list = new JSONArray();
            list.add(template);
            JSONObject m = new JSONObject(true);
            m.put("templateConfigDTOList", list);
            m.put("templateVersion", "1");
            return StationApis.result(m);
        }, "mtop.milavan.station.poststation.device.defaulttemplate", "mtop.milavan.station.community.device.defaulttemplate");
    }

    private static String box(int left, int top, int width, int height, String element) {
        return "<layout left=\"" + left + "\" top=\"" + top + "\" width=\"" + width + "\" height=\"" + height + "\">"
                + element + "</layout>";
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
