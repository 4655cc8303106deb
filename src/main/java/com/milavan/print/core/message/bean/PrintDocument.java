/*
 * Builds a print document from a task message document by copying its id, verify-result ordinal,
 * index and total, and passing each of its contents to a PrintDocumentConsumer. apply reads one
 * JSON content object, fills in waybillCode, cpCode and templateUrl, and appends the templates it
 * names, so repeated calls add to the same templates list.
 */
package com.milavan.print.core.message.bean;

import com.milavan.print.base.exception.ErrorCode;
import com.milavan.print.core.engine.eval.common.DynamicTemplate;
import com.milavan.print.core.engine.eval.common.PlainTextTemplate;
import com.milavan.print.core.engine.eval.common.Template;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedList;
import java.util.List;

import lombok.Data;

import app.util.CacheUtils;
import app.util.StringUtils3;

@Data
public class PrintDocument {
    String waybillCode;
    String templateUrl;
    String cpCode;
    String template;
    String documentId;
    ErrorCode errorCode = ErrorCode.NoError;
    int verifyResultType = 0;
    List<Template> templates = new LinkedList();
    int index;
    int total;

    /**
     * The verify result is stored as its enum ordinal, so reordering that enum's constants changes
     * the stored numbers.
     */
    public static PrintDocument from(TaskMessage.Document document) {
        PrintDocument printDocument = new PrintDocument();
        printDocument.setDocumentId(document.getDocumentId());
        printDocument.setVerifyResultType(document.getVerifyResultType().ordinal());
        CacheUtils.forEach(document.getContents(), new PrintDocumentConsumer(printDocument));
        printDocument.index = document.getIndex();
        printDocument.total = document.getTotal();
        return printDocument;
    }

    void apply(JsonObject contentObject){
        boolean waybillFound = false;
        // A missing or JSON-null data field leaves this new empty object in place, and it is still
        // passed to every template built below.
        JsonObject data = new JsonObject();
        if(contentObject.has("data") && !contentObject.get("data").isJsonNull()){
            data = contentObject.getAsJsonObject("data");
            // A waybill code is taken only while none is set, so the first content that supplies
            // one keeps it; a non-empty data.waybillCode wins over the wayBillVos list.
            if(StringUtils3.isEmpty(waybillCode) && data.has("waybillCode")){
                String waybill = data.get("waybillCode").getAsString();
                if(!StringUtils3.isEmpty(waybill)) {
                    waybillCode = waybill;
                    waybillFound = true;
                }
            }
            // Falls back to the first wayBillVos entry, and here waybillFound is set even when
            // that entry's code is an empty string.
            if(StringUtils3.isEmpty(waybillCode) && data.has("wayBillVos")){
                JsonArray wayBillVos = data.getAsJsonArray("wayBillVos");
                if(wayBillVos.size() > 0){
                    JsonObject wayBillVo = wayBillVos.get(0).getAsJsonObject();
                    if(wayBillVo.has("waybillCode")){
                        waybillCode = wayBillVo.get("waybillCode").getAsString();
                        waybillFound = true;
                    }
                    if(wayBillVo.has("cpCode")) {
                        cpCode = wayBillVo.get("cpCode").getAsString();
                    }
                }
            }
            // Checked after wayBillVos, so a top-level data.cpCode overrides one from the list:
            // wayBillVos [{cpCode: X}] plus cpCode Y leaves cpCode Y.
            if(data.has("cpCode")) {
                cpCode = data.get("cpCode").getAsString();
            }
        }
        // templateURL takes precedence over printXML, and templateUrl is recorded only when this
        // same content supplied the waybill code.
        if(contentObject.has("templateURL")){
            String templateURL = contentObject.get("templateURL").getAsString();
            if(waybillFound) {
                templateUrl = templateURL;
            }
            templates.add(new DynamicTemplate(templateURL,data));
        }
        else if(contentObject.has("printXML")){
            String printXML = contentObject.get("printXML").getAsString();
            templates.add(new PlainTextTemplate(printXML,data));
        }

        // Any templateURLs are appended after the single template, each sharing the same data
        // object.
        if(contentObject.has("templateURLs") && contentObject.get("templateURLs").isJsonArray()){
            JsonArray templateURLs =  contentObject.getAsJsonArray("templateURLs");
            for(JsonElement url : templateURLs){
                templates.add(new DynamicTemplate(url.getAsString(),data));
            }
        }
    }
}
