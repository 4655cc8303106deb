/*
 * Outcomes of checking a template ID, including a case for ignoring the host.
 */
package com.milavan.print.core.print;

public enum VerifyResultType {

    /**
     * 未知的模板ID
     */
    unknownTemplate,

    /**
     * 忽略该主机
     */
    ignoreHost,

    /**
     * 无效的模板ID
     */
    invalidTemplateId,

    /**
     * 有效的模板ID
     */

    validTemplateId
}
