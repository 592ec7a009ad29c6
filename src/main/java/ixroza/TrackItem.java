package ixroza;

public final class TrackItem {

    float posX;
    float posY;
    float phaseA;
    float phaseB;
    float phaseC;
    float spare;
    int variant;

    /**
     * variant is 0 to 9; the three phases are each in 0 to 1.
     */
    final void spawn(float x, float y) {
        this.posX = x;
        this.posY = y;
        this.phaseA = Game.random.nextFloat();
        this.phaseB = Game.random.nextFloat();
        this.phaseC = Game.random.nextFloat();
        this.variant = Game.random.nextInt(10);
    }
}
