/*
 * An input field for mail numbers that removes whitespace from both typed and pasted text, and
 * tells a listener when paste is chosen from the context menu.
 */
package com.milavan.station.common_business.widget.text;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

public class MailNOEditText extends StationScanClearEditText {

  private static final String SPACE = " ";
  private static final String ENTER = "\r";
  private static final String NEW_LINE = "\n";
  private static final String TAB = "\t";
  private static final String REPLACE_TEXT = "";

  private OnPastedListener mOnPastedListener;

  public MailNOEditText(Context context) {
    super(context);
    init();
  }

  public MailNOEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MailNOEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * True if the text holds a space, LF, tab or CR.
   */
  private boolean contains(String content) {
    return content.contains(SPACE) || content.contains(NEW_LINE) || content.contains(TAB) || content
        .contains(ENTER);
  }

  /**
   * Init edit text
   */
  private void init() {
    //Set custom filter
    setFilters(new InputFilter[]{(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) -> {

      // A single whitespace keystroke is dropped by returning empty text.
      if (source.length() == 1 && contains(source.toString())) {
        return REPLACE_TEXT;
      }

      // Longer input has every whitespace character removed, e.g. "AB 12\n" becomes "AB12";
      // returning null keeps the input as it is, deletions included.
      if (source.length() > 1) { // paste
        String sourceString = source.toString();
        if (contains(sourceString)) {
          return sourceString.replace(SPACE, REPLACE_TEXT).replace(NEW_LINE, REPLACE_TEXT)
              .replace(TAB, REPLACE_TEXT).replace(ENTER, REPLACE_TEXT);
        }
      }
      return null;
    }});
    widgetName = "mail_no";
  }

  /**
   * set on pasted listener
   *
   * @param onPastedListener on pasted listener
   */
  public void setOnPastedListener(OnPastedListener onPastedListener) {
    mOnPastedListener = onPastedListener;
  }

  @Override public boolean onTextContextMenuItem(int id) {
    // The listener runs before super performs the paste, so the pasted text is not yet inserted or
    // filtered.
    if (id == android.R.id.paste && mOnPastedListener != null) {
      mOnPastedListener.onPasted();
    }
    return super.onTextContextMenuItem(id);
  }

  /**
   * On paste listener
   */
  public interface OnPastedListener {
    void onPasted();
  }
}
