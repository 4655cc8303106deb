/*
 * Runs the base process step and then acts as a gate. It calls execute only when canRun is true
 * and isFinished is false; otherwise it blocks with Integer.MAX_VALUE. process is final, so
 * subclasses supply only the two checks and the work.
 */
package app.util;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * 根据条件决定执行任务还是阻塞。
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class GatedTask extends BaseTask {
    /**
     * 未结束且满足执行条件时执行任务，否则阻塞。
     */
    @Override
    protected final void process(@NonNull TaskParams jobParameters) {
        super.process(jobParameters);
        // Both checks always run, isFinished first, even when one result already decides the
        // outcome.
        boolean end = isFinished(jobParameters);
        boolean can = canRun(jobParameters);
        if(can && !end) {
            execute(jobParameters);
        }else {
            block(Integer.MAX_VALUE);
        }
    }

    /**
     * 是否满足执行条件
     */
    protected abstract boolean canRun(@NonNull TaskParams jobParameters);

    /**
     * 任务是否已结束
     */
    protected abstract boolean isFinished(@NonNull TaskParams jobParameters);


    /**
     * 执行一次任务
     */
    protected abstract void execute(@NonNull TaskParams jobParameters);
}
