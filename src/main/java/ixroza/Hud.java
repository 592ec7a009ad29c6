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

    // Levels stop at 6, as keyPressed's upgrades do.
    private static final int MAX_LEVEL = 6;
    private static final int LEFT_SOFT_X = 22;
    private static final int CAR_BUTTON_Y = 32;
    private static final int STATS_Y = 52;

    int frameCount;
    private String message = "";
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
        if (GameState.state == 15) {
            // The message stands over the screen that it came from.
            this.drawScreen(g, GameState.previousState);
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
                this.drawImage(g, this.canvas.backButton2, LEFT_SOFT_X, this.softKeyY());
                break;
            }
            case 10: {
                this.drawImage(g, this.canvas.bestScoreTxt, GameState.screenWidth / 2, GameState.screenHeight / 3);
                this.drawNumber(g, this.canvas.highScore, GameState.screenWidth / 2, GameState.screenHeight / 2);
                this.drawImage(g, this.canvas.backButton2, LEFT_SOFT_X, this.softKeyY());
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
        this.drawImage(g, canvas.playButton[canvas.menuCursor == 3 ? 1 : 0], x, h * 21 / 50);
        this.drawImage(g, canvas.highscore[canvas.menuCursor == 4 ? 1 : 0], x, h * 28 / 50);
        this.drawImage(g, canvas.about[canvas.menuCursor == 5 ? 1 : 0], x, h * 35 / 50);
        if (canvas.menuCursor == 7) {
            this.drawImage(g, canvas.plusSign, x, h * 42 / 50);
        }
        this.drawImage(g, canvas.exit, x, h * 42 / 50);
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
            this.drawImage(g, i == car ? canvas.carSelectButton : canvas.carButton, x, CAR_BUTTON_Y);
            this.drawNumber(g, i + 1, x, CAR_BUTTON_Y);
            ++i;
        }
        // The car's four stats as levels: a white box for each level reached, up to the cap.
        i = 0;
        while (i < 4) {
            int y = STATS_Y + i * 14;
            this.drawImage(g, canvas.damageImage2[i], 20, y);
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
                this.drawImage(g, canvas.menuCursor == 6 + i ? canvas.plusSign : canvas.shopButtonBG[1], w / 2, y);
                this.drawImage(g, canvas.damageImage2[i], w / 2 - 45, y);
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
            this.drawImage(g, canvas.buyButton, w - 40, h - 28);
        } else {
            this.drawImage(g, canvas.upgradeText, w / 2, h - 28);
        }
        this.drawImage(g, canvas.backButton2, LEFT_SOFT_X, this.softKeyY());
        this.drawImage(g, canvas.playButton[0], w - 40, this.softKeyY());
    }

    /** What raising a stat costs: its level x (car + 1) x 53, as keyPressed charges. */
    static int upgradeCost(Garage garage, int stat) {
        return garage.stats[garage.selectedCar][stat] * (garage.selectedCar + 1) * 53;
    }

    private void drawMessage(Graphics g) {
        int y = GameState.screenHeight / 2;
        g.setColor(0, 0, 0);
        g.fillRect(8, y - 14, GameState.screenWidth - 16, 28);
        g.setColor(255, 255, 255);
        g.drawRect(8, y - 14, GameState.screenWidth - 16, 28);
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

    private void drawImage(Graphics g, Image image, int x, int y) {
        if (image != null) {
            g.drawImage(image, x, y, CENTER);
        }
    }

    final void handlePointer(int type, int x, int y) {
    }

    /** Shows text over the current screen until FIRE returns to it (keyPressed's state 15). */
    final void showMessage(String text) {
        this.message = text;
        GameState.previousState = GameState.state;
        GameState.state = 15;
    }

    final void onFire() {
    }
}
