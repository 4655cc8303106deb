/*
 * Base for task handles that hold their client and owner directly but hold the listener only
 * through a weak reference. A listener kept nowhere else can therefore be collected, after which
 * getListener returns null. The hash code is fixed once, at construction.
 */
package app.util;

import java.lang.ref.WeakReference;

public abstract class WeakTaskHandle implements TaskHandle {
   com.uploader.implement.c client;
   final TaskOwner owner;
   volatile WeakReference<TaskListener> listenerRef;
   final int identityHash;

   WeakTaskHandle(com.uploader.implement.c client, TaskOwner owner) {
      this.client = client;
      this.owner = owner;
      this.identityHash = this.hashCode();
   }

   @Override
   public TaskOwner getOwner() {
      return this.owner;
   }

   @Override
   public void setListener(TaskListener listener) {
      this.listenerRef = new WeakReference<>(listener);
   }

   TaskListener getListener() {
      WeakReference<TaskListener> ref = this.listenerRef;
      return ref == null ? null : ref.get();
   }
}
