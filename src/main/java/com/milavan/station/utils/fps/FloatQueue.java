/*
 * Keeps the last 60 float samples with a running sum. add returns the mean of the samples held
 * before the new one, or the new value itself when the queue is empty, and evicts the oldest
 * sample once the queue is full.
 */
package com.milavan.station.utils.fps;

import java.util.LinkedList;
import java.util.Queue;

public class FloatQueue {
    final private Queue<Float> queue = new LinkedList<>();
    private float sum = 0.0f;
    public static final int MAX_SIZE = 60;

    public FloatQueue() {
    }


    public float add(float newNumber) {


        // 计算平均值
        float average = queue.isEmpty() ? newNumber : sum / queue.size();

        // 如果队列已满，移除最旧的元素
        if (queue.size() == MAX_SIZE) {
            try {
                Float removedNumber = queue.poll();
                // Subtracting the evicted value keeps sum equal to the total of the held samples.
                sum -= removedNumber;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 添加新元素
        queue.offer(newNumber);
        sum += newNumber;

        return average;
    }


    public void clear() {
        queue.clear();
        sum = 0.0f;
    }

    public int size() {
        return queue.size();
    }

}
