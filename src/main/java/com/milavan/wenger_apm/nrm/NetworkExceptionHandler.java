/*
 * Keeps a static list of recent network exceptions and decides when they add up to an error. Each
 * new exception is appended, then the whole list is walked. Entries older than the configured
 * valid time are dropped, and entries still inside their aggregate cycle are counted per network
 * type and exception type. Any count reaching its configured threshold is passed to
 * NetworkErrorHandler as a string such as MTOP-FAILURE-3.
 */
package com.milavan.wenger_apm.nrm;

import com.milavan.wenger_apm.nrm.config.AggregateConfig;
import com.milavan.wenger_apm.nrm.config.NRMConfigHelper;
import com.milavan.wenger_apm.nrm.domain.NetworkException;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetworkExceptionHandler {

    private static final String TAG = "NRM|NetworkExceptionHandler";

    private static List<NetworkException> networkExceptionList = new ArrayList<>();

    public static void addNetworkException(NetworkException networkException) {

        networkExceptionList.add(networkException);
        WLog.d(TAG, "networkExceptionList length: " + networkExceptionList.size());
        Map<String, Integer> map = new HashMap<String, Integer>();
        // The whole list is recounted on every add, so a key already at its threshold is passed on
        // again with each further exception inside the cycle.
        for (Iterator<NetworkException> iterator = networkExceptionList.iterator(); iterator.hasNext(); ) {

            networkException = iterator.next();

            if (isExceptionInvalidData(networkException)) {

                iterator.remove();

                continue;
            }

            if (isAggregateValidData(networkException)) {
                // Types with no aggregate config never reach this point, since
                // isAggregateValidData returns false for them.
                String key = networkException.getNetworkType() + "-" + networkException.getExceptionType();
                Integer exceptionCount = get(map, key, 0);
                map.put(key, exceptionCount + 1);
            }
        }

        for (String key : map.keySet()) {
            Integer value = map.get(key);
            WLog.d(TAG, "key: " + key + " value: " + value);

            if (isAggregateException(key, value)) {

                String s = key + "-" + value;
                NetworkErrorHandler.addNetworkError(s);
            }
        }
    }

    private static <K, V> V get(Map<K, V> map, K key, V defaultValue) {
        V v = map.get(key);
        return null == v ? defaultValue : v;
    }

    /**
     * The key is split on hyphens back into type and exception type. Example: key MTOP-FAILURE
     * with a configured count of 3 gives true once value is 3 or more; with no config the answer
     * is false.
     */
    private static boolean isAggregateException(String key, int value) {

        boolean result = false;

        String[] strings = key.split("-");

        AggregateConfig aggregateConfig = NRMConfigHelper.getInstance().aggregateConfig(strings[0], strings[1]);

        if (null == aggregateConfig) {

            return result;
        }

        int count = aggregateConfig.getCount();

        if (count <= value) {

            result = true;
        }
        return result;
    }

    private static boolean isAggregateValidData(NetworkException networkException) {

        boolean result = false;

        AggregateConfig aggregateConfig = NRMConfigHelper.getInstance().aggregateConfig(networkException.getNetworkType(), networkException.getExceptionType());

        if (null == aggregateConfig) {

            return result;
        }

        int cycle = aggregateConfig.getCycle();
        long currentDateToLong = DateUtils.getCurrentDateToLong();

        // cycle is scaled by 1000 before comparison with the timestamps; an exception counts only
        // while now is before its timestamp plus that span.
        if (currentDateToLong < networkException.getTimeStamp() + cycle * 1000) {

            result = true;
        }
        return result;
    }

    private static boolean isExceptionInvalidData(NetworkException networkException) {

        int exceptionValidTime = NRMConfigHelper.getInstance().getNetworkConfig().getExceptionValidTime();
        long currentDateToLong = DateUtils.getCurrentDateToLong();

        // The valid time uses the same scaling; an exception older than it is removed from the
        // list for good.
        if (networkException.getTimeStamp() + exceptionValidTime * 1000 < currentDateToLong) {

            return true;
        }
        return false;
    }
}
