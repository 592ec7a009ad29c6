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

public final class RacerCanvas extends Canvas implements Runnable {

    private MIDlet midlet;
    private Player[] sounds;
    private GameController controller = null;
    private ScoreStore scoreStore;
    private static RacerCanvas instance;
    private Image backBuffer;

    int phase = 0;

    private int[] savedValues = new int[20];

    String separator = " ";



    Image[] roadTiles;
    Image[][] opponentCars;
    Image[][] playerCars;
    Image[][] playerCarsScaled;
    Image[] blastFrames;

    Image[] coinFrames;
    Image[] digitFrames;
    Image[] hudIcons;
    Image[] valueBoxes;
    Image[] shopButtons;


    Image grayButtonTrans;
    Image fuelGlow;
    Image logo;
    Image[] upDownKeys;
    Image gunIcon;
    Image bulletIcon;
    Image boostIcon;
    Image scoreBox;


  
    Image arrow;
    Image hightBar;
    Image splash;


    Image continueText;

    Image[] aboutButtons;
    Image[] highscoreButtons;
    Image[] playButtons;
    Image upgradeText;
    Image carButton;
    Image carButtonSelected;
    Image coins;
    Image backButton;
    Image buyButton;
    Image valueBox;
    Image gameOverText;
    Image newScoreText;
    Image bestScoreText;
    Image gameWinText;
    Image menuButton;
    Image retryButton;
    Image shopButton;
    Image nextButton;
    Image congratsText;
    Image playAgainButton;
    Image carSelectText;
    Image pauseButton;
    Image gunImage;


    Image coconutTree;
    Image gameOverImage;
    Image smokeImage;
    Image aboutText;
    Image pauseImage;
    Image exitImage;

    Image miniCarPointer;
    Image flagImage;
    Image panelBar;

    FrameTimer[] tiles;
    TrackItem[] trackItems;
    TrackItem[] sideItems;
    CarState car;

    Motion[] particles;
    Position[] clouds;
    Bounds[] explosions;

    Position dustCloud;
    ArcTangent[] decals;
    boolean paused;

    int tileCountdown;
    int tileIndex;
    int totalCoins = 0;
    int frame = 0;
    int bestScore = 0;
    int tick = 0;
   int timer = 50;
    int stage = 0;
    float cloudHeight = 0.0F;

    public RacerCanvas(MIDlet midlet) {
        this.midlet = midlet;
        instance = this;
        setFullScreenMode(true);

        // Screen width and height go into Game.levelIndex and Game.stageIndex; paint sizes the
        // back buffer from these two values.
        Game.levelIndex = getWidth();
        Game.stageIndex = getHeight();

        // turnAngle keeps its own copy of the width; loadSaveData divides a stored x position by
        // it.
        Game.turnAngle = Game.levelIndex;
        Game.speedScale = Game.stageIndex;

        try {
            controller = new GameController(this);
            scoreStore = new ScoreStore();
            loadImages();
            loadSounds();
            Game.state = 0;
        } catch (Exception ex) {
            
        }
    }

