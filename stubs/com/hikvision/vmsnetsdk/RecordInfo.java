// Stand-in for the video-monitor platform SDK: the result of a record query, the recorded
// segments and the play address of the segment list.
package com.hikvision.vmsnetsdk;

import java.util.ArrayList;
import java.util.List;

public class RecordInfo {
    public String segmentListPlayUrl;
    public List<Object> recSegmentList = new ArrayList<Object>();
}
