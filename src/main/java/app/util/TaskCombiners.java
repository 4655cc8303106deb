/*
 * Static factories that wrap ComposableTask arguments in composite tasks: the varargs go to
 * SequentialCaptureRequest or AllOfTask as a fixed-size list backed by the array, and a single
 * task with its timeout goes to TimeoutTask.
 */
package app.util;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.Arrays;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class TaskCombiners {

    @NonNull
    public static ComposableTask anyOf(@NonNull ComposableTask... tasks) {
        return new SequentialCaptureRequest(Arrays.asList(tasks));
    }

    @NonNull
    public static ComposableTask withTimeout(long timeout,
                                             @NonNull ComposableTask task) {
        return new TimeoutTask(timeout, task);
    }

    @NonNull
    public static ComposableTask allOf(@NonNull ComposableTask... tasks) {
        return new AllOfTask(Arrays.asList((tasks)));
    }
}
