package com.milavan.pigeon;

/**
 * A named message handed between pages and native code through a MessageDispatcher topic.
 */
public class Message {
    public String name;
    public Object data;
}
