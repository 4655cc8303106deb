/*
 * Loads resources in three tiers: memory cache, then a disk file, then remote. Each resource is
 * keyed by the MD5 hex of its ref, and its bytes are turned into a result by the request's apply
 * function. A remote load tries a data URL first and then a normal URL, and stores the result
 * wherever the request and this service allow. Disk access takes cleanLock's read lock plus a
 * per-key lock from updates, so a full wipe excludes all file work. After each resource call,
 * files older than a minute are refreshed on the executor, and updateFlags keeps this to one
 * refresh per key.
 */
package com.milavan.print.core.resource.impl;

import cn.hutool.crypto.digest.MD5;

import com.milavan.print.core.helper.EnvHelper;
import com.milavan.print.core.resource.Cache;
import com.milavan.print.core.resource.DataURLResourceImpl;
import com.milavan.print.core.resource.NormalURLResourceImpl;
import com.milavan.print.core.resource.Resource;
import com.milavan.print.core.resource.ResourceService;
import com.milavan.print.core.resource.bean.ResourceLoadRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import lombok.val;

import app.util.CacheUtils;
import app.util.FileUtils;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.ReadLockFactory;
import app.util.StreamUtils;
import app.util.ValueHolder;
import app.util.WriteLockFactory;

public class ResourceServiceImpl implements ResourceService  {
    private final static Logger4 log= LogManager2.getLogger("template_print");
    /**
     * Per-key locks are created on demand and never removed here, so the map grows with each
     * distinct ref.
     */
    final Map<String, ReentrantReadWriteLock> updates =new ConcurrentHashMap<>();
    /**
     * Set.add works as a test-and-set, so at most one refresh per key is pending.
     */
    final Set<String> updateFlags = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Every disk read and write takes the read lock; only invalid takes the write lock.
     */
    final ReentrantReadWriteLock cleanLock =new ReentrantReadWriteLock();
    final String diskPath;
    final Cache cache;
    final ExecutorService service;
    /**
     * A null diskPath turns off disk reads, writes and cleaning.
     */
    final boolean useDisk;
    public ResourceServiceImpl(String diskPath, Cache cache, ExecutorService service) {
        this.diskPath=diskPath;
        this.cache=cache;
        this.service=service;
        this.useDisk=diskPath!=null;
    }
    public ResourceServiceImpl(String diskPath, ExecutorService service) {
        this(diskPath,null,service);
    }
    public ResourceServiceImpl(String diskPath) {
        this(diskPath,null,null);
    }
    /**
     * Both factories ignore key and return a new, unshared lock.
     */
    public static ReentrantReadWriteLock createWriteLock(String key){
        return newWriteLock(key);
    }

    public static ReentrantReadWriteLock  createReadLock(String key){
        return newReadLock(key);
    }
    private static ReentrantReadWriteLock   newReadLock(String key){
        return new ReentrantReadWriteLock();
    }
    private static ReentrantReadWriteLock newWriteLock(String key){
        return new ReentrantReadWriteLock();
    }
    @Override
    public void init() {
        mkdirDiskPath();
    }

    @Override
    public void invalid(boolean cleanMemory,boolean cleanDisk) {
        if (cleanMemory && cache !=null) {
            cache.clear();
        }
        if (cleanDisk && useDisk) {
            val file = new File(diskPath);
            // The whole directory is deleted and recreated under the write lock. A failure is only
            // logged.
            ReentrantReadWriteLock.WriteLock writeLock = cleanLock.writeLock();
            try {
                writeLock.lock();
                CacheUtils.deleteRecursively(file);
                mkdirDiskPath();
            } catch (Exception e) {
                log.error("clean disk cache failed", e);
            } finally {
                writeLock.unlock();
            }
        }
    }
    <R> InputStream load(ResourceLoadRequest<R> request)throws Throwable{
        // If the data URL read gives null, a normal URL with the request's SSL setting is tried.
        // If that also fails, the second resource's error is thrown.
        Resource resource= new DataURLResourceImpl(request.getRef());
        InputStream inputStream=resource.read(request.getRequest().getTimeout(),request.getRequest().getUnit(), EnvHelper.proxy());
        if (inputStream==null){
            resource =new NormalURLResourceImpl(request.getRef(),request.getRequest().getSsl());
            inputStream=resource.read(request.getRequest().getTimeout(),request.getRequest().getUnit(),EnvHelper.proxy());
        }
        if (inputStream==null){
            throw resource.throwable();
        }
        return inputStream;
    }
     <R> R loadFromRemote(ResourceLoadRequest<R> request,File file,String key)throws Throwable{

        // Fully buffered so the same bytes can be both converted and written to disk.
        val bytes= StreamUtils.toByteArray(load(request));
        // apply runs before any caching, so if it throws, nothing is stored.
        val r=  request.getApply().apply(new ByteArrayInputStream(bytes));
        if ((useDisk && request.getRequest().isUseDisk() )){
            safeWriteFile(file,bytes,key);
        }
        if (cache!=null && request.getRequest().isUseMemory()){
            cache.put(key,r);
        }
        return r;
    }
    public <R> R loadResource(ResourceLoadRequest<R> request) throws Throwable  {
        val req=request.getRequest();
        val key= MD5.create().digestHex(request.getRef()) ;
        // diskPath and key are joined with no separator. So diskPath should end with one for the
        // file to land inside the directory made by mkdirDiskPath.
        val file=new File(diskPath+key);
        //第一级
        if (cache!=null && req.isUseMemory()){
            val holder=cache.get(key);
            if (holder.isPresent()){
                // The memory tier stores apply results, so this cast assumes a ref is always
                // requested with the same result type.
                return (R) holder.get();
            }
        }
        //第二级
        if (req.isUseDisk() && useDisk){
            val holder=safeReadFile(file,key);
            if (holder.isPresent() ){
                val bytes= new ByteArrayInputStream(holder.get());
                // A disk hit is converted again and copied into memory, so the next call stops at
                // the first tier.
                val r=  request.getApply().apply(bytes);
                if (cache!=null && req.isUseMemory()){
                    cache.put(key,r);
                }
                return r;
            }
        }
        //第三级
        if (req.isUseRemote()){
            return loadFromRemote(request,file,key);
        }
        // With remote turned off and no hit, the caller gets null rather than an error.
        return null;
    }
    public void mkdirDiskPath(){
        if (useDisk ){
            val dir=new File(diskPath);
            if (!dir.exists()){
                dir.mkdirs();
            }
        }
    }

