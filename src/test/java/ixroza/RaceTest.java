/*
 * Checks race play frame by frame: steering and its road limits, boost and engine drain, bullets
 * and their blast, coins and their reuse, crashes, fuel, finishing, pausing, the post-race menu
 * and stepping through road segments. Each test starts from Phone.race, which starts a race from
 * the garage and moves every side object and pickup to x 50, so nothing is hit unless a test
 * places it on the car. Steering and boost act only while their key is held, so keyPressed and
 * keyReleased are called separately here instead of Phone.press. Sounds are checked through the
 * players' states.
 */
package ixroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class RaceTest {

    @Test
    public void upAndDownSteerWhileHeldAndTheCarStaysOnTheRoad() {
        GameCanvas canvas = Phone.race();
        Garage garage = canvas.garage;
        canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
        // Holding UP moves the car 0.03 per frame and stops it at ROAD_EDGE; releasing leaves it
        // there, and holding DOWN for 60 frames reaches the opposite edge.
        Phone.frames(canvas, 1);
        assertEquals(0.03f, garage.y, 0.0001f);
        Phone.frames(canvas, 40);
        assertEquals(Hud.ROAD_EDGE, garage.y, 0.0001f);
        canvas.keyReleased(canvas.getKeyCode(Canvas.UP));
        Phone.frames(canvas, 1);
        assertEquals(Hud.ROAD_EDGE, garage.y, 0.0001f);
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        Phone.frames(canvas, 60);
        assertEquals(-Hud.ROAD_EDGE, garage.y, 0.0001f);
    }

    @Test
    public void aBoostRunsUntilTheEngineIsDryOrRightIsReleased() {
        GameCanvas canvas = Phone.race();
        Garage garage = canvas.garage;
        canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
        Phone.frames(canvas, 1);
        // Base speed is -0.03 per frame and a boost triples it to -0.09 while draining the engine;
        // releasing restores -0.03 at once, before any frame.
        assertEquals(-0.09f, GameState.speed, 0.0001f);
        assertTrue(garage.engine < 1.0f);
        canvas.keyReleased(canvas.getKeyCode(Canvas.RIGHT));
        assertEquals(-0.03f, GameState.speed, 0.0001f);

        canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
        // Held for 101 frames, the boost empties the engine and ends by itself, with speed back to
        // base while RIGHT is still held.
        Phone.frames(canvas, 101);
        assertFalse(garage.boosting);
        assertEquals(-0.03f, GameState.speed, 0.0001f);
        assertTrue(garage.engine <= 0.0f);
    }

    @Test
    public void aBulletFliesHitsAnOpponentBlastsAndFreesItsSlot() {
        GameCanvas canvas = Phone.race();
        SideObject opponent = canvas.sideObjects[0];
        // The opponent is half a unit ahead of the car in its lane; each fire takes the first free
        // projectile slot, marked by frame -1, and uses one bullet.
        opponent.posX = canvas.garage.x + 0.5f;
        opponent.posY = canvas.garage.y;
        opponent.phaseA = 0.0f;
        Phone.fire(canvas);
        Projectile bullet = canvas.projectiles[0];
        assertEquals(-1, bullet.frame);
        assertEquals(9, canvas.garage.bullets);
        Phone.fire(canvas);
        assertEquals(-1, canvas.projectiles[1].frame);
        // Moving the second bullet to x 5 takes it out of play without a hit, and its slot must
        // still be free for the third shot.
        canvas.projectiles[1].x = 5.0f;

        Phone.frames(canvas, 10);
        // Within 10 frames the first bullet hits: its frame counts up from 0 through the blast
        // images, and the opponent is moved ahead past 1.2.
        assertTrue(bullet.frame >= 0);
        assertTrue(opponent.posX > 1.2f);
        Phone.frames(canvas, canvas.blastFrames.length);
        // Once frame reaches blastFrames.length the blast is over, and the next fire reuses slot
        // 0, so the bullet count drops from 9 to 7 over the three shots.
        assertEquals(canvas.blastFrames.length, bullet.frame);
        // Both slots are free again: the next shot takes slot 0.
        Phone.fire(canvas);
        assertEquals(-1, bullet.frame);
        assertEquals(7, canvas.garage.bullets);
    }

    @Test
    public void aTouchedCoinIsTakenOnceAndALeftCoinComesBack4UnitsAhead() {
        GameCanvas canvas = Phone.race();
        Pickup coin = canvas.pickups[0];
        // A coin placed on the car counts once over two frames, adding one coin and one bonus
        // point, and stays active afterwards.
        coin.posX = canvas.garage.x;
        coin.posY = canvas.garage.y;
        Phone.frames(canvas, 2);
        assertTrue(coin.active);
        assertEquals(1, canvas.coins);
        assertEquals(1, canvas.bonusCounter);

        Pickup left = canvas.pickups[1];
        // At -1.09, one frame at base speed takes the coin to -1.12, where it is treated as left
        // behind and moved 4 units ahead to 2.88, on the row given by hillOffset and inactive.
        left.posX = -1.09f;
        float row = canvas.hillOffset;
        Phone.frames(canvas, 1);
        assertEquals(-1.09f - 0.03f + 4.0f, left.posX, 0.0001f);
        assertEquals(row, left.posY, 0.0f);
        assertFalse(left.active);
    }

    @Test
    public void fourCoinsInARowShareTheThreeCoinPlayers() throws Exception {
        GameCanvas canvas = Phone.race();
        // Four coins taken in one frame share the three coin sounds, so players 3, 7 and 8 are all
        // started.
        for (int i = 0; i < 4; i++) {
            canvas.pickups[i].posX = canvas.garage.x;
            canvas.pickups[i].posY = canvas.garage.y;
        }
        Phone.frames(canvas, 1);
        assertEquals(4, canvas.coins);
        Player[] players = Phone.players(canvas);
        assertEquals(Player.STARTED, players[3].getState());
        assertEquals(Player.STARTED, players[7].getState());
        assertEquals(Player.STARTED, players[8].getState());
    }

    @Test
    public void crashesCountAndReachingDamageLosesTheRace() throws Exception {
        GameCanvas canvas = Phone.race();
        Garage garage = canvas.garage;
        // A damage of 2 allows two crashes: each crash counts one hit and moves the opponent ahead
        // past 1.2, and the second ends the race in state 8 with player 4 started.
        assertEquals(2, garage.damage);
        for (int crash = 1; crash <= 2; crash++) {
            SideObject opponent = canvas.sideObjects[crash];
            opponent.posX = garage.x;
            opponent.posY = garage.y;
            Phone.frames(canvas, 1);
            assertEquals(crash, garage.hitCount);
            assertTrue(opponent.posX > 1.2f);
        }
        assertEquals(8, GameState.state);
        assertEquals(Player.STARTED, Phone.players(canvas)[4].getState());
    }

    @Test
    public void lowFuelWarnsOnceAndAnEmptyTankLosesTheRace() throws Exception {
        GameCanvas canvas = Phone.race();
        Player lowFuel = Phone.players(canvas)[6];
        // Just below LOW_FUEL the warning plays; once the test stops it, the next frame does not
        // start it again, and the race goes on in state 5.
        canvas.garage.fuel = Hud.LOW_FUEL - 0.01f;
        Phone.frames(canvas, 1);
        assertEquals(Player.STARTED, lowFuel.getState());
        lowFuel.stop();
        Phone.frames(canvas, 1);
        assertEquals(Player.PREFETCHED, lowFuel.getState());
        assertEquals(5, GameState.state);
        // A tank that runs dry during a frame ends the race in state 8 without raising the level.
        canvas.garage.fuel = 0.0005f;
        Phone.frames(canvas, 1);
        assertEquals(8, GameState.state);
        assertEquals(1, GameState.level);
    }

    @Test
    public void reachingTheFlagWinsRaisesTheLevelAndSavesCoinsAndABeatenHighScore() {
        GameCanvas canvas = Phone.race();
        canvas.coins = 40;
        canvas.bonusCounter = 7;
        // From 0.9999 one frame's step reaches the flag; the win raises the level to 2, and the
        // bonus of 7 becomes the saved high score.
        canvas.garage.distance = 0.9999f;
        Phone.frames(canvas, 1);
        assertEquals(8, GameState.state);
        assertEquals(2, GameState.level);
        assertEquals(7, canvas.highScore);

        // The right soft key leaves the result for the post-race menu, state 9, where cursor 3
        // starts the next race.
        canvas.keyPressed(-7);
        assertEquals(9, GameState.state);
        canvas.menuCursor = 3;
        Phone.fire(canvas);
        assertEquals(5, GameState.state);
        Phone.frames(canvas, 1);
        // The next race is longer: level 2 halves the distance of a step.
        assertEquals(0.03f * 0.01f / 2.0f, canvas.garage.distance, 0.000001f);

        // The next start reads back the new high score and coins; level is set back to 1 because
        // GameState is static and shared with the other tests.
        GameCanvas next = Phone.menu();
        assertEquals(7, next.highScore);
        assertEquals(40, next.coins);
        GameState.level = 1;
    }

    @Test
    public void theRightSoftKeyAndHidingPauseAndTheSoftKeysLeaveThePause() throws Exception {
        GameCanvas canvas = Phone.race();
        // While paused, frames leave the distance unchanged, and -7 again resumes the race.
        canvas.keyPressed(-7);
        assertEquals(13, GameState.state);
        float distance = canvas.garage.distance;
        Phone.frames(canvas, 5);
        assertEquals(distance, canvas.garage.distance, 0.0f);
        canvas.keyPressed(-7);
        assertEquals(5, GameState.state);
        canvas.playSound(2);
        // hideNotify pauses in the same way, stopping the started sound, and from the pause the
        // left soft key leads to the garage, state 4.
        canvas.hideNotify();
        assertEquals(13, GameState.state);
        assertEquals(Player.PREFETCHED, Phone.players(canvas)[2].getState());
        canvas.keyPressed(-6);
        assertEquals(4, GameState.state);
    }

    @Test
    public void theResultLeadsToThePostRaceMenuAndEachItem() {
        GameCanvas canvas = Phone.race();
        // An empty tank ends the race within two frames; the post-race menu starts at cursor 1, UP
        // from 1 wraps to 3, and DOWN from 3 wraps back to 1.
        canvas.garage.fuel = 0.0f;
        Phone.frames(canvas, 2);
        assertEquals(8, GameState.state);
        canvas.keyPressed(-7);
        assertEquals(9, GameState.state);
        assertEquals(1, canvas.menuCursor);
        Phone.press(canvas, Canvas.UP);
        assertEquals(3, canvas.menuCursor);
        Phone.press(canvas, Canvas.DOWN);
        assertEquals(1, canvas.menuCursor);
        int[][] targets = {{1, 4}, {2, 3}, {3, 5}};
        for (int[] target : targets) {
            GameState.state = 9;
            canvas.menuCursor = target[0];
            Phone.fire(canvas);
            assertEquals(target[1], GameState.state);
        }
        // Restarting from item 3 sets the distance back to 0 before any frame runs.
        assertEquals(0.0f, canvas.garage.distance, 0.0f);
    }

    @Test
    public void theRoadTilesStepThroughTheLengthsTable() {
        GameCanvas canvas = Phone.race();
        assertEquals(0, canvas.segmentIndex);
        // The race starts with segmentTicks at lengths[0] minus the number of tiles; setting it to
        // 1 leaves a single tick in segment 0.
        assertEquals(RoadSegment.lengths[0] - canvas.roadSegments.length, canvas.segmentTicks);
        canvas.segmentTicks = 1;
        // A tile is its image width less 5 pixels, in units, so placing originX a full tile left
        // of -1 makes the tile wrap beyond the right edge on the next frame.
        float tile = Hud.toUnits(canvas.roadImages[0].getWidth() - 5);
        int[] phases = {0, 1};
        for (int step = 0; step < phases.length; step++) {
            RoadSegment segment = canvas.roadSegments[step];
            segment.originX = -1.0f - tile;
            Phone.frames(canvas, 1);
            assertEquals(phases[step], segment.phase);
            // Each wrapped tile takes the phase of the current segment; after the first wrap uses
            // segment 0's last tick and the second takes phase 1, the index is 2 with lengths[2]
            // loaded.
            assertTrue(segment.originX > 1.0f);
        }
        assertEquals(2, canvas.segmentIndex);
        assertEquals(RoadSegment.lengths[2], canvas.segmentTicks);
    }
}
