// Stand-in for the speech SDK's (NUI) recognition result: the result text of an event.
package com.alibaba.idst.nui;

public class AsrResult {
    public String asrResult;

    public AsrResult(String asrResult) {
        this.asrResult = asrResult;
    }
}
