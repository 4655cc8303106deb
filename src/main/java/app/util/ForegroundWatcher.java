/*
 * Reacts to the app moving between foreground and background. A single instance registers with
 * AppStateMonitor when it is constructed. On each change it logs the new state and sets every
 * event type's statistics interval to that type's foreground or background value.
 */
package app.util;

import com.alibaba.appmonitor.event.EventType;

public class ForegroundWatcher implements AppStateMonitor.Listener {
   /**
    * Created when the class loads, so the constructor's registration happens on the class's first
    * use.
    */
   private static ForegroundWatcher INSTANCE = new ForegroundWatcher();

   public static ForegroundWatcher getInstance() {
      return INSTANCE;
   }

   private ForegroundWatcher() {
      AppStateMonitor.addListener(this);
   }

   @Override
   public void onForeground() {
      this.dispatchAppState(true);
   }

   @Override
   public void onBackground() {
      this.dispatchAppState(false);
   }

   private void dispatchAppState(boolean isAppOnForeground) {
      TraceLogger.log("BackgroundTrigger", new Object[]{"isAppOnForeground", isAppOnForeground});
      if (isAppOnForeground) {
         // Only the foreground path starts the scheduler, and only the background path flushes the
         // dimensions, after the intervals are set.
         MonitorScheduler.getInstance().start();

         for(EventType eventType : EventType.values()) {
            CommonDimensions.setStatisticsInterval(eventType, eventType.getForegroundStatisticsInterval());
         }
      } else {
         for(EventType eventType : EventType.values()) {
            CommonDimensions.setStatisticsInterval(eventType, eventType.getBackgroundStatisticsInterval());
         }

         CommonDimensions.flush();
      }

   }
}
