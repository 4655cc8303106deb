/*
 * Static helpers for the uploader: parse the server's upload response header and JSON body, and
 * derive a file's upper-case extension and media type from its path.
 */
package com.selrovel.protocol.upload;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTools {

    //-----------------UPLOAD RESPONSE--------------------//
    public static UpResponse parseResponse(String header, byte[] payload) {
        UpResponse upResponse = null;

        if (header != null) {
            // The header has the form 'taskId&upIdx[&upFrag]'; 't1&3&65536' sets all three fields,
            // while 't1' alone yields null.
            String[] frags = header.split("&");
            if (frags != null && frags.length > 1) {
                upResponse = new UpResponse();
                upResponse.setTaskId(frags[0]);
                upResponse.setUpIdx(Integer.parseInt(frags[1]));
                if (frags.length > 2) {
                    upResponse.setUpFrag(Integer.parseInt(frags[2]));
                }
            }
        }

        // The JSON body is read only when the header parsed; a malformed body leaves every URL
        // field unset.
        if (upResponse != null && payload != null && payload.length > 0) {
            try {
                JSONObject obj = new JSONObject(new String(payload));
                if (!obj.isNull("uri")) {
                    upResponse.setUrl1(obj.getString("uri"));
                }
                if (!obj.isNull("thumb")) {
                    upResponse.setUrl2(obj.getString("thumb"));
                }
                if (!obj.isNull("hd")) {
                    upResponse.setHd(obj.getString("hd"));
                }
                if (!obj.isNull("mediaId")){
                    upResponse.setMediaId(obj.getString("mediaId"));
                }
            } catch (JSONException e) {
            }
        }

        return upResponse;
    }

    public static MediaType getMediaType(String filePath) {
        final String extention = getExtension(filePath);
        // The first constant in declaration order whose name ends with the extension wins; a path
        // without an extension falls to NORMAL_TXT.
        for (MediaType mediaType : MediaType.values()) {
            if (extention != null && mediaType.name().endsWith(extention)) {
                return mediaType;
            }
        }
        // 'JPEG' maps to IMAGE_JPG only when no constant name ends with it.
        if("JPEG".equals(extention)){
            return MediaType.IMAGE_JPG;
        }
        return MediaType.NORMAL_TXT;
    }
    public static String getExtension(String filePath){
        String extention = null;
        int extIdx = filePath.lastIndexOf(".");
        // No dot or a trailing dot gives null; 'a.tar.gz' gives 'GZ'.
        if (extIdx != -1 && extIdx != filePath.length() - 1) {
            extention = filePath.substring(extIdx + 1).toUpperCase();
        }
        return extention;
    }
}
