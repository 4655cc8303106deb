/*
 * Paces work at rate units per second. It tracks a start time and the units issued since then, and
 * returns the time in microseconds at which the requested units fall due. A caller that falls two
 * or more requests behind restarts the schedule, and the shortfall is kept as lag for computeDelay
 * and adjustLag.
 */
package app.util;

class RateLimiter {
   private int rate;
   private long startTime;
   private long unitsSinceStart;
   private long lag;

   RateLimiter(int rate) {
      // rate is a divisor in every conversion, so it must not be zero.
      this.rate = rate;
   }

   static long toMillis(long duration, int unit) {
      // Example: 3 units at rate 30 give 100 ms.
      return duration * 1000L / (long)unit;
   }

   static long toMicros(long duration, int unit) {
      return duration * 1000000L / (long)unit;
   }

   long throttle(int units) {
      long microsUnit = toMicros(units, this.rate);
      // The current time is shifted back by one request's duration before comparing.
      long nowMicros = System.nanoTime() / 1000L - microsUnit;
      if (this.unitsSinceStart == 0L) {
         this.startTime = nowMicros;
      }

      long newStartTime = this.startTime + toMicros(this.unitsSinceStart, this.rate);
      long averageLag = nowMicros - newStartTime;
      // falling behind by two units or more restarts the accounting from now
      if (averageLag >= microsUnit * 2L) {
         this.startTime = nowMicros;
         this.unitsSinceStart = (long)units;
         this.lag = averageLag;
         return nowMicros;
      } else {
         this.lag = 0L;
         this.unitsSinceStart += (long)units;
         return newStartTime;
      }
   }

   int computeDelay(int units) {
      if (this.lag == 0L) {
         return 0;
      } else {
         long microsUnit = toMicros(units, this.rate);
         // Example: a lag of 250000 us with units lasting 100000 us gives a delay of 2, by integer
         // division.
         return (int)(this.lag / microsUnit);
      }
   }

   long adjustLag(long time) {
      return time - this.lag;
   }
}
