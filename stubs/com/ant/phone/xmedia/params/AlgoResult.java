// Stand-in for the xMedia (xNN) SDK's recognition item (not served by any registry): the text read
// (label), its confidence, and its corner points relative to the image (0..1).
package com.ant.phone.xmedia.params;

import android.graphics.PointF;

public class AlgoResult {
    public String label;
    public float conf;
    public PointF[] pos;
}
