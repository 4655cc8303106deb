/*
 * Cycles an EditText's hint through five fixed strings every 2 seconds, with the first change 100
 * ms after start, on the Looper of the thread that built it. stop cancels the pending step, and
 * release also drops the view so the task does nothing.
 */
package app.util;

import android.os.Handler;
import android.widget.EditText;

public class HintRotator {
    private EditText editText;
    private final String[] hints = new String[]{"完整手机号或后4位", "完整运单号或后5位", "姓名全称", "取件码/货架号", "输入您想咨询的问题"};
    private int index = 0;
    private final Handler handler = new Handler();
    private Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            if (editText != null) {
                editText.setHint(hints[index]);
                // Wraps back to 0 after the last hint, so the order repeats until stopped.
                index = (index + 1) % hints.length;
                handler.postDelayed(this, 2000L);
            }
        }
    };

    public HintRotator(EditText editText) {
        this.editText = editText;
    }

    public void release() {
        this.stop();
        this.rotateTask = null;
        this.editText = null;
    }

    public void start() {
        // Cancelling first keeps repeated start calls from running two rotation loops at once.
        this.stop();
        handler.postDelayed(this.rotateTask, 100L);
    }

    public void stop() {
        handler.removeCallbacks(this.rotateTask);
    }
}
