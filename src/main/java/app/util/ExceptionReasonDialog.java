/*
 * A bottom dialog where the user picks one exception reason and confirms it. The choice is kept in
 * each reason's `localSelected` flag, not in the adapter. `loadReasons` clears the flags and the
 * description field. Confirm requires a selection, and typed text when the reason's code is "6",
 * before the listener gets both. Neither confirm nor cancel dismisses the dialog in this code.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.core.R;
import com.milavan.station.delivery.adapter.ExceptionItemAdapter;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.business.datamodel.ExceptionReasonListDTO;

import java.util.List;

/**
 * Bottom dialog listing the exception reasons of a delivery order; reason "6" takes a typed
 * description.
 */
public class ExceptionReasonDialog extends BaseDialog2 {

    private ExceptionItemAdapter adapter;
    private EditText descInput;
    private TextView confirmView;
    /**
     * May be null; then confirm and cancel still validate or do nothing but notify no one.
     */
    private Listener listener;

    public interface Listener {
        void onReasonSelected(ExceptionReasonListDTO reason, String input);

        void onCancel();
    }

    public ExceptionReasonDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup getContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_exception_reason, null);
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContextBase));
        recyclerView.setAdapter(adapter = new ExceptionItemAdapter(mContextBase));
        adapter.setOnItemClickListener((v, position) -> onItemClicked(position));
        descInput = view.findViewById(R.id.et_exception_desc);
        confirmView = view.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(v -> onConfirmClicked());
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    /** Fills the list with the reasons, none selected, and sets who hears the choice. */
    public void loadReasons(List<ExceptionReasonListDTO> reasons, Listener listener) {
        // Flags are cleared on the passed objects, so a reason chosen in an earlier showing does
        // not start out selected.
        this.listener = listener;
        if (reasons != null) {
            for (ExceptionReasonListDTO reason : reasons) {
                reason.localSelected = false;
            }
        }
        descInput.setText("");
        descInput.setVisibility(View.GONE);
        // Passing true enables the confirm button, so each fresh list starts clickable.
        setLoading(true);
        adapter.setItems(reasons, true);
    }

    /** false while a submit is running: the confirm button takes no clicks until it is back. */
    public void setLoading(boolean done) {
        // True enables confirm and false disables it, which blocks repeated submits.
        confirmView.setEnabled(done);
    }

    /**
     * Single choice: only the tapped index gets true. For example, tapping position 2 of four
     * reasons leaves the flags false, false, true, false.
     */
    private void onItemClicked(int position) {
        List<ExceptionReasonListDTO> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).localSelected = i == position;
        }
        // The description field shows only for code "6" and is hidden for any other code; its text
        // stays as typed.
        descInput.setVisibility("6".equals(items.get(position).code) ? View.VISIBLE : View.GONE);
        // A full refresh is used because two rows change at once: the old choice and the new one.
        adapter.notifyDataSetChanged();
    }

    private void onConfirmClicked() {
        ExceptionReasonListDTO selected = null;
        List<ExceptionReasonListDTO> items = adapter.getItems();
        if (items != null) {
            // Takes the last flagged reason; `onItemClicked` flags at most one.
            for (ExceptionReasonListDTO item : items) {
                if (item.localSelected) {
                    selected = item;
                }
            }
        }
        if (selected == null) {
            ToastUtil.show(getContext(), "请选择异常原因");
            return;
        }
        // The text goes to the listener whatever reason is chosen; `loadReasons` emptied it
        // before.
        String input = descInput.getText().toString();
        // Code "6" needs non-empty text; otherwise a toast asks for it and the dialog stays as it
        // is.
        if ("6".equals(selected.code) && TextUtils.isEmpty(input)) {
            ToastUtil.show(getContext(), "请输入异常原因");
            return;
        }
        if (listener != null) {
            listener.onReasonSelected(selected, input);
        }
    }
}
