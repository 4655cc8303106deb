/*
 * Keeps one process-wide registry that maps string keys to adapter objects, usually keyed by an
 * interface's canonical name. The class-based registerAdapter creates an implementation through
 * its no-argument constructor and calls its own init(Context, HashMap) by reflection. It then
 * stores the instance under the interface's canonical name, which is the same key
 * findAdapter(Class) reads. A key that is already present makes registration return false and
 * leaves the earlier object in place.
 */
package com.milavan.wireless.adapter;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdapterManager {

    private final String TAG = AdapterManager.class.getSimpleName();

    private static volatile AdapterManager adapterManager;

    private final Map<String,Object> mAdapterCache = new ConcurrentHashMap<>();

    private AdapterManager() {

    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * volatile field lets the unlocked first check see a fully built instance.
     */
    public static AdapterManager getInstance() {
        if (adapterManager == null) {
            synchronized (AdapterManager.class) {
                if (adapterManager == null) {
                    adapterManager = new AdapterManager();
                }
            }
        }

        return adapterManager;
    }

    /**
     * Returns null for a null class, a missing key, or a stored object whose runtime type cannot
     * be assigned to clz, so a caller never gets a wrong-typed cast.
     */
    public <I> I findAdapter(Class<I> clz){
        I impl = null;
        if(clz != null){
            String key = clz.getCanonicalName();
            Object value = findAdapter(key);
            if (value != null && clz.isAssignableFrom(value.getClass())) {
                impl = (I) value;
            }
        }
        return impl;
    }

    /**
     * A constructor failure leaves impl null, so the final call returns false. A missing or
     * failing init only prints a stack trace, and the instance is still registered without being
     * initialized.
     */
    public <I,C extends I> boolean registerAdapter(Context context, Class<I> clz,
                                                   Class<C> cls, HashMap<String,Object> hashMap){
        if(clz != null && cls != null){
            C impl = null;
            try {
                impl = cls.newInstance();
            }catch (Exception e){
                e.printStackTrace();
            }

            if(impl != null){
                try{
                    // getDeclaredMethod finds only an init declared on cls itself, not one
                    // inherited from a superclass.
                    Method init = cls.getDeclaredMethod("init",Context.class,HashMap.class);
                    if(init != null){
                        try {
                            init.invoke(impl,context,hashMap);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }catch (NoSuchMethodException e){
                    e.printStackTrace();
                }
            }

            return registerAdapter(clz,impl);
        }

        return false;
    }

    /**
     필요한 경우만 사용하거나 일시 적으로 사용 한다.
     이 메소드를 많이 사용하면 할수록 컴파일시 클래스를 찾지 못해 런타임에 발생하는 예외를 만날 확률이 높아진다.
     */
    public Object findAdapter(String name){
        return mAdapterCache.get(name);
    }

    /**
     * The key is the canonical name of clz, not of impl's own class, so lookups must use the
     * interface type.
     */
    public <I> boolean registerAdapter(Class<I> clz, I impl){
        if(clz != null && impl != null){
            String name = clz.getCanonicalName();
            if(!mAdapterCache.containsKey(name)){
                mAdapterCache.put(name,impl);
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * Takes any non-empty string as key, and both null and "" are rejected.
     */
    public <I> boolean registerAdapter(String name, I impl){
        if(!TextUtils.isEmpty(name) && impl != null){
            if(!mAdapterCache.containsKey(name)){
                mAdapterCache.put(name,impl);
                return true;
            }else{
                return false;
            }
        }
        return false;
    }
}
