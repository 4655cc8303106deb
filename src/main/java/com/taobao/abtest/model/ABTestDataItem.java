package com.taobao.abtest.model;

import java.io.Serializable;

/**
 * One test of a group as the server hands it out: the test (btsName) and the bucket this user is
 * in. type 0 is a code test; expTime is in seconds; an empty version applies to every app
 * version; bTrack 1 asks for the bucket to be tracked on the page.
 */
public class ABTestDataItem implements Serializable {
    public String group;
    public String btsName;
    public String bucketName;
    public int type;
    public long expTime;
    public String version;
    public int bTrack;

    public ABTestDataItem() {
    }
}
