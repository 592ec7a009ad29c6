package ixroza;

import java.lang.reflect.Field;
import java.util.Map;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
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

    /** The main menu of a new phone: progress reset as resetProgress does, nothing saved. */
    static GameCanvas fresh() {
        GameCanvas canvas = menu();
        canvas.resetProgress();
        GameState.level = 1;
        return canvas;
    }

    /** A race just started from the garage with the right soft key, with nothing on the road. */
    static GameCanvas race() {
        GameCanvas canvas = fresh();
        fire(canvas);
        canvas.keyPressed(-7);
        for (int i = 0; i < canvas.sideObjects.length; i++) {
            canvas.sideObjects[i].posX = 50.0f;
        }
        for (int i = 0; i < canvas.pickups.length; i++) {
            canvas.pickups[i].posX = 50.0f;
        }
        return canvas;
    }

    static Player[] players(GameCanvas canvas) throws Exception {
        Field field = GameCanvas.class.getDeclaredField("players");
        field.setAccessible(true);
        return (Player[]) field.get(canvas);
    }

    static void press(GameCanvas canvas, int action) {
        canvas.keyPressed(canvas.getKeyCode(action));
        canvas.keyReleased(canvas.getKeyCode(action));
    }

    static void fire(GameCanvas canvas) {
        press(canvas, Canvas.FIRE);
    }
}
