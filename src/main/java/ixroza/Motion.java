package ixroza;

public final class Motion {
   float posX;
   float posY;
  
   int direction = -1;
   
   /**
    * Direction -1 marks a stopped motion. resetToStarting sets it to 0 instead.
    */
   final void resetToStopped (float ox, float initialFrame) {
      this.posX = ox;
      this.posY = initialFrame;
      this.direction = -1;
   } // resetToStopped
   
   final void resetToStarting (float x, float y) {
      this.posX = x;
      this.posY = y;
      this.direction = 0;
   } // resetToStarting
} // Motion
