/*
 * A road tile's x origin and image phase; lengths holds how many tile recyclings each phase lasts.
 */
package ixroza;

public final class RoadSegment {
   float originX;
   float timer;
   
   int phase;
   
   public static int [] lengths = {
      30, 1, 5, 1, 5, 1, 1, 1, 1, 20, 20, 20
   };
   
   final void reset (float ox, float initialFrame, int phase) {
      this.originX = ox;
      this.timer = 0;
      this.phase = phase;
   } // reset
} // RoadSegment
