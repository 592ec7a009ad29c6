package ixroza;

import javax.microedition.lcdui.Canvas;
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

    // Levels stop at 6, as keyPressed's upgrades do.
    private static final int MAX_LEVEL = 6;
    private static final int LEFT_SOFT_X = 22;
    private static final int CAR_BUTTON_Y = 32;
    private static final int STATS_Y = 52;

    // The car's y stays within the road.
    static final float ROAD_EDGE = 0.5f;
    // Below this much fuel the glow shows and the low-fuel sound plays.
    static final float LOW_FUEL = 0.25f;
    private static final float BULLET_SPEED = 0.05f;
    private static final float COIN_REACH = 0.2f;
    private static final float CAR_REACH = 0.3f;
    private static final int GUN_FRAMES = 5;

    int frameCount;
    // The buttons drawn in the last frame: x, y, width, height, menuCursor and key code each.
    private int[][] buttons = new int[16][6];
    private int buttonCount;
    // The key that a finger holds down, or 0.
    private int heldKey;
    private int gunFrames;
    private boolean lowFuelSounded;
    private boolean won;
    private boolean newHighScore;
    private int score;
    private String message = "";
    private GameCanvas canvas;

    public Hud(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /** Turns a length in pixels into world units: the screen is 2 units wide. */
    static float toUnits(int pixels) {
        return pixels * 2.0f / GameState.screenWidth;
    }

    // The pixel column of world x, which runs from -1 at the left to 1 at the right.
    private static int toPixelX(float x) {
        return (int)((x + 1.0f) * GameState.screenWidth / 2.0f);
    }

    // The pixel row of world y, which runs from 1 at the top to -1 at the bottom.
    private static int toPixelY(float y) {
        return (int)((1.0f - y) * GameState.screenHeight / 2.0f);
    }

    final void draw(Graphics g) {
        this.buttonCount = 0;
        if (GameState.state == 15) {
            // The message stands over the screen that it came from; only its box answers a touch.
            this.drawScreen(g, GameState.previousState);
            this.buttonCount = 0;
            this.drawMessage(g);
        } else {
            this.drawScreen(g, GameState.state);
        }
        ++this.frameCount;
    }

    private void drawScreen(Graphics g, int state) {
        switch (state) {
            case 0: {
                this.drawSplash(g);
                break;
            }
            case 3: {
                this.drawMainMenu(g);
                break;
            }
            case 4: {
                this.drawGarage(g);
                break;
            }
            case 7: {
                this.drawImage(g, this.canvas.aboutText, GameState.screenWidth / 2, GameState.screenHeight * 2 / 5);
                this.button(g, this.canvas.backButton2, LEFT_SOFT_X, this.softKeyY(), -1, -6);
                break;
            }
            case GameState.STATE_RUNNING: {
                if (state == GameState.state) {
                    this.stepRace();
                }
                this.drawRace(g);
                break;
            }
            case 8: {
                this.drawResult(g);
                break;
            }
            case 9: {
                this.drawPostRaceMenu(g);
                break;
            }
            case GameState.STATE_GAME_EXIT_PAUSE: {
                this.drawRace(g);
                // Only the pause menu's own buttons answer a touch.
                this.buttonCount = 0;
                this.drawImage(g, this.canvas.pauseMenu, GameState.screenWidth / 2, GameState.screenHeight / 2);
                this.button(g, this.canvas.exit, LEFT_SOFT_X, this.softKeyY(), -1, -6);
                this.button(g, this.canvas.pause, GameState.screenWidth - LEFT_SOFT_X, this.softKeyY(), -1, -7);
                break;
            }
            case 10: {
                this.drawImage(g, this.canvas.bestScoreTxt, GameState.screenWidth / 2, GameState.screenHeight / 3);
                this.drawNumber(g, this.canvas.highScore, GameState.screenWidth / 2, GameState.screenHeight / 2);
                this.button(g, this.canvas.backButton2, LEFT_SOFT_X, this.softKeyY(), -1, -6);
                break;
            }
        }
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

    private void drawMainMenu(Graphics g) {
        GameCanvas canvas = this.canvas;
        int x = GameState.screenWidth / 2;
        int h = GameState.screenHeight;
        this.drawImage(g, canvas.logo, x, h / 6);
        // Slot 1 of each pair is the enlarged, highlighted art.
        this.button(g, canvas.playButton[canvas.menuCursor == 3 ? 1 : 0], x, h * 21 / 50, 3, this.key(Canvas.FIRE));
        this.button(g, canvas.highscore[canvas.menuCursor == 4 ? 1 : 0], x, h * 28 / 50, 4, this.key(Canvas.FIRE));
        this.button(g, canvas.about[canvas.menuCursor == 5 ? 1 : 0], x, h * 35 / 50, 5, this.key(Canvas.FIRE));
        if (canvas.menuCursor == 7) {
            this.drawImage(g, canvas.plusSign, x, h * 42 / 50);
        }
        this.button(g, canvas.exit, x, h * 42 / 50, 7, this.key(Canvas.FIRE));
    }

    private void drawGarage(Graphics g) {
        GameCanvas canvas = this.canvas;
        Garage garage = canvas.garage;
        int car = garage.selectedCar;
        int w = GameState.screenWidth;
        int h = GameState.screenHeight;
        this.drawImage(g, canvas.carSelect, w / 2, 10);
        int i = 0;
        while (i < 4) {
            int x = w * (2 * i + 1) / 8;
            Image button = i == car ? canvas.carSelectButton : canvas.carButton;
            if (canvas.subMenuActive) {
                this.drawImage(g, button, x, CAR_BUTTON_Y);
            } else {
                // A touch selects the car as UP does from the button after it.
                this.button(g, button, x, CAR_BUTTON_Y, 11 + i, this.key(Canvas.UP));
            }
            this.drawNumber(g, i + 1, x, CAR_BUTTON_Y);
            ++i;
        }
        // The car's four stats as levels: a white box for each level reached, up to the cap.
        i = 0;
        while (i < 4) {
            int y = STATS_Y + i * 14;
            this.drawImage(g, canvas.statIcons[i], 20, y);
            g.drawImage(canvas.valueBox1, 34, y, Graphics.LEFT | Graphics.VCENTER);
            int level = 0;
            while (level < MAX_LEVEL) {
                g.drawImage(canvas.valueBox2[level < garage.stats[car][i] ? 1 : 0], 36 + level * 9, y, Graphics.LEFT | Graphics.VCENTER);
                ++level;
            }
            ++i;
        }
        int showcaseY = toPixelY(canvas.menuCar.posY);
        if (canvas.subMenuActive) {
            // The upgrade rows 6..8 for stats 0..2, each with its cost.
            i = 0;
            while (i < 3) {
                int y = showcaseY - 16 + i * 16;
                this.button(g, canvas.menuCursor == 6 + i ? canvas.plusSign : canvas.shopButtonBG[1], w / 2, y, 6 + i, this.key(Canvas.FIRE));
                this.drawImage(g, canvas.statIcons[i], w / 2 - 45, y);
                this.drawNumber(g, upgradeCost(garage, i), w / 2, y);
                ++i;
            }
        } else {
            this.drawImage(g, canvas.shopButtonBG[0], w / 2, showcaseY);
            // The car drives in from menuCar's place and stops in the middle, once.
            Pickup menuCar = canvas.menuCar;
            if (!menuCar.active) {
                menuCar.posX += 0.05f;
                if (menuCar.posX >= 0.0f) {
                    menuCar.posX = 0.0f;
                    menuCar.active = true;
                }
            }
            this.drawImage(g, canvas.scaledCarImages[car][1], toPixelX(menuCar.posX) + 2, showcaseY + 2);
            this.drawImage(g, canvas.scaledCarImages[car][0], toPixelX(menuCar.posX), showcaseY);
        }
        this.drawImage(g, canvas.coinsText, 30, h - 46);
        this.drawNumber(g, canvas.coins, 56, h - 46);
        if (garage.prices[car] != 0) {
            this.drawNumber(g, garage.prices[car], 30, h - 28);
            this.button(g, canvas.buyButton, w - 40, h - 28, -1, this.key(Canvas.FIRE));
        } else {
            this.button(g, canvas.upgradeText, w / 2, h - 28, -1, this.key(Canvas.FIRE));
        }
        this.button(g, canvas.backButton2, LEFT_SOFT_X, this.softKeyY(), -1, -6);
        this.button(g, canvas.playButton[0], w - 40, this.softKeyY(), -1, -7);
    }

    /** Moves the race on by one frame: the car, the road, coins, opponents, bullets and its end. */
    private void stepRace() {
        GameCanvas canvas = this.canvas;
        Garage garage = canvas.garage;
        if (this.frameCount == 0) {
            // resetGame restarts the frame count: a new race.
            this.lowFuelSounded = false;
            this.gunFrames = 0;
        }
        garage.update();
        // The car stays on the road.
        garage.y = Math.max(-ROAD_EDGE, Math.min(ROAD_EDGE, garage.y));
        float speed = GameState.speed;
        // A road tile that leaves on the left goes to the right end with the next road image.
        float tileWidth = toUnits(canvas.roadImages[0].getWidth() - 5);
        int i = 0;
        while (i < canvas.roadSegments.length) {
            RoadSegment segment = canvas.roadSegments[i];
            segment.originX += speed;
            if (segment.originX < -1.0f - tileWidth) {
                segment.reset(segment.originX + canvas.roadSegments.length * tileWidth, 0.0f, canvas.segmentIndex);
                --canvas.segmentTicks;
                if (canvas.segmentTicks <= 0) {
                    ++canvas.segmentIndex;
                    canvas.segmentIndex %= RoadSegment.lengths.length;
                    canvas.segmentTicks = RoadSegment.lengths[canvas.segmentIndex];
                }
            }
            ++i;
        }
        i = 0;
        while (i < canvas.farObjects.length) {
            SideObject tree = canvas.farObjects[i];
            tree.posX += speed;
            if (tree.posX < -1.3f) {
                tree.reset(1.3f + GameState.random.nextFloat() * 2.0f, 0.0f);
            }
            ++i;
        }
        // Coins: one that the car touches is taken; one that leaves comes back 4 units to the right,
        // in rows at hillOffset, as resetGame lays them.
        i = 0;
        while (i < canvas.pickups.length) {
            Pickup coin = canvas.pickups[i];
            coin.posX += speed;
            if (!coin.active && touches(coin.posX, coin.posY, garage.x, garage.y, COIN_REACH)) {
                coin.active = true;
                ++canvas.coins;
                ++canvas.bonusCounter;
                canvas.playCoin(3);
            }
            if (coin.posX < -1.1f) {
                coin.reset(coin.posX + 4.0f, canvas.hillOffset);
                if (canvas.frameCounter % 10 == 0) {
                    canvas.hillOffset = -0.5f + GameState.random.nextFloat();
                }
                ++canvas.frameCounter;
            }
            ++i;
        }
        // Opponents drive slower than the player, each by its own amount.
        i = 0;
        while (i < canvas.sideObjects.length) {
            SideObject opponent = canvas.sideObjects[i];
            opponent.posX += speed + 0.02f * opponent.phaseA;
            if (opponent.posX < -1.3f) {
                this.bringBack(opponent);
            } else if (touches(opponent.posX, opponent.posY, garage.x, garage.y, CAR_REACH)) {
                canvas.playSound(2);
                ++garage.hitCount;
                this.bringBack(opponent);
            }
            ++i;
        }
        // Bullets: a flying one (frame -1) moves right; one that hits an opponent blasts there.
        i = 0;
        while (i < canvas.projectiles.length) {
            Projectile bullet = canvas.projectiles[i];
            if (bullet.frame == -1 && bullet.x <= 1.1f) {
                bullet.x += BULLET_SPEED;
                int j = 0;
                while (j < canvas.sideObjects.length) {
                    SideObject opponent = canvas.sideObjects[j];
                    if (touches(opponent.posX, opponent.posY, bullet.x, bullet.y, COIN_REACH)) {
                        bullet.resetToStarting(bullet.x, bullet.y);
                        this.bringBack(opponent);
                        break;
                    }
                    ++j;
                }
            } else if (bullet.frame >= 0 && bullet.frame < canvas.blastFrames.length) {
                bullet.x += speed;
                ++bullet.frame;
            }
            ++i;
        }
        if (this.gunFrames > 0) {
            --this.gunFrames;
        }
        if (garage.fuel < LOW_FUEL && !this.lowFuelSounded) {
            this.lowFuelSounded = true;
            canvas.playSound(6);
        }
        if (garage.distance >= 1.0f) {
            ++GameState.level;
            this.endRace(true);
        } else if (garage.fuel <= 0.0f || garage.hitCount >= garage.damage) {
            this.endRace(false);
        }
    }

    // An opponent comes back at the right, somewhere ahead on the road.
    private void bringBack(SideObject opponent) {
        opponent.reset(1.3f + GameState.random.nextFloat() * 16.0f, GameState.random.nextFloat() - 0.5f);
    }

    private static boolean touches(float x1, float y1, float x2, float y2, float reach) {
        return Math.abs(x1 - x2) < reach && Math.abs(y1 - y2) < reach * 0.6f;
    }

    private void endRace(boolean won) {
        GameCanvas canvas = this.canvas;
        canvas.stopSounds();
        if (!won) {
            canvas.playSound(4);
        }
        this.won = won;
        this.score = canvas.bonusCounter;
        canvas.saveValue(canvas.coins, 1);
        this.newHighScore = this.score > canvas.highScore;
        if (this.newHighScore) {
            canvas.highScore = this.score;
            canvas.saveValue(canvas.highScore, 0);
        }
        GameState.state = 8;
    }

    private void drawRace(Graphics g) {
        GameCanvas canvas = this.canvas;
        Garage garage = canvas.garage;
        int w = GameState.screenWidth;
        int middle = GameState.screenHeight / 2;
        int i = 0;
        while (i < canvas.roadSegments.length) {
            RoadSegment segment = canvas.roadSegments[i];
            g.drawImage(canvas.roadImages[segment.phase], toPixelX(segment.originX), middle, Graphics.LEFT | Graphics.VCENTER);
            ++i;
        }
        i = 0;
        while (i < canvas.farObjects.length) {
            SideObject tree = canvas.farObjects[i];
            this.drawImage(g, canvas.cocoTree, toPixelX(tree.posX), toPixelY(tree.variant % 2 == 0 ? 0.62f : -0.62f));
            ++i;
        }
        i = 0;
        while (i < canvas.pickups.length) {
            Pickup coin = canvas.pickups[i];
            if (!coin.active) {
                this.drawImage(g, canvas.coinFrames[(this.frameCount + i) % canvas.coinFrames.length], toPixelX(coin.posX), toPixelY(coin.posY));
            }
            ++i;
        }
        i = 0;
        while (i < canvas.sideObjects.length) {
            SideObject opponent = canvas.sideObjects[i];
            Image[] images = canvas.oppCarImages[opponent.variant];
            this.drawImage(g, images[2], toPixelX(opponent.posX) + 2, toPixelY(opponent.posY) + 2);
            this.drawImage(g, images[1], toPixelX(opponent.posX), toPixelY(opponent.posY));
            ++i;
        }
        int carX = toPixelX(garage.x);
        int carY = toPixelY(garage.y);
        this.drawImage(g, canvas.userCarImages[garage.selectedCar][1], carX + 2, carY + 2);
        this.drawImage(g, canvas.userCarImages[garage.selectedCar][0], carX, carY);
        if (this.gunFrames > 0) {
            this.drawImage(g, canvas.gunImage2, carX + canvas.userCarImages[garage.selectedCar][0].getWidth() / 2, carY);
        }
        i = 0;
        while (i < canvas.projectiles.length) {
            Projectile bullet = canvas.projectiles[i];
            if (bullet.frame == -1) {
                this.drawImage(g, canvas.bulletImage, toPixelX(bullet.x), toPixelY(bullet.y));
            } else if (bullet.frame < canvas.blastFrames.length) {
                this.drawImage(g, canvas.blastFrames[bullet.frame], toPixelX(bullet.x), toPixelY(bullet.y));
            }
            ++i;
        }
        // Fuel, boost, bullets and damage left, with their icons, then progress and coins.
        this.drawImage(g, canvas.panelBar, w / 2, 9);
        int[] stats = garage.stats[garage.selectedCar];
        this.drawBar(g, 0, 8, garage.fuel / stats[0]);
        this.drawBar(g, 1, 52, garage.engine / stats[1]);
        this.drawImage(g, canvas.statIcons[2], 100, 9);
        this.drawNumber(g, garage.bullets, 118, 9);
        this.drawImage(g, canvas.statIcons[3], 140, 9);
        this.drawNumber(g, garage.damage - garage.hitCount, 158, 9);
        if (garage.fuel < LOW_FUEL) {
            this.drawImage(g, canvas.fuelGlow, 8, 9);
        }
        g.drawImage(canvas.highBar, 6, 24, Graphics.LEFT | Graphics.VCENTER);
        int barWidth = canvas.highBar.getWidth();
        this.drawImage(g, canvas.flagImage, 6 + barWidth, 24);
        this.drawImage(g, canvas.miniCarPointer, 6 + (int)(Math.min(garage.distance, 1.0f) * barWidth), 24);
        this.button(g, canvas.pause, w - LEFT_SOFT_X, 24, -1, -7);
        this.drawImage(g, canvas.scoreBoxPanel, w - 27, 40);
        this.drawNumber(g, canvas.coins, w - 27, 40);
        // The on-screen controls: up, down, boost and gun.
        int y = GameState.screenHeight - 18;
        this.button(g, canvas.upDownKeys[0], 18, y, -1, this.key(Canvas.UP));
        this.button(g, canvas.upDownKeys[1], 50, y, -1, this.key(Canvas.DOWN));
        this.button(g, canvas.boostPanel, w - 52, y, -1, this.key(Canvas.RIGHT));
        this.button(g, canvas.gunPanel, w - 18, y, -1, this.key(Canvas.FIRE));
    }

    // An icon and a bar filled to part (0..1) of its width.
    private void drawBar(Graphics g, int icon, int x, float part) {
        this.drawImage(g, this.canvas.statIcons[icon], x, 9);
        g.setColor(255, 255, 255);
        g.drawRect(x + 8, 6, 31, 6);
        g.fillRect(x + 9, 7, (int)(30.0f * Math.max(0.0f, Math.min(1.0f, part))), 5);
    }

    private void drawResult(Graphics g) {
        GameCanvas canvas = this.canvas;
        int x = GameState.screenWidth / 2;
        int h = GameState.screenHeight;
        this.drawImage(g, this.won ? canvas.gameWin : canvas.gameOverImage, x, h / 4);
        this.drawImage(g, this.won ? canvas.congratulation : canvas.gameOver, x, h / 2);
        this.drawImage(g, this.newHighScore ? canvas.newScoreTxt : canvas.bestScoreTxt, x, h * 5 / 8);
        this.drawNumber(g, this.newHighScore ? this.score : canvas.highScore, x, h * 17 / 24);
        this.button(g, canvas.continueText, GameState.screenWidth - 36, this.softKeyY(), -1, -7);
    }

    private void drawPostRaceMenu(Graphics g) {
        GameCanvas canvas = this.canvas;
        int x = GameState.screenWidth / 2;
        int h = GameState.screenHeight;
        Image[] items = {canvas.shopButton, canvas.menuText, this.won ? canvas.nextButton : canvas.retryButton};
        int i = 0;
        while (i < items.length) {
            int y = h * (2 + i) / 6;
            if (canvas.menuCursor == i + 1) {
                this.drawImage(g, canvas.plusSign, x, y);
            }
            this.button(g, items[i], x, y, i + 1, this.key(Canvas.FIRE));
            ++i;
        }
    }

    /** What raising a stat costs: its level x (car + 1) x 53, as keyPressed charges. */
    private static int upgradeCost(Garage garage, int stat) {
        return garage.stats[garage.selectedCar][stat] * (garage.selectedCar + 1) * 53;
    }

    private void drawMessage(Graphics g) {
        int y = GameState.screenHeight / 2;
        g.setColor(0, 0, 0);
        g.fillRect(8, y - 14, GameState.screenWidth - 16, 28);
        g.setColor(255, 255, 255);
        g.drawRect(8, y - 14, GameState.screenWidth - 16, 28);
        this.addButton(8, y - 14, GameState.screenWidth - 16, 28, -1, this.key(Canvas.FIRE));
        g.drawString(this.message, GameState.screenWidth / 2, y - 7, Graphics.HCENTER | Graphics.TOP);
    }

    // Draws a number in the digit strip, centred on x and y.
    private void drawNumber(Graphics g, int value, int x, int y) {
        String digits = String.valueOf(value);
        int width = this.canvas.fontDigits[0].getWidth();
        x -= digits.length() * width / 2;
        int i = 0;
        while (i < digits.length()) {
            g.drawImage(this.canvas.fontDigits[digits.charAt(i) - '0'], x + i * width, y, Graphics.LEFT | Graphics.VCENTER);
            ++i;
        }
    }

    private int softKeyY() {
        return GameState.screenHeight - 10;
    }

    /**
     * Draws a button centred on x and y, which a touch answers with key after setting menuCursor
     * to cursor (-1 leaves it as it is).
     */
    private void button(Graphics g, Image image, int x, int y, int cursor, int key) {
        this.drawImage(g, image, x, y);
        this.addButton(x - image.getWidth() / 2, y - image.getHeight() / 2, image.getWidth(), image.getHeight(), cursor, key);
    }

    private void addButton(int x, int y, int width, int height, int cursor, int key) {
        if (this.buttonCount < this.buttons.length) {
            int[] button = this.buttons[this.buttonCount++];
            button[0] = x;
            button[1] = y;
            button[2] = width;
            button[3] = height;
            button[4] = cursor;
            button[5] = key;
        }
    }

    // The button under x and y, or null.
    private int[] buttonAt(int x, int y) {
        int i = this.buttonCount - 1;
        while (i >= 0) {
            int[] button = this.buttons[i];
            if (x >= button[0] && x < button[0] + button[2] && y >= button[1] && y < button[1] + button[3]) {
                return button;
            }
            --i;
        }
        return null;
    }

    private int key(int action) {
        return this.canvas.getKeyCode(action);
    }

    private void drawImage(Graphics g, Image image, int x, int y) {
        if (image != null) {
            g.drawImage(image, x, y, CENTER);
        }
    }

    /**
     * Answers a touch (type 0 pressed, 1 dragged, 2 released) with the key of the button under
     * it, through GameCanvas.keyPressed and keyReleased. In the race, up, down and boost are held
     * while the finger stays on them; the other buttons press and release at once.
     */
    final void handlePointer(int type, int x, int y) {
        int[] button = this.buttonAt(x, y);
        int key = button == null ? 0 : button[5];
        if (type == 0 && button != null && !this.holds(key)) {
            if (button[4] >= 0) {
                this.canvas.menuCursor = button[4];
            }
            this.canvas.keyPressed(key);
            this.canvas.keyReleased(key);
            return;
        }
        if (type == 2 || !this.holds(key)) {
            key = 0;
        }
        if (key != this.heldKey) {
            if (this.heldKey != 0) {
                this.canvas.keyReleased(this.heldKey);
            }
            this.heldKey = key;
            if (key != 0) {
                this.canvas.keyPressed(key);
            }
        }
    }

    // Up, down and boost are held in the race.
    private boolean holds(int key) {
        if (GameState.state != GameState.STATE_RUNNING || key == 0 || key == -6 || key == -7) {
            return false;
        }
        int action = this.canvas.getGameAction(key);
        return action == Canvas.UP || action == Canvas.DOWN || action == Canvas.RIGHT;
    }

    /** Shows text over the current screen until FIRE returns to it (keyPressed's state 15). */
    final void showMessage(String text) {
        this.message = text;
        GameState.previousState = GameState.state;
        GameState.state = 15;
    }

    /** Shows the gun's flash at the car's nose for a few frames. */
    final void onFire() {
        this.gunFrames = GUN_FRAMES;
    }
}
