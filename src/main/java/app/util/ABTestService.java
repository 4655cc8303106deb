/*
 * Declares the contract of an A/B test service: boolean and numeric state queries, a get and set
 * pair for the UTABMethod in use, id and variant matching, a debug switch, and registration
 * against an Android Context through register and unregister. No behavior is defined here; every
 * member is abstract and left to implementations.
 */
package app.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.ut.abtest.UTABMethod;

public interface ABTestService {
   boolean isInitialized();

   boolean isSelected();

   boolean isBucketed();

   boolean isTriggered();

   long getTimestamp();

   boolean matchesId(long id);

   void setMethod(UTABMethod method);

   boolean isLoaded();

   boolean isMember(Long id);

   boolean isPaused();

   long getVersion();

   int getCount();

   boolean isEnabled();

   boolean isSupported();

   boolean isRegistered();

   boolean hasName(String name);

   boolean isReleased();

   boolean isReady();

   boolean isAvailable();

   boolean isConnected();

   boolean matchesVariant(Long variantId);

   void setDebug(boolean debug);

   boolean isDirty();

   /**
    * Both registration calls take a non-null Context, as annotated.
    */
   void register(@NonNull Context context);

   boolean isFinished();

   UTABMethod getMethod();

   boolean isEmpty();

   boolean isRecording();

   boolean isLocked();

   boolean isStarted();

   void unregister(@NonNull Context context);

   boolean isDefault();

   boolean isExpired();

   boolean isOpen();

   boolean isClosed();

   boolean isCanceled();

   boolean isExpiredFor(Long timestamp);

   boolean isStale();

   boolean isSynced();

   boolean isQueued();

   long getId();

   boolean isDisabled();

   boolean isBusy();

   boolean isStopped();

   boolean isValid();
}
