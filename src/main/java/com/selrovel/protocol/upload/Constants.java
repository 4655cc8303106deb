package com.selrovel.protocol.upload;

/**
 * UP_REQUEST, UP_RESPONSE, UP_IP and UP_NET are not final and can be reassigned at runtime.
 * PENDING_BUF_SIZE is 1024 * 1024 = 1,048,576. UPLOAD_START_ID is a string, not a number.
 */
public class Constants {
    // uri for start upload
    public static final String UPLOAD_BEGIN = "/up/pre";
    // uri for upload
    public static final String UPLOAD_EXECUTE = "/up/frag";
    // uri for commit upload
    public static final String UPLOAD_COMMIT = "/up/ci";
    // uri for rollback upload
    public static final String UPLOAD_ROLLBACK = "/up/abt";
    // thumb
    public static final String THUMB = "up-thumb";
    //Id
    public static final String MEDIA_ID = "up-media";
    // uri
    public static final String URI = "up-uri";
    //up request
    public static String UP_REQUEST = "up-req";
    //up response
    public static String UP_RESPONSE = "up-resp";
    //ip
    public static String UP_IP = "uip";
    //net type
    public static String UP_NET = "net-type";
    //upload id
    public static final String UPLOAD_ID = "upId";
    //hd
    public static final String HD = "up-hd";
    //pending item file size
    public static final int PENDING_FILE_SIZE = 3;
    //pending item max size 1M
    public static final int PENDING_BUF_SIZE = 1024 * 1024;
    //upload start id
    public static final String UPLOAD_START_ID = "-1";
}
