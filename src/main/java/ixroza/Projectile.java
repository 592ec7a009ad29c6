package ixroza;

public final class Projectile {
   float x;
   float y;
  
   int frame = -1;
   
   /**
    * Frame -1 marks a flying projectile. resetToStarting sets it to 0, the first blast frame.
    */
   final void reset (float x, float y) {
      this.x = x;
      this.y = y;
      this.frame = -1;
   } // reset
   
   final void resetToStarting (float x, float y) {
      this.x = x;
      this.y = y;
      this.frame = 0;
   } // resetToStarting
} // Projectile
