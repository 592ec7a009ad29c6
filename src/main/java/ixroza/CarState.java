package ixroza;

public final class CarState {
   float startX;
   float lateralOffset;
   float boost;
   float brake;
   float speed;
   float savedOffset;
   boolean braking;
   int steerDirection;
   int bonusCount = 0;
   int reward;
    int stageTime;
    int selectedCar = 0;
    /**
     * Same layout as resetProgress: a price per car, where 0 means unlocked.
     */
    int[] scores = new int[]{0, 1000, 2000, 5000};
    int[][] carStats = new int[][]{{1, 1, 1, 2}, {1, 1, 1, 3}, {1, 1, 1, 4}, {1, 1, 1, 5}};
    private int brakeTicks = 0;
    int pendingAction = 0;
    private RacerCanvas game;
    
    public CarState(RacerCanvas canvas) {
        this.game = canvas;
    }
    
    /**
     * Steering moves lateralOffset by 0.03 per update. Boost and brake drain more slowly for
     * higher car indices; car 3 drains at a quarter of car 0's rate.
     */
    final void update() {
        if (this.steerDirection == 1) {
            this.lateralOffset -= 0.03F;
        }
        if (this.steerDirection == 2) {
            this.lateralOffset += 0.03F;
        }
        if (this.boost > 0.0F) {
            this.boost -= 0.001F / (this.selectedCar + 1);
        }
        if (Game.sceneId == 1) {
           // Game.gravity is negative, so subtracting it increases speed. Scene 1 gets a fixed 1.2
           // factor. Other scenes divide by sceneId, so sceneId 0 would divide by zero.
           this.speed -= Game.gravity * 0.01F * 1.2F;
        } else {
            this.speed -= Game.gravity * 0.01F / (float) Game.sceneId;
        }
        // Once the brake runs out, gravity returns to the normal -0.03.
        if ((this.braking) && (this.brake <= 0.0F) && (Game.gravity != 0.0F)) {
            this.braking = false;
            Game.gravity = -0.03F;
        }
        if (this.braking) {
            Game.gravity = -0.09F;
            this.brake -= 0.01F / (this.selectedCar + 1);
            // The sound replays every 100 updates while braking; brakeTicks resets to 0 when
            // braking stops.
            if (this.brakeTicks % 100 == 0) {
              this.game.playSound(1);
            }
            this.brakeTicks += 1;
        } else {
            this.brakeTicks = 0;
        }
    }
}
