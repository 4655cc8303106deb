package com.milavan.station.ui.activity;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.util.AccountManager;
import app.util.EmployeeCacheReader;
import app.util.StationConstants;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.core.R;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.StationData;
import server.StationServer;

/**
 * On the cupboard screen (/new_cupborad) a company picked from its popup list fills the form; at a
 * station with express charge it loads the company's contract areas and the chosen area's balance.
 * Its title names the check-in, also after the staff name when staff switching is on; 入库's and
 * 待电话沟通's name the screen, then who works after a plain joiner, whole on one line of the bar.
 */
@RunWith(RobolectricTestRunner.class)
public class CupboardCompanyPickTest {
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
    public void companyPickedInThePopupReachesTheForm() throws Exception {
        NewCupboardActivity screen = Robolectric.buildActivity(NewCupboardActivity.class).setup().get();
        EditText company = screen.findViewById(R.id.cupborad_et_wh_company);
        long now = SystemClock.uptimeMillis();
        company.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        ListView list = screen.mPopupWindowCompanyList.getContentView().findViewById(R.id.list_select_company);
        await(() -> list.getAdapter().getCount() == 3);

        pick(list, 1);
        await(() -> "YTO Express".contentEquals(company.getText()));
        pick(list, 2);
        await(() -> "STO Express".contentEquals(company.getText()));
        assertEquals("STO Express", company.getText().toString());
    }

    @Test
    public void withExpressChargeThePickedCompanyBringsItsContractAreas() throws Exception {
        server.getData().station.supportExpressCharge = true;
        NewCupboardActivity screen = Robolectric.buildActivity(NewCupboardActivity.class).setup().get();
        View areaRow = screen.findViewById(R.id.newcupboard_express_relative);
        EditText area = screen.findViewById(R.id.cupborad_et_wh_express);
        TextView balance = screen.findViewById(R.id.et_wh_express_tag_pda);
        assertEquals(View.GONE, areaRow.getVisibility());
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
        long now = SystemClock.uptimeMillis();
        screen.findViewById(R.id.cupborad_et_wh_company).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        ListView list = screen.mPopupWindowCompanyList.getContentView().findViewById(R.id.list_select_company);
        await(() -> list.getAdapter().getCount() == 3);

        // ZTO has two areas: the first is chosen and its low balance shown
        pick(list, 0);
        await(() -> "余额预警,仅剩30.00元".contentEquals(balance.getText()) && balance.getVisibility() == View.VISIBLE);
        assertEquals("ZTO 西湖承包区", area.getText().toString());
        assertEquals(View.VISIBLE, areaRow.getVisibility());
        // STO has none: nothing to choose
        pick(list, 2);
        await(() -> areaRow.getVisibility() == View.GONE);
        assertEquals("", area.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void titleSaysTheScreenChecksParcelsInAlsoAfterTheStaffName() throws Exception {
        // the home's 入库 names the signed-in account, once 我的 has read it
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        View root = home.getWindow().getDecorView();
        await(() -> find(root, "我的") != null && find(root, "入库") != null);
        find(root, "我的").performClick();
        await(() -> AccountManager.getInstance().getUserInfo() != null);
        View entry = find(root, "入库");
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        entry.performClick();
        Activity checkIn = Robolectric.buildActivity(InPackageActivityV2.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView checkInTitle = checkIn.findViewById(R.id.tv_titlebar_title);
        await(() -> "入库-Staff 2001".contentEquals(checkInTitle.getText()) && whole(checkInTitle));

        ActivityController<NewCupboardActivity> opened = Robolectric.buildActivity(NewCupboardActivity.class).setup();
        TextView title = (TextView) ((TitleBarView) opened.get().findViewById(R.id.new_cupborad_titlebar)).getTitleTV();
        assertEquals("驿站/柜子入库", title.getText().toString());

        // staff switching on, with the employee the switch page picked: the title names who works
        SharedPreUtils prefs = SharedPreUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveStorage(InputParamKeys.STAFF_SWITCH_ENABLED, true);
        try {
            CacheEmployyMsgDTO staff = new CacheEmployyMsgDTO();
            staff.setEmployeeId("E2001");
            staff.setName("Staff 2001");
            EmployeeCacheReader.write(opened.get(), null, "NOW_EMPLOYY_KEY", JSON.toJSONString(staff));
            opened.pause().resume();
            assertEquals("Staff 2001处理中驿站/柜子入库", title.getText().toString());

            // with the employee mode on, the pre-check-in list's title counts the receivers after the staff name
            prefs.saveStorage(StationConstants.isOpenEmployeeKey, true);
            TextView preTitle = Robolectric.buildActivity(CommonPreCheckInActivity.class).setup().get().findViewById(R.id.tv_titlebar_title);
            await(() -> "待电话沟通 (3)-Staff 2001".contentEquals(preTitle.getText()) && whole(preTitle));
        } finally {
            prefs.removeStorage(InputParamKeys.STAFF_SWITCH_ENABLED);
            prefs.removeStorage(StationConstants.isOpenEmployeeKey);
        }
    }

    /** The title stands on one line, all of its words and its icon within its room on the bar. */
    private static boolean whole(TextView title) {
        Rect shown = new Rect();
        return title.isShown() && title.getLayout() != null && title.getLineCount() == 1 && title.getLayout().getEllipsisCount(0) == 0
                && title.getLayout().getLineWidth(0) <= title.getWidth() - title.getTotalPaddingLeft() - title.getTotalPaddingRight()
                && title.getGlobalVisibleRect(shown) && shown.width() == title.getWidth() && shown.height() == title.getHeight();
    }

    private static void pick(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }
}
