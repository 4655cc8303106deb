// Stand-in for the mPaaS framework's point-cut registry (not served by any registry): keeps the
// advices registered per point cut. This host weaves no framework methods, so nothing fires them.
package com.alipay.mobile.aspect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FrameworkPointCutManager {
    private static final FrameworkPointCutManager INSTANCE = new FrameworkPointCutManager();

    private final Map<String, List<Advice>> advices = new HashMap<String, List<Advice>>();

    public static FrameworkPointCutManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerPointCutAdvice(String pointCut, Advice advice) {
        if (pointCut == null || advice == null) {
            return;
        }
        List<Advice> list = advices.get(pointCut);
        if (list == null) {
            list = new ArrayList<Advice>();
            advices.put(pointCut, list);
        }
        if (!list.contains(advice)) {
            list.add(advice);
        }
    }

    public void registerPointCutAdvice(String[] pointCuts, Advice advice) {
        if (pointCuts == null) {
            return;
        }
        for (String pointCut : pointCuts) {
            registerPointCutAdvice(pointCut, advice);
        }
    }

    public synchronized void unRegisterPointCutAdvice(Advice advice) {
        Iterator<Map.Entry<String, List<Advice>>> it = advices.entrySet().iterator();
        while (it.hasNext()) {
            List<Advice> list = it.next().getValue();
            list.remove(advice);
            if (list.isEmpty()) {
                it.remove();
            }
        }
    }
}