    private void loadImages() {
        try {
            fuelGlow = loadImage("fuelglow.png");
            loadImage("backbtn.png");
            aboutText = loadImage("abouttxt.png");
            smokeImage = loadImage("smoke.png");
            gameOverImage = loadImage("gameover.jpg");
            gunImage = loadImage("gun0.png");
            coconutTree = loadImage("coconuttree.png");
            pauseButton = loadImage("game_pause.png");
            carSelectText = loadImage("csel.png");
            playAgainButton = loadImage("playagain.png");
            congratsText = loadImage("congratulations.png");
            nextButton = loadImage("next_btn.png");
            bulletIcon = loadImage("goli.png");
            menuButton = loadImage("menu.png");
            retryButton = loadImage("retry-119.png");
            shopButton = loadImage("shop_btn.png");
            gameWinText = loadImage("game_win.png");
            bestScoreText = loadImage("bestscore_text.png");
            newScoreText = loadImage("newscore_text.png");
            gameOverText = loadImage("game_over.png");
            valueBox = loadImage("valuebox.png");
            valueBoxes = new Image[2];
            valueBoxes[0] = loadImage("value_graybox.png");
            valueBoxes[1] = loadImage("value_whitebox.png");
            buyButton = loadImage("buy.png");
            hudIcons = new Image[4];
            hudIcons[0] = loadImage("fuel.png");
            hudIcons[1] = loadImage("Canvas_176.png");
            hudIcons[2] = loadImage("bullet.png");
            hudIcons[3] = loadImage("damage.png");
            upgradeText = loadImage("Upgrade_text.png");
            carButton = loadImage("car_btn.png");
            carButtonSelected = loadImage("car_btn_select.png");
            coins = loadImage("coins.png");
            backButton = loadImage("back.png");
            shopButtons = new Image[2];
            shopButtons[0] = loadImage("shopcar_bg.png");
            shopButtons[1] = loadImage("graybtn.png");
            grayButtonTrans = loadImage("graybtntrans.png");
            continueText = loadImage("continue_text.png");
            aboutButtons = new Image[2];
            aboutButtons[0] = loadImage("about.png");
            // The second entry of each menu button pair is the same image scaled up by 15%, shown
            // as the highlighted state.
            aboutButtons[1] = scaleImage(aboutButtons[0], 1.15F, 1.15F);
            highscoreButtons = new Image[2];
            highscoreButtons[0] = loadImage("highscore.png");
            highscoreButtons[1] = scaleImage(highscoreButtons[0], 1.15F, 1.15F);
            playButtons = new Image[2];
            playButtons[0] = loadImage("play.png");
            playButtons[1] = scaleImage(playButtons[0], 1.15F, 1.15F);
            splash = loadImage("splash.jpg");
            loadImage("Avinyo.png");
            upDownKeys = new Image[2];
            upDownKeys[0] = loadImage("up_downkey.png");
            // In MIDP, transform 1 is Sprite.TRANS_MIRROR_ROT180, which flips the image top to
            // bottom. The up key picture becomes the down key. The mode argument does not change
            // this.
            upDownKeys[1] = mirrorImage(upDownKeys[0], 1);
            gunIcon = loadImage("gun_GP.png");
            boostIcon = loadImage("boost_GP.png");
            scoreBox = loadImage("scorebox_GP.png");
            loadImage("coinbox_GP.png");
            arrow = loadImage("arow.png");
            logo = loadImage("logo.png");
            loadImage("pause.png");
            pauseImage = loadImage("pause.png");
            loadImage("exit.png");
            exitImage = loadImage("exit.png");
            hightBar = scaleImage(loadImage("hightbar0.png"), 3.0D, 1.0D);
            roadTiles = new Image[12];

            for (int i = 0; i < roadTiles.length; i++) {
                roadTiles[i] = loadImage("road" + i + ".png");
            }

            // sprite strips are cut into equally wide frames
            Image sheet = loadImage("blast.png");
            blastFrames = new Image[13];

            int index;
            for (index = 0; index < blastFrames.length; index++) {
                // Frame width uses integer division. A 130 px strip gives 13 frames of 10 px each.
                // A strip whose width is not a multiple of 13 loses its rightmost columns.
                blastFrames[index] = Image.createImage(sheet, index * sheet.getWidth() / blastFrames.length, 0, sheet.getWidth() / blastFrames.length, sheet.getHeight(), 0);
            }

            sheet = loadImage("coin.png");
            coinFrames = new Image[10];

            Image carImage;
            for (index = 0; index < coinFrames.length; index++) {
                coinFrames[index] = Image.createImage(sheet, index * sheet.getWidth() / coinFrames.length, 0, sheet.getWidth() / coinFrames.length, sheet.getHeight(), 0);
            }

            opponentCars = new Image[10][3];

            for (index = 0; index < opponentCars.length; index++) {
                // Each opponent uses an odd and an even file number. Index 0 loads oppcar1,
                // oppcar2 and oppcarshadow2; index 9 loads oppcar19, oppcar20 and oppcarshadow20.
                opponentCars[index][0] = loadImage("oppcar" + ((index << 1) + 1) + ".png");
                carImage = loadImage("oppcar" + ((index << 1) + 2) + ".png");
                // nextInt(1000) % 255 gives 0 to 254 per channel, so each run paints the second
                // car image a different random colour.
                opponentCars[index][1] = tintImage(carImage, Game.random.nextInt(1000) % 255, Game.random.nextInt(1000) % 255, Game.random.nextInt(1000) % 255);
                opponentCars[index][2] = loadImage("oppcarshadow" + ((index << 1) + 2) + ".png");
            }

            playerCars = new Image[4][2];
            playerCarsScaled = new Image[4][2];

            for (index = 0; index < playerCars.length; ++index) {
                playerCars[index][0] = loadImage("uCar" + (index + 1) + ".png");
                playerCars[index][1] = loadImage("UShadow" + (index + 1) + ".png");
                carImage = playerCars[index][0];
                // The 0.7 copies keep the same [car, shadow] layout as playerCars.
                playerCarsScaled[index][0] = scaleImage(carImage, 0.7F, 0.7F);
                playerCarsScaled[index][1] = scaleImage(playerCars[index][1], 0.7F, 0.7F);
            }

            miniCarPointer = loadImage("minicarpointer.png");
            flagImage = loadImage("flag.png");
            loadImage("hcscore_coin_bullet.png");
            panelBar = loadImage("panelbar.png");
            loadDigits();
            tiles = new FrameTimer[10];

            for (index = 0; index < tiles.length; ++index) {
                tiles[index] = new FrameTimer();
            }

            trackItems = new TrackItem[8];

            for (index = 0; index < trackItems.length; ++index) {
                trackItems[index] = new TrackItem();
            }

            sideItems = new TrackItem[3];

            for (index = 0; index < sideItems.length; ++index) {
                sideItems[index] = new TrackItem();
            }

            particles = new Motion[20];

            for (index = 0; index < particles.length; ++index) {
                particles[index] = new Motion();
            }

            clouds = new Position[20];

            for (index = 0; index < clouds.length; ++index) {
                clouds[index] = new Position();
            }

            explosions = new Bounds[8];

            for (index = 0; index < explosions.length; ++index) {
                explosions[index] = new Bounds();
            }

            car = new CarState(this);
            dustCloud = new Position();
            decals = new ArcTangent[5];

            for (index = 0; index < decals.length; ++index) {
                decals[index] = new ArcTangent();
            }

            // Saved records are read before resetRecords runs. resetRecords appends 25 new zero
            // records, so records 1 to 25 that were already stored are read first.
            loadSaveData();
            scoreStore.resetRecords(25);
        } catch (Exception ex) {
            
            return;
        }
    }

