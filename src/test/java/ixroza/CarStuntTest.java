/*
 * Checks the MIDlet's life cycle in the headless emulator. Starting it must show a canvas with its
 * images loaded and reach the main menu after the splash. Saved values must be read back by the
 * next canvas. Resuming must keep the same canvas, and pausing must stop a race and its sound. All
 * three tests share the one MIDlet that Phone starts, so GameState's static fields carry over from
 * test to test.
 */
package ixroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

public class CarStuntTest {

    @Test
    public void startShowsTheCanvasWithEveryImageAndReachesTheMenuAfterTheSplash() throws Exception {
        CarStunt midlet = (CarStunt) Phone.midlet();
        Object shown = Display.getDisplay(midlet).getCurrent();
        assertTrue(shown instanceof GameCanvas);
        GameCanvas canvas = (GameCanvas) shown;
        int images = 0;
        // Walks every declared field by reflection, so a new image field on GameCanvas is checked
        // without changing the test; only single images are counted, while one- and two-level
        // arrays are just checked for null entries.
        for (Field field : GameCanvas.class.getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(canvas);
            if (field.getType() == Image.class) {
                assertNotNull(field.getName(), value);
                images++;
            } else if (field.getType() == Image[].class || field.getType() == Image[][].class) {
                for (Object row : (Object[]) value) {
                    if (row instanceof Object[]) {
                        for (Object image : (Object[]) row) {
                            assertNotNull(field.getName(), image);
                        }
                    } else {
                        assertNotNull(field.getName(), row);
                    }
                }
            }
        }
        assertTrue(images > 40);
        canvas = new GameCanvas(midlet);
        // A new canvas stays in state 0 for SPLASH_FRAMES frames; the next frame moves it to the
        // main menu, state 3, with the cursor on its first item, 3.
        Phone.frames(canvas, Hud.SPLASH_FRAMES);
        assertEquals(0, GameState.state);
        Phone.frames(canvas, 1);
        assertEquals(3, GameState.state);
        assertEquals(3, canvas.menuCursor);
    }

    @Test
    public void savedValuesComeBackAtTheNextStart() {
        GameCanvas canvas = Phone.fresh();
        // The second argument is a slot: slots 0 and 1 come back as highScore and coins, and the
        // asserts on prices and stats pin down what the loader makes of slots 4 and 11.
        canvas.saveValue(4321, 0);
        canvas.saveValue(777, 1);
        canvas.saveValue(2000, 4);
        canvas.saveValue(5, 11);
        GameCanvas next = Phone.menu();
        assertEquals(4321, next.highScore);
        assertEquals(777, next.coins);
        assertEquals(0, next.garage.prices[2]);
        assertEquals(1000, next.garage.prices[1]);
        assertEquals(5, next.garage.stats[1][1]);
    }

    @Test
    public void aResumeMakesNoSecondCanvasAndPauseStopsARace() throws Exception {
        CarStunt midlet = (CarStunt) Phone.midlet();
        Display display = Display.getDisplay(midlet);
        GameCanvas canvas = (GameCanvas) display.getCurrent();
        // A second startApp, as after a resume, must keep the same canvas current instead of
        // building another.
        midlet.startApp();
        assertSame(canvas, display.getCurrent());

        Player[] players = Phone.players(canvas);
        canvas.playSound(2);
        assertEquals(Player.STARTED, players[2].getState());
        // Setting the race state directly checks pauseApp without driving a race; it must move the
        // game to the pause state 13 and stop the started player, which the silent player stub
        // reports as PREFETCHED.
        GameState.state = 5;
        midlet.pauseApp();
        assertEquals(13, GameState.state);
        assertEquals(Player.PREFETCHED, players[2].getState());
    }
}
