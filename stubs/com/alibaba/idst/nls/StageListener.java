// Stand-in for the speech SDK's (NLS) recording-stage listener; the station passes none.
package com.alibaba.idst.nls;

public abstract class StageListener {
}
