/*
 * Robolectric tests that check list screens give their rows real size and react to taps where the
 * rows are drawn, using a local StationServer in place of the backend. setUp must run first: it
 * starts the server, points "mtop.baseUrl" at its port, signs a staff account in and waits until
 * the session is valid, while tearDown clears that session and stops the server. Screens are built
 * from the intents the app starts, and tap() sends real touch events to the middle of a view, so a
 * row that is hidden or laid out with zero width or height fails before any click.
 */
package com.milavan.station;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.contrast;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.cnloginsdk.AccountRouter;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.cnloginsdk.ui.activity.CompanyDetailActivity;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.fragment.InPackageFragmentV2;
import com.milavan.station.foundation.utils.OcrResultConvertUtils;
import com.milavan.station.navigation.Nav;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.util.CnLoginSession;
import server.StationData;
import server.StationServer;

/**
 * Lists that get room on their screens: the account SDK's company and number lists take the
 * height their rows need and a row is tapped where it shows, and the check-in OCR suggestions
 * list each suggested number to pick, their names, numbers and tips readable on the panel's dark ground.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ScreenRoomTest {
    private StationServer server;
    private StationData data;
    private Application app;

    @Before
    public void setUp() throws Exception {
        data = StationData.sample();
        server = new StationServer(data);
        // The port returned by start goes into the base URL, so every request from the app reaches
        // this test's server.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        // Blocks until the sign-in has produced a valid session, so no screen opens while still
        // signed out.
        await(CnmcLogin::checkSessionValid);
    }

    @After
    public void tearDown() {
        // The session lives in a singleton, so it is cleared here to keep one test's sign-in from
        // carrying into the next.
        CnLoginSession.getInstance().clear();
        server.stop();
    }

    @Test
    public void accountListsShowTheirRowsWhereTheyAreTapped() throws Exception {
        // the company switch: the tapped row takes the selected mark
        AccountRouter.navigate(app, "SwitchCompany");
        Activity page = start(shadowOf(app).getNextStartedActivity());
        ListView companies = page.findViewById(id("cnloginsdk_switchcompany_list"));
        // A ListView adds row children only after layout and after the data arrives, so the count
        // is awaited rather than read at once.
        await(() -> companies.getChildCount() == 2);
        tap(companies.getChildAt(1).findViewById(id("cnloginsdk_switchcompany_name")));
        View mark = companies.getChildAt(1).findViewById(id("cnloginsdk_switchcompany_selected"));
        // isShown alone would pass for a mark laid out at zero size, so width and height are
        // checked as well.
        assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
        // Row 0 keeps its mark INVISIBLE, so only the tapped row carries the selected mark.
        assertEquals(View.INVISIBLE, companies.getChildAt(0).findViewById(id("cnloginsdk_switchcompany_selected")).getVisibility());

        // the user info: a company row opens its detail; a reused row reads 当前 only for the current company
        CNLoginManager.navByScene(app, "UserInfo");
        Activity info = start(shadowOf(app).getNextStartedActivity());
        ListView list = info.findViewById(id("cnloginsdk_userinfo_companylist"));
        await(() -> list.getChildCount() == 2);
        View current = list.getChildAt(0).findViewById(id("cnloginsdk_companylist_current"));
        assertTrue(current.isShown());
        tap(list.getChildAt(1).findViewById(id("cnloginsdk_companylist_name")));
        Intent detail = shadowOf(info).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // This rebinds row 0's view, the current company's row, to position 1, as a scrolling list
        // reuses a row, so the same label view must now turn GONE.
        list.getAdapter().getView(1, list.getChildAt(0), list);
        assertEquals(View.GONE, current.getVisibility());

        // the mobile correction: the tapped number is the one taken
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SdkConfig.checkMobileCorrection(host, data.accountMobile);
        // dialog() is checked for null before its window is read, because no dialog may be shown
        // yet.
        await(() -> dialog() != null && find(dialog().getWindow().getDecorView(), "立即设置") != null);
        find(dialog().getWindow().getDecorView(), "立即设置").performClick();
        Activity confirm = start(shadowOf(host).getNextStartedActivity());
        ListView numbers = confirm.findViewById(id("cnloginsdk_confirmMobile_list"));
        await(() -> numbers.getChildCount() == 2);
        tap(numbers.getChildAt(1).findViewById(id("cnloginsdk_confirmMobile_mobile")));
        // The selected view must implement Checkable, or the cast fails the test.
        assertTrue(((Checkable) numbers.getChildAt(1).findViewById(id("cnloginsdk_confirmMobile_item_selected"))).isChecked());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void ocrSuggestionsListTheNumbersToPick() throws Exception {
        Nav.from(app).toUri("http://station.example/new_checkin");
        InPackageActivityV2 screen = (InPackageActivityV2) start(shadowOf(app).getNextStartedActivity());
        EditText mailNo = screen.findViewById(id("et_wh_mail_number"));
        EditText phone = screen.findViewById(id("et_wh_phone"));
        mailNo.setText("ZT0000000001");
        // Spaces are stripped because the field may show the mobile in groups.
        await(() -> phone.getText().toString().replace(" ", "").equals("13900000001"));
        // the receiver's mobile is cleared: it is read off the waybill instead
        phone.setText("");
        // Runs main-looper work posted up to one second ahead, so the cleared field is handled
        // before the OCR result arrives.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        InPackageFragmentV2 form = null;
        // If several fragments match, the last one in the manager's list is used.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof InPackageFragmentV2) form = (InPackageFragmentV2) f;
        }
        assertNotNull(form);
        // what the OCR result handler hands on after reading the waybill
        form.onOcrResultPresent(OcrResultConvertUtils.convert(Arrays.asList(
                receiver("13900000001", false), receiver("13900000011", true)), false), null, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View keyboard = screen.keyboardView.getCurrentView().getView();
        RecyclerView rows = keyboard.findViewById(id("rv_phone"));
        await(() -> rows.getChildCount() == 2);
        assertTrue(rows.getChildAt(1).getHeight() > 0);
        View delete = rows.getChildAt(1).findViewById(id("iv_delete"));
        assertTrue(delete.isShown() && delete.getWidth() > 0);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(id("iv_delete")).getVisibility());
        // the panel is dark: its tips, the names and the numbers (each colour of them) read on it
        TextView tips = keyboard.findViewById(id("tv_tips"));
        TextView name = rows.getChildAt(0).findViewById(id("tv_name"));
        TextView number = rows.getChildAt(0).findViewById(id("tv_phone"));
        for (TextView word : new TextView[]{tips, name, number}) {
            // 4.5:1 is the WCAG minimum contrast for normal-size text.
            assertTrue(word.getText() + " reads", contrast(word.getCurrentTextColor(), word) >= 4.5);
        }
        // Coloured spans draw over the view's text colour, so each span's colour is checked on its
        // own.
        for (ForegroundColorSpan span : ((Spanned) number.getText()).getSpans(0, number.length(), ForegroundColorSpan.class)) {
            assertTrue(number.getText() + " reads", contrast(span.getForegroundColor(), number) >= 4.5);
        }
        tap(rows.getChildAt(1).findViewById(id("tv_phone")));
        // Tapping row 1 must put its mobile, 13900000011, into the phone field.
        await(() -> phone.getText().toString().replace(" ", "").equals("13900000011"));
    }

    /** A receiver read off the waybill, as the recognition answer holds it. */
    private static CommonWhUserTagDTO receiver(String mobile, boolean canEdit) {
        CommonWhUserTagDTO r = new CommonWhUserTagDTO();
        // Both receivers share this name, so the rows differ only in mobile and in whether they
        // can be edited.
        r.setName("Li Lei");
        r.setMobile(mobile);
        r.setCanEdit(canEdit);
        return r;
    }

    /** Touches the middle of the view on its window, as a finger does. */
    private static void tap(View v) {
        // A hidden or zero-size view fails here, so it is never tapped.
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        // Window coordinates match those of the root view that receives the events, so the touch
        // lands on this view even inside nested lists.
        v.getLocationInWindow(at);
        // For example, a view at (0, 200) that is 360 by 48 is touched at (180, 224).
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        // Both events share down time t, and the up comes 50 ms later, which is far shorter than a
        // long press.
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click on ACTION_UP, so the looper is idled to run the click handler
        // before the test goes on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // setup() takes the activity through create, start and resume, and asSubclass fails if the
        // intent's class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static Dialog dialog() {
        // Returns null until some dialog has been shown.
        return ShadowDialog.getLatestDialog();
    }

    private int id(String name) {
        // Resolves view ids by name from the app's own package, and gives 0 when no such id
        // exists.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
