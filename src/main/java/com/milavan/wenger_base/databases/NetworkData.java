/*
 * Mutable row object with an id, a type and content, built whole or field by field through the
 * empty constructor and setters.
 */
package com.milavan.wenger_base.databases;

/**
 * One stored network record: its kind and its JSON content.
 */
public class NetworkData {
    /**
     * Boxed Long, so unlike a primitive the id can stay null, for example before it is assigned.
     */
    private Long id;
    private String type;
    private String content;

    public NetworkData(Long id, String type, String content) {
        this.id = id;
        this.type = type;
        this.content = content;
    }

    public NetworkData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