    @Override
    public <R> R resource(ResourceLoadRequest<R> request) throws Throwable{
         R r=loadResource(request);
         // Runs after every successful load, even a fresh remote one. The one-minute age check
         // keeps a fresh file from being fetched again at once.
         updateAfter(request);
         return r;
    }
    ValueHolder<byte[]> safeReadFile(File file,String key){

        if (file.exists() && file.isFile()){
            ReentrantReadWriteLock.ReadLock readLock = cleanLock.readLock();
            // Both disk paths take the clean lock before the per-key lock.
            ReentrantReadWriteLock writeLock =CacheUtils.getOrCreate(updates,key,new ReadLockFactory());
            ReentrantReadWriteLock.ReadLock updateReadLock= writeLock.readLock();
            readLock.lock();
            updateReadLock.lock();
            try{
                return ValueHolder.of(FileUtils.readBytes(file));
            }finally {
                updateReadLock.unlock();
                readLock.unlock();
            }
        }else
        {
            return ValueHolder.empty();
        }
    }
    void safeWriteFile(File file,byte[] bytes,String key){
        ReentrantReadWriteLock.ReadLock cleanReadLock = cleanLock.readLock();
        ReentrantReadWriteLock writeLock = CacheUtils.getOrCreate(updates , key, new WriteLockFactory());
        val tmp=new File(diskPath+ UUID.randomUUID().toString());
        // The write happens outside the locks. Only the rename is serialized, so readers never see
        // a half-written file.
        FileUtils.writeBytes(bytes,tmp);
        ReentrantReadWriteLock.WriteLock updateWriteReadLock = writeLock.writeLock();
        cleanReadLock.lock();
        updateWriteReadLock.lock();
        try{
            // If the rename fails, the old file is deleted and the rename retried. If it fails
            // again, the temp file is removed and the entry is simply not on disk.
            if (!tmp.renameTo(file)){
                file.delete();
                if (!tmp.renameTo(file)){
                    tmp.delete();
                }
            }
        }finally {
            updateWriteReadLock.unlock();
            cleanReadLock.unlock();
        }
    }
    <R> void updateAfter(ResourceLoadRequest<R> request){
        // Only requests that cache somewhere are refreshed in the background.
        if (request.getRequest().isUseDisk() || request.getRequest().isUseMemory()){
            updateFuture(request);
        }
    }
    <R> void updateFuture(ResourceLoadRequest<R> request){
        if (service!=null){
            val key= MD5.create().digestHex(request.getRef()) ;
            val file=  new File(diskPath+key);
            if (updateFlags.add(key)){
                val date=   FileUtils.getModifiedTime(file);
                // Example: a file written 90 seconds ago exceeds 60000 ms and is refreshed. A
                // 30-second-old file or a null time is skipped, and its flag is dropped at once.
                if (date!=null  && System.currentTimeMillis()-date.getTime()> TimeUnit.MINUTES.toMillis(1)){
                    service.execute(()->{
                        log.info("async update resource {}",request.getRef())        ;
                        try {
                            loadFromRemote(request,file,key);
                        }catch (Throwable e){
                            log.warn("async {} update failed ",request.getRef(),e);
                        }finally {
                            // Cleared even on failure, so a later call can schedule a new refresh.
                            updateFlags.remove(key);
                        }
                    });
                }else{
                    updateFlags.remove(key);
                }
            }
        }
    }

}
