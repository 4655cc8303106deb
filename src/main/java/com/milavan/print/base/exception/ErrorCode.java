/*
 * Lists error codes, each with a fixed English message, and maps them to a status string:
 * "success" for NoError, "canceled" for CanceledDocument and "failed" for all the others. main
 * prints each constant's ordinal beside its message, so inserting or reordering constants shifts
 * every later ordinal it prints.
 */
package com.milavan.print.base.exception;

public enum ErrorCode {
    NoError("no error"),
    SyntaxError("syntax error"),
    DownloadFailure("download failure"),
    UnsupportedEncryption("unsupported encryption"),
    InvalidSignature("invalid signature"),
    InvalidPrinter("invalid printer"),
    DuplicatedTaskID("duplicated task ID"),
    TaskQueueOverFlow("task queue overflow"),
    InvalidJson("invalid json"),
    InvalidCommand("invalid command"),
    TaskNotFound("task not found"),
    DocumentNotFound("document not found"),
    DocumentIDNotExist("document ID not exist"),
    ContentNotFound("content not found"),
    CanceledDocument("canceled document"),
    InvalidTemplate("invalid template"),
    TemplateMissPage("template miss page"),
    InvalidData("invalid data"),
    RenderingFailure("rendering failure"),
    InvalidPaperSize("invalid paper size"),
    InsufficientPaperSize("insufficient paper size"),
    JobStatusRestarted("print job was restarted"),
    JobStatusBlockedDevq("print job blocked"),
    JobStatusError("print job error"),
    JobStatusUserIntervention("print job user intervention"),
    JobStatusDeleted("print job delete"),
    SetPaperSizeFailure("set paper size failure"),
    DriverError("driver error"),
    InvalidText("invalid text"),
    ImageCreateFailed("failed to create image"),
    ImageSaveFailed("failed to save image"),
    TaskInitFailed("Task init failed"),
    UnSupportPreviewType("not support preview type"),
    InvalidRequestID("Invalid request ID"),
    InvalidUSBInstance("Invalid USB instance, please check the usb connection."),
    WriteUSBError("Write USB error, please check the usb connection."),
    FontNotSupport("font not support"),
    DataTypeError("data type error"),
    PrintException("print exception"),
    InvalidTemplateID("invalid template ID"),
    DecryptError("invalid encrypted Data"),
    BARCODE_GENERATOR_ERROR("barcode generator error"),
    PERSISTENCE_FAILED("persistence failed"),
    EMPTY_PAGE("empty page"),
    UnSupportPrintType("not support print type"),
    table_struct_error("table struct error"),
    timeout("timeout"),
    template_explain_failed("template explain failed"),
    image_src_empty("image must provide src or dynamic image bind code"),
    upload_img_failed("upload image failed"),
    remote_print_failed("remote_print_failed"),
    abort_print("abort print"),
    font_can_not_display("font can not display"),
    font_not_find("font not find"),
    /**
     * DEFAULT is the last constant; its message is "unknown error".
     */
    DEFAULT("unknown error");
    final String message;

    ErrorCode(String message) {
        this.message = message;
    }

    /**
     * Prints one line per constant in declaration order, e.g. "0 no error" and then "1 syntax
     * error".
     */
    public static void main (String[] args){
        for(ErrorCode e : values()){
            System.out.println(e.ordinal() +" " + e.message);
        }
    }

    public String getMessage() {
        return message;
    }

    /**
     * Any code other than the two checked here, DEFAULT included, reports "failed".
     */
    public String status() {
        if (NoError == this) {
            return "success";
        } else if (CanceledDocument == this) {
            return "canceled";
        }
        return "failed";
    }
}
