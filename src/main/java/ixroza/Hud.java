package ixroza;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * GameCanvas's controller: draws the screen of the current GameState.state and moves that
 * screen on by one frame each time the canvas paints.
 */
public final class Hud {
    // Frames the splash stays up: about two seconds at the canvas's 25 ms repaint.
    static final int SPLASH_FRAMES = 80;
    // Anchor that centres an image on a point.
    private static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;

    int frameCount;
    private GameCanvas canvas;

    public Hud(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /** Turns a length in pixels into world units: the screen is 2 units wide. */
    static float toUnits(int pixels) {
        return (float)pixels * 2.0f / (float)GameState.screenWidth;
    }

    // The pixel column of world x, which runs from -1 at the left to 1 at the right.
    private static int toPixelX(float x) {
        return (int)((x + 1.0f) * (float)GameState.screenWidth / 2.0f);
    }

    // The pixel row of world y, which runs from 1 at the top to -1 at the bottom.
    private static int toPixelY(float y) {
        return (int)((1.0f - y) * (float)GameState.screenHeight / 2.0f);
    }

    final void draw(Graphics g) {
        switch (GameState.state) {
            case 0: {
                this.drawSplash(g);
                break;
            }
        }
        ++this.frameCount;
    }

    private void drawSplash(Graphics g) {
        this.drawImage(g, this.canvas.splash, GameState.screenWidth / 2, GameState.screenHeight / 2);
        this.drawImage(g, this.canvas.logo, GameState.screenWidth / 2, GameState.screenHeight / 3);
        if (this.frameCount >= SPLASH_FRAMES) {
            GameState.state = 3;
            this.canvas.menuCursor = 3;
            this.canvas.playBackground(0);
        }
    }

    private void drawImage(Graphics g, Image image, int x, int y) {
        if (image != null) {
            g.drawImage(image, x, y, CENTER);
        }
    }

    final void handlePointer(int type, int x, int y) {
    }

    final void showMessage(String text) {
    }

    final void onFire() {
    }
}
