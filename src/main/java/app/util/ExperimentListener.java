package app.util;

import com.alibaba.ut.abtest.event.EventType;

/**
 * A ExperimentListener interface that notifies anyone who implements it of relevant A/B experiment events.
 */
public interface ExperimentListener {

    /**
     * Gets called when Experiment variation changed.
     */
    void onVariationChanged(final Variation variation);

    /**
     * Gets called when experiment event triggered.
     */
    void onEventTriggered(final EventType eventType, final Experiment experiment);
}
