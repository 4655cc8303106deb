/*
 * Package-private runnable Result that can be handed a Queue of Tasks through setPool.
 */
package com.milavan.cabinet.iot.common.handler;

import java.util.Queue;

interface Task extends Runnable, Result {

    void setPool(Queue<Task> pool);

}
