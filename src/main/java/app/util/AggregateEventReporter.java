/*
 * Turns measure records, grouped by dimension set, into aggregate events. Each commit borrows a
 * PooledRequestParams and a ReuseJSONArray from ObjectPool. It fills the params with the common
 * dimensions, the set's own map and a JSON payload holding meta and the serialized records. It
 * then hands the params to dispatchRecord, which wraps them in an EventPacket for EventDispatcher2
 * and returns them to the pool. Records and arrays go back to the pool once serialized, so callers
 * must not use them after a commit.
 */
package app.util;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.appmonitor.event.EventType;
import com.alibaba.appmonitor.model.UTDimensionValueSet;
import com.alibaba.appmonitor.pool.ReuseJSONArray;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AggregateEventReporter {
    /**
     * Dispatches the requested event
     */
    public static void dispatchEvent(PooledRequestParams param) {
        // A null request is ignored: nothing is dispatched and nothing is returned to the pool.
        if (param == null) {
            return;
        }

        EventPacket event = new EventPacket(param.key, String.valueOf(param.timeout), param.host, param.path, param.token, param.params);
        EventDispatcher2.getInstance().dispatch(event);
        // The params return to the pool as soon as the packet is built, so the caller must not
        // touch them afterwards.
        ObjectPool.getInstance().offer(param);
    }

    /**
     * Commits a single measure record as an aggregate event with event id 6699.
     */
    public static void commitEvent(UTDimensionValueSet dVS, MeasureRecord mV) {
        Integer eventId = dVS.getEventId();
        // Without an event id nothing is built or dispatched, and the record is not returned to
        // the pool.
        if (eventId != null) {
            EventType eventType = EventType.getEventType(eventId);
            // Prepare the request parameters
            PooledRequestParams sampleRequestParams = ObjectPool.getInstance().poll(PooledRequestParams.class);
            sampleRequestParams.timeout = 6699;
            sampleRequestParams.host = mV.arg1;
            sampleRequestParams.path = mV.arg2;
            // Common dimensions go in first so that keys from the dimension set's map overwrite
            // them.
            sampleRequestParams.params.putAll(CommonDimensions.getDimensions());
            if (dVS.getMap() != null) {
                sampleRequestParams.params.putAll(dVS.getMap());
                // commitDay is removed after both merges, so neither source can leave it in the
                // request; this happens only when the set has a map.
                sampleRequestParams.params.remove("commitDay");
            }

            // Prepare the aggregated event arguments
            Map<String, Object> aggregation = new HashMap();
            aggregation.put("meta", MetaInfoProvider.getMeta());
            aggregation.put("_event_id", eventId);

            // Append the measures to the data array
            ReuseJSONArray data = ObjectPool.getInstance().poll(ReuseJSONArray.class);
            // The record must be serialized before it is offered back to the pool below.
            data.add(mV.toJson());

            ObjectPool.getInstance().offer(mV);

            aggregation.put("data", data);
            // The payload key depends on the event type, and its JSON holds meta, _event_id and a
            // one-element data array.
            sampleRequestParams.params.put(eventType.getAggregateEventArgsKey(), JSON.toJSONString(aggregation));
            sampleRequestParams.params.put(LogField.EVENTID.toString(), String.valueOf(6699));

            // Dispatch the event
            dispatchRecord(sampleRequestParams);
            // Returning the array is safe only here, because its contents were already turned into
            // the JSON string.
            ObjectPool.getInstance().offer(data);
        }
    }

    /**
     * Dispatches a request to send the event data
     */
    public static void dispatchRecord(PooledRequestParams params) {
        // The int timeout becomes the packet's second, string argument.
        EventPacket event = new EventPacket(params.key, String.valueOf(params.timeout), params.host, params.path, params.token, params.params);
        EventDispatcher2.getInstance().dispatch(event);
        ObjectPool.getInstance().offer(params);
    }

    /**
     * Commits one aggregate event per dimension set, joining the arg1/arg2
     * values of its measure records with commas.
     */
    public static void commitAggregatedEvents(Map<UTDimensionValueSet, List<MeasureRecord>> dVSMapVS) {
        for (Map.Entry<UTDimensionValueSet, List<MeasureRecord>> entry : dVSMapVS.entrySet()) {
            StringBuilder sb_tmp_arg1 = new StringBuilder();
            StringBuilder sb_tmp_arg2 = new StringBuilder();
            // Process each data set in the map
            UTDimensionValueSet dVS = entry.getKey();
            List<MeasureRecord> mVs = entry.getValue();
            // An empty list produces no event, but its dimension set is still offered back to the
            // pool at the end of the loop.
            if (mVs.size() != 0) {
                Integer eventId = dVS.getEventId();
                if (eventId != null) {
                    EventType eventType = EventType.getEventType(eventId);
                    // Prepare the request parameters
                    PooledRequestParams aggregatedParams = ObjectPool.getInstance().poll(PooledRequestParams.class);
                    // Here the timeout carries the event id itself, unlike commitEvent.
                    aggregatedParams.timeout = eventId;
                    aggregatedParams.params.putAll(CommonDimensions.getDimensions());
                    if (dVS.getMap() != null) {
                        aggregatedParams.params.putAll(dVS.getMap());
                        aggregatedParams.params.remove("commitDay");
                    }

                    // Prepare the aggregated event arguments
                    Map<String, Object> aggregation = new HashMap();
                    aggregation.put("meta", MetaInfoProvider.getMeta());
                    ReuseJSONArray data = ObjectPool.getInstance().poll(ReuseJSONArray.class);

                    // Append the measures to the data array
                    int i = 0;
                    for (MeasureRecord mV : mVs) {
                        data.add(mV.toJson());
                        // Commas go only between values, so records with arg1 "a", "b" and "c"
                        // give "a,b,c".
                        if (i == 0) {
                            sb_tmp_arg1.append(mV.arg1);
                            sb_tmp_arg2.append(mV.arg2);
                        } else {
                            sb_tmp_arg1.append(",");
                            sb_tmp_arg1.append(mV.arg1);
                            sb_tmp_arg2.append(",");
                            sb_tmp_arg2.append(mV.arg2);
                        }

                        ++i;
                        // Each record goes back to the pool right after its JSON and args are
                        // taken.
                        ObjectPool.getInstance().offer(mV);
                    }

                    aggregation.put("data", data);
                    aggregatedParams.params.put(eventType.getAggregateEventArgsKey(), JSON.toJSONString(aggregation));
                    String arg1 = sb_tmp_arg1.toString();
                    String arg2 = sb_tmp_arg2.toString();
                    // The joined args are stored under ARG1 and ARG2 and also become the packet's
                    // host and path.
                    aggregatedParams.params.put(LogField.ARG1.toString(), arg1);
                    aggregatedParams.params.put(LogField.ARG2.toString(), arg2);
                    aggregatedParams.host = arg1;
                    aggregatedParams.path = arg2;

                    // Dispatch the event
                    dispatchRecord(aggregatedParams);
                    ObjectPool.getInstance().offer(data);
                }
            }
            // Every entry's dimension set returns to the pool, including entries skipped above.
            ObjectPool.getInstance().offer(dVS);
        }
    }
}
