package com.milavan.station.ui.activity.mock;

import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.MilavanApplication;
import com.milavan.station.core.R;
import com.milavan.station.mtop.api.impl.mtop.common.MtopHeaderUtils;
import com.milavan.station.navigation.Nav;
import com.milavan.station.navigation.NavUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mock screen's Mtop header setting: a header typed in a new row is saved; an empty row is not. */
@RunWith(RobolectricTestRunner.class)
public class MtopHeaderScreenTest {

    @Test
    public void aTypedHeaderIsSavedAndAnEmptyRowIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
        Nav.from(app).toUri(NavUrls.NAV_URL_ENVMENU_URL);
        MockEnterActivity mock = Robolectric.buildActivity(MockEnterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View open = find(mock.getWindow().getDecorView(), "添加Mtop请求头");
        assertTrue(open.getHeight() > 0);
        open.performClick();
        Intent started = shadowOf(mock).getNextStartedActivity();

        MtopHeaderSettingActivity screen = Robolectric.buildActivity(MtopHeaderSettingActivity.class, started).setup().get();
        View root = screen.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.rv_mtop_header);
        int rows = list.getAdapter().getItemCount();
        find(root, "添加").performClick();
        find(root, "添加").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getHeight() > 0);
        assertEquals(rows + 2, list.getChildCount());
        View row = list.getChildAt(rows);
        ((EditText) row.findViewById(R.id.et_key)).setText("x-test-header");
        ((EditText) row.findViewById(R.id.et_value)).setText("on");
        find(root, "保存").performClick();

        assertEquals("on", MtopHeaderUtils.mockAddHeader.get("x-test-header"));
        assertFalse(MtopHeaderUtils.mockAddHeader.containsKey(""));
        assertTrue(screen.isFinishing());
    }
}
