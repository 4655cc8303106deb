/*
 * Holds one print item: a template URL and the data that fills it, both kept as strings. Static
 * parsers turn a JSON array text, a JSON object text or a parsed Gson JsonObject into instances,
 * keeping only entries that have both fields. toJSONString goes the other way, and the bootstrap
 * uses it to embed contents in a print task. Instances cannot change once built, whether through a
 * constructor or the Builder.
 */
package com.milavan.station.cloudprint;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrintContent implements Serializable {

    public final static String TAG = "PrintContent";
    private static final long serialVersionUID = 341122635286955471L;

    /**
     * 打印内容
     */
    public final String data;

    /**
     * 模版的 URL
     */
    public final String templateURL;

    /**
     * Array elements may be objects or strings that hold object JSON, and an element that does not
     * parse is dropped. Returns null, not an empty list, when the input is empty, is not an array,
     * or yields no valid entry. A JSON null element makes getAsString throw, and the catch below
     * then turns the whole call into null.
     */
    public static List<PrintContent> fromJsonArr(String jsonStr) {
        try {
            JsonArray jsonArray = GsonUtil.fromJson(jsonStr, JsonArray.class);
            if (jsonArray != null && jsonArray.size() > 0) {
                List<PrintContent> printContentList = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonElement jsonElement = jsonArray.get(i);
                    if (jsonElement.isJsonObject()) {
                        PrintContent printContent = fromJsonObject(jsonElement.getAsJsonObject());
                        if (printContent != null) {
                            printContentList.add(printContent);
                        }
                    } else {
                        PrintContent printContent = fromJson(jsonElement.getAsString());
                        if (printContent != null) {
                            printContentList.add(printContent);
                        }
                    }
                }
                if (printContentList.size() > 0) {
                    return printContentList;
                }
            }
        } catch (Exception e) {
            new StringBuilder().append("fromJsonArr: ").append(e.getMessage());
        }
        return null;
    }

    /**
     * Gson gives null for empty input, and fromJsonObject turns that into null. Text that is not a
     * JSON object throws inside the try, so the result is null as well.
     */
    public static PrintContent fromJson(String jsonStr) {
        try {
            JsonObject jsonObject = GsonUtil.fromJson(jsonStr, JsonObject.class);
            return fromJsonObject(jsonObject);
        } catch (Exception e) {
            new StringBuilder().append("fromJson: ").append(e.getMessage());
        }
        return null;
    }

    /**
     * data may be a nested object or a string that holds object JSON, and either way it is written
     * out again as compact object JSON. For example, {"data":"{\"a\":1}","templateURL":"t"} gives
     * data {"a":1}. templateURL must be present and must not be JSON null.
     */
    public static PrintContent fromJsonObject(JsonObject jsonObject) {
        if (jsonObject != null) {
            JsonElement dataJsonElement = jsonObject.get("data");
            String dataJsonString = null;
            if (dataJsonElement != null) {
                if (dataJsonElement.isJsonObject()) {
                    dataJsonString = GsonUtil.toJson(dataJsonElement.getAsJsonObject());
                } else {
                    // A data string that is not object JSON, or a JSON null data, throws here.
                    // Nothing in this method catches it, so the callers' catch blocks handle it.
                    dataJsonString = GsonUtil.toJson(GsonUtil.fromJson(dataJsonElement.getAsString(), JsonObject.class));
                }
            }
            JsonElement templateURLJsonElement = jsonObject.get("templateURL");
            String templateURLJsonString = templateURLJsonElement != null && !templateURLJsonElement.isJsonNull()
                    ? templateURLJsonElement.getAsString() : null;
            if (dataJsonString != null && templateURLJsonString != null) {
                return new Builder().templateURL(templateURLJsonString).data(dataJsonString).build();
            }
            new StringBuilder().append("fromJsonObject failed: ").append(jsonObject);
        }
        return null;
    }

    /**
     * data goes in raw because it already holds object JSON, while templateURL is wrapped in
     * quotes. For example, data {"a":1} and URL u give {"data":{"a":1},"templateURL":"u"}.
     */
    public String toJSONString() {
        return "{\"data\":" + data + "," +
                "\"templateURL\":\"" + templateURL + "\"}";
    }

    public PrintContent(Builder builder) {
        this.data = builder.data;
        this.templateURL = builder.templateURL;
    }

    public PrintContent(String templateURL, String data) {
        this.templateURL = templateURL;
        this.data = data;
    }

    public static final class Builder {
        private String data;
        private String templateURL;

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder templateURL(String templateURL) {
            this.templateURL = templateURL;
            return this;
        }

        public PrintContent build() {
            return new PrintContent(this);
        }
    }

    /**
     * One shared Gson instance serves all parsing and serialising in this class.
     */
    private static class GsonUtil {
        private static Gson gson = new Gson();
        public static <T> T fromJson(String jsonString,Class<T> cls){
            return gson.fromJson(jsonString,cls);
        }

        public static String toJson(JsonObject json){
            return gson.toJson(json);
        }
    }
}
