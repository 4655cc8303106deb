/*
 * A keyboard-area panel with back, up and down buttons that report fixed ids to a listener. It
 * also has a one-column list of operations for the current package item. setOperation stores the
 * item, keeps only the supported operation codes and fills the adapter. When there are more than
 * four, it shows three plus a "more" entry whose sentinel code opens a dialog holding the rest.
 * List taps either open that dialog or run the operation on the stored item, and the "all result"
 * text opens a details page for it. When there are no operations, that text replaces the list.
 */
package com.milavan.station.supersearch.keyboard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.MultiPackageItemDTO;
import com.milavan.station.mtop.business.datamodel.MultiPackageOperation;
import com.milavan.station.supersearch.operation.OperationUtils;
import com.milavan.station.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyboardFunction extends FrameLayout {

    private View mVFunctionBack;
    private View mVFunctionUp;
    private View mVFunctionDown;
    private TextView mTvAllResult;
    private RecyclerView mRvAction;
    private KeyboardFunctionAdapter mAdapter;
    private OnFunctionClickListener mOnFunctionClickListener;
    private MoreActionDialog mMoreActionDialog;
    /**
     * Set by setOperation. Operations and the details link act on this item, and the details link
     * does nothing while it is null.
     */
    private MultiPackageItemDTO mMultiPackageItemDTO;
    private OperationUtils mOperationUtils;

    public KeyboardFunction(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.keyboard_function, this);
        mVFunctionBack = findViewById(R.id.iv_keyboard_function_back);
        mVFunctionUp = findViewById(R.id.iv_keyboard_function_up);
        mVFunctionDown = findViewById(R.id.iv_keyboard_function_down);
        mTvAllResult = (TextView) findViewById(R.id.tv_all_result);
        mRvAction = (RecyclerView) findViewById(R.id.rv_action);
        // A grid with one column, so operations stack vertically one per row.
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new KeyboardFunctionAdapter(getContext());
        mRvAction.setLayoutManager(layoutManager);
        mRvAction.setAdapter(mAdapter);
        mMoreActionDialog = new MoreActionDialog(context);
        mOperationUtils = new OperationUtils(context);
    }

    /**
     * Click handlers are attached here rather than in init, and they rely on the views and adapter
     * that init created.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        registerListener();
    }

    private void registerListener() {
        // Each button reports a fixed id and name pair (1013/func_back, 1014/func_up,
        // 1015/func_down), and only when a listener is set.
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
            // "-10001" is the sentinel code given to the "more" entry in setOperation.
            if ("-10001".equals(operation.getCode())) {
                mMoreActionDialog.show();
            } else {
                mOperationUtils.handleOperation(mMultiPackageItemDTO, operation.getCode());
            }
        });
        mTvAllResult.setOnClickListener((View view) -> {
            if (null != mMultiPackageItemDTO) {
                // The stored item's station order code is appended as a query parameter to the
                // runtime details URL.
                String url = MilavanRuntime.getInstance().getWaybillDetailsUrl()
                        + "&stationOrderCode=" + mMultiPackageItemDTO.getStationOrderCode();
                URLUtils.navToStationPage(getContext(), url);
            }
        });
    }

    public void setOnFunctionClickListener(OnFunctionClickListener l) {
        this.mOnFunctionClickListener = l;
    }

    public void setOperation(MultiPackageItemDTO multiPackageItemDTO, List<MultiPackageOperation> operation) {
        this.mMultiPackageItemDTO = multiPackageItemDTO;
        List<MultiPackageOperation> newOperation = new ArrayList<>();
        // Only nine known codes pass, in their original order. A null or empty list leaves
        // nothing.
        if (null != operation && operation.size() > 0) {
            for (MultiPackageOperation item : operation) {
                if ("pick".equals(item.getCode())
                        || "reSend".equals(item.getCode())
                        || "print".equals(item.getCode())
                        || "multiPack".equals(item.getCode())
                        || "newPick".equals(item.getCode())
                        || "newVoucher".equals(item.getCode())
                        || "phone".equals(item.getCode())
                        || "modifyDeliveryDate".equals(item.getCode())
                        || "operateToHome".equals(item.getCode())) {
                    newOperation.add(item);
                }
            }
        }
        if (null != mAdapter) {
            mAdapter.clearItems();
            if (newOperation.size() > 0) {
                // Exactly four operations fit without a "more" entry.
                if (newOperation.size() > 4) {
                    // The inserted entry goes into the backing list. With a..f, newOperation
                    // becomes [more,a,b,c,d,e,f], the view shows [more,a,b,c], and subList(4, 7)
                    // hands [d,e,f] to the dialog.
                    List<MultiPackageOperation> subList = newOperation.subList(0, 3);
                    MultiPackageOperation more = new MultiPackageOperation();
                    more.setName("更多操作");
                    more.setCode("-10001");
                    subList.add(0, more);
                    mAdapter.setItems(subList, true);
                    // A failure filling the dialog is printed and does not undo the list already
                    // set.
                    try {
                        mMoreActionDialog.setOperations(mMultiPackageItemDTO,
                                newOperation.subList(4, newOperation.size()), mOperationUtils);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mAdapter.setItems(newOperation, true);
                }
                // With operations the list replaces the "all result" text.
                mRvAction.setVisibility(VISIBLE);
                mTvAllResult.setVisibility(GONE);
            } else {
                // With no operations the "all result" text is shown instead.
                mRvAction.setVisibility(GONE);
                mTvAllResult.setVisibility(VISIBLE);
            }
        }
    }

    public KeyboardFunction(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

}
