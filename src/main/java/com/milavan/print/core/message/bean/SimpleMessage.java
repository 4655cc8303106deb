/*
 * Converts simple template-plus-data messages into one preview TaskMessage that holds a single
 * document with one JSON content per message. It then publishes that message on the global event
 * center and returns it. The request ID and task ID share one fresh UUID; the document gets
 * another.
 */
package com.milavan.print.core.message.bean;

import cn.hutool.core.lang.UUID;

import com.milavan.print.core.event.bean.TaskMessageReceivedEvent;
import com.milavan.print.core.event.service.EventCenterService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

import app.util.StringUtils3;

@Data
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@ToString
public class SimpleMessage {
    String templateContent;
    String templateUrl;
    String data;
    String addData;
    boolean encrypted ;

    public static TaskMessage toTaskMessage(List<SimpleMessage> messages){
        TaskMessage taskMessage = new TaskMessage();
        TaskMessage.Task task = new TaskMessage.Task();
        taskMessage.setTask(task);
        String reqID = UUID.fastUUID().toString();
        taskMessage.setRequestID(reqID);
        task.setTaskId(reqID);
        task.setDocuments(new ArrayList());
        task.setPreview(true);
        List<TaskMessage.Document> documents = task.getDocuments();
        TaskMessage.Document document = new TaskMessage.Document();
        documents.add(document);
        document.setDocumentId(UUID.fastUUID().toString());
        List contents = new ArrayList();
        document.setContents(contents);
        Gson gson = new Gson();
        final List finalContents = contents;
        // These counts describe the single document, whatever the number of messages.
        task.setTotalDocumentCount(1);
        task.setFirstDocumentNumber(1);
        for(SimpleMessage message : messages){
            JsonObject content = new JsonObject();

            // Both printXML and templateURL may be set on one content; PrintDocument.apply then
            // uses templateURL.
            if(StringUtils3.isNotEmpty(message.getTemplateContent())){
                content.addProperty("printXML",message.getTemplateContent());
            }
            if(StringUtils3.isNotEmpty(message.getTemplateUrl())) {
                content.addProperty("templateURL", message.getTemplateUrl());
            }
            String dataString = message.getData();
            // Blank data becomes an empty JSON object, so a message without data still yields a
            // data object.
            if(StringUtils3.isBlank(dataString)) {
                dataString = "{}";
            }
            try {
                // Encrypted data is stored unparsed under encryptedData with ver set to default,
                // and no data field is added.
                if(message.isEncrypted()){
                    content.addProperty("encryptedData",dataString);
                    content.addProperty("ver","default");
                }else {
                    content.add("data", gson.fromJson(dataString, JsonObject.class));
                }
                if(message.getAddData() != null){
                    content.add("addData", gson.fromJson(message.getAddData(), JsonObject.class));
                }
                finalContents.add(content);
            }
            catch (Throwable thr){
                // The position reported is finalContents.size(), which is the zero-based index of
                // the failing message: 1 when the second message fails. The original exception is
                // not attached.
                throw new IllegalArgumentException("in " + finalContents.size() + " message ,the data struct is illegal");
            }
        }
        // Published even when messages is empty, in which case the document has no contents.
        EventCenterService.GLOBAL_EVENT_CENTER.publish(new TaskMessageReceivedEvent(taskMessage));
        return taskMessage;

    }
}
