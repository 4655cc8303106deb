package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.common_business.model.MultiPackageItemDTO;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.MultiPackageOperation;
import com.milavan.station.supersearch.keyboard.KeyboardFunctionAdapter;
import com.milavan.station.supersearch.operation.OperationUtils;

import java.util.List;

/**
 * Bottom dialog with the operations of a package that do not fit on the search keyboard. Clicking
 * one dismisses the dialog and runs it through the OperationUtils handed in with the list.
 */
public class MoreActionDialog extends BaseDialog2 {

    private RecyclerView listView;

    private KeyboardFunctionAdapter adapter;

    private MultiPackageItemDTO itemDTO;

    private OperationUtils operationUtils;

    public MoreActionDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Replaces the listed operations; the dialog is shown later by show().
     */
    public void showMoreOperations(MultiPackageItemDTO itemDTO, List<MultiPackageOperation> operations,
                                   OperationUtils operationUtils) {
        this.itemDTO = itemDTO;
        this.operationUtils = operationUtils;
        adapter.setItems(operations, true);
    }

    @Override
    protected ViewGroup getContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_wireless_common_filter, null);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.tv_filter_title).setVisibility(View.GONE);
        listView = view.findViewById(R.id.rv_list);
        listView.setLayoutManager(new LinearLayoutManager(mContextBase));
        adapter = new KeyboardFunctionAdapter(mContextBase);
        listView.setAdapter(adapter);
        adapter.setOnItemActionListener((operation, position) -> {
            dismiss();
            if (operationUtils != null) {
                operationUtils.handleAction(itemDTO, operation.getCode());
            }
        });
    }
}
