/*
 * Shared task state for the lightapk processors: the requested bundle name and its resolved list
 * including dependencies.
 */
package com.taobao.update.lightapk.processor;

import com.taobao.update.framework.TaskInfo;

import java.util.List;

public class UpdateContext extends TaskInfo{
    public String bundleName;
    public List<String> bundleNames;
}
