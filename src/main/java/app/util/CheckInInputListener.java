package app.util;

import androidx.annotation.NonNull;

/**
 * What the check-in sequence (shelf code) inputs ask of and report to their page: the mail number
 * and phone being checked in, the page's operate state, and the input's progress.
 */
public interface CheckInInputListener {
    /** The page is in send-home state: no shelf code query is made. */
    boolean isStateTwo();

    /** The page is in pick-up state: the page queries the sequence itself. */
    boolean isStateOne();

    String getMainPhone();

    String getMobileExt();

    String getEncryptLast4Mobile();

    String getMailNoForCheck();

    void onTextChanged(@NonNull CharSequence s, int start, int before, int count);

    void beforeTextChanged(@NonNull CharSequence s, int start, int before, int count);

    /** A valid shelf input at the given position; retry when it came from a repeated query. */
    void onValidated(int position, boolean retry);

    /** The server's answer whether the shelf code given out is a duplicate. */
    void onDuplicateCodeResponse(boolean dupMode);

    /** The input finished handling an entry. */
    void onInputUpdated();

    /** The input finished a query. */
    void onInputReset();
}
