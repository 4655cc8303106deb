// Stand-in for CCDN's pre-download trigger type (not served by any registry): starts the tasks on
// its executor; FromEnum says what started them.
package com.alipay.mobile.network.ccdn.predl.trigger;

import java.util.concurrent.ExecutorService;

public interface iTrigger {

    enum FromEnum {
        START(0), SYNC(1), PUSH(2), CHANGE_NET(3), CHANGE_FB(4);

        private final int value;

        FromEnum(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    void start();

    ExecutorService getExcutor();
}
