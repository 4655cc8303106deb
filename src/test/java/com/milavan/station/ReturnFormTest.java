/*
 * Robolectric tests for the return form reached by the /shamrock_returnback route, run against a
 * local StationServer seeded from StationData.sample(). setUp points mtop.baseUrl at it, signs in
 * and builds the home; tearDown stops the server through stopAfterRegistration. Tests check in
 * parcels, open the form with or without mode=2, and assert on views as well as on the statuses
 * and consults the server holds. query types a number with key events and presses the action the
 * field offers the keyboard, so the field's IME options are checked too; pick opens a picker by
 * touch and taps its item by label.
 */
package com.milavan.station;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.ui.activity.fragment.ConsultFragment;
import com.milavan.station.ui.activity.fragment.ExceptionFragment;
import com.milavan.station.ui.activity.fragment.ShamrockFeedBackFragment;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import server.StationData;
import server.StationServer;

/**
 * The return form (the home's 异常处理, /shamrock_returnback): parcels returned to their express
 * company, the parcel's contract area as the look-up answers it, a number looked up typed over,
 * the views shown by the chosen status hidden until then, and a submit button that reads true in both tabs. The number is looked up by the
 * search action its field offers the keyboard, on one line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ReturnFormTest {
    private StationServer server;
    private StationData data;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        data = StationData.sample();
        server = new StationServer(data);
        // The port that start returns goes into the base URL; onGranted and the sign-in follow.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        // The home is built only once the session is valid, and each test starts only once the
        // station info is loaded.
        await(CnmcLogin::checkSessionValid);
        home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
    }

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
    }

    @Test
    public void twoParcelsAreReturnedToTheirExpressCompany() throws Exception {
        // Both parcels are checked in before the form opens, so the look-up finds them.
        data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        data.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "A-1");
        FragmentActivity form = openForm(null);
        ExceptionFragment fragment = fragment(form, ExceptionFragment.class);
        View page = fragment.getView();
        String[][] parcels = {{"ZT0000000001", "ZTO Express"}, {"YT0000000002", "YTO Express"}};
        for (String[] parcel : parcels) {
            query(page, parcel[0]);
            // The company is filled by the look-up, so it is awaited before any pick.
            await(() -> parcel[1].equals(text(page, "shamrock_exception_company_et")));
            pick(fragment, page, "shamrock_exception_return_reason", "Receiver refused");
            pick(fragment, page, "shamrock_exception_return_status", "快递员已取回");
            // Picking 快递员已取回 brings up the photo reminder, hidden before.
            assertTrue(page.findViewById(id(page, "shamrock_exception_photo_remind")).isShown());
            page.findViewById(id(page, "shamrock_exception_returnback_btn")).performClick();
            // The submit is answered later: the parcel's status on the server turns RETURNED.
            await(() -> data.byMailNo(parcel[0]).status == StationData.RETURNED);
            assertEquals("Receiver refused", data.byMailNo(parcel[0]).returnReason);
            // The next parcel starts only once the toast shows and the number field is empty
            // again.
            await(() -> toast("已退回") && text(page, "shamrock_exception_waybill_edittext").isEmpty());
        }
    }

    @Test
    public void theLookUpAnswersTheParcelsContractArea() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("input", "mode=2");
        FragmentActivity form = openForm(extras);
        form.findViewById(id(form.getWindow().getDecorView(), "station_exception_feedback_tab")).performClick();
        ConsultFragment consult = fragment(form, ConsultFragment.class);
        View page = consult.getView();
        EditText area = page.findViewById(id(page, "shamrock_exception_express_et"));
        // ZTO has two contract areas: its first is answered; STO has none: no area is sent
        StationData.ExpressArea zto = data.expressAreas.stream().filter(a -> a.companyId.equals("1")).findFirst().get();
        // Each row: mail number, company shown, area expected and expressId sent; the second row's
        // company has no area, so it expects an empty area field, hidden, and expressId 0.
        String[][] asked = {{"ZT0000000001", "ZTO Express", zto.name, String.valueOf(zto.expressId)}, {"ST0000000003", "STO Express", "", "0"}};
        for (int i = 0; i < asked.length; i++) {
            String[] parcel = asked[i];
            query(page, parcel[0]);
            await(() -> parcel[1].equals(text(page, "shamrock_exception_company_et")));
            // The area field must show exactly when it has text.
            await(() -> parcel[2].equals(area.getText().toString()) && area.isShown() == !parcel[2].isEmpty());
            pick(consult, page, "shamrock_exception_upload_type", "包裹丢失");
            page.findViewById(id(page, "shamrock_exception_returnback_btn")).performClick();
            int sent = i + 1;
            await(() -> data.consults.size() == sent);
            // The expressId sent with the consult is the one of the area shown.
            assertEquals(Long.parseLong(parcel[3]), data.consults.get(i).expressId);
            await(() -> toast("成功") && text(page, "shamrock_exception_waybill_edittext").isEmpty());
        }
    }

    @Test
    public void aNumberLookedUpIsTypedOverAndOnlyTheParcelShownIsReturned() throws Exception {
        data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        data.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "A-1");
        FragmentActivity form = openForm(null);
        ExceptionFragment fragment = fragment(form, ExceptionFragment.class);
        View page = fragment.getView();
        EditText mailNo = page.findViewById(id(page, "shamrock_exception_waybill_edittext"));
        query(page, "ZT0000000001");
        await(() -> "ZTO Express".equals(text(page, "shamrock_exception_company_et")));
        // a number the station doesn't know, typed over it: the parcel before goes with its company and 网点
        query(page, "XX0000008888");
        await(() -> toast("没有可退回的包裹"));
        // The unknown number stays in the field while the company and area are emptied.
        assertEquals("XX0000008888", mailNo.getText().toString());
        assertEquals("", text(page, "shamrock_exception_company_et"));
        assertEquals("", text(page, "shamrock_exception_express_et"));
        pick(fragment, page, "shamrock_exception_return_reason", "Receiver refused");
        pick(fragment, page, "shamrock_exception_return_status", "快递员已取回");
        page.findViewById(id(page, "shamrock_exception_returnback_btn")).performClick();
        // With no company the submit is refused at once, with no waiting.
        assertTrue(toast("请先完成表单填写/选择"));
        // corrected: the parcel of the number shown is returned, the other stays
        query(page, "YT0000000002");
        await(() -> "YTO Express".equals(text(page, "shamrock_exception_company_et")));
        // Only the status is picked again; the reason picked before the corrected look-up is kept.
        pick(fragment, page, "shamrock_exception_return_status", "快递员已取回");
        page.findViewById(id(page, "shamrock_exception_returnback_btn")).performClick();
        await(() -> data.byMailNo("YT0000000002").status == StationData.RETURNED);
        await(() -> toast("已退回") && mailNo.getText().toString().isEmpty());
        // The first parcel, looked up but never submitted, stays in the station.
        assertEquals(StationData.IN_STATION, data.byMailNo("ZT0000000001").status);
    }

    @Test
    public void theStatusDependentViewsStartHiddenInEachTab() throws Exception {
        FragmentActivity form = openForm(null);
        // Checked in the return tab, in the voucher tab, and in the consult form's second tab.
        assertStatusViewsHidden(fragment(form, ExceptionFragment.class).getView());
        form.findViewById(id(form.getWindow().getDecorView(), "station_exception_feedback_tab")).performClick();
        assertStatusViewsHidden(fragment(form, ShamrockFeedBackFragment.class).getView());

        Bundle extras = new Bundle();
        extras.putString("input", "mode=2");
        FragmentActivity consultForm = openForm(extras);
        consultForm.findViewById(id(consultForm.getWindow().getDecorView(), "station_exception_feedback_tab")).performClick();
        assertStatusViewsHidden(fragment(consultForm, ConsultFragment.class).getView());
    }

    @Test
    public void bothTabsSubmitWithAWordTrueOfEach() throws Exception {
        FragmentActivity form = openForm(null);
        // Both tabs of the return form read 提交.
        assertEquals("提交", text(fragment(form, ExceptionFragment.class).getView(), "shamrock_exception_returnback_btn"));
        form.findViewById(id(form.getWindow().getDecorView(), "station_exception_feedback_tab")).performClick();
        assertEquals("提交", text(fragment(form, ShamrockFeedBackFragment.class).getView(), "shamrock_exception_returnback_btn"));
    }

    /**
     * The page must show while its missorted-user and photo-reminder views do not.
     */
    private static void assertStatusViewsHidden(View page) {
        assertTrue(page.isShown());
        assertFalse(page.findViewById(id(page, "shamrock_exception_return_is_missorted_user")).isShown());
        assertFalse(page.findViewById(id(page, "shamrock_exception_photo_remind")).isShown());
    }

    /** The route of the home's 异常处理 entry, with the caller's extras if any, and the form it opens. */
    private FragmentActivity openForm(Bundle extras) throws Exception {
        // Nav routes the URI from the home; extras, when given, are attached before routing.
        Nav nav = Nav.from(home);
        if (extras != null) nav.withExtras(extras);
        assertTrue(nav.toUri("http://app.example/shamrock_returnback"));
        // The started intent may be recorded on the home or on the application, so both are
        // checked.
        Intent intent = shadowOf(home).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built from the intent's class name, with the intent itself, so the extras reach the
        // form.
        FragmentActivity form = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        await(() -> true);
        return form;
    }

    /**
     * Idles the main looper so pending fragment work has run, then returns the fragment whose
     * class is exactly the type; throws an AssertionError naming the type when none matches.
     */
    private static <T extends Fragment> T fragment(FragmentActivity form, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) return type.cast(f);
        }
        throw new AssertionError(type.getName());
    }

    /**
     * A mail number typed by keys into the focused field over what it shows, then searched with
     * the keyboard's search key.
     */
    private static void query(View page, String mailNo) {
        EditText field = page.findViewById(id(page, "shamrock_exception_waybill_edittext"));
        View root = field.getRootView();
        // One MOVE_END, then one DEL per shown character: for a field showing 12 characters that
        // is 13 codes, each sent down then up, which leaves the field empty.
        int[] codes = new int[field.length() + 1];
        Arrays.fill(codes, KeyEvent.KEYCODE_DEL);
        codes[0] = KeyEvent.KEYCODE_MOVE_END;
        for (int code : codes) {
            // The events go to the root view, which hands them to the focused field.
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        // The virtual keyboard's map turns each character into its key events.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(mailNo.toCharArray())) {
            root.dispatchKeyEvent(key);
        }
        // Fails if the field did not take the keys.
        assertEquals(mailNo, field.getText().toString());
        // the keyboard's action key: the one the field offers, on a single line
        EditorInfo offered = new EditorInfo();
        // The field fills offered with its input type and IME options, as it does for a keyboard.
        InputConnection keyboard = field.onCreateInputConnection(offered);
        // A multi-line field would not be on one line; the action must be search.
        assertEquals(0, offered.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, offered.imeOptions & EditorInfo.IME_MASK_ACTION);
        // The search action goes through the input connection, as a keyboard would send it.
        keyboard.performEditorAction(offered.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    /** Touches a picker field until its list shows the item, then taps the item. */
    private static void pick(ExceptionFragment fragment, View page, String fieldName, String item) throws Exception {
        View field = page.findViewById(id(page, fieldName));
        // The picker popup is a private field of ExceptionFragment, read by reflection.
        Field popup = ExceptionFragment.class.getDeclaredField("mPopWindow");
        popup.setAccessible(true);
        await(() -> {
            long now = SystemClock.uptimeMillis();
            // Each poll touches the field at (1, 1) and idles the looper, until the popup shows
            // and holds the item.
            field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idle();
            try {
                PopupWindow shown = (PopupWindow) popup.get(fragment);
                return shown != null && shown.isShowing() && find(shown.getContentView(), item) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        ListView list = ((PopupWindow) popup.get(fragment)).getContentView().findViewById(id(page, "list_select"));
        // Adapter items compare equal to the label string; an item missing from the list ends in
        // an AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(item);
    }

    /**
     * Only the latest toast counts: its text, or a custom view that holds the text.
     */
    private static boolean toast(String text) {
        return ShadowToast.getLatestToast() != null && (text.equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.getLatestToast().getView() != null && find(ShadowToast.getLatestToast().getView(), text) != null);
    }

    /**
     * Resource id looked up by name through the view's resources; 0 when there is none.
     */
    private static int id(View view, String name) {
        return view.getResources().getIdentifier(name, "id", view.getContext().getPackageName());
    }

    private static String text(View page, String name) {
        return ((TextView) page.findViewById(id(page, name))).getText().toString();
    }
}
