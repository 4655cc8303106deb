/*
 * Scores hardware from the public memory and cache fields as the average of two sub-scores; the
 * HardWareInfo argument is never read.
 */
package app.util;

import com.ali.alihadeviceevaluator.old.HardWareInfo;

public class HardwareScorer {

    public int memory  = 0x0;
    public int cache;

    public int evaluateLevel(HardWareInfo info) {

        int mm = 4;
        if (memory > 256) {
            mm = 10;
        } else if (memory >= 256) {
            mm = 8;
        } else if (memory >= 192) {
            mm = 7;
        } else if (memory >= 128) {
            mm = 5;
        } else if (memory >= 96) {
            mm = 3;
        }

        int cs = 1;
        if (cache >= 512) {
            cs = 10;
        } else if (cache >= 256) {
            cs = 8;
        } else if (cache >= 128) {
            cs = 6;
        }
        // Integer division rounds down: memory 200 gives 7 and cache 300 gives 8, so the result is
        // (8 + 7) / 2 = 7.
        return (cs + mm) / 2;
    }

}
