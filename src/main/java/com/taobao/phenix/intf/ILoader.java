package com.taobao.phenix.intf;

import com.taobao.phenix.impl.ImageLoadResult;
import com.taobao.phenix.impl.ImageResponseCallback;

import java.util.Map;

/**
 * This is the interface to all photo loading work.
 *
 */
public interface ILoader {
	/**
	 * Blocking form that returns the result directly. asyncLoadImage reports the result through
	 * the listener instead.
	 */
	public ImageLoadResult loadImage(String url, int requestedWidth, Map<String, String> meta);

	public void asyncLoadImage(String url, int requestedWidth, Map<String, String> meta, ImageResponseCallback listener);
}
