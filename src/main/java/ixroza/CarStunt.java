package ixroza;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CarStunt extends MIDlet {
   
   private GameCanvas gameCanvas;
   
   /** MIDlet ------------------------------------------------------------ */
   public boolean isStart;
   /**
    * startApp runs again each time the MIDlet resumes from pause, so it only forwards to
    * startMainApp, which builds things once.
    */
   protected void startApp() {
	   this.startMainApp();
   } // startApp
   
   protected void destroyApp (boolean unconditional) {
      
   } // destroyApp
   
   protected void pauseApp () {
		try {
	        // Only a running game is moved to the exit-pause state, and its sounds are stopped;
	        // any other state is left as is.
	        if (GameState.state == GameState.STATE_RUNNING) {	            
	            GameState.state = GameState.STATE_GAME_EXIT_PAUSE;
	            gameCanvas.stopSounds();
	        }
		} catch (Exception e) {
		}
   } // pauseApp
   
   public void startMainApp () {
      try { 
    	  // The isStart guard keeps a resume from creating a second canvas and a second game
    	  // thread.
    	  if(!isStart){
		      gameCanvas = new GameCanvas (this);   
		      Display.getDisplay(this).setCurrent(gameCanvas);
		      Thread aT  = new Thread (gameCanvas);
		      aT.start();
		      isStart=true;
    	  }
      } catch (Exception e) {
		}
   } // startMainApp
   
   public void constructorMainApp(){
   }
} // CarStunt
