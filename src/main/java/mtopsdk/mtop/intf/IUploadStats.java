package mtopsdk.mtop.intf;

import java.util.Map;
import java.util.Set;

/**
 * Stats sink: onRegister declares a monitor point's dimension and measure names, and onCommit
 * reports values keyed by those names.
 */
public interface IUploadStats {

    /**
     * 注册打点数据
     *
     * @param module 模块名
     * @param monitorPoint   监控点
     * @param dimensions 维度
     * @param measures   度量
     * @param commitDetail 是否需要明细记录
     */
    void onRegister(String module, String monitorPoint, Set<String> dimensions, Set<String> measures, boolean commitDetail);

    /**
     * 打点数据
     *
     * @param module        模块名
     * @param monitorPoint 监控点
     * @param dimensionSet  维度集合
     * @param measureSet    度量集合
     */
    void onCommit(final String module, final String monitorPoint, final Map<String, String> dimensionSet, final Map<String, Double> measureSet);
}
