/*
 * Models an incoming print request: a Task holds the target printer, the ordered documents and the
 * preview, print-type and notification options, and each Document holds its JSON contents. Callers
 * run check before using the task; check rejects a missing task or an empty document list with a
 * MessageException. The response methods then build JSON replies: a request-level reply with the
 * command, request ID, task ID and status, and a per-document reply with rendering timing and a
 * success or failed flag.
 */
package com.milavan.print.core.message.bean;

import com.milavan.print.base.exception.ErrorCode;
import com.milavan.print.core.message.exception.MessageException;
import com.milavan.print.core.print.VerifyResultType;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import app.util.EqualityUtils;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.Measurable;

@Getter
@Setter
@ToString
public class TaskMessage extends BasicMessage {
	private static final Logger4 log = LogManager2.getLogger("template_print");

	public static final String ALT_DATA = "altData";
	public static final String ADD_DATA = "addData";
	public static final String DATA = "data";
	public static final String NAME_ENCRYPT = "encryptedData";
	public static final String VER = "ver";
	public static final String ENCRYPT_TYPE = "AES:";
	
	/**
	 * Can be null until filled, which is why check must run before response.
	 */
	Task task;

    @Data
    public static final class Task {
    	/**
    	 * Set when the Task object is created, not taken from the message payload.
    	 */
    	final Date receiveTime = new Date();
    	
    	String printer;
       
        @SerializedName(value="taskID")
    	String taskId;
       
        boolean idempotent;
        
        /**
         * Both counts stay null unless the message supplies them, so readers must handle absence.
         */
        Integer firstDocumentNumber = null;
       
        Integer totalDocumentCount = null;

        List<Document> documents;
        
        boolean preview;
        
        PreviewType previewType = PreviewType.pdf;
        
        PrintType printType = PrintType.templatePrint;
        
        /**
         * Starts empty, so no notification kind is selected by default.
         */
        Set<Task.NotifyType> notifyType = new HashSet<>();
        
        JsonObject printingConfig;
		
		boolean waterMark;
    	
		public JsonObject response(ErrorCode errorCode,String requestId){
			String taskId = getTaskId();
			JsonObject json = new JsonObject();
			json.addProperty("cmd", "print");
			json.addProperty("requestID",requestId);
			json.addProperty("taskID",taskId);
			// The status sent is the ErrorCode ordinal, so reordering that enum's constants
			// changes the numbers clients receive.
			json.addProperty("status",errorCode.ordinal());
			json.addProperty("msg",errorCode.getMessage());
			
			return json;
		}
		
    	public static enum PrintType{
    		pdf,image,dirctPrint,templatePrint,
    	}
    	public static enum PreviewType{
    		image,bmp,pdf,svg
    	}
    	public static enum NotifyType{
    		render,print
    	}
    }
   
    @Data
    public static final class Document implements Measurable{
    	
    	@SerializedName(value="documentID")
    	String documentId;
    	List<JsonObject> contents;
    	VerifyResultType verifyResultType = VerifyResultType.validTemplateId;
    	int index,total;
    	
    	public JsonObject toResponse(long renderingSpendTime,long renderingStartTime,ErrorCode ec,String detail,String printer){
			JsonObject json = new JsonObject();
			json.addProperty("documentID",documentId);
			json.addProperty("detail", detail);
			json.addProperty("msg", ec.getMessage());
			json.addProperty("printer", printer);
			json.addProperty("renderingSpendTime",renderingSpendTime);
			//format date
			String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(renderingStartTime));
			json.addProperty("renderingStartTime", startTime);
			// Only NoError yields "success"; every other code, including null, reports "failed".
			json.addProperty("status", EqualityUtils.isEqual(ec, ErrorCode.NoError)?"success":"failed");
			return json;
    	}
    	
    	@Override
    	public double width() {
    		return 0;
    	}
    	
    	@Override
    	public double height() {
    		return 0;
    	}
    }

    public void check() throws MessageException {checkValueValid();}

    void checkValueValid() throws MessageException {
    	Task task = getTask();
        // A missing task is reported before documents are inspected, so the two errors never occur
        // together.
        if(task == null) throw new MessageException(ErrorCode.TaskNotFound,"print request "+this.getRequestID()+" not find task");
        List<Document> list = task.getDocuments();
        // A null list and an empty list are treated the same way.
        if (list == null || list.isEmpty()) {
            throw new MessageException(ErrorCode.DocumentNotFound,"print request "+this.getRequestID()+"document empty");
        }
    }
    
    public JsonObject response(ErrorCode errorCode) {
    	// Delegates to the task with this message's request ID; a null task throws here, so call
    	// check first.
    	return task.response(errorCode, this.getRequestID());
    }
}
