/*
 * Answers crowd-membership checks for A/B features. Only Crowd-type features are evaluated, and
 * only while the engine runs in Push mode, where the engine's crowd matcher decides; a crowd check
 * in pull mode logs a warning and returns false.
 */
package app.util;

import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.bucketing.feature.FeatureType;

public class FeatureServiceImpl implements FeatureService {
    @Override
    public boolean isInCrowd(FeatureType type, String crowdId) {
        if (type == FeatureType.Crowd) {

            if (AbTestEnv.getEngine().getMode() == UTABMethod.Push) {
                return AbTestEnv.getEngine().getCrowdMatcher().matches(crowdId);
            } else {
                LogUtil.warn("FeatureServiceImpl", "警告：拉模式出现人群判断！人群ID=" + crowdId);
                return false;
            }
        } else {
            // Every feature type other than Crowd is reported as not in the crowd.
            return false;
        }
    }
}
