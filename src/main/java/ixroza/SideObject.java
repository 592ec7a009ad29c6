/*
 * Holds a position, three random phases and a variant; reset places it and rerolls the others from
 * GameState's shared generator.
 */
package ixroza;

public final class SideObject {

    float posX;
    float posY;
    float phaseA;
    float phaseB;
    float phaseC;
    float spare;
    int variant;

    final void reset(float x, float y) {
        this.posX = x;
        this.posY = y;
        this.phaseA = GameState.random.nextFloat();
        this.phaseB = GameState.random.nextFloat();
        this.phaseC = GameState.random.nextFloat();
        // nextInt(10) gives a variant from 0 to 9.
        this.variant = GameState.random.nextInt(10);
    }
}
