/*
 * Deprecated listener hook that, given an MtopResponse, returns a list of SplitedCacheItem
 * entries.
 */
package mtopsdk.mtop.cache;

import java.util.List;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 返回数据split监听器。
 */
@Deprecated
public interface CacheResponseSplitListener extends MtopListener {
    List<SplitedCacheItem> onSplit(MtopResponse response);
}
