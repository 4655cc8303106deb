package com.milavan.print.core.template.base.element.table;

/**
 * tr在表格头
 */
public class Thr extends Tr {
}
