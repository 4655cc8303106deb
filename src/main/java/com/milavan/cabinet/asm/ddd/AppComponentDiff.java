/*
 * Groups a component's name, status, string data map and creation time as one concurrency-safe
 * entity.
 */
package com.milavan.cabinet.asm.ddd;

import com.milavan.cabinet.asm.base.ConcurrencySafeEntity;

import java.util.Map;

public class AppComponentDiff extends ConcurrencySafeEntity
{
    private String name;
    private String status;
    protected Map<String,String> data;
    private long createTime;


}