    private void loadDigits() {
        digitFrames = new Image[10];
        Image strip = loadImage("fontstrip.png");
        for (int i = 0; i < digitFrames.length; ++i) {
            digitFrames[i] = Image.createImage(strip, i * strip.getWidth() / digitFrames.length, 0, strip.getWidth() / digitFrames.length, strip.getHeight(), 0);
        }

    }

    final void resetGame() {
        this.stopSounds();
        this.tick = 0;
        this.tileIndex = 0;
        this.tileCountdown = 0;
        // The countdown says how many consecutive tiles share one tileIndex before it advances.
        this.tileCountdown = FrameTimer.frameDurations[this.tileIndex];

        int index;
        for (index = 0; index < this.tiles.length; ++index) {
            FrameTimer tile = this.tiles[index];
            // Tiles start at -1 and are spaced one road tile width minus 5 px apart in world
            // units, so neighbouring tiles overlap and leave no gap.
            tile.reset(-1.0F + (float) index * GameController.toWorld(this.roadTiles[0].getWidth() - 5), 0.0F, this.tileIndex);
            --this.tileCountdown;
            if (this.tileCountdown <= 0) {
                ++this.tileIndex;
                // Wraps so the tile pattern repeats through frameDurations.
                this.tileIndex %= FrameTimer.frameDurations.length;
                this.tileCountdown = FrameTimer.frameDurations[this.tileIndex];
            }
        }

        for (index = 0; index < this.trackItems.length; ++index) {
            this.trackItems[index].spawn(-1.5F, Game.random.nextFloat() - 0.5F);
        }

        for (index = 0; index < this.sideItems.length; ++index) {
            this.sideItems[index].spawn(-3.0F, 0.0F);
        }

        for (index = 0; index < this.particles.length; ++index) {
            this.particles[index].resetToStopped(100.0F, 100.0F);
        }

        index = 0;
        while (index < this.clouds.length) {
            this.clouds[index].setPosition((float) index * 0.2F, this.cloudHeight);
            // tick starts at 0, so the first cloud is placed at the previous cloudHeight. A new
            // random height in -0.5 to 0.5 is then picked every 10 clouds.
            if (this.tick % 10 == 0) {
                this.cloudHeight = -0.5F + Game.random.nextFloat();
            }

            ++index;
            ++this.tick;
        }

		CarState car = this.car;
        // a car that is still locked falls back to the last unlocked one
        if (car.scores[car.selectedCar] != 0) {
            for (int slot = car.scores.length - 1; slot >= 0; --slot) {
                if (car.scores[slot] == 0) {
                    car.selectedCar = slot;
                    break;
                }
            }
        }

		car.startX = -0.5F;
		car.lateralOffset = 0.0F;
		// The selected car's stats give its starting boost, brake, reward (stat × 10, so 1 gives
		// 10) and stageTime.
		car.boost = car.carStats[car.selectedCar][0];
		car.brake = car.carStats[car.selectedCar][1];
		car.reward = car.carStats[car.selectedCar][2] * 10;
		car.stageTime = car.carStats[car.selectedCar][3];
		car.braking = false;
		car.speed = 0.0F;
		car.steerDirection = 0;
		car.pendingAction = 0;
        this.frame = 0;
        Game.gravity = -0.03F;
        this.timer = 50;
		this.stage = 0;
		this.controller.lastAction = 0;
        System.out.println("In GameREsetttttt" + this.car.boost);

    }

