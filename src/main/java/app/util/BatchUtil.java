/*
 * Splits a collection into consecutive chunks of at most batchCount elements, hands each chunk to
 * a BatchProcessor and sums the counts it returns.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collection;

public class BatchUtil {
    public static <T> int processInBatches(Collection<T> wrapperList, int batchCount, BatchProcessor<T> batchProcessor) throws Exception {
        int totalUpdates = 0;
        ArrayList<T> tempList = new ArrayList<>();
        // A collection no larger than batchCount, including an empty one, goes to the processor in
        // a single call.
        if (wrapperList.size() <= batchCount) {
            tempList.addAll(wrapperList);
            totalUpdates += batchProcessor.process(tempList);
        } else {
            int index = 0;
            int counter = 1;
            for (T wrapperBean : wrapperList) {
                // Example with five items and batchCount 2: chunks [a,b], [c,d], then [e] after
                // the loop.
                if (index < batchCount * counter) {
                    tempList.add(wrapperBean);
                } else {
                    totalUpdates += batchProcessor.process(tempList);
                    counter++;
                    // One list is reused and cleared after each call, so a processor must not keep
                    // it.
                    tempList.clear();
                    tempList.add(wrapperBean);
                }
                index++;
            }
            if (tempList.size() > 0) {
                totalUpdates += batchProcessor.process(tempList);
            }
        }
        return totalUpdates;
    }

    public interface BatchProcessor<T> {
        int process(ArrayList<T> tempList) throws Exception;
    }
}
