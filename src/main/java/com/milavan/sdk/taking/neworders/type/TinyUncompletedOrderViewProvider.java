/*
 * Renders a compact in-progress order card and is the base for the full uncompleted card. Each
 * bind runs BaseTaskViewHolder.setTask, hides all three status texts, reports the order as read
 * once and toggles the reassigning cover. It then picks status texts, colors and row background
 * from the status code and the time left until carryoutEndTime. The countdown is computed from the
 * clock at bind time, so it changes only when the row is rebound. The read report runs through a
 * Work chain and writes its result back onto the same Task object.
 */
package com.milavan.sdk.taking.neworders.type;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.ReportReadStateRequest;
import com.milavan.sdk.top.model.TopDataWrap;
import com.taobao.verify.Verifier;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.MultiTypeAdapter;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

/**
 * 迷你未完成(进行中)订单
 *
 * */
public class TinyUncompletedOrderViewProvider extends ItemViewProvider<UncompletedOrder, TinyUncompletedOrderViewProvider.ViewHolder> {

    private static final String TAG = TinyUncompletedOrderViewProvider.class.getSimpleName();

    public TinyUncompletedOrderViewProvider() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.cn_item_orders_uncompleted_tiny, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UncompletedOrder task) {
       holder.setTask(task);
    }

    static class ViewHolder extends BaseTaskViewHolder {

        /**
         * ARGB colors: deep red for timeouts and the awaiting-feedback note, light red for warning
         * countdowns and prices, and dark gray BLACK for ordinary text.
         */
        private static final int DEEP_RED = 0xFFF44336;
        private static final int LITE_RED = 0xFFFF551E;
        private static final int BLACK = 0xFF333333;

        private TextView leftStatusText;
        private TextView centerStatusText;
        private TextView rightStatusText;

        /**
         * May be null when the layout lacks assigning_cover; updateAssignCover checks before use.
         */
        private final LinearLayout assigningCover;

        ViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.leftStatusText = (TextView) findViewById(R.id.left_status_text);
            this.centerStatusText = (TextView) findViewById(R.id.center_status_text);
            this.rightStatusText = (TextView) findViewById(R.id.right_status_text);

            this.assigningCover = (LinearLayout) findViewById(R.id.assigning_cover);

        }

        @Override
        @SuppressLint("DefaultLocale")
        void setTask(Task task) {
            super.setTask(task);

            // Read once, so every time-based branch below works from the same instant.
            long now = System.currentTimeMillis();

            // Hides all status texts first, because each branch below only shows the slots it
            // sets, and a recycled holder would otherwise keep texts from a previous order.
            resetStatusTexts();

            // 如果没被读过就上报一次
            reportReadStateIfNeed(task);

            updateAssignCover(task);

            // Example: 1 h 5 min 30 s left gives timeLeft 3930000 ms, then leftHour 1, leftMinute
            // 5 and leftSecond 30, shown as 01:05:30.
            long timeLeft = task.carryoutEndTime - now;

            int leftHour = (int) (timeLeft / 1000 / 60 /60);
            int leftMinute = (int) (timeLeft / 1000 / 60 % 60);
            int leftSecond = (int) (timeLeft / 1000 % 60 % 60);

            // True whenever timeLeft is under one second: for 500 ms all three parts are 0, and
            // any negative timeLeft makes every part zero or negative.
            boolean timeout = leftHour <= 0 && leftMinute <= 0 && leftSecond <= 0;

            // 剩余时间已进入预警时间
            if (!timeout && timeLeft < task.timeoutWarningInterval && task.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value) {
                // Only WAIT_FOR_TAKE_ORDER orders get a countdown; below timeoutWarningInterval it
                // is drawn in light red.
                setCenterStatusText(String.format("%02d:%02d:%02d", leftHour, leftMinute, leftSecond), LITE_RED);
            }

            // 剩余时间超过预警时间
            if (!timeout && timeLeft > task.timeoutWarningInterval && task.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value) {
                // Before the carry-out window opens, the left slot shows the window from
                // Times.described in place of a countdown.
                if (now < task.carryoutStartTime) {
                    setLeftStatusText(Times.described(task.carryoutStartTime, task.carryoutEndTime), BLACK);
                } else {
                    setCenterStatusText(String.format("%02d:%02d:%02d", leftHour, leftMinute, leftSecond), BLACK);
                }
            }

            // 超时提示
            if (timeout && task.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value) {
                // A timed-out WAIT_FOR_TAKE_ORDER order gets the timeout text and a tinted row.
                // Every other bind resets the background to white, since a recycled row may still
                // carry the tint.
                setCenterStatusText(getString(R.string.cn_timeout), DEEP_RED);
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.cn_orders_timeout));
            } else {
                itemView.setBackgroundColor(Color.WHITE);
            }

            // For NO_PAYED orders without a price, only statusDesc shows, on the right. With a
            // price the row reads status, amount, then the yuan unit string.
            if (task.statusCode == Task.StatusCode.NO_PAYED.value && task.realPrice == null) {
                setRightStatusText(task.statusDesc, BLACK);
            }

            if (task.statusCode == Task.StatusCode.NO_PAYED.value && task.realPrice != null) {
                setLeftStatusText(task.statusDesc, BLACK);
                setCenterStatusText(task.realPrice, LITE_RED);
                setRightStatusText(getString(R.string.cn_yuan), LITE_RED);
            }

            // WAIT_FOR_TIMEOUT_CLOSE shows the status on the left and the awaiting-feedback text
            // on the right in deep red.
            if (task.statusCode == Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value) {
                setLeftStatusText(task.statusDesc, BLACK);
                setRightStatusText(getString(R.string.cn_wait_for_feedback), DEEP_RED);
            }

            // Every status outside these three groups shows only statusDesc on the left.
            if (task.statusCode != Task.StatusCode.WAIT_FOR_TAKE_ORDER.value
                    && task.statusCode != Task.StatusCode.NO_PAYED.value
                    && task.statusCode != Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value) {
                setLeftStatusText(task.statusDesc, BLACK);
            }

        }

        /**
         * The cover is visible only while assignStatus equals REASSIGNING and is hidden otherwise,
         * so recycled rows do not keep it.
         */
        private void updateAssignCover(Task task) {
            if (this.assigningCover != null) {
                if (task.assignStatus == Task.ReassignStatus.REASSIGNING.value) {
                    this.assigningCover.setVisibility(View.VISIBLE);
                } else {
                    this.assigningCover.setVisibility(View.GONE);
                }
            }
        }

        private void reportReadStateIfNeed(final Task task){


            if (task.hasBeenRead) {
                return;
            }

            // Set to true before the request starts, so binds that happen while the report is in
            // flight send no second report.
            task.hasBeenRead = true;

            // The end callback and the error listener both capture this Task, so the outcome lands
            // on the object held in the list.
            Work.make()

                    .sub(new ReportReadStateRequest(task.orderId).startAction())
                    .next(new EndAction<TopDataWrap<ReportReadStateRequest.ResponseData>>() {
                        {
                            if (Boolean.FALSE) {
                                String.valueOf(Verifier.class);
                            }
                        }

                        // The response's success flag replaces hasBeenRead, so a false result lets
                        // a later bind report again.
                        @Override
                        public void end(TopDataWrap<ReportReadStateRequest.ResponseData> response) {
                            // 缓存 has_been_read 的结果
                            task.hasBeenRead = response.data.success;
                        }
                    })
                    .onError(new ErrorListener() {
                        {
                            if (Boolean.FALSE) {
                                String.valueOf(Verifier.class);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure is only logged; hasBeenRead stays true, so this Task
                            // object is not reported again.
                            Log.e(TAG, "[3808]", e);
                        }
                    })
                    .flow();
        }

        /**
         * Each of these setters makes its slot visible as well as setting text and color, undoing
         * resetStatusTexts for that slot only.
         */
        void setLeftStatusText(String statusText, int color) {
            leftStatusText.setVisibility(View.VISIBLE);
            leftStatusText.setText(statusText);
            leftStatusText.setTextColor(color);
        }

        void setCenterStatusText(String timeLeft, int color) {
            centerStatusText.setVisibility(View.VISIBLE);
            centerStatusText.setText(timeLeft);
            centerStatusText.setTextColor(color);
        }

        void setRightStatusText(String desc, int color) {
            rightStatusText.setVisibility(View.VISIBLE);
            rightStatusText.setText(desc);
            rightStatusText.setTextColor(color);
        }

        void resetStatusTexts() {
            leftStatusText.setVisibility(View.GONE);
            rightStatusText.setVisibility(View.GONE);
            centerStatusText.setVisibility(View.GONE);
        }

        /**
         * Registers nothing and attaches no adapter; the full-card subclass overrides this to show
         * tags.
         */
        @Override
        void onSetupExtraTagFlows(RecyclerView extraTagFlows, MultiTypeAdapter adapter) {
            // 留空，留给子类扩展
        }
    }
}
