package ixroza;

public final class ScreenMapping {
   public static short [][] offsetTable = {
      {0,  64, 120, 167, 243},
      {0,  74, 135, 174, 248},
      {0, 135, 144, 165, 253},
      {0,  88, 130, 188, 249}
   };
   
   public static short [][] limitTable = {
      { 81, 113, 144, 150, 150},
      {150, 150, 130, 110,  70},
      {402, 367, 362, 350, 350},
      {350, 350, 366, 376, 430}
   };

   /**
    * x = screenWidth / 2 maps to 0.84. A screenWidth of 0 gives an infinite or NaN float, not an
    * exception.
    */
   public static float toScreenX (float x) {
      return 0.84F + ( 2.0F * (x / GameState.screenWidth - 0.5F));
   } // toScreenX
   
   /**
    * y = 0 maps to 1 and y = screenHeight maps to -1.
    */
   public static float toScreenY (float y) {
	   float _y = (y / GameState.screenHeight - 0.5F); ;
      return _y * -2.0F;
   } // toScreenY
} // ScreenMapping
