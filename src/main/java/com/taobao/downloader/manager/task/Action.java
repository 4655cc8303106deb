/*
 * Action objects pair an operation with the SingleTask held in the public task field. Equality and
 * hashing depend only on that task, so any two actions with the same task compare equal, even
 * across subclasses. StartAction adds progress and result callbacks, while CancelAction and
 * StopAction add nothing beyond the task.
 */
package com.taobao.downloader.manager.task;

import com.taobao.verify.Verifier;

public abstract class Action {

    public SingleTask task;

    public Action() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Action)) return false;

        Action action = (Action) o;

        // Two null tasks count as equal; a non-null task defers to SingleTask.equals, which keeps
        // hashCode consistent with this method.
        if (task != null ? !task.equals(action.task) : action.task != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return task != null ? task.hashCode() : 0;
    }

    public static abstract class StartAction extends Action {
        public StartAction() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        public abstract void onProgress(long progress);

        public abstract void onResult(SingleTask result);
    }

    public static class CancelAction extends Action {
        public CancelAction() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }

    public static class StopAction extends Action {
        public StopAction() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }

}
