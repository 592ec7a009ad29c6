/*
 * Runs a full-screen MIDP game canvas: it loads every image and sound, fills fixed pools of road
 * pieces, scenery, bullets, pickups, obstacles and effects, and turns key and pointer input into
 * changes of GameState.state. Pointer events go straight to Hud.handlePointer. Key events first
 * check the raw key codes -7 and -6, then the game action for the state that results. run() asks
 * for a repaint about every 25 ms, and paint() lets Hud draw into an offscreen image. Coins, high
 * score, car ownership and stat levels are read once at startup by loadSaveData and written one
 * int at a time by saveValue, under slot numbers that both sides share.
 */
package ixroza;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas
extends Canvas
implements Runnable {
    /**
     * Kept only so that the menu's exit entry and exitGame can call notifyDestroyed.
     */
    private MIDlet midlet;
    /**
     * Nine players, named by their resources: 0 background, 1 boost, 2 crash, 4 game over, 5 horn,
     * 6 low fuel, and 3, 7 and 8 all coin, so that up to three coin sounds can overlap.
     */
    private Player[] players;
    private Hud hud = null;
    private SaveStore saveStore;
    /**
     * Set by the constructor; the input handlers and resetProgress reach the canvas through it, so
     * they act on the most recently built canvas.
     */
    private static GameCanvas instance;
    /**
     * Built lazily by the first paint at the screen size recorded in the constructor, then reused
     * for each frame.
     */
    private Image offscreen;
    RoadSegment[] roadSegments;
    Image[] roadImages;
    /**
     * Number of road pieces still to lay before segmentIndex moves to the next entry of
     * RoadSegment.lengths.
     */
    int segmentTicks;
    int segmentIndex;
    Pickup[] pickups;
    Obstacle[] obstacles;
    Projectile[] projectiles;
    SideObject[] sideObjects;
    SideObject[] farObjects;
    Garage garage;
    Pickup menuCar;
    Effect[] effects;
    Image[] blastFrames;
    Image[] coinFrames;
    /**
     * Ten rows of three: [0] the car body, [1] a second body recoloured to one random solid
     * colour, [2] its shadow.
     */
    Image[][] oppCarImages;
    /**
     * Four player cars, each with [0] the car and [1] its shadow; scaledCarImages holds the same
     * pairs at 70% size.
     */
    Image[][] userCarImages;
    Image[][] scaledCarImages;
    Image[] fontDigits;
    Image fuelGlow;
    Image aboutText;
    Image smokeImage;
    Image gameOverImage;
    Image gunImage2;
    Image cocoTree;
    Image pauseMenu;
    Image carSelect;
    Image playAgain;
    Image congratulation;
    Image nextButton;
    Image bulletImage;
    Image menuText;
    Image retryButton;
    Image shopButton;
    Image gameWin;
    Image bestScoreTxt;
    Image newScoreTxt;
    Image gameOver;
    Image valueBox1;
    Image[] valueBox2;
    Image buyButton;
    Image[] statIcons;
    Image upgradeText;
    Image carSelectButton;
    Image carButton;
    Image coinsText;
    Image backButton2;
    Image[] shopButtonBG;
    Image continueText;
    Image plusSign;
    Image[] about;
    Image[] highscore;
    Image[] playButton;
    Image splash;
    Image[] upDownKeys;
    Image gunPanel;
    Image boostPanel;
    Image scoreBoxPanel;
    Image arrow;
    Image highBar;
    Image logo;
    Image pause;
    Image exit;
    Image panelBar;
    Image miniCarPointer;
    Image flagImage;
    /**
     * Its meaning depends on the state: main menu rows 3 to 7 (6 is skipped), pause menu rows 1 to
     * 3, garage car buttons 10 to 13, and garage rows 4 (open upgrades), 5 (buy) and 6 to 8 (the
     * three upgrades).
     */
    int menuCursor = 0;
    /**
     * Lateral position given to the next pickups in resetGame; it is redrawn from [-0.5, 0.5)
     * every tenth pickup.
     */
    float hillOffset = 0.0f;
    int frameCounter = 0;
    int timeLeft = 50;
    int bonusCounter = 0;
    /**
     * Mirror of stored values: entries 0 to 3 hold the prices recorded for the four cars (read
     * from slots 2 to 5), and 4 to 15 the fuel, engine and bullet levels (slots 6 to 17).
     */
    private int[] savedValues = new int[20];
    String space = " ";
    /**
     * True while the upgrade rows of the garage are open for the selected car.
     */
    boolean subMenuActive;
    /**
     * Set when FIRE is pressed in the garage on a car whose price is 0; it lets UP and DOWN move
     * between the upgrade rows.
     */
    private boolean selectedOwned;
    /**
     * Persisted under slot 1 and loaded from the same slot.
     */
    int coins = 0;
    int ticks = 0;
    /**
     * Loaded from slot 0; resetProgress clears it.
     */
    int highScore = 0;

    /**
     * The steps are in one try, so an exception in Hud, SaveStore or loadSounds skips the steps
     * after it, including setting the state to 0.
     */
    public GameCanvas(MIDlet midlet) {
        this.midlet = midlet;
        GameCanvas.instance = this;
        this.setFullScreenMode(true);
        // The base size equals the screen size; loadSaveData divides by baseWidth.
        GameState.screenWidth = this.getWidth();
        GameState.screenHeight = this.getHeight();
        GameState.baseWidth = GameState.screenWidth;
        GameState.baseHeight = GameState.screenHeight;
        try {
            this.hud = new Hud(this);
            this.saveStore = new SaveStore();
            // Images come first because loadImages also builds the garage and reads the save data
            // that the menus need.
            this.loadImages();
            this.loadSounds();
            GameState.state = 0;
        }
        catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * Each resource comes from the jar root; a missing file gives a null field, but any failure
     * that throws, such as slicing a null strip, ends the method in the catch and leaves every
     * later pool and the save data unloaded.
     */
    private void loadImages() {
        try {
            this.fuelGlow = GameCanvas.loadImage("fuelglow.png");
            GameCanvas.loadImage("backbtn.png");
            this.aboutText = GameCanvas.loadImage("abouttxt.png");
            this.smokeImage = GameCanvas.loadImage("smoke.png");
            this.gameOverImage = GameCanvas.loadImage("gameover.jpg");
            this.gunImage2 = GameCanvas.loadImage("gun0.png");
            this.cocoTree = GameCanvas.loadImage("coconuttree.png");
            this.pauseMenu = GameCanvas.loadImage("game_pause.png");
            this.carSelect = GameCanvas.loadImage("csel.png");
            this.playAgain = GameCanvas.loadImage("playagain.png");
            this.congratulation = GameCanvas.loadImage("congratulations.png");
            this.nextButton = GameCanvas.loadImage("next_btn.png");
            this.bulletImage = GameCanvas.loadImage("goli.png");
            this.menuText = GameCanvas.loadImage("menu.png");
            this.retryButton = GameCanvas.loadImage("retry-119.png");
            this.shopButton = GameCanvas.loadImage("shop_btn.png");
            this.gameWin = GameCanvas.loadImage("game_win.png");
            this.bestScoreTxt = GameCanvas.loadImage("bestscore_text.png");
            this.newScoreTxt = GameCanvas.loadImage("newscore_text.png");
            this.gameOver = GameCanvas.loadImage("game_over.png");
            this.valueBox1 = GameCanvas.loadImage("valuebox.png");
            this.valueBox2 = new Image[2];
            this.valueBox2[0] = GameCanvas.loadImage("value_graybox.png");
            this.valueBox2[1] = GameCanvas.loadImage("value_whitebox.png");
            this.buyButton = GameCanvas.loadImage("buy.png");
            this.statIcons = new Image[4];
            this.statIcons[0] = GameCanvas.loadImage("fuel.png");
            this.statIcons[1] = GameCanvas.loadImage("Canvas_176.png");
            this.statIcons[2] = GameCanvas.loadImage("bullet.png");
            this.statIcons[3] = GameCanvas.loadImage("damage.png");
            this.upgradeText = GameCanvas.loadImage("Upgrade_text.png");
            this.carButton = GameCanvas.loadImage("car_btn.png");
            this.carSelectButton = GameCanvas.loadImage("car_btn_select.png");
            this.coinsText = GameCanvas.loadImage("coins.png");
            this.backButton2 = GameCanvas.loadImage("back.png");
            this.shopButtonBG = new Image[2];
            this.shopButtonBG[0] = GameCanvas.loadImage("shopcar_bg.png");
            this.shopButtonBG[1] = GameCanvas.loadImage("graybtn.png");
            this.plusSign = GameCanvas.loadImage("graybtntrans.png");
            this.continueText = GameCanvas.loadImage("continue_text.png");
            this.about = new Image[2];
            this.about[0] = GameCanvas.loadImage("about.png");
            // The second entry of each button pair is the same art at 115%, so a 100 by 40 button
            // becomes 115 by 46.
            this.about[1] = GameCanvas.scaleImage(this.about[0], 1.15f, 1.15f);
            this.highscore = new Image[2];
            this.highscore[0] = GameCanvas.loadImage("highscore.png");
            this.highscore[1] = GameCanvas.scaleImage(this.highscore[0], 1.15f, 1.15f);
            this.playButton = new Image[2];
            this.playButton[0] = GameCanvas.loadImage("play.png");
            this.playButton[1] = GameCanvas.scaleImage(this.playButton[0], 1.15f, 1.15f);
            this.splash = GameCanvas.loadImage("splash.jpg");
            GameCanvas.loadImage("Avinyo.png");
            this.upDownKeys = new Image[2];
            this.upDownKeys[0] = GameCanvas.loadImage("up_downkey.png");
            // Transform 1 is Sprite.TRANS_MIRROR_ROT180, which flips the key art top to bottom.
            this.upDownKeys[1] = GameCanvas.mirrorImage(this.upDownKeys[0], 1);
            this.gunPanel = GameCanvas.loadImage("gun_GP.png");
            this.boostPanel = GameCanvas.loadImage("boost_GP.png");
            this.scoreBoxPanel = GameCanvas.loadImage("scorebox_GP.png");
            GameCanvas.loadImage("coinbox_GP.png");
            this.arrow = GameCanvas.loadImage("arow.png");
            this.logo = GameCanvas.loadImage("logo.png");
            GameCanvas.loadImage("pause.png");
            this.pause = GameCanvas.loadImage("pause.png");
            GameCanvas.loadImage("exit.png");
            this.exit = GameCanvas.loadImage("exit.png");
            // The bar is stretched to three times its width at the same height; scaleImage repeats
            // each source pixel three times across.
            this.highBar = GameCanvas.scaleImage(GameCanvas.loadImage("hightbar0.png"), 3.0, 1.0);
            this.roadImages = new Image[12];
            for (int i = 0; i < this.roadImages.length; ++i) {
                this.roadImages[i] = GameCanvas.loadImage("road" + i + ".png");
            }
            Image blastImage = GameCanvas.loadImage("blast.png");
            // The strip is cut into 13 equal frames: frame i starts at i*W/13 with width W/13, so
            // a 1300-pixel strip gives 100-pixel frames at x = 0, 100, ..., 1200.
            this.blastFrames = new Image[13];
            for (int i = 0; i < this.blastFrames.length; ++i) {
                this.blastFrames[i] = Image.createImage(blastImage, i * blastImage.getWidth() / this.blastFrames.length, 0, blastImage.getWidth() / this.blastFrames.length, blastImage.getHeight(), 0);
            }
            Image coinImage = GameCanvas.loadImage("coin.png");
            this.coinFrames = new Image[10];
            for (int i = 0; i < this.coinFrames.length; ++i) {
                this.coinFrames[i] = Image.createImage(coinImage, i * coinImage.getWidth() / this.coinFrames.length, 0, coinImage.getWidth() / this.coinFrames.length, coinImage.getHeight(), 0);
            }
            // Car i uses files 2i+1 and 2i+2; for i = 3 those are oppcar7, oppcar8 and
            // oppcarshadow8.
            this.oppCarImages = new Image[10][3];
            for (int i = 0; i < this.oppCarImages.length; ++i) {
                this.oppCarImages[i][0] = GameCanvas.loadImage("oppcar" + ((i << 1) + 1) + ".png");
                Image image = GameCanvas.loadImage("oppcar" + ((i << 1) + 2) + ".png");
                // Each colour component is nextInt(1000) % 255, which is in 0 to 254 and so stays
                // within its byte in tintImage.
                this.oppCarImages[i][1] = GameCanvas.tintImage(image, GameState.random.nextInt(1000) % 255, GameState.random.nextInt(1000) % 255, GameState.random.nextInt(1000) % 255);
                this.oppCarImages[i][2] = GameCanvas.loadImage("oppcarshadow" + ((i << 1) + 2) + ".png");
            }
            // Files are numbered from 1, so car 0 is uCar1 with UShadow1.
            this.userCarImages = new Image[4][2];
            this.scaledCarImages = new Image[4][2];
            for (int i = 0; i < this.userCarImages.length; ++i) {
                this.userCarImages[i][0] = GameCanvas.loadImage("uCar" + (i + 1) + ".png");
                this.userCarImages[i][1] = GameCanvas.loadImage("UShadow" + (i + 1) + ".png");
                this.scaledCarImages[i][0] = GameCanvas.scaleImage(this.userCarImages[i][0], 0.7f, 0.7f);
                this.scaledCarImages[i][1] = GameCanvas.scaleImage(this.userCarImages[i][1], 0.7f, 0.7f);
            }
            this.miniCarPointer = GameCanvas.loadImage("minicarpointer.png");
            this.flagImage = GameCanvas.loadImage("flag.png");
            GameCanvas.loadImage("hcscore_coin_bullet.png");
            this.panelBar = GameCanvas.loadImage("panelbar.png");
            this.loadFontImages();
            // Pool sizes fix how many of each object can exist at once; later code resets these
            // objects and never allocates new ones.
            this.roadSegments = new RoadSegment[10];
            int i = 0;
            while (i < this.roadSegments.length) {
                this.roadSegments[i] = new RoadSegment();
                ++i;
            }
            this.sideObjects = new SideObject[8];
            i = 0;
            while (i < this.sideObjects.length) {
                this.sideObjects[i] = new SideObject();
                ++i;
            }
            this.farObjects = new SideObject[3];
            i = 0;
            while (i < this.farObjects.length) {
                this.farObjects[i] = new SideObject();
                ++i;
            }
            this.projectiles = new Projectile[20];
            i = 0;
            while (i < this.projectiles.length) {
                this.projectiles[i] = new Projectile();
                ++i;
            }
            this.pickups = new Pickup[20];
            i = 0;
            while (i < this.pickups.length) {
                this.pickups[i] = new Pickup();
                ++i;
            }
            this.obstacles = new Obstacle[8];
            i = 0;
            while (i < this.obstacles.length) {
                this.obstacles[i] = new Obstacle();
                ++i;
            }
            // The garage must exist before loadSaveData, which writes into garage.prices and
            // garage.stats.
            this.garage = new Garage(this);
            this.menuCar = new Pickup();
            this.effects = new Effect[5];
            i = 0;
            while (i < this.effects.length) {
                this.effects[i] = new Effect();
                ++i;
            }
            this.loadSaveData();
            this.saveStore.initRecords(25);
        }
        catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * Cuts the digit strip into ten equal slices the same way as the blast frames; slice i is the
     * i-th tenth of the strip.
     */
    private void loadFontImages() {
        this.fontDigits = new Image[10];
        Image image = GameCanvas.loadImage("fontstrip.png");
        int i = 0;
        while (i < this.fontDigits.length) {
            this.fontDigits[i] = Image.createImage(image, i * image.getWidth() / this.fontDigits.length, 0, image.getWidth() / this.fontDigits.length, image.getHeight(), 0);
            ++i;
        }
    }

    /**
     * Starts a fresh run: it silences sounds, lays out the road and the pools, picks an owned car
     * and loads that car's stat levels into the values the run uses.
     */
    final void resetGame() {
        this.stopSounds();
        this.frameCounter = 0;
        this.segmentIndex = 0;
        this.segmentTicks = 0;
        // Lays the road from the first entry of RoadSegment.lengths on each restart.
        this.segmentTicks = RoadSegment.lengths[this.segmentIndex];
        int i = 0;
        while (i < this.roadSegments.length) {
            RoadSegment roadSegment = this.roadSegments[i];
            // Pieces start at -1.0 and are spaced one road image width less 5 pixels apart,
            // converted by Hud.toUnits, so neighbours overlap by 5 pixels.
            roadSegment.reset(-1.0f + (float)i * Hud.toUnits(this.roadImages[0].getWidth() - 5), 0.0f, this.segmentIndex);
            --this.segmentTicks;
            // With lengths[0] = 3, pieces 0 to 2 get type 0; after the third the count reaches 0,
            // the index moves to 1 and wraps to 0 past the last entry.
            if (this.segmentTicks <= 0) {
                ++this.segmentIndex;
                this.segmentIndex %= RoadSegment.lengths.length;
                this.segmentTicks = RoadSegment.lengths[this.segmentIndex];
            }
            ++i;
        }
        i = 0;
        while (i < this.sideObjects.length) {
            // Near scenery starts at x -1.5 with a random y in [-0.5, 0.5).
            this.sideObjects[i].reset(-1.5f, GameState.random.nextFloat() - 0.5f);
            ++i;
        }
        i = 0;
        while (i < this.farObjects.length) {
            this.farObjects[i].reset(-3.0f, 0.0f);
            ++i;
        }
        i = 0;
        while (i < this.projectiles.length) {
            // Parked at (100, 100), outside the ±1.1 band the FIRE handler treats as free, so
            // every bullet slot is available at the start.
            this.projectiles[i].reset(100.0f, 100.0f);
            ++i;
        }
        i = 0;
        while (i < this.pickups.length) {
            // frameCounter was just set to 0, so pickup 0 keeps the old hillOffset, pickups 1 to
            // 10 share a new one and 11 to 19 another; frameCounter ends at 20.
            this.pickups[i].reset((float)i * 0.2f, this.hillOffset);
            if (this.frameCounter % 10 == 0) {
                this.hillOffset = -0.5f + GameState.random.nextFloat();
            }
            ++i;
            ++this.frameCounter;
        }
        Garage garage = this.garage;
        // An unowned selection falls back to the highest-numbered car with price 0; if no price is
        // 0, the selection stays as it is.
        if (garage.prices[garage.selectedCar] != 0) {
            int index = garage.prices.length - 1;
            while (index >= 0) {
                if (garage.prices[index] == 0) {
                    garage.selectedCar = index;
                    break;
                }
                --index;
            }
        }
        garage.x = -0.5f;
        garage.y = 0.0f;
        // Stats columns are fuel, engine, bullets and damage; bullets are ten per level, so bullet
        // level 3 starts the run with 30 shots.
        garage.fuel = garage.stats[garage.selectedCar][0];
        garage.engine = garage.stats[garage.selectedCar][1];
        garage.bullets = garage.stats[garage.selectedCar][2] * 10;
        garage.damage = garage.stats[garage.selectedCar][3];
        garage.boosting = false;
        garage.distance = 0.0f;
        garage.steer = 0;
        garage.hitCount = 0;
        this.ticks = 0;
        // The base speed, also restored when a boost key is released.
        GameState.speed = -0.03f;
        this.timeLeft = 50;
        this.bonusCounter = 0;
        this.hud.frameCount = 0;
        System.out.println("In GameREsetttttt" + this.garage.fuel);
    }

    /**
     * Clears all progress back to the starting garage: only car 0 free, every car's levels at 1
     * with damage 2 to 5, no coins, level 0, and the main menu state.
     */
    final void resetProgress() {
        Garage garage = this.garage;
        garage.x = -0.5f;
        garage.y = 0.0f;
        garage.fuel = 0.0f;
        garage.engine = 0.0f;
        garage.distance = 0.0f;
        garage.boosting = false;
        garage.steer = 0;
        garage.points = 0;
        garage.bullets = 0;
        garage.selectedCar = 0;
        // Assumes garage.prices has at most four entries and stats at most four rows of four.
        int[] defaultPrices = new int[]{0, 1000, 2000, 5000};
        int n = 0;
        while (n < garage.prices.length) {
            garage.prices[n] = defaultPrices[n];
            ++n;
        }
        int[][] defaultStats = new int[][]{{1, 1, 1, 2}, {1, 1, 1, 3}, {1, 1, 1, 4}, {1, 1, 1, 5}};
        n = 0;
        while (n < garage.stats.length) {
            int n2 = 0;
            while (n2 < garage.stats[n].length) {
                garage.stats[n][n2] = defaultStats[n][n2];
                ++n2;
            }
            ++n;
        }
        GameState.level = 0;
        GameState.state = 3;
        this.coins = 0;
        this.highScore = 0;
        n = 0;
        while (n < this.savedValues.length) {
            this.savedValues[n] = 0;
            // saveValue writes under index n, so all 20 stored slots, 0 to 19, become 0;
            // loadSaveData then treats only cars whose default price is 0 as owned.
            instance.saveValue(0, n);
            ++n;
        }
    }

    /**
     * Each player is prefetched so that a later start plays without loading; a MediaException at
     * any step skips the players and prefetching after it.
     */
    private void loadSounds() throws IOException {
        try {
            int i;
            this.players = new Player[9];
            this.players[0] = Manager.createPlayer(this.getClass().getResourceAsStream("/bg.amr"), "audio/amr");
            this.players[1] = Manager.createPlayer(this.getClass().getResourceAsStream("/boost.amr"), "audio/amr");
            this.players[2] = Manager.createPlayer(this.getClass().getResourceAsStream("/carcrash.amr"), "audio/amr");
            this.players[4] = Manager.createPlayer(this.getClass().getResourceAsStream("/gameover.amr"), "audio/amr");
            this.players[5] = Manager.createPlayer(this.getClass().getResourceAsStream("/horn.amr"), "audio/amr");
            this.players[6] = Manager.createPlayer(this.getClass().getResourceAsStream("/lowfule.amr"), "audio/amr");
            this.players[3] = Manager.createPlayer(this.getClass().getResourceAsStream("/coin.amr"), "audio/amr");
            this.players[7] = Manager.createPlayer(this.getClass().getResourceAsStream("/coin.amr"), "audio/amr");
            this.players[8] = Manager.createPlayer(this.getClass().getResourceAsStream("/coin.amr"), "audio/amr");
            i = 0;
            while (i < this.players.length) {
                this.players[i].prefetch();
                this.players[i].realize();
                ++i;
            }
        }
        catch (MediaException mediaException) {
            // empty catch block
        }
    }

    /**
     * Starts the indexed player and then sets it to volume 90 on the 0 to 100 scale; nothing plays
     * when sound is off.
     */
    public final void playSound(int index) {
        System.gc();
        try {
            if (GameState.soundOn) {
                this.players[index].start();
                VolumeControl volumeControl = (VolumeControl)this.players[index].getControl("VolumeControl");
                volumeControl.getLevel();
                volumeControl.setLevel(90);
            }
        }
        catch (MediaException mediaException) {
            // empty catch block
        }
    }

    /**
     * Always uses player 0 and starts it only when it is not already STARTED, so repeated calls do
     * not restart the track.
     */
    public final void playBackground(int index) {
        System.gc();
        try {
            if (GameState.soundOn) {
                if (this.players[0].getState() != Player.STARTED) {
                    this.players[0].start();
                }
            }
        }
        catch (MediaException mediaException) {
            // empty catch block
        }
    }

    /**
     * Starts the first idle player of 3, 7 and 8 in that order, so three coins picked up close
     * together can all be heard.
     */
    public final void playCoin(int index) {
        System.gc();
        try {
            if (!GameState.soundOn) {
                return;
            }
            if (this.players[3].getState() != Player.STARTED) {
                this.players[3].start();
            } else {
                System.gc();
                try {
                    if (GameState.soundOn) {
                        if (this.players[7].getState() != Player.STARTED) {
                            this.players[7].start();
                        } else {
                            this.playCoinAlt(8);
                        }
                    }
                }
                catch (MediaException mediaException) {
                    // empty catch block
                }
            }
        }
        catch (MediaException mediaException) {
            // empty catch block
        }
    }

    /**
     * Last of the three coin players; it uses player 8 whatever the argument.
     */
    private void playCoinAlt(int index) {
        System.gc();
        try {
            if (!GameState.soundOn) {
                return;
            }
            if (this.players[8].getState() == Player.STARTED) {
                // All three coin players are busy: this coin plays no sound.
                return;
            } else {
                this.players[8].start();
            }
        }
        catch (MediaException mediaException) {
            // empty catch block
        }
    }

    /**
     * A MediaException from one player leaves the players after it still running.
     */
    public final void stopSounds() {
        try {
            int i = 0;
            while (i < this.players.length) {
                this.players[i].stop();
                ++i;
            }
        }
        catch (MediaException mediaException) {
            // empty catch block
        }
    }

    /**
     * Phase codes passed to Hud: 0 press, 1 drag, 2 release.
     */
    public final void pointerPressed(int x, int y) {
        this.hud.handlePointer(0, x, y);
    }

    protected final void pointerDragged(int x, int y) {
        this.hud.handlePointer(1, x, y);
    }

    public final void pointerReleased(int x, int y) {
        this.hud.handlePointer(2, x, y);
    }

    /**
     * The raw-key switch can change the state before the game-action switch runs, so the second
     * switch handles the same press for the new state.
     */
    public final void keyPressed(int keyCode) {
        int gameAction = this.getGameAction(keyCode);
        switch (keyCode) {
            case -7: {
                switch (GameState.state) {
                    // From the garage this key starts a run directly with the selected car.
                    case 4: {
                        GameState.state = GameState.STATE_RUNNING;
                        instance.resetGame();
                        break;
                    }
                    // During a run this key pauses the game and silences sound.
                    case GameState.STATE_RUNNING: {
                        GameState.state = GameState.STATE_GAME_EXIT_PAUSE;
                        instance.stopSounds();
                        break;
                    }
                    // Opens the pause menu with its first row selected.
                    case 8: {
                        GameState.state = 9;
                        this.menuCursor = 1;
                        break;
                    }
                    case 9: {
                        GameState.state = 3;
                        this.menuCursor = 3;
                        break;
                    }
                    // In the pause state this key resumes the run.
                    case GameState.STATE_GAME_EXIT_PAUSE: {
                        if (GameState.STATE_GAME_EXIT_PAUSE == GameState.state) {
                            GameState.state = GameState.STATE_RUNNING;
                            break;
                        }
                        instance.resetProgress();
                        break;
                    }
                }
                break;
            }
            case -6: {
                switch (GameState.state) {
                    // When the upgrade rows are open, this key closes them and returns to the car
                    // buttons; otherwise it goes back to the main menu on its first row.
                    case 10: {
                        if (this.selectedOwned) {
                            instance.subMenuActive = false;
                            this.menuCursor = 10;
                            break;
                        }
                        GameState.state = 3;
                        this.menuCursor = 3;
                        break;
                    }
                    case 4: {
                        // Only the garage also clears selectedOwned here, so the next FIRE decides
                        // ownership again.
                        if (this.selectedOwned) {
                            instance.subMenuActive = false;
                            this.selectedOwned = false;
                            this.menuCursor = 10;
                            break;
                        }
                        GameState.state = 3;
                        this.menuCursor = 3;
                        break;
                    }
                    case 7: {
                        if (this.selectedOwned) {
                            instance.subMenuActive = false;
                            this.menuCursor = 10;
                            break;
                        }
                        GameState.state = 3;
                        this.menuCursor = 3;
                        break;
                    }
                    // From the pause state this key opens the garage.
                    case GameState.STATE_GAME_EXIT_PAUSE: {
                        GameState.state = 4;
                    }
                }
            }
        }
        switch (GameState.state) {
            // Pause menu rows wrap in 1 to 3: UP from 1 goes to 3 and DOWN from 3 goes to 1.
            case 9: {
                switch (gameAction) {
                    case Canvas.UP: {
                        --this.menuCursor;
                        if (this.menuCursor > 0) break;
                        this.menuCursor = 3;
                        break;
                    }
                    case Canvas.DOWN: {
                        ++this.menuCursor;
                        if (this.menuCursor <= 3) break;
                        this.menuCursor = 1;
                        break;
                    }
                    case Canvas.FIRE: {
                        switch (this.menuCursor) {
                            // Row 1 opens the garage with the upgrade rows closed.
                            case 1: {
                                GameState.state = 4;
                                instance.subMenuActive = false;
                                this.selectedOwned = false;
                                return;
                            }
                            case 2: {
                                GameState.state = 3;
                                return;
                            }
                            case 3: {
                                if (GameState.state == 12) {
                                    GameState.state = 4;
                                    instance.subMenuActive = false;
                                    instance.menuCar.active = true;
                                    return;
                                }
                                // Row 3 starts a new run; the state is set before resetGame so the
                                // run begins in the running state.
                                GameState.state = GameState.STATE_RUNNING;
                                instance.resetGame();
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case 4: {
                switch (gameAction) {
                    case Canvas.UP: {
                        // With the upgrade rows closed, UP and DOWN walk the car buttons 10 to 13
                        // with wrap and select car menuCursor - 10; UP from 10 goes to 13 and
                        // selects car 3.
                        if (!instance.subMenuActive) {
                            --this.menuCursor;
                            if (this.menuCursor < 10) {
                                this.menuCursor = 13;
                            }
                            instance.garage.selectedCar = instance.menuCursor - 10;
                            System.out.println("aaaaaaaa");
                            break;
                        }
                        if (!instance.subMenuActive || !this.selectedOwned) break;
                        --this.menuCursor;
                        // Upgrade rows wrap within 6 to 8: UP from 6 goes to 8, DOWN from 8 goes
                        // to 6.
                        if (this.menuCursor >= 6) break;
                        this.menuCursor = 8;
                        break;
                    }
                    case Canvas.DOWN: {
                        if (!instance.subMenuActive) {
                            ++this.menuCursor;
                            if (this.menuCursor > 13) {
                                this.menuCursor = 10;
                            }
                            instance.garage.selectedCar = instance.menuCursor - 10;
                            System.out.println("bbbbbbbbbb");
                            break;
                        }
                        if (!instance.subMenuActive || !this.selectedOwned) break;
                        ++this.menuCursor;
                        // Down from 4, where the submenu opens, lands on row 6, not on 5 (buy).
                        if (this.menuCursor >= 6 && this.menuCursor <= 8) break;
                        this.menuCursor = 6;
                        break;
                    }
                    case Canvas.FIRE: {
                        // The first FIRE on a car button picks the action by ownership: an unowned
                        // car goes straight to row 5 and the buy runs in this same press; an owned
                        // car goes to row 4, which opens the upgrade rows.
                        if (instance.garage.prices[instance.garage.selectedCar] != 0) {
                            if (!instance.subMenuActive) {
                                instance.menuCursor = 5;
                                this.selectedOwned = false;
                                System.out.println("33333333333333333");
                            }
                        } else if (!instance.subMenuActive) {
                            instance.menuCursor = 4;
                            this.selectedOwned = true;
                            System.out.println("44444444444444444");
                        }
                        switch (instance.menuCursor) {
                            case 1: {
                                GameState.soundOn = !GameState.soundOn;
                                break;
                            }
                            case 3: {
                                GameState.state = 4;
                                break;
                            }
                            case 4: {
                                instance.subMenuActive = true;
                                break;
                            }
                            case 5: {
                                // The price paid is saved under 2 + car, the same number
                                // loadSaveData reads for that car; a stored value equal to the
                                // default price marks it owned after a restart.
                                if (instance.coins >= instance.garage.prices[instance.garage.selectedCar]) {
                                    instance.coins -= instance.garage.prices[instance.garage.selectedCar];
                                    int n = instance.garage.prices[instance.garage.selectedCar];
                                    instance.garage.prices[instance.garage.selectedCar] = 0;
                                    instance.saveValue(n, 2 + instance.garage.selectedCar);
                                    // Back on the bought car's button, so UP and DOWN choose cars again.
                                    instance.menuCursor = 10 + instance.garage.selectedCar;
                                    break;
                                }
                                this.hud.showMessage("Not enough coins.");
                                break;
                            }
                            case 6: {
                                // Cost is level × (car + 1) × 53; car 1 at fuel level 2 pays 2 × 2
                                // × 53 = 212 coins.
                                int n = instance.garage.stats[instance.garage.selectedCar][0] * (instance.garage.selectedCar + 1) * 53;
                                // Levels stop at 6; at the top the press returns before the coin
                                // total is saved.
                                if (instance.garage.stats[instance.garage.selectedCar][0] < 6) {
                                    if (instance.coins >= n) {
                                        instance.coins -= n;
                                        // Fuel levels are saved under 6 + car, read back by
                                        // loadSaveData into stats column 0.
                                        instance.saveValue(++instance.garage.stats[instance.garage.selectedCar][0], 6 + instance.garage.selectedCar);
                                        break;
                                    }
                                    this.hud.showMessage("Not enough coins.");
                                    break;
                                }
                                return;
                            }
                            case 7: {
                                int n = instance.garage.stats[instance.garage.selectedCar][1] * (instance.garage.selectedCar + 1) * 53;
                                if (instance.garage.stats[instance.garage.selectedCar][1] < 6) {
                                    if (instance.coins >= n) {
                                        instance.coins -= n;
                                        // Engine levels are saved under 10 + car, which
                                        // loadSaveData reads into stats column 1.
                                        instance.saveValue(++instance.garage.stats[instance.garage.selectedCar][1], 10 + instance.garage.selectedCar);
                                        break;
                                    }
                                    this.hud.showMessage("Not enough coins.");
                                    break;
                                }
                                return;
                            }
                            case 8: {
                                int n = instance.garage.stats[instance.garage.selectedCar][2] * (instance.garage.selectedCar + 1) * 53;
                                if (instance.garage.stats[instance.garage.selectedCar][2] < 6) {
                                    if (instance.coins >= n) {
                                        instance.coins -= n;
                                        // Bullet levels are saved under 14 + car, which
                                        // loadSaveData reads into stats column 2.
                                        instance.saveValue(++instance.garage.stats[instance.garage.selectedCar][2], 14 + instance.garage.selectedCar);
                                        break;
                                    }
                                    this.hud.showMessage("Not enough coins.");
                                    break;
                                }
                                return;
                            }
                        }
                        // Coins spent on a car or an upgrade stay spent after a restart.
                        instance.saveValue(instance.coins, 1);
                        break;
                    }
                }
                break;
            }
            case GameState.STATE_RUNNING: {
                // Steering is cleared on every press, so pressing any other key, FIRE included,
                // stops a turn until UP or DOWN is pressed again; 1 is DOWN and 2 is UP.
                instance.garage.steer = 0;
                switch (gameAction) {
                    case Canvas.DOWN: {
                        instance.garage.steer = 1;
                        break;
                    }
                    case Canvas.UP: {
                        instance.garage.steer = 2;
                        break;
                    }
                    case Canvas.RIGHT: {
                        instance.garage.boosting = true;
                        break;
                    }
                    case Canvas.FIRE: {
                        int i = 0;
                        while (i < instance.projectiles.length) {
                            // A slot is free once its bullet has left the ±1.1 band or its blast
                            // animation has passed the last of the 13 frames; one press fires at
                            // most one bullet, from just ahead of the car, and none when bullets
                            // are 0 or all 20 slots are busy.
                            if (instance.garage.bullets > 0 && (instance.projectiles[i].x < -1.1 || instance.projectiles[i].x > 1.1f || instance.projectiles[i].frame >= instance.blastFrames.length)) {
                                instance.projectiles[i].reset(instance.garage.x + 0.06f, instance.garage.y);
                                this.hud.onFire();
                                instance.garage.bullets--;
                                break;
                            }
                            ++i;
                        }
                        break;
                    }
                }
                break;
            }
            case 15: {
                switch (gameAction) {
                    case Canvas.FIRE: {
                        // Returns to whichever state GameState.previousState holds and puts the
                        // cursor on the first car button.
                        GameState.state = GameState.previousState;
                        this.menuCursor = 10;
                    }
                }
                break;
            }
            case 3: {
                switch (gameAction) {
                    case Canvas.UP: {
                        // Main menu rows wrap in 3 to 7 and skip 6: UP goes 7 to 5 and 3 to 7,
                        // DOWN goes 5 to 7 and 7 to 3.
                        --this.menuCursor;
                        if (this.menuCursor < 3) {
                            this.menuCursor = 7;
                        }
                        if (this.menuCursor != 6) break;
                        this.menuCursor = 5;
                        break;
                    }
                    case Canvas.DOWN: {
                        ++this.menuCursor;
                        if (this.menuCursor > 7) {
                            this.menuCursor = 3;
                        }
                        if (this.menuCursor == 6) {
                            this.menuCursor = 7;
                        }
                        if (this.menuCursor >= 3) break;
                        this.menuCursor = 3;
                        break;
                    }
                    case Canvas.FIRE: {
                        // No upgrade submenu is open on the screens that the main menu opens.
                        instance.subMenuActive = false;
                        this.selectedOwned = false;
                        switch (this.menuCursor) {
                            case 3: {
                                // The menu car and the first bullet are placed only when the menu
                                // car is not already active.
                                if (!instance.menuCar.active) {
                                    instance.menuCar.reset(-1.2f, -0.2f);
                                    instance.projectiles[0].reset(-100.0f, 0.2f);
                                }
                                GameState.state = 4;
                                // The garage opens on the first car button.
                                instance.menuCursor = 10;
                                break;
                            }
                            case 4: {
                                GameState.state = 10;
                                break;
                            }
                            case 5: {
                                GameState.state = 7;
                                break;
                            }
                            case 7: {
                                instance.midlet.notifyDestroyed();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Releasing a key undoes what its press set during a run: UP and DOWN stop steering, and RIGHT
     * ends a boost and restores the base speed -0.03.
     */
    public final void keyReleased(int keyCode) {
        int gameAction = this.getGameAction(keyCode);
        System.out.println("keyCode = " + gameAction);
        switch (GameState.state) {
            case GameState.STATE_RUNNING: {
                switch (gameAction) {
                    case Canvas.DOWN: {
                        instance.garage.steer = 0;
                        break;
                    }
                    case Canvas.UP: {
                        instance.garage.steer = 0;
                        break;
                    }
                    case Canvas.RIGHT: {
                        if (!instance.garage.boosting) break;
                        instance.garage.boosting = false;
                        GameState.speed = -0.03f;
                    }
                }
            }
        }
    }

    /**
     * Draws each frame offscreen: clear to black, let Hud draw the scene, then copy the buffer to
     * the screen at the top-left corner.
     */
    public final void paint(Graphics g) {
        if (this.offscreen == null) {
            this.offscreen = Image.createImage(GameState.screenWidth, GameState.screenHeight);
        }
        Graphics graphics = this.offscreen.getGraphics();
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        this.hud.draw(graphics);
        g.drawImage(this.offscreen, 0, 0, 0);
        System.gc();
    }

    /**
     * Repaints roughly every 25 ms, about 40 frames a second at most; only an interrupt ends the
     * loop.
     */
    public final void run() {
        try {
            while (true) {
                Thread.sleep(25);
                this.repaint();
                System.gc();
            }
        }
        catch (InterruptedException interruptedException) {
            return;
        }
    }

    /**
     * Names resolve from the jar root through the leading slash; any failure gives null.
     */
    private static Image loadImage(String string) {
        try {
            return Image.createImage("/" + string);
        }
        catch (Exception exception) {
            return null;
        }
    }

    /**
     * Returns the whole image drawn with transform 1, or null if that fails.
     */
    private static Image mirrorImage(Image image, int type) {
        try {
            return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 1);
        }
        catch (Exception exception) {
            return null;
        }
    }

    // Nearest-neighbour resize that steps through the source with integer error accumulation.
    public static Image scaleImage(Image image, double xscale, double yscale) {
        // Both scaled sizes must be at least 1; a zero width or height divides by zero below.
        int w = image.getWidth();
        int h = image.getHeight();
        int neww = (int)(xscale * (double)w);
        int newh = (int)(yscale * (double)h);
        int[] rgb = new int[h * w];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        int[] destrgb = new int[neww * newh];
        // Each output row advances p1 exactly w pixels through colStep and carries, which lands on
        // the next source row; rowSkip then jumps the extra h/newh - 1 rows, and rowRemainder adds
        // one more row whenever y overflows.
        int rowSkip = h / newh * w - w;
        int rowRemainder = h % newh;
        int colStep = w / neww;
        // For a 100-pixel row scaled by 3.0, neww is 300, colStep 0 and colRemainder 100, so x
        // overflows every third column and each source pixel is written three times.
        int colRemainder = w % neww;
        int q = 0;
        int p1 = 0;
        int y = 0;
        for (int j = newh; j > 0; --j) {
            int x = 0;
            for (int i2 = neww; i2 > 0; --i2) {
                destrgb[q++] = rgb[p1];
                p1 += colStep;
                if ((x += colRemainder) >= neww) {
                    x -= neww;
                    ++p1;
                }
            }
            p1 += rowSkip;
            if ((y += rowRemainder) >= newh) {
                y -= newh;
                p1 += w;
            }
        }
        // Alpha processing is on, so the source transparency survives scaling.
        Image destImg = Image.createRGBImage(destrgb, neww, newh, true);
        return destImg;
    }

    // Gives every pixel the same colour while keeping its alpha.
    private static Image tintImage(Image image, int red, int green, int blue) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < pixels.length; ++i) {
            // The shift pair keeps only the alpha byte; the components must be 0 to 255 or they
            // spill into the neighbouring channel.
            pixels[i] = (pixels[i] >> 24 << 24) + (red << 16) + (green << 8) + blue;
        }
        return Image.createRGBImage(pixels, image.getWidth(), image.getHeight(), true);
    }

    /**
     * When the canvas leaves the screen during a run, the game pauses and sound stops.
     */
    protected final void hideNotify() {
        if (GameState.state == GameState.STATE_RUNNING) {
            GameState.state = GameState.STATE_GAME_EXIT_PAUSE;
            this.stopSounds();
        }
    }

    /**
     * Coming back does not resume; the player resumes from the pause state with key -7.
     */
    protected final void showNotify() {
    }

    final void exitGame() {
        this.midlet.notifyDestroyed();
    }

    /**
     * Reads the stored values into the fields and the garage; slot numbers match those saveValue
     * is given.
     */
    private void loadSaveData() {
        this.highScore = this.saveStore.readValue(0);
        this.coins = this.saveStore.readValue(1);
        this.garage.savedPosition = this.saveStore.readValue(19);
        // A positive stored pixel x is mapped to -1..1 units: with width 240, 180 becomes (0.75 -
        // 0.5) × 2 = 0.5; zero or negative is kept as read.
        if (this.garage.savedPosition > 0.0f) {
            this.garage.savedPosition = (this.garage.savedPosition / GameState.baseWidth - 0.5f) * 2.0f;
        }
        int i = 0;
        while (i < 4) {
            this.savedValues[i] = this.saveStore.readValue(i + 2);
            System.out.println("     " + this.garage.prices[i] + "       " + this.savedValues[i]);
            // A car is owned when its default price equals the stored price: a car bought for 1000
            // stored 1000, while a cleared slot of 0 leaves it at 1000 and unowned.
            if (this.garage.prices[i] == this.savedValues[i]) {
                this.garage.prices[i] = 0;
            }
            ++i;
        }
        i = 4;
        while (i < 8) {
            this.savedValues[i] = this.saveStore.readValue(i + 2);
            // Only positive levels override the Garage defaults, so slots cleared to 0 keep the
            // starting level.
            if (this.savedValues[i] > 0) {
                this.garage.stats[i - 4][0] = this.savedValues[i];
            }
            ++i;
        }
        i = 8;
        while (i < 12) {
            this.savedValues[i] = this.saveStore.readValue(i + 2);
            if (this.savedValues[i] > 0) {
                this.garage.stats[i - 8][1] = this.savedValues[i];
            }
            ++i;
        }
        i = 12;
        while (i < 16) {
            this.savedValues[i] = this.saveStore.readValue(i + 2);
            if (this.savedValues[i] > 0) {
                this.garage.stats[i - 12][2] = this.savedValues[i];
            }
            ++i;
        }
    }

    /**
     * Stores value as a 4-byte big-endian int in record index + 1, as record IDs start at 1;
     * saveValue(1500, 1) writes 00 00 05 DC to record 2.
     */
    final void saveValue(int value, int index) {
        SaveStore store = this.saveStore;
        try {
            byte[] byteValues;
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            DataOutputStream dataOutput = new DataOutputStream(byteArray);
            dataOutput.writeInt(value);
            dataOutput.flush();
            byteValues = byteArray.toByteArray();
            // setRecord only replaces a record that already exists; a missing record throws, and
            // the catch drops the write silently.
            store.recordStore.setRecord(index + 1, byteValues, 0, byteValues.length);
            byteArray.reset();
            byteArray.close();
            dataOutput.close();
        }
        catch (Exception exception) {
            // empty catch block
        }
    }
}
