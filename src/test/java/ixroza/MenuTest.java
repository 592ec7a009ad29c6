/*
 * Drives the menus with Phone's key presses and checks where each key leaves GameState.state and
 * the menu cursor. It covers main-menu movement and targets, leaving two screens, choosing and
 * buying cars, paying for upgrades and backing out of the garage. Several tests build a new canvas
 * with Phone.menu to check that coins, prices and stats were saved. The garage helper starts from
 * Phone.fresh, so progress is reset before each garage test, and fire on the first main-menu item
 * opens the garage, state 4.
 */
package ixroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest {

    private static GameCanvas garage() {
        GameCanvas canvas = Phone.fresh();
        Phone.fire(canvas);
        assertEquals(4, GameState.state);
        return canvas;
    }

    @Test
    public void theMainMenuMovesSkipping6AndOpensEachScreen() {
        GameCanvas canvas = Phone.menu();
        // The cursor goes 3, 4, 5, 7 and wraps back to 3; 6 is never a main-menu cursor, so moves
        // skip it in both directions.
        int[] down = {4, 5, 7, 3};
        for (int i = 0; i < down.length; i++) {
            Phone.press(canvas, Canvas.DOWN);
            assertEquals(down[i], canvas.menuCursor);
        }
        Phone.press(canvas, Canvas.UP);
        assertEquals(7, canvas.menuCursor);
        Phone.press(canvas, Canvas.UP);
        assertEquals(5, canvas.menuCursor);

        Phone.fire(canvas);
        assertEquals(7, GameState.state);
        // Each pair is a cursor and the state it opens; the state is put back to 3 each time so
        // every fire starts from the main menu.
        int[][] targets = {{3, 4}, {4, 10}};
        for (int[] target : targets) {
            GameState.state = 3;
            canvas.menuCursor = target[0];
            Phone.fire(canvas);
            assertEquals(target[1], GameState.state);
        }
    }

    @Test
    public void theLeftSoftKeyLeavesHighScoreAndAbout() {
        GameCanvas canvas = Phone.menu();
        int[] screens = {10, 7};
        for (int screen : screens) {
            GameState.state = screen;
            // -6 is the left soft key; from both screens it returns to the main menu and resets
            // the cursor to 3 instead of leaving it where it was.
            canvas.keyPressed(-6);
            assertEquals(3, GameState.state);
            assertEquals(3, canvas.menuCursor);
        }
    }

    @Test
    public void aCarIsChosenAndDrivesInOnlyTheFirstTime() {
        GameCanvas canvas = garage();
        // The garage car starts off screen at -1.2 and drives in to 0 over the frames; after
        // leaving and reopening the garage it is already at 0 after one frame, so the drive-in
        // runs only the first time.
        assertEquals(-1.2f, canvas.menuCar.posX, 0.001f);
        Phone.press(canvas, Canvas.DOWN);
        // Garage car cursors are 10 plus the car index: DOWN from car 0 gives cursor 11 and car 1,
        // and two UPs go past car 0 and wrap to car 3.
        assertEquals(11, canvas.menuCursor);
        assertEquals(1, canvas.garage.selectedCar);
        Phone.press(canvas, Canvas.UP);
        Phone.press(canvas, Canvas.UP);
        assertEquals(3, canvas.garage.selectedCar);
        Phone.frames(canvas, 40);
        assertTrue(canvas.menuCar.active);
        assertEquals(0.0f, canvas.menuCar.posX, 0.001f);
        canvas.keyPressed(-6);
        Phone.fire(canvas);
        Phone.frames(canvas, 1);
        assertEquals(0.0f, canvas.menuCar.posX, 0.001f);
    }

    @Test
    public void buyingACarSpendsAndSavesItsPriceOrShowsAMessage() {
        GameCanvas canvas = garage();
        // With 1500 coins, buying car 1 costs 1000, leaves 500 and drops its price to 0; car 2 at
        // 2000 is then too dear, so fire opens the message state 15 with previousState 4 and the
        // price unchanged, and a later fire dismisses it back to the garage.
        canvas.coins = 1500;
        Phone.press(canvas, Canvas.DOWN);
        Phone.fire(canvas);
        assertEquals(0, canvas.garage.prices[1]);
        assertEquals(500, canvas.coins);
        assertEquals(11, canvas.menuCursor);

        Phone.press(canvas, Canvas.DOWN);
        Phone.fire(canvas);
        assertEquals(15, GameState.state);
        assertEquals(4, GameState.previousState);
        assertEquals(2000, canvas.garage.prices[2]);
        Phone.frames(canvas, 1);
        Phone.fire(canvas);
        assertEquals(4, GameState.state);

        // A new canvas reads back the bought car's zero price, the unbought car's price and the
        // remaining coins, so the purchase was saved.
        GameCanvas next = Phone.menu();
        assertEquals(0, next.garage.prices[1]);
        assertEquals(2000, next.garage.prices[2]);
        assertEquals(500, next.coins);
    }

    @Test
    public void anUpgradeCostsItsLevelTimesCarTimes53UpToTheCapAndIsSaved() {
        GameCanvas canvas = garage();
        // Fire in the garage opens the submenu, where DOWN moves the cursor to 6 and then 7; the
        // stat changed at cursor 7 is stats[0][1].
        canvas.coins = 1000;
        Phone.fire(canvas);
        assertTrue(canvas.subMenuActive);
        Phone.press(canvas, Canvas.DOWN);
        assertEquals(6, canvas.menuCursor);
        Phone.press(canvas, Canvas.DOWN);
        assertEquals(7, canvas.menuCursor);
        // Level 3 on car 0 costs 3 * 53 = 159, leaving 841 coins and raising the level to 4.
        canvas.garage.stats[0][1] = 3;
        Phone.fire(canvas);
        assertEquals(4, canvas.garage.stats[0][1]);
        assertEquals(1000 - 3 * 53, canvas.coins);

        // At level 6 the cap is reached, so fire changes neither the level nor the coins.
        canvas.garage.stats[0][1] = 6;
        Phone.fire(canvas);
        assertEquals(6, canvas.garage.stats[0][1]);
        assertEquals(1000 - 3 * 53, canvas.coins);

        // With 10 coins the stat under cursor 6, stats[0][0] at level 1, is too dear, so the
        // message state 15 shows and the level stays 1.
        canvas.coins = 10;
        Phone.press(canvas, Canvas.UP);
        Phone.fire(canvas);
        assertEquals(15, GameState.state);
        assertEquals(1, canvas.garage.stats[0][0]);

        // Coins come back as 10, the value set before the failed upgrade, not the 841 left after
        // the paid one.
        GameCanvas next = Phone.menu();
        assertEquals(4, next.garage.stats[0][1]);
        assertEquals(10, next.coins);
    }

    @Test
    public void backLeavesTheGarageAndTheOtherScreensAfterTheSubmenuWasOpen() {
        // The first left soft key only closes the submenu and stays in the garage; a second one
        // returns to the main menu.
        GameCanvas canvas = garage();
        Phone.fire(canvas);
        assertTrue(canvas.subMenuActive);
        canvas.keyPressed(-6);
        assertFalse(canvas.subMenuActive);
        assertEquals(4, GameState.state);
        canvas.keyPressed(-6);
        assertEquals(3, GameState.state);

        // Two fires open the garage and then its submenu; the right soft key, -7, then starts the
        // race, state 5, even with the submenu open.
        Phone.fire(canvas);
        Phone.fire(canvas);
        canvas.keyPressed(-7);
        assertEquals(5, GameState.state);
        // Cursor 4 opens state 10 from the main menu, and the left soft key must still leave it
        // after the earlier submenu use.
        GameState.state = 3;
        canvas.menuCursor = 4;
        Phone.fire(canvas);
        canvas.keyPressed(-6);
        assertEquals(3, GameState.state);
    }
}