    final void resetProgress() {
        this.car.startX = -0.5F;
        this.car.lateralOffset = 0.0F;
        this.car.boost = 0.0F;
        this.car.brake = 0.0F;
        this.car.speed = 0.0F;
        this.car.braking = false;
        this.car.steerDirection = 0;
        this.car.bonusCount = 0;
        this.car.reward = 0;
        this.car.selectedCar = 0;
        // These are the unlock prices. Car 0 costs 0 and so is unlocked from the start.
        int[] prices = new int[]{0, 1000, 2000, 5000};

        int i;
        for (i = 0; i < this.car.scores.length; ++i) {
            this.car.scores[i] = prices[i];
        }

        // The default stats match the initial values in CarState.
        int[][] stats = new int[][]{{1, 1, 1, 2}, {1, 1, 1, 3}, {1, 1, 1, 4}, {1, 1, 1, 5}};

        for (i = 0; i < this.car.carStats.length; ++i) {
            for (int j = 0; j < this.car.carStats[i].length; ++j) {
                this.car.carStats[i][j] = stats[i][j];
            }
        }

        Game.sceneId = 0;
        Game.state = 3;
        this.totalCoins = 0;
        this.bestScore = 0;

        for (i = 0; i < this.savedValues.length; ++i) {
            this.savedValues[i] = 0;
            // Writes 0 into records 1 to 20 through saveRecord's index + 1 mapping.
            instance.saveRecord(0, i);
        }

    }

    private void loadSounds() throws IOException {
        try {
            this.sounds = new Player[9];
            this.sounds[0] = Manager.createPlayer(this.getClass().getResourceAsStream("/bg.amr"), "audio/amr");
            this.sounds[1] = Manager.createPlayer(this.getClass().getResourceAsStream("/boost.amr"), "audio/amr");
            this.sounds[2] = Manager.createPlayer(this.getClass().getResourceAsStream("/carcrash.amr"), "audio/amr");
            this.sounds[4] = Manager.createPlayer(this.getClass().getResourceAsStream("/gameover.amr"), "audio/amr");
            this.sounds[5] = Manager.createPlayer(this.getClass().getResourceAsStream("/horn.amr"), "audio/amr");
            this.sounds[6] = Manager.createPlayer(this.getClass().getResourceAsStream("/lowfule.amr"), "audio/amr");
            this.sounds[3] = Manager.createPlayer(this.getClass().getResourceAsStream("/coin.amr"), "audio/amr");
            this.sounds[7] = Manager.createPlayer(this.getClass().getResourceAsStream("/coin.amr"), "audio/amr");
            this.sounds[8] = Manager.createPlayer(this.getClass().getResourceAsStream("/coin.amr"), "audio/amr");

            for (int i = 0; i < this.sounds.length; ++i) {
                // This loop touches all 9 slots, so every index in 0 to 8 must be assigned above.
                this.sounds[i].prefetch();
                this.sounds[i].realize();
            }

        } catch (MediaException ex) {
            
        }
    }

