/*
 * A text view that copies its whole text to the system clipboard on long press and shows a toast.
 * From API 11 it stores a plain-text ClipData; below that it uses the older text-only clipboard.
 */
package com.milavan.sdk.common.widget;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.verify.Verifier;

public class CopyableTextView extends TextView implements View.OnLongClickListener{

	public CopyableTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public CopyableTextView(Context context)
	{
		super(context);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		init();
	}

	public CopyableTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init(){
		// Long press has to be enabled for onLongClick to be delivered.
		this.setLongClickable(true);
		this.setOnLongClickListener(this);
	}

	public boolean onLongClick(View paramView)
	{
		try
		{
			// API 11 (Honeycomb) is where ClipData and the newer clipboard manager appear.
			if (Build.VERSION.SDK_INT >= 11) {
			    copyToClipboard(getContext(), ((TextView) this).getText().toString());
			} else {
			    copyToClipboardUnderAPI11(getContext(), ((TextView) this).getText().toString());
			}

			// The toast only appears if the copy did not throw; a failure is just logged.
			Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e)
		{
			Log.e("cpsdk", "clipboard error");
		}
		// Returning false leaves the long press unconsumed, so the platform's own long-press
		// handling can still run.
		return false;
	}

	@SuppressWarnings("deprecation")
    private static void copyToClipboardUnderAPI11(Context context, String text) {
	    ClipboardManager clipboard = (ClipboardManager) context
	            .getSystemService(Context.CLIPBOARD_SERVICE);
	    clipboard.setText(text);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void copyToClipboard(Context context, String text){
	    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
	            .getSystemService(Context.CLIPBOARD_SERVICE);

	    ClipData.Item item = new ClipData.Item(text);
	    String[] mimeType = new String[1];
	    mimeType[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;
	    // A one-item clip labelled "data" with the plain-text MIME type.
	    ClipData cd = new ClipData("data", mimeType, item);
	    clipboard.setPrimaryClip(cd);
	}

}
