/*
 * Shares game-wide static state: current and previous screen codes, scroll speed, level, sound
 * switch, screen sizes and one Random, plus an atan2 that takes x first and builds on Effect.atan.
 */
package ixroza;

import java.util.Random;

public final class GameState {
   public static final byte STATE_RUNNING                = 5;
   public static final byte STATE_GAME_EXIT_PAUSE        =  13;
   
   public static float speed = -0.03F;
   public static int level = 1;
   
   public static Random random = new Random ();
   
   public static boolean soundOn = true; 
   
   static int screenWidth;
   static int screenHeight;
   
   public static int previousState;
   public static int state;
   static float baseWidth;
   static float baseHeight;
   
   public static double atan2 (double x, double y) {
      double atan;
      
      if (x == 0.0) {
         
         if (y >= 0.0) {
            atan = 1.570796326794897;
         } else {
            atan = -1.570796326794897;
         } // end if
         
      } else if (x > 0.0) {
         atan = Effect.atan (y / x);
      } else {
         // For negative x, π is added: x = -1, y = 0 gives π, and such results fall between π/2
         // and 3π/2.
         atan = Effect.atan (y / x) + Math.PI;
           
      } // end if-else
      
      return atan;
   } // atan2
} // GameState
