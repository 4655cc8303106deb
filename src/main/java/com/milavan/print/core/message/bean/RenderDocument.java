/*
 * Lombok @Data holder pairing a document id with its templates, its position as index of total,
 * its state and any failure.
 */
package com.milavan.print.core.message.bean;

import com.milavan.print.core.engine.eval.common.Template;
import com.milavan.print.core.print.bean.DocumentState;

import java.util.List;

import lombok.Data;

@Data
public class RenderDocument {
    String id;
    List<Template> templates;
    int index;
    int total;
    DocumentState state;
    Throwable throwable;
}
