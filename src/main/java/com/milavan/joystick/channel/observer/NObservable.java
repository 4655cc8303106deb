/*
 * Extends the platform Observable so that registering an already registered observer, or
 * unregistering an unknown one, is ignored instead of throwing. It also exposes the observer list
 * and whether that list is empty.
 */
package com.milavan.joystick.channel.observer;

import android.database.Observable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class NObservable<T extends NObserver> extends Observable<T> {

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<T> getObserverList() {
        return mObservers;
    }


    private boolean contains(@NonNull T o) {
        return mObservers.contains(o);
    }

    @Override
    public void registerObserver(@NonNull T observer) {
        if (!contains(observer)) {
            super.registerObserver(observer);
        }
    }

    @Override
    public void unregisterObserver(@NonNull T observer) {
        if (contains(observer)) {
            super.unregisterObserver(observer);
        }
    }

    public boolean hasObservers() {
        return mObservers.isEmpty() == false;
    }
}
