/*
 * Models a monitored application component whose health is a status string plus a string data map,
 * saved through AppComponentRepository after each change. The full constructor and updateInfo
 * overwrite the descriptive fields, stamp createTime from Clock and save. check compares an
 * incoming status and data map with the stored ones. Only when health is judged to have changed
 * does it record a change message, stamp occurTime, replace the values and save. recoverFromDb
 * restores fields from a DAppComponent row without saving.
 */
package com.milavan.cabinet.asm.ddd;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.cabinet.asm.AppEffect;
import com.milavan.cabinet.asm.IdGenerator;
import com.milavan.cabinet.asm.base.AsmLogger;
import com.milavan.cabinet.asm.base.Clock;
import com.milavan.cabinet.asm.base.ConcurrencySafeEntity;
import com.milavan.cabinet.asm.db.DAppComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppComponent extends ConcurrencySafeEntity
{
    private final String TAG = "AppComponent";

    protected AppEffect effect;
    protected String group;
    protected String version;
    // 应用组件名
    protected String name;
    // 是否存在限制服务
    protected List<String> limitServiceList;
    // 应用组件数据
    protected Map<String, String> data;

    protected String status;

    protected long createTime;
    protected long occurTime;

    /**
     * Replaced by a fresh map on each reported change, so it holds only the keys from the most
     * recent change: status, data or both.
     */
    protected Map<String, String> msg = new HashMap<>();
    protected String info;

    /**
     * Status used when check receives a null or empty status.
     */
    private final String UNKNOWN = "unknown";

    public AppComponent()
    {

    }

    /**
     * Gets a fresh id and is saved at the end, so constructing an object also writes it to the
     * repository; a null data map becomes an empty one so check can call equals on it.
     */
    public AppComponent(String group, String name, String status, AppEffect effect, List<String> limitServiceList,
                        Map<String, String> data, String version)
    {
        this.group = group;
        this.name = name;
        this.status = status;
        this.effect = effect;
        this.limitServiceList = limitServiceList;
        this.data = data;

        if (this.data == null)
            this.data = new HashMap<>();

        this.createTime = Clock.now();
        this.version = version;
        this.setId(IdGenerator.nextId());


        this.store();
    }

    /**
     * Keeps the existing id but overwrites every other descriptive field, resets createTime to
     * now, and saves.
     */
    public void updateInfo(String group, String name, String status, AppEffect effect, List<String> limitServiceList,
                           Map<String, String> data, String version)
    {
        this.group = group;
        this.name = name;
        this.status = status;
        this.effect = effect;
        this.limitServiceList = limitServiceList;
        this.data = data;

        if (this.data == null)
            this.data = new HashMap<>();

        this.createTime = Clock.now();
        this.version = version;

        this.store();
    }

    public AppEffect effect()
    {
        return effect;
    }

    public String group()
    {
        return group;
    }

    public String name()
    {
        return name;
    }

    public List<String> limitServiceList()
    {
        return limitServiceList;
    }

    public long createTime()
    {
        return createTime;
    }

    public String status()
    {
        return status;
    }

    public String version()
    {
        return version;
    }

    public long occurTime()
    {
        return occurTime;
    }

    public Map<String,String> data()
    {
        return data;
    }

    public Map<String, String>  msg()
    {
        return msg;
    }

    public String info() {
        return info;
    }

    public void check(String status, Map<String,String> data)
    {
        // The raw status is normalised first. An empty status becomes "unknown", and UNAVAILABLE
        // becomes LIMIT or USER_EXPERIENCE when this component's effect is one of those.
        status = getStatusFromEffect(status);

        // Requires this.status to be set already by a constructor, updateInfo or recoverFromDb;
        // the normalised new status is never null.
        boolean statusChanged = !this.status.equals(status);
        boolean dataChanged = !this.data.equals(data);
        // Reduces to statusChanged or (the new status is not OK and the data changed). For
        // example, if the status stays OK while the data changes, statusChanged is false and OK is
        // true, so nothing is recorded and the stored data is left as it was; the same data change
        // under status LIMIT gives healthChanged true.
        boolean healthChanged = !(!statusChanged && (AppEffect.OK.name().equals(status) || !dataChanged));

        /* SingleComponent不变, 不做通知 */
        if(!healthChanged) {
            return;
        }


        this.msg = new HashMap<>();
        this.occurTime = Clock.now();

        if(statusChanged) {
            msg.put("status", "statusChange");
            AsmLogger.debug(TAG, "状态变更：" + this.status + " to " + status);
        }

        if(dataChanged) {
            msg.put("data", JSON.toJSONString(data));
            AsmLogger.debug(TAG, "数据变更：" + JSON.toJSONString(this.data) + " to " + JSON.toJSONString(data));
        }

        // update status and data
        this.status = status;
        this.data = data;

        // A null incoming map counts as changed above and is stored as an empty map, so the next
        // check can still call equals on it.
        if (this.data == null)
            this.data = new HashMap<>();

        this.store();

    }

    private String getStatusFromEffect(String status) {
        if(TextUtils.isEmpty(status)) {
            return UNKNOWN;
        } else if (AppEffect.UNAVAILABLE.name().equals(status)) {
            // effect is compared against enum constants, so a null effect falls through and the
            // status stays UNAVAILABLE.
            if(AppEffect.LIMIT.equals(this.effect())) {
                return AppEffect.LIMIT.name();
            } else if(AppEffect.USER_EXPERIENCE.equals(this.effect())) {
                return AppEffect.USER_EXPERIENCE.name();
            } else {
                return status;
            }
        } else {
            return status;
        }
    }

    /**
     * Only logs; no field is changed and nothing is removed from the repository.
     */
    public void unregister() {
        AsmLogger.info(TAG, "注销应用组件");
    }

    private void store()
    {
        // Saves the whole object. Every path that changes state ends here except recoverFromDb.
        AppComponentRepository.INSTANCE.save(this);
    }


    /**
     * Copies the id and scalar fields from the row. data and limitServiceList are not read from
     * it, so on a fresh object they become an empty map and an empty list; nothing is saved back.
     */
    public void recoverFromDb(DAppComponent appComponent) {
        this.version = appComponent.version();
        this.createTime = appComponent.createTime();
        this.occurTime = appComponent.occurTime();
        this.status = appComponent.status();
        this.name = appComponent.name();
        this.effect = appComponent.effect();
        this.setId(appComponent.id());
        this.group = appComponent.group();
        this.info = appComponent.info();
        if (this.data == null)
            this.data = new HashMap<>();

        if(this.limitServiceList == null) {
            this.limitServiceList = new ArrayList<>();
        }
    }

}
