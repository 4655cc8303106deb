package com.milavan.android.cnweexsdk.base;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.milavan.android.cnweexsdk.R;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.station.MilavanApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The Weex containers open with their loading animation; with no engine here a page ends in the
 * container's own error view, and no page given is told on a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexContainerTest {

    @Test
    public void bothContainersOpenAndShowTheirErrorViewAndNoPageIsTold() throws Exception {
        MilavanApplication app = (MilavanApplication) RuntimeEnvironment.getApplication();
        app.onGranted();
        Intent intent = new Intent().putExtra(CNWXConstant.WEEX_LOADING_URL, "http://127.0.0.1:9/page.js");
        Activity container = Robolectric.buildActivity(CNWXContainerActivity.class, intent).setup().get();
        View containerError = container.findViewById(R.id.cn_wx_container_exception);
        await(() -> containerError.getVisibility() == View.VISIBLE);
        Activity page = Robolectric.buildActivity(CNWXPageActivity.class, intent).setup().get();
        View pageError = page.findViewById(R.id.cn_wx_container_page_exception);
        await(() -> pageError.getVisibility() == View.VISIBLE);

        Robolectric.buildActivity(CNWXContainerActivity.class, new Intent(app, CNWXContainerActivity.class).putExtra("from", "test")).setup();
        assertEquals(app.getString(R.string.cn_wx_input_param_is_empty_txt), ShadowToast.getTextOfLatestToast());
    }
}
