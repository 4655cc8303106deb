/*
 * Runs a two-pane picker keyboard: companies on the left and the selected company's express
 * entries on the right, each shown through its own RecyclerView adapter. Company data is the
 * static CompanyExpressCache.companyList, taken in by setCompanyExpressService and updateData. If
 * a company has no express list yet, getExpressInfo fetches one and fills the right pane only when
 * that company is still selected. The selection changes on a click or when scrolling moves a new
 * company to the top of the left list. setCurrentCompanyExpressInfo can preselect a company and
 * express passed in from outside, and picking an express hides the keyboard and hands company and
 * express to the onClickListener.
 */
package com.milavan.station.checkin.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.milavan.station.checkin.R;
import com.milavan.station.common_business.companyExpress.CompanyKeyboardSelectAdapter;
import com.milavan.station.common_business.companyExpress.ExpressKeyboardSelectAdapter;
import com.milavan.station.foundation.bean.cp.LogisticCompanyInfoData;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;
import com.milavan.station.foundation.bean.cp.StationCompanyExpressInfoDTO;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardView;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.KeyboardUtil;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.ArrayList;
import java.util.List;

import app.util.CompanyExpressCache;
import app.util.ExpressCallback;

/**
 * 按键精灵选择物流公司和物流公司下快递的类
 */
public class CompanyKeyboardView extends AbsKeyboardView {

    private static final String TAG = "CompanyKeyboardView";
    private RecyclerView mCompanyRv;
    private RecyclerView mExpressRv;
    private CompanyKeyboardSelectAdapter mCompanyAdapter;
    private ExpressKeyboardSelectAdapter mExpressAdapter;

    private CompanyExpressCache mCompanyExpressService; //获取公司和快递数据类

    /**
     * Company whose express entries fill the right pane. It is set by a click, by scrolling or by
     * the external preselection, and read by showExpressInfo and the express click handler.
     */
    private StationCompanyExpressInfoDTO mSelectCompanyInfo;

    private SpayStaExpressRelationDTO mSelectExpressInfo;

    /**
     * Rebound by updateData to the cache's list object itself, so it follows the cache and the
     * left adapter indexes the same entries.
     */
    private List<StationCompanyExpressInfoDTO> mDataList;

    private String externalCompanyId; //外部传入的公司id

    private long externalExpress;  // 外部传入的快递

    /**
     * True while an outside company was given and the user has not clicked a company. While it
     * holds, express lists shown for that company get externalExpress highlighted.
     */
    private boolean isExternalExpress;

    private LogisticCompanyInfoData mCompanyInfoData;

    private onClickListener mListener;

    /**
     * -1 means no position is recorded yet, so the first onScrolled event always goes through.
     */
    private int scrollPosition = -1; //滚动到的位置
    /**
     * Set by setCurrentCompanyExpressInfo so the next scroll event keeps the preselected company
     * instead of replacing it with the first visible row.
     */
    private boolean isFirst; //标记是不是events传过来的数据

    public CompanyKeyboardView(Context context, WirelessKeyboardExView keyboardExView) {
        super(context, keyboardExView);
        // Starts empty, so setCurrentCompanyExpressInfo sees isEmpty and loads the company list on
        // its first call.
        mDataList = new ArrayList<>();
    }

    /**
     * 监听接口
     */
    public interface onClickListener {
        /**
         * Receives a new LogisticCompanyInfoData holding the selected company's id, code and name,
         * plus the express entry that was tapped.
         */
        void onClickItem(LogisticCompanyInfoData companyInfoData, SpayStaExpressRelationDTO expressInfo);
    }

    /**
     * Lets the keyboard framework build this view from a context and the host keyboard view.
     */
    public static class CompanyKeyboardViewFactory implements AbsKeyboardView.Factory<CompanyKeyboardView> {

