/*
 * Provides a function strip for the super-search keyboard: back, up and down buttons, a vertical
 * list of package operations, and a link to the full waybill details when no operations apply.
 * Back, up and down forward fixed codes to a FunctionClickListener, while operation taps either
 * open MoreActionDialog or run through OperationUtils against the current MultiPackageItemDTO.
 * setOperation stores that package and filters the given operations down to a fixed set of codes.
 * When more than four remain, it shows three plus a more entry and hands the rest to the dialog.
 * Click handlers are wired in onFinishInflate.
 */
package com.milavan.station.supersearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.R;
import com.milavan.station.common_business.model.MultiPackageItemDTO;
import com.milavan.station.mtop.business.datamodel.MultiPackageOperation;
import com.milavan.station.supersearch.keyboard.KeyboardFunctionAdapter;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.supersearch.operation.OperationUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.FunctionClickListener;
import app.util.MoreActionDialog;

public class KeyboardFunction extends FrameLayout {
    private View mVFunctionBack;
    private View mVFunctionUp;
    private View mVFunctionDown;

    private TextView mTvAllResult;
    private RecyclerView mRvAction;
    private KeyboardFunctionAdapter mAdapter;
    /**
     * Optional; each button handler checks it for null, so button clicks before it is set are
     * ignored.
     */
    private FunctionClickListener mOnFunctionClickListener;
    private MoreActionDialog mMoreActionDialog;
    private OperationUtils mOperationUtils;
    /**
     * The package that the operations and the all-results link act on; it stays null until
     * setOperation is called.
     */
    private MultiPackageItemDTO mMultiPackageItemDTO;

    public KeyboardFunction(@NonNull Context context) {
        super(context);
        init(context);
    }

    public KeyboardFunction(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.keyboard_function, this);
        mVFunctionBack = findViewById(R.id.iv_keyboard_function_back);
        mVFunctionUp = findViewById(R.id.iv_keyboard_function_up);
        mVFunctionDown = findViewById(R.id.iv_keyboard_function_down);

        mTvAllResult = findViewById(R.id.tv_all_result);
        mRvAction = findViewById(R.id.rv_action);

        // A GridLayoutManager with a span count of 1 lays items out as a single vertical column,
        // behaving like a plain vertical LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 1);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mAdapter = new KeyboardFunctionAdapter(getContext());
        mRvAction.setLayoutManager(linearLayoutManager);
        mRvAction.setAdapter(mAdapter);

        // The dialog and OperationUtils are created once per view and reused by every later
        // setOperation call and operation tap.
        mMoreActionDialog = new MoreActionDialog(context);
        mOperationUtils = new OperationUtils(context);
    }

    /**
     * Each handler reads mOnFunctionClickListener and mMultiPackageItemDTO at click time, not at
     * registration, so setting them afterwards still takes effect.
     */
    private void registerListener() {
        mVFunctionBack.setOnClickListener(view -> {
            if (mOnFunctionClickListener != null) {
                mOnFunctionClickListener.onFunctionClick(1013, "func_back");
            }
        });

        mVFunctionUp.setOnClickListener(view -> {
            if (mOnFunctionClickListener != null) {
                mOnFunctionClickListener.onFunctionClick(1014, "func_up");
            }
        });

        mVFunctionDown.setOnClickListener(view -> {
            if (mOnFunctionClickListener != null) {
                mOnFunctionClickListener.onFunctionClick(1015, "func_down");
            }
        });

        mAdapter.setOnItemActionListener((operation, position) -> {
            // "-10001" is the code setOperation gives its synthetic more-operations entry, so
            // tapping that entry opens the dialog holding the overflow operations; any other code
            // is run against the current package.
            if ("-10001".equals(operation.getCode())) {
                mMoreActionDialog.show();
            } else {
                mOperationUtils.handleAction(mMultiPackageItemDTO, operation.getCode());
            }
        });
        mTvAllResult.setOnClickListener(view -> {
            // The base waybill URL is extended with '&', so it is taken to already carry a query
            // string. Nothing happens while no package is set.
            if (mMultiPackageItemDTO != null) {
                String url = MilavanRuntime.getInstance().getWaybillDetailsUrl() + "&stationOrderCode=" + mMultiPackageItemDTO.getStationOrderCode();
                URLUtils.navToStationPage(getContext(), url);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        registerListener();
    }

    public void setOnFunctionClickListener(FunctionClickListener l) {
        mOnFunctionClickListener = l;
    }

    /**
     * Replaces the shown operations for a package. A null or empty list, or one with none of the
     * accepted codes, hides the action list and shows the all-results link instead.
     */
    public void setOperation(MultiPackageItemDTO multiPackageItemDTO, List<MultiPackageOperation> list) {
        mMultiPackageItemDTO = multiPackageItemDTO;
        List<MultiPackageOperation> operationList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (MultiPackageOperation operation : list) {
                // Only these nine codes are kept, in their original order; operations with any
                // other code are dropped.
                if ("pick".equals(operation.getCode()) ||
                        "reSend".equals(operation.getCode()) ||
                        "print".equals(operation.getCode()) ||
                        "multiPack".equals(operation.getCode()) ||
                        "newPick".equals(operation.getCode()) ||
                        "newVoucher".equals(operation.getCode()) ||
                        "phone".equals(operation.getCode()) ||
                        "modifyDeliveryDate".equals(operation.getCode()) ||
                        "operateToHome".equals(operation.getCode())) {
                    operationList.add(operation);
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.clearItems();
            if (operationList.size() > 0) {
                // Example: six accepted operations A to F give operationList [more, A, B, C, D, E,
                // F] after the insert, so the list shows [more, A, B, C] and subList(4, size)
                // hands [D, E, F] to the dialog. With exactly four, all four are shown and no more
                // entry is added.
                if (operationList.size() > 4) {
                    // adding to the sub list also inserts the entry at the head of operationList
                    List<MultiPackageOperation> subOperationList = operationList.subList(0, 3);
                    MultiPackageOperation operation = new MultiPackageOperation();

                    operation.setName("更多操作");
                    operation.setCode("-10001");
                    subOperationList.add(0, operation);
                    mAdapter.setItems(subOperationList, true);
                    // A failure while passing the overflow to the dialog is only logged; the
                    // visible list has already been set and stays as it is.
                    try {
                        mMoreActionDialog.showMoreOperations(mMultiPackageItemDTO, operationList.subList(4, operationList.size()), mOperationUtils);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mAdapter.setItems(operationList, true);
                }
                // Exactly one of the action list and the all-results text is visible after each
                // call that reaches here.
                mRvAction.setVisibility(View.VISIBLE);
                mTvAllResult.setVisibility(View.GONE);
            } else {
                mRvAction.setVisibility(View.GONE);
                mTvAllResult.setVisibility(View.VISIBLE);
            }
        }
    }
}
