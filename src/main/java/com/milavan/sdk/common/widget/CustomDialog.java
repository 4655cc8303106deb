package com.milavan.sdk.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.user.R;
import com.taobao.verify.Verifier;

/**
 * 类描述：自定义dialog
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, boolean cancelable,
                        OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Collects texts, listeners and flags, then builds the dialog in create(). Unset buttons,
	 * title and icon are hidden.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private boolean isStaticHeight = false;
		private boolean isNoTitlebar = false;
		private boolean canceledOnTouchOutside = true;
		private boolean cancelable = true;
		private boolean global = false;
		private int titleIcon = 0;

		public Builder(Context context) {
			if (Boolean.FALSE) {
				String.valueOf(Verifier.class);
			}
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 *
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 *
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			// The resource must resolve to a plain String, because styled text fails this cast.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 *
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 *
		 * @param title
		 * @return
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog. If a message is set, the
		 * contentView is not added to the Dialog...
		 *
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 *
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text,
                                         DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 *
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 *
		 * @param text
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String text,
                                         DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * set Dialog title icon
		 *
		 * @param res
		 */

		public Builder setTitleIcon(int res) {
			this.titleIcon = res;
			return this;
		}

		/**
		 * set Dialog global(type =
		 * WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
		 *
		 * @param g
		 * @return
		 */
		public Builder setGlobal(boolean g) {
			this.global = g;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomDialog create() {
			return create(R.layout.cn_custom_dialog);
		}

		/**
		 * Create the custom dialog from user's custom layout. layoutResID must
		 * contain the views looked up below, with id = content for
		 * contentView.
		 *
		 * @param layoutResID
		 *            the resource id of dialog view
		 * @return
		 */
		public CustomDialog create(int layoutResID) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialog dialog = new CustomDialog(context,
					R.style.CNCustomdialog);
			View layout = inflater.inflate(layoutResID, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			if (isNoTitlebar) {
				layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(
						View.GONE);
			} else {
				layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(
						View.VISIBLE);
				// An empty or null title hides the title view. Otherwise the title is parsed as
				// HTML.
				if (TextUtils.isEmpty(title)) {
					layout.findViewById(R.id.title).setVisibility(View.GONE);
				} else {
					layout.findViewById(R.id.title).setVisibility(View.VISIBLE);
					((TextView) layout.findViewById(R.id.title))
							.setText(Html.fromHtml(title));
				}
			}

			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveButtonText);
				layout.findViewById(R.id.positiveButton).setOnClickListener(
						new View.OnClickListener() {
							{
								if (Boolean.FALSE) {
									String.valueOf(Verifier.class);
								}
							}

							// The listener runs first, and the dialog is then always dismissed,
							// even without a listener.
							public void onClick(View v) {
								if (positiveButtonClickListener != null) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
								dialog.dismiss();
							}
						});
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeButtonText);
				layout.findViewById(R.id.negativeButton).setOnClickListener(
						new View.OnClickListener() {
							{
								if (Boolean.FALSE) {
									String.valueOf(Verifier.class);
								}
							}

							public void onClick(View v) {
								if (negativeButtonClickListener != null) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
								dialog.dismiss();
							}
						});
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}

			// With neither button text set, the whole button row is hidden.
			if (positiveButtonText == null && negativeButtonText == null
					) {
				layout.findViewById(R.id.dialog_layout_button).setVisibility(
						View.GONE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.message))
						.setText(Html.fromHtml(message));
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content))
						.addView(contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// set the dialog title icon
			if (titleIcon != 0) {
				((ImageView) layout.findViewById(R.id.title_icon))
						.setImageResource(titleIcon);
				((ImageView) layout.findViewById(R.id.title_icon))
						.setVisibility(View.VISIBLE);
			}
			// set the dialog window
			Window win = dialog.getWindow();
			WindowManager.LayoutParams lp = win.getAttributes();
			win.setGravity(Gravity.CENTER);

			if (global) {
				// System alert windows need the overlay permission, or showing the dialog fails.
				lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			}
			// The builder's context must be an Activity, or this cast throws.
			Display display = ((Activity) context).getWindowManager()
					.getDefaultDisplay();

			if (isStaticHeight) {
				// The sticky height takes 60% of the display; for a 1920-pixel-high display that
				// is 1152 pixels.
				lp.height = (int) (display.getHeight() * 0.6);
			} else {
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			}
			// The width is always 90% of the display, so 1080 pixels gives 972.
			lp.width = (int) (display.getWidth() * 0.9);
			dialog.setContentView(layout, lp);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			dialog.setCancelable(cancelable);
			// Remembers the last dialog created so Builder.dismiss() can close it.
			dialogmiss = dialog;
			return dialog;
		}

		private CustomDialog dialogmiss;

		/**
		 * create() must run first, since dialogmiss is null until then.
		 */
		public void dismiss() {
			dialogmiss.dismiss();
		}

		public Builder setHeigthSticky(boolean isstatic) {
			this.isStaticHeight = isstatic;
			return this;
		}

		public Builder setNoTitlebar(boolean isNoTitlebar) {
			this.isNoTitlebar = isNoTitlebar;
			return this;
		}

		public Builder setCanceledOnTouchOutside(
                boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

	}

}
