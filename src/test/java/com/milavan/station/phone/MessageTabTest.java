package com.milavan.station.phone;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.station.MilavanApplication;
import com.milavan.station.core.R;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StationData;
import server.StationServer;

/** The home's 消息 tab lists each of the station's notices once, as many as its label counts. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachNoticeShowsOnceAsItsTabCountsAndAgainAfterTheTabIsShownAgain() throws Exception {
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        View root = home.getWindow().getDecorView();
        settle();
        // The home asks for its newest unread notice 3 s after its menu is in, and every list on
        // the bus takes that answer: the tab is opened after it, as by a user who reads the home.
        Thread.sleep(4000);
        settle();
        tab(root, "消息").performClick();
        ListView list = home.findViewById(R.id.msgcenter_fragment_list_frag_listview);
        await(() -> titles(list).contains("寄件安全提醒"));
        settle();
        assertEquals(List.of("疑似未开箱提醒", "寄件安全提醒"), titles(list));
        // the station's sample notices are of the kinds the list shows: the tab counts its rows, no empty note
        assertEquals("消息 2", ((TextView) tab(root, "消息")).getText().toString());
        assertFalse(list.getEmptyView().isShown());

        tab(root, "我的").performClick();
        settle();
        tab(root, "消息").performClick();
        settle();
        assertEquals(List.of("疑似未开箱提醒", "寄件安全提醒"), titles(list));
    }

    /** The home's tab whose label starts with the name (the 消息 tab adds its unread count). */
    private static View tab(View view, String name) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(name)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tab(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the answers of every request sent so far arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof MBStationMessageDTO) titles.add(((MBStationMessageDTO) row).getTitle());
        }
        return titles;
    }
}
