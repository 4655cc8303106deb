/*
 * Holds the settings for one kind of resource load: whether disk, memory and network sources may
 * be used, a timeout with its time unit, and an SSL choice. Lombok generates the accessors and the
 * no-argument constructor.
 */
package com.milavan.print.core.resource.bean;

import com.milavan.print.core.resource.BeanDescribe;

import java.util.concurrent.TimeUnit;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Request {
    public enum SSL{
        ssl,
        no_ssl,
        none
    }
    @BeanDescribe(describe = "disk_cache") boolean useDisk=true;
    @BeanDescribe(describe = "memory_cache")boolean useMemory=true;
    @BeanDescribe(describe = "network")boolean useRemote=true;
    @BeanDescribe(describe = "timeout") long timeout=30L;
    @BeanDescribe(describe = "forceSsl")
    SSL ssl = SSL.none;
    /**
     * Time unit for timeout. Constructors that take no unit keep seconds, so new Request(10) means
     * 10 seconds.
     */
    TimeUnit unit= TimeUnit.SECONDS;
    public Request(long timeout){
        this.timeout=timeout;
    }
    public Request(boolean useDisk,boolean useMemory,boolean useRemote,long timeout,TimeUnit unit){
        this.useDisk=useDisk;
        this.useMemory=useMemory;
        this.useRemote=useRemote;
        this.timeout=timeout;
        this.unit=unit;
    }
    /**
     * useRemote is not a parameter here, so it stays true.
     */
    public Request(boolean useDisk,boolean useMemory,long timeout,TimeUnit unit){
        this.useDisk=useDisk;
        this.useMemory=useMemory;
        this.timeout=timeout;
        this.unit=unit;
    }
    public Request(boolean useDisk,boolean useMemory,boolean useRemote){
        this.useDisk=useDisk;
        this.useMemory=useMemory;
        this.useRemote=useRemote;
    }
}
