package ixroza;

public final class Obstacle {
    /**
     * Initial values match those in Effect: both previous coordinates are -100 and both
     * velocities are 0.
     */
    float prevX = -100.0F;
    float prevY = -100.0F;
    float velX = 0.0F;
    float velY = 0.0F;
}
