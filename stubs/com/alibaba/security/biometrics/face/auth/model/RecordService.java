// Stand-in for the biometrics SDK's event recorder: events go to the log (no upload service).
package com.alibaba.security.biometrics.face.auth.model;

import android.os.Bundle;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class RecordService {
    private static final RecordService instance = new RecordService();

    public static RecordService i() {
        return instance;
    }

    public static String getStack(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public void record(String eventId, Bundle info) {
        Log.i("biometrics.record", eventId + " " + info);
    }
}