    public final void playSound(int index) {
        // Garbage collection is forced before each sound to free heap on small devices.
        Runtime.getRuntime().gc();

        try {
            if (!Game.soundEnabled) {
                return;
            }

            this.sounds[index].start();
            VolumeControl volume = (VolumeControl) this.sounds[index].getControl("VolumeControl");
            volume.getLevel();
            volume.setLevel(90);
        } catch (MediaException ex) {
        }

    }

    public final void playBackgroundMusic(int index) {
        Runtime.getRuntime().gc();

        try {
            // 400 is Player.STARTED, so music that is already playing is not restarted.
            if (Game.soundEnabled && this.sounds[0].getState() != 400) {
                this.sounds[0].start();
            }

        } catch (MediaException ex) {
        }
    }

    /**
     * Three players hold the same coin clip, so up to three coin sounds can overlap.
     */
    public final void playCoinSound(int index) {
        Runtime.getRuntime().gc();
        try {
            if (!Game.soundEnabled) {
                return;
            }
            if (this.sounds[3].getState() != Player.STARTED) {
                this.sounds[3].start();
                return;
            }
            // the first coin player is busy: try the second, then the third
            Runtime.getRuntime().gc();
            if (this.sounds[7].getState() != Player.STARTED) {
                this.sounds[7].start();
                return;
            }
            playAltCoinSound(8);
            return;
        } catch (MediaException ex) {
        }
    }

    private void playAltCoinSound(int index) {
        Runtime.getRuntime().gc();

        try {
            if (!Game.soundEnabled) {
                return;
            }

            if (this.sounds[8].getState() == 400) {
                // every coin player is busy: skip this sound
                return;
            } else {
                this.sounds[8].start();
            }

        } catch (MediaException ex) {
        }
    }

    public final void stopSounds() {
        try {
            for (int i = 0; i < this.sounds.length; ++i) {
                this.sounds[i].stop();
            }

        } catch (MediaException ex) {
        }
    }

    public final void pointerPressed(int x, int y) {
        this.controller.handlePointer(0, x, y);
    }

    protected final void pointerDragged(int x, int y) {
        this.controller.handlePointer(1, x, y);
    }

    public final void pointerReleased(int x, int y) {
        this.controller.handlePointer(2, x, y);
    }

    public final void paint(Graphics g) {
        if (this.backBuffer == null) {
            // The back buffer is created once, at the size read in the constructor.
            this.backBuffer = Image.createImage(Game.levelIndex, Game.stageIndex);
        }
        Graphics offscreen = this.backBuffer.getGraphics();
        offscreen.setColor(0, 0, 0);
        // Clearing to black stops leftovers from the previous frame showing through.
        offscreen.fillRect(0, 0, getWidth(), getHeight());
        this.controller.render(offscreen);
        g.drawImage(this.backBuffer, 0, 0, 0);
        Runtime.getRuntime().gc();
    }

    public final void run() {
        for (;;) {
            try {
                // Sleeping 25 ms caps repaints at about 40 per second. An interrupt ends the loop
                // and the thread.
                Thread.sleep(25L);
                repaint();
                Runtime.getRuntime().gc();
            } catch (InterruptedException ex) {
                break;
            }
        }
    }

    /**
     * Returns null when the resource is missing or cannot be decoded. Callers that dereference the
     * result must have the file present.
     */
    private static Image loadImage(String name) {
        String path = "/" + name;
        try {
            return Image.createImage(path);
        } catch (Exception ex) {
        }

        return null;
    }

