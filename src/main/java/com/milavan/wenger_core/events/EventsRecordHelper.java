/*
 * Turns an IotEvent into one EventData row and stores it through EventDataService. A null event is
 * ignored. For fault events the type, title and desc come from iotReport; for all others they come
 * from iotRecovery. In both cases value, part and reason are copied from the event, and the time
 * comes from TimeService. Stored title and desc pairs are what the monitor panel later counts.
 */
package com.milavan.wenger_core.events;

import com.milavan.wenger_base.databases.EventData;
import com.milavan.wenger_base.databases.EventDataService;
import com.milavan.wenger_base.time.TimeService;
import com.milavan.wenger_entities.IoT.IotEvent;
import com.milavan.wenger_entities.IoT.IotRecovery;
import com.milavan.wenger_entities.IoT.IotReport;

/**
 * @ClassName EventsRecordHelper
 * @Description EventsRecordHelper
 */
public class EventsRecordHelper {

    public static void recordIotEvent(IotEvent iotEvent) {

        if (iotEvent == null) {
            return;
        }

        boolean isFalut = iotEvent.isFault;

        // The time is read once, before the branch, so both kinds of event take it from the same
        // clock.
        long occurTime = TimeService.currentTimeMillis();

        EventData eventData;

        // isFault alone picks the source enum; the other enum field on the event is not read.
        if (isFalut) {
            IotReport iotReport = iotEvent.iotReport;
            eventData = new EventData(
                    null,
                    iotReport.type,
                    iotReport.title,
                    iotReport.desc,
                    iotEvent.value,
                    iotEvent.iotPart,
                    iotEvent.errorReason,
                    Long.valueOf(occurTime)
            );
        } else {
            IotRecovery iotRecovery = iotEvent.iotRecovery;
            eventData = new EventData(
                    null,
                    iotRecovery.type,
                    iotRecovery.title,
                    iotRecovery.desc,
                    iotEvent.value,
                    iotEvent.iotPart,
                    iotEvent.errorReason,
                    Long.valueOf(occurTime)
            );
        }

        // Nothing is returned; the row is handed to the shared EventDataService instance.
        EventDataService.getInstance().add(eventData);
    }
}
