/*
 * Interface for an A/B-testing service that activates and looks up variation sets by component,
 * module or key, using attribute maps and a context. It also checks experiments for a URL, lists
 * experiments, handles user identity and properties, sends events, and offers switches for debug
 * mode and experiments.
 */
package app.util;

import android.os.Bundle;

import com.alibaba.evo.EVOExperiment;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.ut.abtest.internal.debug.Debug;

import java.util.List;
import java.util.Map;

public interface AbTestService {
    VariationSet activate(String component, String module, Map<String, Object> attributes, boolean cached, Object context);

    VariationSet getVariation(String key);

    boolean checkExperiment(String url, Map<String, Object> attributes, Object context);

    boolean isEnabled(String key, Object context);

    VariationSet getVariationSet(String component, String module, Map<String, Object> attributes, Object context);

    void setDebug(Debug debug);

    List<EVOExperiment> getExperiments(String key, Map<String, Object> attributes);

    String getUserId();

    void setUserProperties(String first, String second, String third, String fourth);

    void sendEvent(int type, Bundle data);

    boolean enableDebugMode(boolean enabled);

    boolean enableExperiments(boolean enabled);
}
