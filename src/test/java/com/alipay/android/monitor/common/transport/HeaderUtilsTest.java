package com.alipay.android.monitor.common.transport;

import static org.junit.Assert.assertEquals;

import org.apache.http.util.CharArrayBuffer;
import org.junit.Test;

/** indexOfIgnoreCase finds a lower-case letter where the buffer holds it in upper case. */
public class HeaderUtilsTest {

    @Test
    public void findsLetterWrittenInUpperCase() {
        CharArrayBuffer buffer = new CharArrayBuffer(16);
        buffer.append("text/HTML");
        assertEquals(5, HeaderUtils.indexOfIgnoreCase(buffer, 'h'));
    }
}
