package ixroza;

public final class Projectile {
   float x;
   float y;
  
   int frame = -1;
   
   /**
    * Frame -1 marks a stopped projectile. resetToStarting sets it to 0 instead.
    */
   final void reset (float ox, float initialFrame) {
      this.x = ox;
      this.y = initialFrame;
      this.frame = -1;
   } // reset
   
   final void resetToStarting (float x, float y) {
      this.x = x;
      this.y = y;
      this.frame = 0;
   } // resetToStarting
} // Projectile
