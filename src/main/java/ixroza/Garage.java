package ixroza;

public final class Garage {
   float x;
   float y;
   float fuel;
   float engine;
   float distance;
   float savedPosition;
   boolean boosting;
   int steer;
   int points = 0;
   int bullets;
    int damage;
    int selectedCar = 0;
    /**
     * Same layout as resetProgress: a price per car, where 0 means unlocked.
     */
    int[] prices = new int[]{0, 1000, 2000, 5000};
    int[][] stats = new int[][]{{1, 1, 1, 2}, {1, 1, 1, 3}, {1, 1, 1, 4}, {1, 1, 1, 5}};
    private int boostTicks = 0;
    int hitCount = 0;
    private GameCanvas game;
    
    public Garage(GameCanvas canvas) {
        this.game = canvas;
    }
    
    /**
     * Steering moves y by 0.03 per update. Fuel and engine drain more slowly for
     * higher car indices; car 3 drains at a quarter of car 0's rate.
     */
    final void update() {
        if (this.steer == 1) {
            this.y -= 0.03F;
        }
        if (this.steer == 2) {
            this.y += 0.03F;
        }
        if (this.fuel > 0.0F) {
            this.fuel -= 0.001F / (this.selectedCar + 1);
        }
        if (GameState.level == 1) {
           // GameState.speed is negative, so subtracting it increases distance. Level 1 gets a fixed 1.2
           // factor. Other levels divide by level, so level 0 would divide by zero.
           this.distance -= GameState.speed * 0.01F * 1.2F;
        } else {
            this.distance -= GameState.speed * 0.01F / (float) GameState.level;
        }
        // Once the engine runs out, speed returns to the normal -0.03.
        if ((this.boosting) && (this.engine <= 0.0F) && (GameState.speed != 0.0F)) {
            this.boosting = false;
            GameState.speed = -0.03F;
        }
        if (this.boosting) {
            GameState.speed = -0.09F;
            this.engine -= 0.01F / (this.selectedCar + 1);
            // The sound replays every 100 updates while boosting; boostTicks resets to 0 when
            // boosting stops.
            if (this.boostTicks % 100 == 0) {
              this.game.playSound(1);
            }
            this.boostTicks += 1;
        } else {
            this.boostTicks = 0;
        }
    }
}
