/*
 * Collects experiment bucketing results under keys built from a release id and a group id, and
 * maps each key to its experiment id and group id. addExperiment and the ExperimentData
 * constructor both build the key through ExperimentKeyUtils.buildKey and record it only when it is
 * non-empty. addKey keeps keys in insertion order without duplicates. Attributes and the flag are
 * plain holders set from outside.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.evo.internal.bucketing.model.ExperimentGroupV5;
import com.alibaba.evo.internal.bucketing.model.ExperimentV5;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ExperimentBucketCache {
    /**
     * Stays null until addExperiment runs when the no-argument constructor is used; the
     * ExperimentData constructor starts it as an empty list.
     */
    private List<ExperimentV5> experiments;
    private ConcurrentHashMap<String, Long> experimentIds = new ConcurrentHashMap<String, Long>();
    private ConcurrentHashMap<String, Long> groupIds = new ConcurrentHashMap<String, Long>();
    /**
     * Created lazily by addKey, so getKeys returns null until a non-empty key is added.
     */
    private Set<String> keys;
    private Map<String, String> attributes;
    private boolean flagged;

    public ExperimentBucketCache() {
    }

    /**
     * Only the first group is read, so the experiment needs at least one group. The experiment is
     * listed even when the key is empty, but then no ids are mapped.
     */
    public void addExperiment(ExperimentV5 experiment) {
        if (experiments == null) {
            experiments = new ArrayList<ExperimentV5>();
        }
        experiments.add(experiment);

        String key = ExperimentKeyUtils.buildKey(experiment.getReleaseId(), ((ExperimentGroupV5) experiment.getGroups().get(0)).getId());
        if (!TextUtils.isEmpty(key)) {
            addKey(key);
            experimentIds.put(key, experiment.getId());
            groupIds.put(key, ((ExperimentGroupV5) experiment.getGroups().get(0)).getId());
        }
    }

    public void addKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (keys == null) {
            keys = new LinkedHashSet<String>();
        }
        keys.add(key);
    }

    /**
     * Both lookups return null for keys never recorded; a later entry with the same key replaces
     * the earlier ids.
     */
    public Long getGroupId(String key) {
        return groupIds.get(key);
    }

    public Long getExperimentId(String key) {
        return experimentIds.get(key);
    }

    public List<ExperimentV5> getExperiments() {
        return experiments;
    }

    public Set<String> getKeys() {
        return keys;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public ExperimentBucketCache(
            @NonNull
                    ExperimentData experimentInfo) {
        this.experiments = new ArrayList();
        String key = ExperimentKeyUtils.buildKey(experimentInfo.getReleaseId(), experimentInfo.getGroupId());
        if (!TextUtils.isEmpty(key)) {
            addKey(key);
            experimentIds.put(key, experimentInfo.getExperimentId());
            groupIds.put(key, experimentInfo.getGroupId());
        }
    }

}
