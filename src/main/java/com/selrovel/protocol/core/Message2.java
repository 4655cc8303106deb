/*
 * Holds one protocol message: a start line of generic type, headers mapping each key to a list of
 * values, an optional byte payload, a message ID and a reply callback, plus inherited attributes.
 * Headers can be appended one value at a time, replaced per key, or swapped as a whole map, while
 * header(key) reads only the first value. The ID is parsed lazily from the "mid" header unless it
 * was given or set, and is then cached.
 */
package com.selrovel.protocol.core;

import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.DefaultAttributeMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class Message2<T, R> extends DefaultAttributeMap implements Constants {

    /**
     * Requests carry a String URL here and Responses an int status, as MessageBundles casts them.
     */
    protected T startline;
    protected Map<String, List<String>> headers;
    protected byte[] payload;
    protected MessageID messageID;
    protected Reply<R> reply;

    public Message2(T startLine) {
        this.startline = startLine;
        this.headers = new HashMap<String, List<String>>();
        this.messageID = null;
    }

    protected Message2(T startline, MessageID messageID) {
        this.startline = startline;
        this.headers = new HashMap<String, List<String>>();
        this.messageID = messageID;
    }

    public MessageID getMessageID() {
        // Parsed only once: a "mid" value of "abc 7" becomes MessageID("abc", 7) and is cached, so
        // later edits to the header no longer change the ID.
        if (messageID == null) {
            String mid = header("mid");
            if (mid != null) {
                String[] values = mid.split(" ");
                messageID = new MessageID(values[0], Integer.valueOf(values[1]));
            }
        }
        return this.messageID;
    }

    public String getId() {
        return getMessageID() == null ? null : getMessageID().toString();
    }

    public void setMessageID(MessageID mid) {
        this.messageID = mid;
    }

    public T startLine() {
        return startline;
    }

    public void resetStartLine(T startline) {
        this.startline = startline;
    }

    /**
     * Returns the live map itself, so callers that modify it change this message's headers.
     */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void payload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] payload() {
        return this.payload;
    }

    public String header(String key) {
        List<String> values = headers.get(key);
        // An absent key and a key mapped to an empty list both yield null.
        return values != null && !values.isEmpty() ? values.get(0) : null;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public List<String> getHeaders(String key) {
        List<String> values = headers.get(key);
        return values == null ? Collections.<String>emptyList() : values;
    }

    public Message2 header(String key, String value) {
        // Creates the list on first use of a key and then appends, so repeated calls keep every
        // value in call order.
        List<String> headers = this.headers.get(key);
        if (headers == null) {
            headers = new ArrayList<String>();
            this.headers.put(key, headers);
        }
        headers.add(value);
        return this;
    }

    /**
     * Unlike header(key, value), this discards any earlier values for the name.
     */
    public Message2 set(String name, String value) {
        List<String> list = new ArrayList<String>();
        list.add(value);
        this.headers.put(name, list);
        return this;
    }

    public boolean contains(String headerKey) {
        return headers.containsKey(headerKey);
    }

    public Reply<R> getReply() {
        return reply;
    }

    public void setReply(Reply<R> reply) {
        this.reply = reply;
    }

    public String print() {
        StringBuilder builder = new StringBuilder();
        builder.append(startline).append("\n");
        // Header lines follow HashMap iteration order, not insertion order, and a key with several
        // values prints one line per value.
        for(Map.Entry<String, List<String>> entry : headers.entrySet()) {
            for (String sub : entry.getValue()) {
                builder.append(entry.getKey()).append(":").append(sub).append("\n");
            }
        }
        return builder.toString();
    }

}
