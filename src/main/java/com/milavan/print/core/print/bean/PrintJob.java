/*
 * Bundles a Java Print Service document, its request attributes, the job that prints it and a
 * listener into one unit that can be submitted. print attaches the listener, then checks the
 * printer's queue once a second until its task count falls below the configured limit, and then
 * submits the document once. A print failure is rethrown as a MessageException with the
 * PrintException code. An interrupt during the wait is rethrown as one with the CanceledDocument
 * code.
 */
package com.milavan.print.core.print.bean;

import com.milavan.print.base.exception.ErrorCode;
import com.milavan.print.core.helper.EnvHelper;
import com.milavan.print.core.message.exception.MessageException;
import com.milavan.print.core.print.PrinterServiceManager;

import java.util.concurrent.TimeUnit;

import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.event.PrintJobListener;

import lombok.Data;
import app.util.LogManager2;
import app.util.Logger4;

/**
 * 文档打印任务
 */
@Data
public class PrintJob {

    private static final Logger4 log = LogManager2.getLogger("template_print");

    /**
     * 标准化的打印文档
     */
    final Doc doc;

    /**
     * 打印规格：页面设置和纸张规格、方向
     */
    final PrintRequestAttributeSet printAttributes;

    /**
     * 真正的打印作业机构，由 java 打印系统生成
     */
    final DocPrintJob docPrintJob;

    /**
     * 打印jobListener，打印过程中使用
     */
    final PrintJobListener listener;

    public PrintJob(Doc doc, PrintRequestAttributeSet printAttributes, DocPrintJob docPrintJob, PrintJobListener listener) {
        this.doc = doc;
        this.printAttributes = printAttributes;
        this.docPrintJob = docPrintJob;
        this.listener = listener;
    }

    public void print() {

        // The listener is attached before submission so that it receives this job's events; each
        // call to print attaches it again.
        docPrintJob.addPrintJobListener(listener);
        final int printLimit = EnvHelper.printLimit();

        // 等待打印机队列低于上限后再提交
        while (true) {

            final int queueCount = PrinterServiceManager.queueTaskCount(docPrintJob.getPrintService());
            // The comparison is strict: with a limit of 3, a queue of 3 keeps waiting and a queue
            // of 2 submits.
            if (queueCount < printLimit) {
                try {
                    docPrintJob.print(getDoc(), getPrintAttributes());
                } catch (PrintException e) {
                    throw new MessageException(ErrorCode.PrintException, e.getMessage());
                }
                // The loop ends only after a submission succeeds; a failure leaves it by throwing
                // instead.
                break;
            } else {
                try {
                    log.info("waiting for printer queue {}", queueCount);
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    throw new MessageException(ErrorCode.CanceledDocument, "interrupted");
                }
            }
        }
    }
}
