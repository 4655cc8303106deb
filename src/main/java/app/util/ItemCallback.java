package app.util;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * The callback may only be used from API level 21 (Lollipop) onward.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public interface ItemCallback {
    /**
     * item任务完成的回调
     *
     * @param item item任务
     * @param type item任务完成的类型
     */
    void onItemEvent(@NonNull ItemTask item, int type);
}