        @Override
        public CompanyKeyboardView factory(Context context, WirelessKeyboardExView wirelessKeyboardExView) {
            return new CompanyKeyboardView(context, wirelessKeyboardExView);
        }
    }

    /**
     * 在滚动时直接notify,列表可能还未绘制完成
     * 这里通过在列表中post一个runnable回调, 来在列表被操作完成后,再进行notify
     */
    private void notifyCompanySafeChange() {
        mCompanyRv.post(() -> mCompanyAdapter.notifyDataSetChanged());
    }

    /**
     * 设置item的点击事件
     */
    private void setListener() {

        // The position indexes the adapter's current items, so the clicked company is whatever the
        // left list shows at that row.
        mCompanyAdapter.setOnItemClickListener((view, position) -> {
            //点击左边的公司item,决定把右边的快递列表显示成哪些
            mSelectCompanyInfo = mCompanyAdapter.getItems().get(position);
            isExternalExpress = false; // 在点击选择公司之后, 把是否默认显示某个快递这个标志位设为false
            if (mSelectCompanyInfo == null) {
                TLogWrapper.loge("StationCheckIn", "-CPInfo-", "setOnItem mSelectCompanyInfo == null " + "position: " + position);
                return;
            } else {
                TLogWrapper.loge("StationCheckIn", "-CPInfo-", "setOnItem mSelectCompanyInfo != null " + "position: " + position);
            }
            // The number passed only tags the log line with the event that caused the refresh: 1
            // click, 2 and 3 scroll, 4 external preselection.
            showExpressInfo(1);
        });

        mCompanyRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    //拿到左边的recyclerView元素 用于外传左边元素的位置值
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    // Without a LinearLayoutManager the first visible row is unknown, so the right
                    // pane is only refreshed for the current selection.
                    if (layoutManager == null) {
                        TLogWrapper.loge("StationCheckIn", "-CPInfo-", "onScrolled layoutManager == null");
                        //滚动时更新右边的元素，与点击时的更新逻辑保持一致 不用notify方法
                        if (mSelectCompanyInfo != null) {
                            showExpressInfo(2);
                        } else {
                            TLogWrapper.loge("StationCheckIn", "-CPInfo-", "onScrolled mSelectCompanyInfo == null");
                        }
                        return;
                    }
                    //左边元素显示的初始位置 第一个元素的下表
                    int scrollPosition = layoutManager.findFirstVisibleItemPosition();
                    // onScrolled fires many times per gesture, so nothing happens until the top
                    // row changes. For example, with a stored 3 and a new 3 it returns, and with a
                    // stored -1 it always proceeds.
                    if (CompanyKeyboardView.this.scrollPosition >= 0 && CompanyKeyboardView.this.scrollPosition == scrollPosition) {
                        return;
                    }
                    CompanyKeyboardView.this.scrollPosition = scrollPosition;

                    // Outside the first event after a preselection, the top visible company
                    // becomes the selection and is highlighted. The index goes into mDataList, so
                    // it relies on that list matching the adapter's items.
                    if (!isFirst) {
                        //拿到左边元素选择的item
                        mSelectCompanyInfo = mDataList.get(scrollPosition);
                        //滑动的时候也要改变左边列表选中的那一项
                        mCompanyAdapter.setSelectPosition(scrollPosition);
                        notifyCompanySafeChange();
                    }
                    // Cleared on every pass, so only one scroll event is exempt after
                    // setCurrentCompanyExpressInfo.
                    isFirst = false; //不管如何，现在就不是第一次了

                    //点击左边的公司item,决定把右边的快递列表显示成哪些
                    //判断选择的左边的item是否为空
                    if (mSelectCompanyInfo == null) {
                        TLogWrapper.loge("StationCheckIn", "-CPInfo-", "onScrolled mSelectCompanyInfo == null " + "firstVisibleItemPosition: " + scrollPosition);
                        return;
                    } else {
                        TLogWrapper.loge("StationCheckIn", "-CPInfo-", "onScrolled mSelectCompanyInfo != null " + "firstVisibleItemPosition: " + scrollPosition);
                    }
                    showExpressInfo(3);
                } catch (Exception e) {
                    // Any exception in the handler, such as an out-of-range index, is only logged
                    // and scrolling carries on.
                    TLogWrapper.loge("StationCheckIn", "-CPInfo-", "e: " + e.getMessage());
                }
            }
        });

        //右边的快递列表 点击的监听
        mExpressAdapter.setOnItemClickListener((view, position) -> {
            // The keyboard hides on every express tap, even when no listener is set.
            hide();
            //快递的item
            mSelectExpressInfo = mExpressAdapter.getItems().get(position);
            // Without a listener the tap only stores the express and logs it.
            if (mListener != null) {
//                拿到公司的
                mCompanyInfoData = new LogisticCompanyInfoData();
//                设置左边选择元素的相关信息
                mCompanyInfoData.companyId = mSelectCompanyInfo.getCompanyId();
                mCompanyInfoData.companyCode = mSelectCompanyInfo.getCompanyCode();
                mCompanyInfoData.companyName = mSelectCompanyInfo.getCompanyName();
//                传出去
                CompanyKeyboardView.this.mListener.onClickItem(mCompanyInfoData, mSelectExpressInfo);
            }
            if (mSelectExpressInfo != null) {
                TLogWrapper.loge("StationCheckIn", "-CPInfo-", "setOnItem mSelectExpressInfo " + "position: " + position + " expressInfo: " + mSelectExpressInfo.getExpressName());

            }

        });

    }

    //右边快递的数据列表 选择 的
    private void showExpressInfo(int name) {
        // 如果选中的公司的全部厂商已加载, 则直接根据isExternalExpress标记是否默认选中某个快递
        if (mSelectCompanyInfo.isContainsExpressList()) {
            // A company whose express list is already attached is shown at once. A null or empty
            // list falls back to the service's default list with nothing highlighted.
            if (mSelectCompanyInfo.getExpressList() == null || mSelectCompanyInfo.getExpressList().isEmpty()) {
                mExpressAdapter.clearSelectPosition();
                mExpressAdapter.setItems(mCompanyExpressService.buildDefaultExpressList(), true);
                TLogWrapper.loge("StationCheckIn", "-CPInfo-", "showExpressInfo if from: " + name);
            } else {
                // The outside express is highlighted only when the shown company is the outside
                // company. Any other company gets its highlight cleared.
                if (isExternalExpress && mSelectCompanyInfo.getCompanyId().equals(externalCompanyId)) {
                    showSelectExpress(mSelectCompanyInfo.getExpressList());
                } else {
                    mExpressAdapter.clearSelectPosition();

                }
                mExpressAdapter.setItems(mSelectCompanyInfo.getExpressList(), true);
                TLogWrapper.loge("StationCheckIn", "-CPInfo-", "showExpressInfo else from: " + name + " " + JSON.toJSONString(mSelectCompanyInfo.getExpressList()));
            }
        } else {
// 先查询承包区
            TLogWrapper.loge("StationCheckIn", "-CPInfo-", "先查询承包区: " + name);
            // The list is not loaded yet, so the right pane stays unchanged until the fetch
            // callback fills it.
            getExpressInfo(mSelectCompanyInfo.getCompanyId());
        }
    }

    /**
     * 显示快递列表，并选中外部传入的快递
     *
     * @param expressList
     */
    private void showSelectExpress(List<SpayStaExpressRelationDTO> expressList) {
        SpayStaExpressRelationDTO express;
        // Items are set first so the matched index below points into the list now in the adapter.
        mExpressAdapter.setItems(expressList, true);
        /**
         * 由于在events中传过来了公司id 和 快递id 所以此处，我们再次显示点击状态的选中状态
         * 首先遍历快递的id如果相等，则确定选中 更新状态
         */
        for (int i = 0; i < expressList.size(); i++) {
            express = expressList.get(i);
            // Ids are compared as longs and the first match wins. For example, with
            // externalExpress 42 and ids [10, 42], row 1 is scrolled to and highlighted. With no
            // match, no highlight is set.
            if (externalExpress == express.getExpressId()) {
                //此处代码同样不能放到点击onItemClick方法中的
                mExpressRv.scrollToPosition(i);   //滑动到指定的下标
                mExpressAdapter.setSelectPosition(i);   //更新点击状态
                break;
            }
        }
    }

    /**
     * 承包区查询
     *
     * @param companyId
     */
    public void getExpressInfo(String companyId) {
        // Asynchronous fetch through the service; either onFail or onSuccess updates the view.
        mCompanyExpressService.fetchExpressList(companyId, new ExpressCallback<List<SpayStaExpressRelationDTO>>() {

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // A blank server message is replaced by a generic one. A failed fetch leaves both
                // panes as they were.
                ToastUtil.show(context, StringUtil.isNotBlank(errorMsg) ? errorMsg : "服务出错了，请稍后重试");
                TLogWrapper.loge("StationCheckIn", "-CPInfo-", "getExpressInfo onFail: errorCode" + errorCode + " errorMsg: " + errorMsg);
            }

            @Override
            public void onSuccess(List<SpayStaExpressRelationDTO> expressInfoList) {
                //由于在events中传过来了公司id 和 快递id
                updateData();
                // mDataList is re-pointed at the cache first. For example, if the request was for
                // company A and the user moved to company B before the reply, the reply is
                // ignored.
                if (mSelectCompanyInfo == null || !mSelectCompanyInfo.getCompanyId().equals(companyId)) {
                    return;
                }
                // An empty or null result gets the same default list and cleared highlight as an
                // attached empty list.
                if (expressInfoList == null || expressInfoList.isEmpty()) {
                    mExpressAdapter.clearSelectPosition();
                    mExpressAdapter.setItems(mCompanyExpressService.buildDefaultExpressList(), true);
                    TLogWrapper.loge("StationCheckIn", "-CPInfo-", "setItems empty " + "222");
                } else {
                    // The company selected when the response arrives is the one the request was
                    // made for; stale responses are dropped above.
                    if (isExternalExpress && mSelectCompanyInfo.getCompanyId().equals(externalCompanyId)) {
                        showSelectExpress(expressInfoList);
                        TLogWrapper.loge("StationCheckIn", "-CPInfo-", "setItems " + "333: " + JSON.toJSONString(expressInfoList));
                    } else {
                        mExpressAdapter.clearSelectPosition();
                    }
                    // The fetched list goes into the adapter in both branches.
                    mExpressAdapter.setItems(expressInfoList, true);
                    TLogWrapper.loge("StationCheckIn", "-CPInfo-", "setItems " + "444: " + JSON.toJSONString(expressInfoList));
                }
            }
        });
    }

    /**
     * 初始化视图
     *
     * @param layout
     */
    @Override
    protected void initView(View layout) {
        // Both lists are vertical and use the ids from the layout returned by layoutRes.
        mCompanyRv = (RecyclerView) layout.findViewById(R.id.company_rv);
        mExpressRv = (RecyclerView) layout.findViewById(R.id.express_rv);//获取id
        //初始化公司的数据
        mCompanyAdapter = new CompanyKeyboardSelectAdapter(context);
        mCompanyRv.setAdapter(mCompanyAdapter);// 设置adapter
        mCompanyRv.setLayoutManager(new LinearLayoutManager(context));//设置布局管理器

        //初始化快递的数据
        mExpressAdapter = new ExpressKeyboardSelectAdapter(context);
        mExpressRv.setAdapter(mExpressAdapter);
        mExpressRv.setLayoutManager(new LinearLayoutManager(context));

        // Must come after both adapters exist, because setListener registers handlers on both of
        // them.
        setListener();//监听
    }

    /**
     * 加载布局
     *
     * @return 布局的id
     */
    @Override
    protected int layoutRes() {
        return R.layout.in_package_company_express_layout;
    }

    @Override
    protected String type() {
        // Key that identifies this keyboard kind to the keyboard framework.
        return "company_express_keyboard";
    }

    /**
     * 获取公司和快递服务
     *
     * @param mCompanyExpressService
     */
    public void setCompanyExpressService(CompanyExpressCache mCompanyExpressService) {
        // The service must be set before setCurrentCompanyExpressInfo, which calls loadCompanyList
        // on it when the list is empty.
        this.mCompanyExpressService = mCompanyExpressService;
        // Fills the left pane with the cached companies without changing any selection.
        updateData();
        mCompanyAdapter.setItems(mDataList, true);
    }

    /**
     * 把某个公司和快递默认展示在最上面
     *
     * @param companyId      外部传入的公司ID
     * @param companyName    外部传入的公司名字
     * @param defaultExpress 默认快递
     * @param externalExpress 外部传入的快递
     */
    public void setCurrentCompanyExpressInfo(String companyId, String companyName, String defaultExpress, long externalExpress) {
        // Stored before any lookup so that later fetch callbacks and showExpressInfo can compare
        // against them.
        this.externalCompanyId = companyId;
        this.externalExpress = externalExpress;

        // An empty list asks the service to load companies, then takes whatever the static cache
        // holds.
        if (mDataList == null || mDataList.isEmpty()) {
            mCompanyExpressService.loadCompanyList();
            mDataList = CompanyExpressCache.companyList;
        }

        // With neither id nor name there is no preselection: the full list is shown and external
        // highlighting is turned off.
        if (StringUtil.isBlank(companyId) && StringUtil.isBlank(companyName)) {
            mCompanyAdapter.setItems(mDataList, true);
            isExternalExpress = false;
            return;
        }

        isExternalExpress = true;
        isFirst = true; // 避免在onScrolled中调用notify方法, 在这里设置该字段避免events触发CP按键精灵时调用notify方法
        if (mDataList != null && !mDataList.isEmpty()) {
            // A match needs both name and id equal. The loop does not stop at a match, so with
            // duplicate entries the last one stays selected.
            for (int i = 0; i < mDataList.size(); i++) {
                StationCompanyExpressInfoDTO stationCompanyExpressInfoDTO = mDataList.get(i);
                //判断公司信息列表里面的名字和传过来的公司名字是否相等 然后判断
                if (companyName != null && companyName.equals(stationCompanyExpressInfoDTO.getCompanyName())
                        && companyId != null && companyId.equals(stationCompanyExpressInfoDTO.getCompanyId())) {
                    //记录选中的公司
                    mSelectCompanyInfo = stationCompanyExpressInfoDTO;
                    // Scroll, highlight and a deferred notify keep the left pane in step with the
                    // new selection.
                    mCompanyRv.scrollToPosition(i);
                    mCompanyAdapter.setSelectPosition(i); //点击事件的状态更新

                    notifyCompanySafeChange();

                    //由于在events中传过来了公司id 和 快递id 所以此处，我们初始显示选中的状态
                    showExpressInfo(4);
                }
            }
        }
    }

    @Override
    public void setEditText(EditText editText) {
        // Hides the system soft keyboard by two routes for this field, so this custom keyboard is
        // the only input shown.
        this.editText = editText;
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null) {
            mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        KeyboardUtil.hideSoftInput(editText);
    }

    public void updateData() {
        // Assigns the cache's list reference; it does not copy it.
        mDataList = CompanyExpressCache.companyList;
    }

    /**
     * Replaces any earlier listener; null makes express taps only hide the keyboard and log.
     */
    public void setListener(onClickListener listener) {
        this.mListener = listener;
    }

}
