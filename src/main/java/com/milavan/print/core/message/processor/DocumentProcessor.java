/*
 * Hook that changes a task document in place; order() ranks it.
 */
package com.milavan.print.core.message.processor;

import com.milavan.print.core.message.bean.TaskMessage;

public interface DocumentProcessor extends Order {
    void process(TaskMessage.Document document);
}
