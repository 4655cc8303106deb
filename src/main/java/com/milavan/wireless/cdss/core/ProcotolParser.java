/*
 * Turns a raw server frame string into a frame type, a Command, a ReinitCommand or an
 * UpwardRequestResponse, using org.json. Each public method catches any exception, logs the frame
 * as a warning and returns null, so callers must check for null. Command and reinit parsing share
 * readCommand, which fills the header and requires content.command_type; the reinit and upward
 * parsers then read their own parts of content.
 */
package com.milavan.wireless.cdss.core;

import com.milavan.wireless.cdss.data.response.Command;
import com.milavan.wireless.cdss.data.response.ReinitCommand;
import com.milavan.wireless.cdss.data.response.UpwardRequestResponse;
import com.milavan.wireless.cdss.data.response.UpwardRequestResponseDataRow;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the server's "csp" frames: the frame type ("frame_type": 1 data, 2 control; without it a
 * frame with content.command_type is a control frame), control commands (content.command_type,
 * reinit topics in content.command_content.topics) and the result of an upward request
 * (content.response_content: topic and data_rows).
 */
public class ProcotolParser {

    public static FrameType parseFrameType(String frame) {
        try {
            JSONObject json = new JSONObject(frame);
            // An explicit frame_type takes precedence over the shape test below.
            if (json.has("frame_type")) {
                return FrameType.get(json.getInt("frame_type"));
            }
            JSONObject content = json.optJSONObject("content");
            // Without frame_type, a content object holding command_type marks a control frame;
            // anything else, including a frame with no content, counts as data.
            return content != null && content.has("command_type") ? FrameType.CONTROL_FRAME : FrameType.DATA_FRAME;
        } catch (Exception e) {
            CDSSLogger.w("PROTOCOL", "frame type unreadable: {}", frame);
            return null;
        }
    }

    public static Command parseCommand(String frame) {
        try {
            Command command = new Command();
            readCommand(new JSONObject(frame), command);
            return command;
        } catch (Exception e) {
            CDSSLogger.w("PROTOCOL", "command unreadable: {}", frame);
            return null;
        }
    }

    public static ReinitCommand parseReinitCommand(String frame) {
        try {
            JSONObject json = new JSONObject(frame);
            ReinitCommand command = new ReinitCommand();
            readCommand(json, command);
            // command_content and its topics array are optional; when either is absent the
            // command's topics are left untouched.
            JSONObject commandContent = json.getJSONObject("content").optJSONObject("command_content");
            JSONArray topics = commandContent == null ? null : commandContent.optJSONArray("topics");
            if (topics != null) {
                for (int i = 0; i < topics.length(); i++) {
                    command.topics.add(topics.getString(i));
                }
            }
            return command;
        } catch (Exception e) {
            CDSSLogger.w("PROTOCOL", "reinit command unreadable: {}", frame);
            return null;
        }
    }

    public static UpwardRequestResponse parseUpwardRequestResponse(String frame) {
        try {
            JSONObject json = new JSONObject(frame);
            UpwardRequestResponse response = new UpwardRequestResponse();
            response.parseHeader(json);
            // content and response_content are required (getJSONObject throws, so null is
            // returned), while every other field falls back to a default.
            JSONObject content = json.getJSONObject("content");
            response.responseType = content.optInt("response_type");
            // A null fallback keeps an absent key as null rather than an empty string.
            response.requestId = content.optString("request_id", null);
            JSONObject responseContent = content.getJSONObject("response_content");
            response.userId = responseContent.optString("user_id", null);
            response.topic = responseContent.optString("topic", null);
            JSONArray rows = responseContent.optJSONArray("data_rows");
            // The null check in the loop condition makes a missing data_rows yield a response with
            // no rows.
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject rowJson = rows.getJSONObject(i);
                UpwardRequestResponseDataRow row = new UpwardRequestResponseDataRow();
                row.localId = rowJson.optString("local_id", null);
                row.uuid = rowJson.optString("uuid", null);
                // A missing is_success reads as false and a missing error_code as 0.
                row.isSuccess = rowJson.optBoolean("is_success");
                row.errorCode = rowJson.optInt("error_code");
                row.errorMsg = rowJson.optString("error_msg", null);
                response.getDataRows().add(row);
            }
            return response;
        } catch (Exception e) {
            CDSSLogger.w("PROTOCOL", "upward response unreadable: {}", frame);
            return null;
        }
    }

    private static void readCommand(JSONObject json, Command command) throws Exception {
        command.parseHeader(json);
        // getInt throws when command_type is absent or not a number, which makes the calling
        // parser return null.
        command.commandType = json.getJSONObject("content").getInt("command_type");
    }
}
