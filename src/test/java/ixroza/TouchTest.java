/*
 * Checks touch input: tapping main-menu items and garage buttons, and holding the on-screen up and
 * boost keys during a race. Coordinates are fractions of GameState's screen size or offsets from
 * its edges, so the checks follow whatever screen size the emulator reports.
 */
package ixroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TouchTest {

    // Touches what the last frame showed.
    private static void tap(GameCanvas canvas, int x, int y) {
        Phone.frames(canvas, 1);
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }

    @Test
    public void aTouchOnAMainMenuItemChoosesAndOpensIt() {
        GameCanvas canvas = Phone.fresh();
        // A tap at 28/50 of the height lands on the cursor-4 item, which both selects and opens
        // it, state 10, in one touch; a tap near the bottom left then returns to the main menu.
        tap(canvas, GameState.screenWidth / 2, GameState.screenHeight * 28 / 50);
        assertEquals(4, canvas.menuCursor);
        assertEquals(10, GameState.state);
        tap(canvas, 22, GameState.screenHeight - 10);
        assertEquals(3, GameState.state);
    }

    @Test
    public void aCarButtonSelectsTheCarAndBuyBuysIt() {
        GameCanvas canvas = Phone.fresh();
        canvas.coins = 2500;
        // 21/50 of the height is the garage item; the car button at 5/8 of the width selects car 2
        // and cursor 12, and the button near the bottom right buys it for 2000 of the 2500 coins.
        tap(canvas, GameState.screenWidth / 2, GameState.screenHeight * 21 / 50);
        assertEquals(4, GameState.state);
        tap(canvas, GameState.screenWidth * 5 / 8, 32);
        assertEquals(2, canvas.garage.selectedCar);
        assertEquals(12, canvas.menuCursor);
        tap(canvas, GameState.screenWidth - 40, GameState.screenHeight - 28);
        assertEquals(0, canvas.garage.prices[2]);
        assertEquals(500, canvas.coins);
    }

    @Test
    public void upAndBoostAreHeldWhilePressedAndReleasedWithTheFinger() {
        GameCanvas canvas = Phone.race();
        Phone.frames(canvas, 1);
        int y = GameState.screenHeight - 18;
        // Holding the bottom-left key keeps steer at 2, which over three frames moves the car up 3
        // * 0.03 = 0.09; lifting the finger clears steer at once.
        canvas.pointerPressed(18, y);
        Phone.frames(canvas, 3);
        assertEquals(2, canvas.garage.steer);
        assertEquals(0.09f, canvas.garage.y, 0.0001f);
        canvas.pointerReleased(18, y);
        assertEquals(0, canvas.garage.steer);

        // The key 52 pixels from the right edge is the boost, held until the finger lifts, like
        // the RIGHT key.
        canvas.pointerPressed(GameState.screenWidth - 52, y);
        Phone.frames(canvas, 1);
        assertTrue(canvas.garage.boosting);
        assertEquals(-0.09f, GameState.speed, 0.0001f);
        canvas.pointerReleased(GameState.screenWidth - 52, y);
        assertFalse(canvas.garage.boosting);
        assertEquals(-0.03f, GameState.speed, 0.0001f);
    }

    @Test
    public void draggingOffTheUpKeyReleasesIt() {
        GameCanvas canvas = Phone.race();
        Phone.frames(canvas, 1);
        int y = GameState.screenHeight - 18;
        canvas.pointerPressed(18, y);
        // A small drag stays on the key, but dragging 60 pixels up leaves it and clears steer
        // before any frame, so the car never moves and y stays 0.
        canvas.pointerDragged(20, y - 4);
        assertEquals(2, canvas.garage.steer);
        canvas.pointerDragged(18, y - 60);
        assertEquals(0, canvas.garage.steer);
        Phone.frames(canvas, 2);
        canvas.pointerReleased(18, y - 60);
        assertEquals(0, canvas.garage.y, 0.0001f);
    }
}
