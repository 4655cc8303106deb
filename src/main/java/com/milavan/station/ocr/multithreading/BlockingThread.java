/*
 * A bounded queue drained by one background worker: the constructor creates an ArrayBlockingQueue
 * of the given capacity and submits this Runnable to a single-thread executor. The run loop then
 * hands queued items one at a time to the subclass's process. Producers choose add, offer or put
 * depending on how a full queue should be handled, and quit drops pending items and interrupts the
 * worker.
 */
package com.milavan.station.ocr.multithreading;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BlockingThread<T> implements Runnable{
    private final BlockingQueue<T> blockingQueue;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public BlockingThread(int maxCapacity, String path){
        blockingQueue = new ArrayBlockingQueue<>(maxCapacity);
        executor.execute(this);
    }

    protected abstract void process(T t);

    /**
     * On a full queue add throws IllegalStateException, offer returns false and drops the item,
     * and put waits for space.
     */
    public void add(T t){blockingQueue.add(t);}

    public void clear(){blockingQueue.clear();}

    public boolean offer(T e){return blockingQueue.offer(e);}

    public void put(T t) throws InterruptedException {blockingQueue.put(t);}

    public void quit(){
        if(blockingQueue.peek()!=null)
            blockingQueue.clear();
        executor.shutdownNow();
    }

    /**
     * The interrupt from quit's shutdownNow ends this loop, either through take throwing or
     * through the isInterrupted check; an unchecked exception from process also ends it.
     */
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                process(blockingQueue.take());//当队列为空时，这里会阻塞，当有数据进来就立马退出阻塞，去执行后面逻辑，这段逻辑交给子类实现
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
    public int size(){
        return blockingQueue.size();
    }

}
