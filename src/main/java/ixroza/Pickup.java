/*
 * A position and an active flag; reset moves it and clears the flag.
 */
package ixroza;

public final class Pickup {
   float posX, posY;
   boolean active;
   
   final void reset (float x, float y) {
      this.posX = x;
      this.posY = y;
      this.active = false;
   } // reset
} // Pickup
