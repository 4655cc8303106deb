/*
 * Scores a device from 1 to 10 by averaging a score for the frequency field m with a score for the
 * product of fields k and l, then rounding.
 */
package app.util;

import com.ali.alihadeviceevaluator.old.HardWareInfo;

public class DeviceScoreCalculator {
   public DeviceScoreCalculator() {
   }

   public int scoreDevice(HardWareInfo hardWareInfo) {
      // A null input scores 0, and zero in either k or l gives 5 instead of a computed score.
      if (hardWareInfo == null) {
         return 0;
      } else if (hardWareInfo.k != 0 && hardWareInfo.l != 0) {
         float score1 = 0.0F;
         float freq = hardWareInfo.m;
         if (freq <= 1.4F) {
            score1 = 1.0F;
         } else if (freq <= 1.5F) {
            score1 = 2.0F;
         } else if (freq <= 2.0F) {
            score1 = 4.0F;
         } else if (freq <= 2.5F) {
            score1 = 6.0F;
         } else if (freq <= 3.0F) {
            score1 = 8.0F;
         } else if (freq <= 3.5F) {
            score1 = 9.0F;
         } else {
            score1 = 10.0F;
         }

         float score2 = 0.0F;
         // Example: k = 1920 and l = 1080 give 2073600, which only the equality branch below
         // catches, scoring 7.
         int pixel = hardWareInfo.k * hardWareInfo.l;
         if (pixel >= 8847360) {
            score2 = 10.0F;
         } else if (pixel >= 3686400) {
            score2 = 9.0F;
         } else if (pixel > 2073600) {
            score2 = 8.0F;
         } else if (pixel == 2073600) {
            score2 = 7.0F;
         } else if (pixel > 921600) {
            score2 = 6.0F;
         } else if (pixel >= 921600) {
            score2 = 4.0F;
         } else if (pixel >= 786432) {
            score2 = 3.0F;
         } else if (pixel >= 614400) {
            score2 = 2.0F;
         } else {
            score2 = 1.0F;
         }

         // Example: m = 2.2 scores 6 and a pixel score of 7 averages to 6.5, which Math.round
         // turns into 7.
         float score = (score1 + score2) / 2.0F;
         return Math.round(score);
      } else {
         return 5;
      }
   }
}
