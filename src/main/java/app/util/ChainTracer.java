package app.util;

import com.milavan.wenger_apm.XoneBLM;

import java.util.Map;

/**
 * Business chain monitoring (XoneBLM) with the begin/end names of the launch tracer: a node of a
 * chain is opened, then closed with its event, code, message and parameters.
 */
public class ChainTracer extends XoneBLM {

    public static void begin(String chain, String node) {
        i(chain, node);
    }

    public static void end(String chain, String node, String eventCode, String code, String msg, Map<String, Object> params) {
        o(chain, node, eventCode, code, msg, params);
    }
}
