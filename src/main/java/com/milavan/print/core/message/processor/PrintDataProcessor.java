/*
 * Prepares each content object of a document before rendering. It merges altData into data, then
 * decrypts an encryptedData string carrying the "AES:" prefix using the content's ver and merges
 * that result too. Finally it copies any top-level addData into data under the same key. A
 * document with null or empty contents is rejected with ContentNotFound.
 */
package com.milavan.print.core.message.processor;

import com.milavan.print.base.exception.ErrorCode;
import com.milavan.print.core.helper.JsonHelper;
import com.milavan.print.core.message.bean.TaskMessage;
import com.milavan.print.core.message.exception.MessageException;
import com.milavan.print.core.template.util.AesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import app.util.LogManager2;
import app.util.Logger4;

public class PrintDataProcessor implements DocumentProcessor {
    private static final Logger4 log = LogManager2.getLogger("template_print");

    JsonObject decrypt(String ver, String cipher) {
        // Only ciphertext with the "AES:" prefix is accepted; anything else is rejected with
        // DecryptError.
        if (!cipher.startsWith("AES:")) {
            throw new MessageException(ErrorCode.DecryptError, "Unknown encryption type.");
        }
        String body4Decrypt = cipher.substring("AES:".length());
        String decrypted = AesUtils.decryptWithVer(body4Decrypt, ver);
        return new Gson().fromJson(decrypted, JsonObject.class);
    }

    void decryptMessage(JsonObject document) {
        JsonObject data = JsonHelper.getObject(document, "data");

        JsonObject altData = JsonHelper.getObject(document, "altData");
        // altData is merged first and the decrypted object after it, so both end up in the same
        // data object in that order.
        JsonHelper.mergeObject(data, altData);

        String ver = JsonHelper.getString(document, "ver", "");
        if (document.has("encryptedData")) {
            // The encrypted field is removed from the content before decryption. A non-string
            // value throws IllegalStateException rather than a MessageException.
            JsonElement encryptedData = document.remove("encryptedData");
            if (encryptedData.isJsonPrimitive()) {
                JsonObject decrypted = decrypt(ver, encryptedData.getAsString());
                JsonHelper.mergeObject(data, decrypted);
            } else {
                throw new IllegalStateException("encryptedData is not string");
            }
        }

        // Stores data back under "data", so the merged object is the one the rest of the pipeline
        // reads.
        document.add("data", data);
    }

    @Override
    public int order() {
        return 0;
    }

    public void preprocess(JsonObject doc) {
        boolean hasEnData = doc.has("encryptedData");
        decryptMessage(doc);

        if (doc.has("addData")) {
            JsonObject data = doc.getAsJsonObject("data");
            // Any addData already inside data is replaced by the top-level one.
            if (data.has("addData")) {
                data.remove("addData");
            }
            data.add("addData", doc.get("addData"));
            doc.add("data", data);
        }
    }

    @Override
    public void process(TaskMessage.Document document) {
        List<JsonObject> contents = document.getContents();
        if (contents == null || contents.isEmpty()) {
            throw new MessageException(ErrorCode.ContentNotFound, "contents is empty");
        }

        for (JsonObject jsonObject : contents) {
            preprocess(jsonObject);
        }
    }
}