    private static Image mirrorImage(Image image, int mode) {
        try {
            return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 1);
        } catch (Exception ex) {
        }
        return null;
    }

    // nearest-neighbour scaling by the given factors
    public static Image scaleImage(Image image, double scaleX, double scaleY) {
        int srcWidth = image.getWidth();
        int srcHeight = image.getHeight();
        int dstWidth = (int) (scaleX * srcWidth);
        int dstHeight = (int) (scaleY * srcHeight);
        int[] srcPixels = new int[srcHeight * srcWidth];
        image.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int[] dstPixels = new int[dstWidth * dstHeight];
        // The inner loop advances srcIndex by exactly one source row in total, so rowSkip
        // subtracts srcWidth. What remains is the extra whole rows to skip when shrinking.
        int rowSkip = srcHeight / dstHeight * srcWidth - srcWidth;
        int rowRemainder = srcHeight % dstHeight;
        int colStep = srcWidth / dstWidth;
        int colRemainder = srcWidth % dstWidth;
        int srcIndex = 0;
        int dstIndex = 0;
        int rowError = 0;
        // Target sizes are truncated by the int cast. A factor that gives 0 width or height makes
        // the divisions above fail.
        for (int row = dstHeight; row > 0; row--) {
            int colError = 0;
            for (int col = dstWidth; col > 0; col--) {
                dstPixels[(dstIndex++)] = srcPixels[srcIndex];
                srcIndex += colStep;
                colError += colRemainder;
                if (colError >= dstWidth) {
                    colError -= dstWidth;
                    srcIndex++;
                }
            }
            srcIndex += rowSkip;
            rowError += rowRemainder;
            if (rowError >= dstHeight) {
                rowError -= dstHeight;
                srcIndex += srcWidth;
            }
        }
        return Image.createRGBImage(dstPixels, dstWidth, dstHeight, true);
    }

    // keeps each pixel's alpha and replaces its colour
    private static Image tintImage(Image image, int red, int green, int blue) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // The arithmetic shift keeps the original alpha byte in the top 8 bits, so transparent
            // pixels stay transparent after the colour is replaced.
            pixels[i] = (pixel >> 24 << 24) + (red << 16) + (green << 8) + blue;
        }
        return Image.createRGBImage(pixels, image.getWidth(), image.getHeight(), true);
    }

    protected final void hideNotify() {
        // Only state 5 is switched, to 13, when the canvas is hidden; other states are left
        // unchanged.
        if (Game.state == 5) {
            Game.state = 13;
            this.stopSounds();
        }
    }

    protected final void showNotify() {
    }

    final void quit() {
        this.midlet.notifyDestroyed();
    }

    private void loadSaveData() {
        this.bestScore = this.scoreStore.readScore(0);
        this.totalCoins = this.scoreStore.readScore(1);
        this.car.savedOffset = (float) this.scoreStore.readScore(19);
        if (this.car.savedOffset > 0.0F) {
            // A stored x pixel position becomes a -1 to 1 offset. On a 240 px wide screen, 180
            // becomes (0.75 - 0.5) × 2 = 0.5. A stored 0 stays 0.
            this.car.savedOffset = ((this.car.savedOffset / Game.turnAngle) - 0.5F) * 2.0F;
        }

        int i;
        for (i = 0; i < 4; ++i) {
            this.savedValues[i] = this.scoreStore.readScore(i + 2);
            System.out.println("     " + this.car.scores[i] + "       " + this.savedValues[i]);
            // A car counts as bought when its stored value equals its current price; its price
            // then becomes 0, marking it unlocked.
            if (this.car.scores[i] == this.savedValues[i]) {
                this.car.scores[i] = 0;
            }
        }

        for (i = 4; i < 8; ++i) {
            // Stored indices 4 to 15 hold stats 0, 1 and 2 for cars 0 to 3, in records 6 to 17. A
            // stored 0 keeps the default stat.
            this.savedValues[i] = this.scoreStore.readScore(i + 2);
            if (this.savedValues[i] > 0) {
                this.car.carStats[i - 4][0] = this.savedValues[i];
            }
        }

        for (i = 8; i < 12; ++i) {
            this.savedValues[i] = this.scoreStore.readScore(i + 2);
            if (this.savedValues[i] > 0) {
                this.car.carStats[i - 8][1] = this.savedValues[i];
            }
        }

        for (i = 12; i < 16; ++i) {
            this.savedValues[i] = this.scoreStore.readScore(i + 2);
            if (this.savedValues[i] > 0) {
                this.car.carStats[i - 12][2] = this.savedValues[i];
            }
        }

    }

    final void saveRecord(int value, int index) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(value);
            dos.flush();
            byte[] data = baos.toByteArray();
            // Record ids start at 1, so index i goes to record i + 1, the same mapping readScore
            // uses.
            this.scoreStore.store.setRecord(index + 1, data, 0, data.length);
            baos.reset();
            baos.close();
            dos.close();
        } catch (Exception ex) {
           
        }
    }
}
