/*
 * Lets the user pick a logistics company from one list and an express entry for it from a second
 * list, then reports both to a LogisticSelectListener. The current company comes from a tap, from
 * scrolling (the first visible row becomes current), or from setCurrentCompany, which looks it up
 * by id and name. Express entries are taken from the company object when it already holds them, or
 * otherwise fetched through the data source's queryExpressList. An empty result falls back to the
 * data source's default list. The flags searching, ignoreScroll and scrollPosition control whether
 * a programmatic jump preselects the requested express and keeps its company selection. initViews
 * creates both adapters, so setDataSource and setCurrentCompany depend on it having run.
 */
package com.milavan.station.supersearch.keyboard.view;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.milavan.station.bussiness.companyExpress.CompanyExpressDataSource;
import com.milavan.station.bussiness.companyExpress.CompanyKeyboardSelectAdapter;
import com.milavan.station.bussiness.companyExpress.ExpressKeyboardSelectAdapter;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.jsbridge.DataCallback;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.mtop.business.datamodel.StationCompanyExpressInfoDTO;
import com.milavan.station.ui.keyboard.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyKeyboardView extends KeyboardViewBase {
    private static final String TAG = "CompanyKeyboardView";

    private RecyclerView companyRecycler;
    private RecyclerView expressRecycler;
    private CompanyKeyboardSelectAdapter companyAdapter;
    private ExpressKeyboardSelectAdapter expressAdapter;

    private StationCompanyExpressInfoDTO currentCompany;
    private SpayStaExpressRelationDTO currentExpress;
    private LogisticCompanyInfoData logisticInfo;
    private LogisticSelectListener selectListener;
    private CompanyExpressDataSource dataSource;
    private List<StationCompanyExpressInfoDTO> companyList;
    private String currentCompanyId;
    private long expressId;
    /**
     * True while a company preset through setCurrentCompany is being shown, so its express list
     * preselects expressId. A company tap or a blank preset clears it.
     */
    private boolean searching;
    /**
     * The first-visible row already handled by the scroll listener. -1 means none yet, so the
     * first scroll event is always handled.
     */
    private int scrollPosition = -1;
    /**
     * Set by setCurrentCompany and cleared after exactly one onScrolled event.
     */
    private boolean ignoreScroll;

    public CompanyKeyboardView(Context context, WirelessKeyboardExView keyboardLayout) {
        super(context, keyboardLayout);
        companyList = new ArrayList<>();
    }

    /**
     * Clearing searching means a tapped company's express list opens with no preselected entry. A
     * null item leaves the express list as it was.
     */
    private void onCompanyClick(View view, int position) {
        currentCompany = companyAdapter.getItems().get(position);
        searching = false;
        if (currentCompany == null) {
            return;
        }

        showExpressesForCompany();
    }

    /**
     * Relies on currentCompany having already been set by a tap, a scroll or setCurrentCompany,
     * because its fields are read without a null check.
     */
    private void onExpressClick(View view, int position) {
        release();
        currentExpress = expressAdapter.getItems().get(position);
        if (selectListener != null) {
            logisticInfo = new LogisticCompanyInfoData();
            logisticInfo.companyId = currentCompany.getCompanyId();
            logisticInfo.companyCode = currentCompany.getCompanyCode();
            logisticInfo.companyName = currentCompany.getCompanyName();
            selectListener.onCompanySelected(logisticInfo, currentExpress);
        }
    }

    /**
     * Posted rather than called directly, because RecyclerView rejects notifyDataSetChanged while
     * it is scrolling or computing a layout, which is the case inside onScrolled.
     */
    private void postNotifyCompanies() {
        companyRecycler.post(() -> notifyCompanyChanged());
    }

    private void bindListeners() {
        companyAdapter.setOnItemClickListener((view, position) -> onCompanyClick(view, position));
        companyRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // The cast holds because initViews installs a LinearLayoutManager on this
                    // recycler.
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                    // Skips repeated callbacks while the same row stays on top. If scrollPosition
                    // is 3 and row 3 is still first, it returns. If row 4 becomes first, the
                    // express list is reloaded.
                    if (scrollPosition >= 0 && scrollPosition == firstVisibleItemPosition) {
                        return;
                    }
                    scrollPosition = firstVisibleItemPosition;
                    // Indexes companyList with an adapter position, which assumes companyList is
                    // the same list handed to companyAdapter.
                    currentCompany = companyList.get(firstVisibleItemPosition);

                    // a scroll started by setCurrentCompany keeps the selection it already set
                    if (!ignoreScroll) {
                        companyAdapter.setSelection(firstVisibleItemPosition);

                        postNotifyCompanies();
                    }
                    ignoreScroll = false;

                    if (currentCompany == null) {
                        return;
                    }

                    showExpressesForCompany();
                } catch (Exception e) {
                }
            }
        });
        expressAdapter.setOnItemClickListener((view, position) -> onExpressClick(view, position));
    }

    /**
     * Three cases. A company holding a non-empty express list shows that list. One holding an
     * empty or null list shows the default list. One holding none triggers an asynchronous fetch.
     */
    private void showExpressesForCompany() {
        if (currentCompany.isContainsExpressList()) {
            List<SpayStaExpressRelationDTO> list = currentCompany.getExpressList();
            if (list == null || list.size() == 0) {
                expressAdapter.clearStates();
                expressAdapter.setItems(dataSource.getDefaultExpressList(), true);
            } else {
                // Preselection applies only during a preset, and only when the shown company has
                // the preset id.
                if (searching && currentCompany.getCompanyId().equals(currentCompanyId)) {
                    scrollToSelectedExpress(currentCompany.getExpressList());
                } else {
                    expressAdapter.clearStates();
                }
                expressAdapter.setItems(currentCompany.getExpressList(), true);
            }
        } else {
            fetchExpressList(currentCompany.getCompanyId());
        }
    }

    /**
     * Only the first entry whose id equals expressId is scrolled to and selected. If there is no
     * match, the selection stays as it was.
     */
    private void scrollToSelectedExpress(List<SpayStaExpressRelationDTO> expresses) {
        expressAdapter.setItems(expresses, true);
        for (int i = 0; i < expresses.size(); i++) {
            SpayStaExpressRelationDTO express = expresses.get(i);
            if (expressId == express.getExpressId()) {
                expressRecycler.scrollToPosition(i);
                expressAdapter.setSelection(i);
                break;
            }
        }
    }

    private void notifyCompanyChanged() {
        companyAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the source's company list first, then gives that same list to the adapter, which keeps
     * the scroll listener's indexes aligned with the rows.
     */
    public void setDataSource(CompanyExpressDataSource source) {
        dataSource = source;
        loadCompanyList();
        companyAdapter.setItems(companyList, true);
    }

    /**
     * Both companyName and companyId must equal a company's values for it to be selected. Each
     * such company in the list gets scrolled to and selected. When expressId is zero or less, the
     * express list is not loaded here.
     */
    public void setCurrentCompany(String companyId, String companyName, String expressName, long expressId) {
        currentCompanyId = companyId;
        this.expressId = expressId;

        if (companyList == null || companyList.size() == 0) {
            // Used when no companies have been loaded yet. loadCompanies is called and then the
            // source's companyList field is read.
            dataSource.loadCompanies();
            companyList = dataSource.companyList;
        }
        // When both the id and the name are blank, the full list is shown with no preset.
        if (StringUtil.isBlank(companyId) && StringUtil.isBlank(companyName)) {
            companyAdapter.setItems(companyList, true);
            searching = false;
            return;
        }
        searching = true;
        ignoreScroll = true;

        if (companyList != null && companyList.size() > 0) {
            for (int i = 0; i < companyList.size(); i++) {
                StationCompanyExpressInfoDTO company = companyList.get(i);
                if (companyName != null && companyName.equals(company.getCompanyName())
                        && companyId != null && companyId.equals(company.getCompanyId())) {
                    currentCompany = company;

                    companyRecycler.scrollToPosition(i);
                    companyAdapter.setSelection(i);
                    postNotifyCompanies();
                    if (expressId > 0) {
                        showExpressesForCompany();
                    }
                }
            }
        }

    }

    public void setSelectListener(LogisticSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Only re-reads the list reference; the adapter is not given the new list here.
     */
    public void loadCompanyList() {
        companyList = dataSource.companyList;
    }

    @Override
    protected void initViews(View rootView) {
        companyRecycler = rootView.findViewById(R.id.company_rv);
        expressRecycler = rootView.findViewById(R.id.express_rv);
        companyAdapter = new CompanyKeyboardSelectAdapter(context);
        companyRecycler.setAdapter(companyAdapter);
        companyRecycler.setLayoutManager(new LinearLayoutManager(context));
        expressAdapter = new ExpressKeyboardSelectAdapter(context);
        expressRecycler.setAdapter(expressAdapter);
        expressRecycler.setLayoutManager(new LinearLayoutManager(context));
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.in_package_company_express_layout;
    }

    /**
     * Hides the system soft keyboard for the bound field, so input comes from this panel.
     */
    @Override
    public void bindEditText(EditText editText) {
        this.editText = editText;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        KeyboardUtil.hideSoftInput(editText);
    }

    public interface LogisticSelectListener {
        void onCompanySelected(LogisticCompanyInfoData company, SpayStaExpressRelationDTO express);
    }

    /**
     * companyId is captured for the callback, so a late reply can be checked against the company
     * selected by then.
     */
    public void fetchExpressList(String companyId) {
        this.dataSource.queryExpressList(companyId, new DataCallback<List<SpayStaExpressRelationDTO>>() {
            @Override
            public void onSuccess(List<SpayStaExpressRelationDTO> expresses) {
                loadCompanyList();
                // A result for a company that is no longer selected is dropped.
                if (currentCompany != null && companyId != null && !companyId.equals(currentCompany.getCompanyId())) {
                    return;
                }
                // Matches showExpressesForCompany: an empty reply shows the default list, and a
                // non-empty one is preselected only during a preset for the same company id.
                if (expresses == null || expresses.size() == 0) {
                    expressAdapter.clearStates();
                    expressAdapter.setItems(dataSource.getDefaultExpressList(), true);
                } else {
                    if (searching && currentCompany.getCompanyId().equals(currentCompanyId)) {
                        scrollToSelectedExpress(expresses);
                    } else {
                        expressAdapter.clearStates();
                    }
                    expressAdapter.setItems(expresses, true);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // Shows the server message, or a fixed fallback message when the message is blank.
                ToastUtil.show(context, !StringUtil.isNotBlank(msg) ? "服务出错了，请稍后重试" : msg);
            }
        });
    }

    /**
     * Registered with WirelessKeyboardExView, which calls create when this panel type is shown.
     */
    public static class CompanyKeyboardViewFactory implements KeyboardViewBase.KeyboardViewFactory<CompanyKeyboardView> {

        @Override
        public CompanyKeyboardView create(Context context, WirelessKeyboardExView layout) {
            return new CompanyKeyboardView(context, layout);
        }
    }

}
