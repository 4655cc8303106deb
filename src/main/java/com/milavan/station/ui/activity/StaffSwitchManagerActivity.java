/*
 * Lets the user pick the current staff member from a list, either by tapping a row or by typing or
 * scanning an employee ID into the input field. onCreate finds the views, attaches this activity
 * to the presenter, loads the stored current employee from the cache under "NOW_EMPLOYY_KEY", asks
 * the presenter for the employee list and then sets up the UI. When getAllStaffManagerListSuccess
 * delivers the list, the cached employee's entry is marked selected. Every choice goes through
 * updateEmployyMsgDTOList, which sets the select flags, writes the chosen employee back under the
 * same cache key and refreshes the adapter; the screen then finishes.
 */
package com.milavan.station.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.station.mtop.business.datamodel.EmployyMsgDTO;
import com.milavan.station.common_business.widget.iview.ISwitchStaffView;
import com.milavan.station.common_business.widget.text.StationScanClearEditText;
import com.milavan.station.core.R;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.adapter.SwitchStaffAdapter;
import com.milavan.station.ui.presenter.SwitchStaffPresenter;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.DeviceFeatureHelper;
import app.util.EmployeeCacheReader;

/**
 * 员工管理
 */
public class StaffSwitchManagerActivity extends BaseRoboActivity implements ISwitchStaffView,
        AdapterView.OnItemClickListener {


    //员工列表
    private List<EmployyMsgDTO> employyMsgDTOList = new ArrayList<>();
    //当前登录的员工
    private CacheEmployyMsgDTO cacheEmployyMsgDTO = null;

    private Context context;
    public ListView listView;
    private SwitchStaffAdapter adapter;
    public StationScanClearEditText switchStaffView;
    public StationTitlebar mStationTitlebar;

    /**
     * This is the only presenter, and getPresenters hands it to the base class, which registers
     * and unregisters its event bus along with the lifecycle.
     */
    private final SwitchStaffPresenter switchStaffPresenter = new SwitchStaffPresenter();

    /**
     * 获取员工本地缓存的数据，并请求员工列表
     */
    private void initData() {

        // If reading or parsing the cached JSON fails, the error is only printed and
        // cacheEmployyMsgDTO stays null, so no row is pre-selected when the list arrives.
        try {
            String strValue = EmployeeCacheReader.read(mContext, null,
                    "NOW_EMPLOYY_KEY");
            if (!TextUtils.isEmpty(strValue)) {
                cacheEmployyMsgDTO = JSON.parseObject(strValue, CacheEmployyMsgDTO.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list arrives only through getAllStaffManagerListSuccess, which replaces
        // employyMsgDTOList; until then the list is empty and typed IDs match nothing.
        switchStaffPresenter.getEmployeeList();

    }

    /**
     * 初始化页面UI
     */
    private void initView() {
        // Focus starts in the ID field, so scanned or typed input lands there without a tap.
        switchStaffView.requestFocus();
        adapter = new SwitchStaffAdapter(context);
        listView.setAdapter(adapter);
        //设置导航栏公共属性
        mStationTitlebar.setBackgroundColor("#FFFFFF");
        mStationTitlebar.setTitle(getString(R.string.staff_switch_txt), "#333333");
        mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, v -> finish());
        switchStaffView.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        switchStaffView.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());
        // Clearing empties the field and puts focus back on it, ready for the next scan.
        switchStaffView.setClearListener(() -> {
            switchStaffView.setText("");
            switchStaffView.requestFocus();
        });
        // Entered IDs take two paths: the watcher checks the text on every change, and the
        // editor-action listener checks it on search or Enter.
        switchStaffView.setSelfTextWatcher(new MailNoTextWatcher());
        switchStaffView.setOnEditorActionListener(new MyOnEditorActionListener());
        listView.setOnItemClickListener(this);
    }

    /**
     * 标记选中的员工，并将其缓存到本地
     *
     * @param empId 选中员工的工号
     */
    private void updateEmployyMsgDTOList(String empId) {

        // With a null or empty list nothing changes, and the cache is not written either.
        if (employyMsgDTOList != null && employyMsgDTOList.size() > 0) {

            for (int i = 0; i < employyMsgDTOList.size(); i++) {

                EmployyMsgDTO dto = employyMsgDTOList.get(i);

                // Example: with IDs "A", "B", "C" and empId "B", B is flagged and A and C are
                // cleared; if no ID matches, every entry is cleared and the cache is left as it
                // was. The match is exact, and each matching entry rewrites the cache, so with
                // duplicate IDs the last match wins.
                if (dto.getEmployeeId().equals(empId)) {

                    dto.setSelect(true);

                    employyMsgDTOList.set(i, dto);

                    // Only the name and ID are stored, under the key that initData reads, so the
                    // next time this screen opens the same employee is pre-selected.
                    CacheEmployyMsgDTO dtoC = new CacheEmployyMsgDTO();
                    dtoC.setName(dto.getName());
                    dtoC.setEmployeeId(dto.getEmployeeId());
                    String strValue = JSON.toJSONString(dtoC);
                    EmployeeCacheReader.write(context, null, "NOW_EMPLOYY_KEY", strValue);

                } else {
                    dto.setSelect(false);
                    employyMsgDTOList.set(i, dto);
                }
            }
            // Passes the list with its updated flags to the adapter so the rows show the new
            // selection.
            adapter.setDtoList(employyMsgDTOList);
        }
    }

    /**
     * Binding uses mStationUtils, which the base onCreate sets, and switchStaffView, so this must
     * run after both are assigned.
     */
    protected void detectHardwareKeyBoard() {
        if (DeviceFeatureHelper.hasHardwareKeyboard()) {
            mStationUtils.bindHardwareKeyBoard(switchStaffView, this);
        }
    }

    @Override
    public void getAllStaffManagerListFailed() {
        // Only a toast is shown; the current list and the selection stay as they were.
        ToastUtil.show(context, "获取人员列表失败");
    }

    @Override
    public void getAllStaffManagerListSuccess(List<EmployyMsgDTO> dtoList) {
        // The select flags are set on the objects in this list, so the adapter below shows them.
        employyMsgDTOList = dtoList;
        if (cacheEmployyMsgDTO != null) {
            updateEmployyMsgDTOList(cacheEmployyMsgDTO.getEmployeeId());
        }
        adapter.setDtoList(dtoList);
    }

    @Override
    public List<BasePresenter> getPresenters() {
        // A new one-element list is built on every call; the base class calls this on every
        // register and unregister.
        List<BasePresenter> siteManagerPresenterList = new ArrayList<BasePresenter>();
        siteManagerPresenterList.add(switchStaffPresenter);
        return siteManagerPresenterList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_staff_switch);
        context = this;
        //初始化Layout控件
        listView = (ListView) findViewById(R.id.st_all_staff_manager_list_view);
        switchStaffView = (StationScanClearEditText) findViewById(R.id.staff_switch_manager_number);
        mStationTitlebar = (StationTitlebar) findViewById(R.id.station_title_bar);

        //检测硬件支持状态
        detectHardwareKeyBoard();
        // The view is attached before initData starts the employee request.
        switchStaffPresenter.setView(this);
        //初始化数据
        initData();
        //初始化视图
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Each row's EmployyMsgDTO is kept as the tag of its staff_item_main_layout; if the tag is
        // null, no selection is made, but the screen still closes.
        LinearLayout staffItemMainLayout = (LinearLayout) view.findViewById(R.id.staff_item_main_layout);
        EmployyMsgDTO employyMsgDTO = (EmployyMsgDTO) staffItemMainLayout.getTag();
        if (employyMsgDTO != null) {
            updateEmployyMsgDTOList(employyMsgDTO.getEmployeeId());
        }
        finish();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    protected class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(@NonNull TextView textView, int actionId, KeyEvent keyEvent) {

            // Accepts the IME search action or an Enter key-down; other actions skip the lookup
            // but are still consumed by the true return.
            if (EditorInfo.IME_ACTION_SEARCH == actionId || (keyEvent != null
                    && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                    && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {

                // The text is trimmed before matching, so " 1001 " matches the ID "1001".
                String workNo = (textView.getText()).toString().trim();
                boolean hasWorkNo = false;
                if(employyMsgDTOList != null && employyMsgDTOList.size() > 0){
                    for(int i=0;i<employyMsgDTOList.size();i++){
                        if(employyMsgDTOList.get(i).getEmployeeId().equals(workNo)){
                            hasWorkNo = true;
                        }
                    }
                }
                // A known ID is selected and cached; an unknown one only shows a toast, and either
                // way the screen closes.
                if(hasWorkNo){
                    updateEmployyMsgDTOList(workNo);
                }else{
                    ToastUtil.show(context,"无法识别的工牌");
                }

                finish();
            }
            return true;
        }
    }

    /**
     * Checks the whole field on every text change, so a scanned ID that fully matches an employee
     * selects that employee and closes the screen without pressing Enter.
     */
    protected class MailNoTextWatcher implements StationScanClearEditText.SelfTextWatcher {

        protected final static int MAILNO_MIN_LENGTH = 2;

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            try {
                // The whole current text is read, not just the changed range, so every edit tests
                // the complete ID.
                String textValue = s.toString().trim();
                boolean hasWorkNo = false;
                if(employyMsgDTOList != null && employyMsgDTOList.size() > 0){
                    for(int i=0;i<employyMsgDTOList.size();i++){
                        if(employyMsgDTOList.get(i).getEmployeeId().equals(textValue)){
                            hasWorkNo = true;
                        }
                    }
                }
                // Any text that is not an exact ID, including a partial one typed so far, shows
                // the unrecognised-badge toast.
                if(hasWorkNo){
                    updateEmployyMsgDTOList(textValue);
                    finish();
                }else{
                    ToastUtil.show(context,"无法识别的工牌");
                }

            } catch (Exception e) {
                // Exceptions from the lookup or selection are only printed, so the screen stays
                // open.
                e.printStackTrace();
            }

        }

    }
}
