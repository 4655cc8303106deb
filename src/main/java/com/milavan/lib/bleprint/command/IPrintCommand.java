/*
 * One drawing step that the manager runs against the current printer, in list order, before
 * printing.
 */
package com.milavan.lib.bleprint.command;

import com.milavan.lib.bleprint.interfaces.IOutPrinter;

public interface IPrintCommand {

    /**
     * 执行打印
     */
    void execute(IOutPrinter outPrinter);

}
