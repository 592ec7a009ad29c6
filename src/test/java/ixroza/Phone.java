package ixroza;

import java.util.Map;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts CarStunt once in the headless emulator and drives canvases as the phone would. */
final class Phone {
    private static MIDlet midlet;

    static synchronized MIDlet midlet() {
        if (midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "ixroza.CarStunt"});
            midlet = MIDletBridge.getCurrentMIDlet();
            stopRepaints();
        }
        return midlet;
    }

    /**
     * Ends the started canvas's repaint loop, as its interrupt does, so that only the tests paint
     * and every frame is theirs.
     */
    private static void stopRepaints() {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().equals(GameCanvas.class.getName()) && frame.getMethodName().equals("run")) {
                        thread.getKey().interrupt();
                        return;
                    }
                }
            }
            Thread.yield();
        }
        throw new IllegalStateException("the canvas's thread did not start");
    }

    /** A fresh canvas on the started MIDlet, past the splash on the main menu. */
    static GameCanvas menu() {
        GameCanvas canvas = new GameCanvas(midlet());
        frames(canvas, Hud.SPLASH_FRAMES + 1);
        return canvas;
    }

    /** Paints n frames, as the canvas's thread has the phone do every 25 ms. */
    static void frames(GameCanvas canvas, int n) {
        Image screen = Image.createImage(GameState.screenWidth, GameState.screenHeight);
        while (n-- > 0) {
            canvas.paint(screen.getGraphics());
        }
    }

    /** Zeroes every saved key, as resetProgress does, so that tests start from a new phone. */
    static void wipe(GameCanvas canvas) {
        for (int key = 0; key < 20; key++) {
            canvas.saveValue(0, key);
        }
    }

    static void press(GameCanvas canvas, int action) {
        canvas.keyPressed(canvas.getKeyCode(action));
        canvas.keyReleased(canvas.getKeyCode(action));
    }

    static void fire(GameCanvas canvas) {
        press(canvas, Canvas.FIRE);
    }
}
