/*
 * Parses a task message with Gson, from either a JSON string or a JSON tree, and then normalises
 * it. Preview tasks without a preview type get pdf, and other tasks without a print type get
 * templatePrint, with a warning logged for each default. Every document is then given a sequence
 * index and the overall total.
 */
package com.milavan.print.core.message.processor;

import com.milavan.print.core.message.bean.TaskMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.util.LogManager2;
import app.util.Logger4;

public class JsonData2TaskMessage {
    private static final Logger4 log = LogManager2.getLogger("template_print");

    public TaskMessage process(JsonObject jsonObject) {
        TaskMessage taskMessage = new Gson().fromJson(jsonObject, TaskMessage.class);
        return process(taskMessage);
    }

    TaskMessage process(TaskMessage taskMessage) {
        // Validation runs before any defaults are filled in or documents are numbered.
        taskMessage.check();

        final TaskMessage.Task task = taskMessage.getTask();

        if (task.isPreview()) {
            final TaskMessage.Task.PreviewType previewType = task.getPreviewType();

            if (previewType == null) {
                TaskMessage.Task.PreviewType type = TaskMessage.Task.PreviewType.pdf;
                log.warn("use default previewType {}", type);
                task.setPreviewType(type);
            }

        } else {
            final TaskMessage.Task.PrintType printType = task.getPrintType();
            if (printType == null) {
                TaskMessage.Task.PrintType type = TaskMessage.Task.PrintType.templatePrint;
                log.warn("use default printType {}", type);
                task.setPrintType(type);
            }
        }

        // By default, documents are numbered 1 to n within this message. If both the first number
        // and the total count are given, numbering continues from that first number instead. For
        // example, first 11 and total 30 with 3 documents gives indexes 11, 12 and 13, each with
        // total 30.
        int total = task.getDocuments().size(), index = 1;
        if (task.getFirstDocumentNumber() != null
                && task.getTotalDocumentCount() != null) {
            index = task.getFirstDocumentNumber();
            total = task.getTotalDocumentCount();
        }

        for (TaskMessage.Document document : task.getDocuments()) {
            document.setIndex(index++);
            document.setTotal(total);
        }

        return taskMessage;
    }

    public TaskMessage process(String json) {
        TaskMessage taskMessage = new Gson().fromJson(json, TaskMessage.class);
        return process(taskMessage);
    }
}
