/*
 * Component wrapper for the hardware storage lock that adds no state or behaviour of its own; its
 * constructor hands all seven arguments to AppComponent unchanged and in the same order.
 */
package com.milavan.cabinet.asm.ddd;

import com.milavan.cabinet.asm.AppEffect;

import java.util.List;
import java.util.Map;

public class HardwareLockAppComponent extends AppComponent {

    /**
     * 硬件仓锁的组件封装
     */
    public HardwareLockAppComponent(String name,
                                    String type,
                                    String description,
                                    AppEffect effect,
                                    List<String> health,
                                    Map<String,String> expect,
                                    String currentStatus) {
        super(name, type, description, effect, health, expect, currentStatus);
    }

}
