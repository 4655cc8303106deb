package com.alipay.android.phone.wallet.aompnetwork.prefetch.extension;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A caller that waits for an http prefetch still loading gets no early empty answer. */
@RunWith(RobolectricTestRunner.class)
public class PrefetchExtensionTest {
    @Test
    public void waitingHttpQueryIsNotAnsweredWhileLoading() throws Exception {
        PrefetchExtension extension = new PrefetchExtension();
        Field status = PrefetchExtension.class.getDeclaredField("httpStatus");
        status.setAccessible(true);
        status.setInt(extension, 1); // loading
        final List<JSONObject> answers = new ArrayList<>();
        JSONObject request = new JSONObject();
        request.put("type", "http");
        request.put("wait", true);

        extension.getBackgroundFetchData(null, request, answers::add, null, null);

        assertEquals(0, answers.size());
    }
}
