/*
 * Serializable holder for a speech recognition response: a header with message, namespace, name,
 * status and task fields, and a payload with a duration and the result text.
 */
package com.milavan.station.supersearch.ai;

import java.io.Serializable;

public class SpeechResult implements Serializable {
    public Header header;

    public Payload payload;


    public static class Header implements Serializable {
        public String message_id;
        public String namespace;
        public String name;
        public long status;
        public String status_text;
        public String task_id;
    }

    public static class Payload implements Serializable {
        public long duration;
        public String result;
    }
}
