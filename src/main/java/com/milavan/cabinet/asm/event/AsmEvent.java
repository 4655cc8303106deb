package com.milavan.cabinet.asm.event;

/**
 * Posted on the event bus when the ASM monitor records a change; type tells which kind.
 */
public class AsmEvent {
    private final int type;

    public AsmEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
