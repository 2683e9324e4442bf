/*
 * Loads all menu art once in the constructor and then animates it from
 * Midlet.mainCanvas.frameCount alone. Star frames, star positions and the arrow frame are all
 * changed inside paint, so repainting is what moves the animation forward. A pointer release is
 * the only input handled. Soft-key mode drops both the blinking prompt and infoText.
 */
package com.a.a.stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cb.ScreenManager;
import com.a.a.cd.GameUtil;
import com.a.a.cd.TextUtil;

import me.gall.main.Midlet;
import me.gall.main.Pane;

/**
 * Main menu pane. Four stars twinkle over the title, two arrows alternate between frames, and in
 * touch mode a "pressed" prompt blinks.
 */
public class MenuStage implements Pane {
    Image[] starSprites;
    Image[] leftArrowSprites;
    Image[] rightArrowSprites;
    Image background0;
    Image background1;
    Image pressedSprite;
    Image title2Sprite;
    Image titleSprite;
    String infoText;
    int[] starX;
    int[] starY;
    /**
     * Each entry indexes starSprites, so it must stay between 0 and 3.
     */
    int[] starFrame;
    /**
     * Takes only the values 0 and 1, and indexes both arrow arrays.
     */
    int arrowFrame;

    public MenuStage() {
        // These sizes match the frames loaded below. Paint indexes the arrays with starFrame and
        // arrowFrame and never checks the bounds.
        starSprites = new Image[4];
        leftArrowSprites = new Image[2];
        rightArrowSprites = new Image[2];
        starX = new int[4];
        starY = new int[4];
        starFrame = new int[4];
        arrowFrame = 0;

        pressedSprite = GameUtil.loadImage("pressed");
        background0 = GameUtil.loadImage("mainMenu/mainMenubg0");
        background1 = GameUtil.loadImage("mainMenu/mainMenubg1");
        titleSprite = GameUtil.loadImage("mainMenu/title");

        for (int i = 0; i < starSprites.length; i++) {
            starSprites[i] = GameUtil.loadImage("mainMenu/star" + i);
        }

        leftArrowSprites[0] = GameUtil
                .loadImage("mainMenu/left" + 0);
        leftArrowSprites[1] = GameUtil
                .loadImage("mainMenu/left" + 1);
        rightArrowSprites[0] = GameUtil
                .loadImage("mainMenu/right" + 0);
        rightArrowSprites[1] = GameUtil
                .loadImage("mainMenu/right" + 1);
        // Star i starts on frame i so the four stars are out of step. Only star 3 ever shows frame
        // 3, on the first paint, before it is respawned.
        for (int i = 0; i < 4; i++) {
            // x is drawn from 90 up to 110 plus the title width, so stars stay near the title
            // image.
            starX[i] = GameUtil.randomRange(90, 20 + 90
                    + titleSprite.getWidth());
            starY[i] = GameUtil.randomRange(10, titleSprite.getHeight());
            starFrame[i] = i;
        }

        title2Sprite = GameUtil.loadImage("mainMenu/title2");

        // In soft-key mode infoText is never read and stays null.
        if (!GameUtil.softKeyMode) {
            // Takes the eighteenth line (index 17) of /cof.txt, so the file must have at least 18
            // lines.
            infoText = TextUtil.readLines("/cof.txt")[17];
        }
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(background0, 0, 0, 0);
        // Anchor 17 is HCENTER|TOP, so the title is centred on half the panel width. Anchor 20
        // below is TOP|LEFT.
        g.drawImage(titleSprite, GameUtil.panelWidth >> 1, 10, 17);
        g.drawImage(title2Sprite, 30, 10, 20);

        for (int i = 0; i < starX.length; i++) {
            g.drawImage(starSprites[starFrame[i]], starX[i], starY[i], 0);
            // A star advances one frame every third tick. Reaching frame 3 immediately moves it to
            // a new random spot and restarts it at frame 0.
            if ((Midlet.mainCanvas.frameCount % 3 == 0)
                    && (starFrame[i] != 3)) {
                starFrame[i]++;
            }
            if (starFrame[i] == 3) {
                starX[i] = GameUtil.randomRange(90, 20 + 90
                        + titleSprite.getWidth());
                starY[i] = GameUtil.randomRange(10,
                        titleSprite.getHeight());
                starFrame[i] = 0;
            }
        }
        // Anchor 36 is BOTTOM|LEFT and anchor 40 is BOTTOM|RIGHT. Both arrows rest on
        // background0's lower edge, one in each screen corner.
        g.drawImage(leftArrowSprites[arrowFrame], 0,
                background0.getHeight(), 36);
        g.drawImage(rightArrowSprites[arrowFrame], GameUtil.panelWidth,
                background0.getHeight(), 40);

        // The arrows swap frames every third tick, in step with the stars.
        if (Midlet.mainCanvas.frameCount % 3 == 0) {
            if (arrowFrame == 0) {
                arrowFrame = 1;
            } else {
                arrowFrame = 0;
            }
        }
        // Anchor 36 puts the bottom edge of background1 at y = GameUtil.panelMaxWidth.
        g.drawImage(background1, 0, GameUtil.panelMaxWidth, 36);
        g.setColor(0xff0000);

        if (GameUtil.softKeyMode) {
            return;
        }

        // Skipping one tick in five makes the prompt flicker.
        if (Midlet.mainCanvas.frameCount % 5 == 0) {
            return;
        }
        // Anchor 33 is HCENTER|BOTTOM, so the prompt's bottom edge sits 50 px above panelMaxWidth.
        g.drawImage(pressedSprite, GameUtil.panelWidth >> 1,
                GameUtil.panelMaxWidth - 50, 33);
    }

    @Override
    public void pointerReleased(int x, int y) {
        // ScreenManager.getInstance().openGamePanel() is the only way out of this menu in the code
        // shown.
        try {
            // A release opens the game panel only while the menu canvas is not shown. Any
            // exception is printed, not rethrown.
            if (!Midlet.menuCanvas.isShown()) {
                ScreenManager.getInstance().openGamePanel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
    }

    @Override
    public void pointerPressed(int x, int y) {
    }

    @Override
    public void pointerDragged(int x, int y) {
    }
}
