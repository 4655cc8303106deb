// Stand-in for the speech SDK's (NLS) result listener: recognition results and text-to-speech
// audio chunks with their status.
package com.alibaba.idst.nls;

public abstract class NlsListener {

    public static class RecognizedResult {
        public String results;
        public String asr_out;
    }

    public void onRecognizingResult(int status, RecognizedResult result) {
    }

    public void onTtsResult(int status, byte[] ttsResponseData) {
    }
}
