/*
 * Shows a modal prompt with one confirm button, built from a custom layout and sized to 80% of
 * screen width with a height of 0.618 times that width. The listener is called when the button is
 * tapped.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.milavan.cnloginsdk.R;

public class PromptDialogs
{
    public static void showPrompt(Context context, String message, final PromptListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.cnloginsdk_dialog_pms_prompt, null);
        TextView contentView = (TextView) view.findViewById(R.id.cnloginsdk_pms_dialog_content);
        contentView.setText(message);
        Button confirm = (Button) view.findViewById(R.id.cnloginsdk_pms_dialog_positive_button);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // With both touch-outside and back cancellation turned off, the button is the only way to
        // close the dialog.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The content view is set after show() because AlertDialog installs its own content the
        // first time it is shown, which would replace a view set earlier.
        window.setContentView(view);
        window.setBackgroundDrawableResource(R.drawable.cnloginsdk_dialog_pms_alert_bg);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // A 1080 px wide screen gives a width of 864 and a height of (int)(864 × 0.618) = 533.
        int width = (int) (displayMetrics.widthPixels * 0.8);
        window.setLayout(width, (int) (width * 0.618));
        confirm.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // The dialog is dismissed before the listener runs; a null listener makes the tap
                // throw.
                dialog.dismiss();
                listener.onConfirmed();
            }
        });

    }
    public interface PromptListener
    {
        void onConfirmed();
    }
}
