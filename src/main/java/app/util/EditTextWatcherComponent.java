/*
 * Routes an EditText's Android listeners into one two-method callback. A text watcher reports each
 * edit after it is applied, and the focus and editor-action listeners report when editing ends. A
 * null callback turns every listener into a no-op.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Watches one input box: every change of its text calls onTextChanged; leaving the box (focus
 * lost) or finishing it from the keyboard (done/next/enter) calls onEditFinished.
 */
public class EditTextWatcherComponent {

    public interface EditTextWatcherCallback {
        void onTextChanged();

        void onEditFinished();
    }

    public EditTextWatcherComponent(EditText editText, final EditTextWatcherCallback callback) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs once per edit after the Editable holds the new text, so
                // the callback can read the box's current value.
                if (callback != null) {
                    callback.onTextChanged();
                }
            }
        });
        // setOnFocusChangeListener and setOnEditorActionListener replace any listener set before,
        // unlike addTextChangedListener, which adds one.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && callback != null) {
                callback.onEditFinished();
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // A non-null key event, such as a hardware Enter press, counts as finishing whatever
            // its action id is.
            if (callback != null && (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_NEXT || event != null)) {
                callback.onEditFinished();
            }
            // Returning false leaves the action unconsumed, so the keyboard's own handling, such
            // as moving focus on "next", still runs.
            return false;
        });
    }
}
