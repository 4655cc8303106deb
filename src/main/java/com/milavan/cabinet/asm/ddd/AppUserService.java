/*
 * Tracks one run of a user-facing service from start to finish, cancel or interrupt, and grades
 * its health as OK, USER_EXPERIENCE or UNAVAILABLE. Callers open code slices with startCodeSlice,
 * then report each one by id through successCodeSlice or failCodeSlice. Failures and slow
 * successes degrade the status, and a later USER_EXPERIENCE outcome does not replace UNAVAILABLE.
 * The terminal methods check for the start state, set endTime and rt, and persist through store,
 * which saves the service and its timed-out slices.
 */
package com.milavan.cabinet.asm.ddd;

import com.milavan.cabinet.asm.AppUserServiceEffect;
import com.milavan.cabinet.asm.IdGenerator;
import com.milavan.cabinet.asm.LogTagHelper;
import com.milavan.cabinet.asm.base.AsmLogger;
import com.milavan.cabinet.asm.base.Clock;
import com.milavan.cabinet.asm.base.ConcurrencySafeEntity;
import com.milavan.cabinet.asm.db.DAppUserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppUserService extends ConcurrencySafeEntity
{
    /**
     * Of the four process states, only START_STATE passes the check in the terminal methods; each
     * terminal method moves to one of the other three.
     */
    public static final String START_STATE = "start";
    public static final String INTERRUPT_STATE = "interrupt";
    public static final String CANCEL_STATE = "cancel";
    public static final String FINISH_STATE = "finish";

    private String name;
    private long rt;
    private String status;
    private String processState;
    private long startTime;
    private long endTime;
    private String version;

    /**
     * Slices keyed by slice id: the id returned from startCodeSlice and passed back to
     * successCodeSlice and failCodeSlice.
     */
    private Map<String, AppUserServiceCodeSlice> map = new HashMap<>();

    public String version()
    {
        return version;
    }

    public AppUserService()
    {

    }

    /**
     * Starts a live run with status OK, the start state and startTime set to now. endTime and rt
     * stay 0 until a terminal method runs, and the object is saved immediately.
     */
    public AppUserService(String name, String version)
    {
        this.version = version;
        this.name = name;
        this.status = AppUserServiceEffect.OK.name();
        this.startTime = Clock.now();
        this.setId(IdGenerator.nextId());
        processState = START_STATE;

        store();
    }

    /**
     * Records an already-completed run by back-dating its start. With rt 300 and Clock.now()
     * 10000, startTime becomes 9700 and endTime 10000, in the finish state.
     */
    public AppUserService(String name, String version, long rt, String status)
    {
        this.version = version;
        this.name = name;
        this.status = status;
        this.startTime = Clock.now() - rt;
        this.endTime = Clock.now();
        this.rt = rt;
        this.setId(IdGenerator.nextId());
        processState = FINISH_STATE;

        store();
    }

    /**
     * Returns a new list of the slice values in HashMap iteration order, which is unspecified;
     * changing the list does not change the map.
     */
    public List<AppUserServiceCodeSlice> sliceList()
    {

        List<AppUserServiceCodeSlice> sliceList = new ArrayList<>();
        for (Map.Entry<String, AppUserServiceCodeSlice> temp : map.entrySet())
        {
            sliceList.add(temp.getValue());
        }
        return sliceList;
    }

    public void cancel()
    {

        // A second cancel is a logged no-op rather than a failure.
        if (CANCEL_STATE.equals(this.processState))
        {

            AsmLogger.info("AppUserService", "服务已取消，不能进行下一步");
            return;
        }

        // Before closing, every slice is re-examined. A failed UNAVAILABLE slice forces
        // UNAVAILABLE, and a failed USER_EXPERIENCE slice degrades only an OK status. A succeeded
        // slice that ran past its limit degrades a non-UNAVAILABLE status to USER_EXPERIENCE and
        // is marked timed out.
        for (Map.Entry<String, AppUserServiceCodeSlice> temp : map.entrySet())
        {
            if (!temp.getValue().isSuccess())
            {
                if (AppUserServiceEffect.UNAVAILABLE ==temp.getValue().effect())
                {
                    this.status = AppUserServiceEffect.UNAVAILABLE.name();

                    AsmLogger.debug(LogTagHelper.tagOf("AppUserService"), name + "用户服务不可用：" + temp.getValue().name() + "," + temp
                            .getValue().id());

                } else if (AppUserServiceEffect.USER_EXPERIENCE == temp.getValue().effect())
                {
                    if (AppUserServiceEffect.OK.name().equals(this.status))
                    {
                        this.status = AppUserServiceEffect.USER_EXPERIENCE.name();
                    }
                    AsmLogger.debug(LogTagHelper.tagOf("AppUserService"), name + "用户体验受损：" + temp.getValue().name() + "," + temp
                            .getValue().id());
                }
            }
            else
            {
                if (temp.getValue().isExecuteTimeout() && START_STATE.equals(this.processState) &&
                        !AppUserServiceEffect.UNAVAILABLE.name().equals(this.status))
                {
                    this.status = AppUserServiceEffect.USER_EXPERIENCE.name();
                    temp.getValue().setTimeout();

                    AsmLogger.debug("AppUserService", name + "用户体验受损：" + "name = " + temp.getValue().name() + "," + "id = " +
                            this.id() + "耗时：" + temp.getValue().rt() + "，" + "超时：" + temp.getValue().maxExecuteTime());
                }
            }
        }

        // Unlike finish, cancel has no early return for a finished or interrupted service, so such
        // a service reaches this check.
        assertArgumentEquals(this.processState, START_STATE, "状态不是初始状态，不允许取消：" + this.processState);

        this.processState = CANCEL_STATE;
        this.endTime = Clock.now();
        // rt is the wall-clock span of the run; for example, startTime 1000 and endTime 1450 give
        // rt 450.
        this.rt = this.endTime - this.startTime;

        store();
    }

    public void finish()
    {
        // Calling finish again after finish or cancel is a logged no-op, but an interrupted
        // service goes on to the check below.
        if (FINISH_STATE.equals(this.processState) || CANCEL_STATE.equals(this.processState))
        {
            AsmLogger.info("AppUserService", "服务已结束或取消，不能进行下一步");
            return;
        }

        assertArgumentEquals(this.processState, START_STATE, "状态不是初始状态，不允许完成: " + this.processState);

        this.processState = FINISH_STATE;

        this.endTime = Clock.now();
        this.rt = this.endTime -  this.startTime;

        store();
    }

    public void interrupt()
    {
        // There is no early return here, so an interrupt in any state other than start goes
        // straight to the check.
        assertArgumentEquals(this.processState, START_STATE, "状态不是初始状态，不允许中断: " + this.processState);

        this.processState = INTERRUPT_STATE;
        // Interruption marks the service UNAVAILABLE whatever its slices reported.
        this.status = AppUserServiceEffect.UNAVAILABLE.name();

        this.endTime = Clock.now();
        this.rt = this.endTime -  this.startTime;

        store();
    }


    private void store()
    {

        try {
            // The service row is written first, then only the slices whose timeOut() is true. The
            // catch keeps an exception from a repository call from reaching the caller.
            AppUserServiceRepository.INSTANCE.save(this);

            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                // get Map.Entry
                Map.Entry<String, AppUserServiceCodeSlice> codeSliceEntry = (Map.Entry) iterator.next();
                // get Value
                AppUserServiceCodeSlice codeSlice = codeSliceEntry.getValue();

                if (codeSlice.timeOut()) {
                    AppUserServiceCodeSliceRepository.INSTANCE.save(codeSlice, this.id());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String startCodeSlice(String name, AppUserServiceEffect effect, long executeTime)
    {
        AppUserServiceCodeSlice slice = new AppUserServiceCodeSlice(name, effect, executeTime);
        // The slice is only held in memory here; it is saved later on failure or, if timed out, by
        // store.
        map.put(slice.id(), slice);
        return slice.id();
    }

    public void successCodeSlice(String id)
    {
        AppUserServiceCodeSlice slice = map.get(id);
        if (slice == null)
        {
            AsmLogger.debug("AppUserService", "找不到代码片段：" + id);
        } else
        {
            if (!slice.isSuccess())
            {
                AsmLogger.info("AppUserService", "id : " + id);
                return;
            }
            slice.executeSuccess();
            // After marking success, a slice that exceeded its limit while the run is still in the
            // start state sets the status to USER_EXPERIENCE and is marked timed out; an
            // UNAVAILABLE status is left alone.
            if (slice.isExecuteTimeout() && START_STATE.equals(this.processState) && !AppUserServiceEffect.UNAVAILABLE.name()
                    .equals(this.status))
            {
                this.status = AppUserServiceEffect.USER_EXPERIENCE.name();
                slice.setTimeout();

                AsmLogger.debug("AppUserService", name + "用户体验受损：" + "name = " + slice.name() + "," + "id = " + this.id() + "耗时：" + slice
                        .rt() + "，" + "超时：" + slice.maxExecuteTime());
            }
        }
    }

    public void failCodeSlice(String id, String returnCode, String returnMessage, String returnData)
    {
        AppUserServiceCodeSlice slice = map.get(id);
        if (slice == null)
        {
            AsmLogger.debug(LogTagHelper.tagOf("AppUserService"), "找不到代码片段：" + id);
        } else
        {
            // After the failure is recorded, the slice is saved right away in both branches,
            // unlike successful slices, which are saved only by store and only when timed out.
            slice.executeFail(returnCode, returnMessage, returnData);

            if (slice.effect() == AppUserServiceEffect.UNAVAILABLE)
            {
                this.status = AppUserServiceEffect.UNAVAILABLE.name();
                AppUserServiceCodeSliceRepository.INSTANCE.save(slice, this.id());

                AsmLogger.debug(LogTagHelper.tagOf("AppUserService"), name + "用户服务不可用：" + slice.name() + "," + slice
                        .id());
            } else
            {
                // A failure with any other effect takes that effect as the status, but only when
                // the status is not already UNAVAILABLE; for example, OK becomes USER_EXPERIENCE
                // for a USER_EXPERIENCE slice.
                if (!AppUserServiceEffect.UNAVAILABLE.name().equals(this.status))
                {
                    this.status = slice.effect().name();
                }
                AppUserServiceCodeSliceRepository.INSTANCE.save(slice, this.id());
                AsmLogger.debug(LogTagHelper.tagOf("AppUserService"), "用户体验受损：" + this.name + "," + this.id());
            }

        }
    }

    public String name()
    {
        return name;
    }

    public long rt()
    {
        return rt;
    }

    public String status()
    {
        return status;
    }

    public String processState()
    {
        return processState;
    }

    public long startTime()
    {
        return this.startTime;
    }

    public long endTime()
    {
        return this.endTime;
    }



    public void recoverFromDb(DAppUserService appUserService) {
        // Restores the fields from the row without calling store.
        this.version = appUserService.getVersion();
        this.name = appUserService.getName();
        this.status = appUserService.getStatus();
        this.processState = appUserService.getProcessState();
        this.startTime = appUserService.getStartTime();
        this.setId(appUserService.getId());
        this.endTime = appUserService.getEndTime();
        this.processState = appUserService.getProcessState();
        this.rt = appUserService.getRt();
        this.startTime = appUserService.getStartTime();
        this.status = appUserService.getStatus();

        // Slices are looked up by this service's id, so setId above must run first; matching
        // slices are added to the existing map, which is not cleared.
        List<AppUserServiceCodeSlice> slices = AppUserServiceCodeSliceRepository.INSTANCE.findByUserServiceId(this.id());

        // only failed or timed-out slices are kept
        for (AppUserServiceCodeSlice s:slices) {
            if(!s.isSuccess() || s.rt() > s.maxExecuteTime()) {
                map.put(s.id(), s);
            }
        }

    }

}
