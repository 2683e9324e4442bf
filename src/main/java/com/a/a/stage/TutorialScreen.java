/*
 * Shows a scripted tutorial overlay from a text script, chosen by GameUtil.softKeyMode, that holds
 * INDEXn sections; each section gives a highlight rectangle, a panel rectangle, dialog text and
 * pause or resume flags. The constructor loads the fog, dialog and character images, reads the
 * step count from the NUM= line and calls init(0) to apply the first section. init also sets the
 * shared GameUtil.frameDelay, which decides what the painters do: paint blinks the highlight
 * rectangle in mode 1 and paintHint blinks the panel rectangle in mode 2. Both painters fog the
 * screen around their rectangle and place a character beside a text dialog.
 */
package com.a.a.stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cd.GameUtil;
import com.a.a.cd.TextUtil;

import java.io.DataInputStream;
import java.io.UnsupportedEncodingException;


import me.gall.main.Midlet;

public class TutorialScreen {
    /**
     * Rectangle from the current section's GAME entry (x;y;w;h) that paint leaves clear of fog
     * and, in mode 1, outlines.
     */
    int highlightX;
    int highlightY;
    int highlightWidth;
    int highlightHeight;
    /**
     * Rectangle from the PANEL entry, which paintHint uses the same way.
     */
    int panelX;
    int panelY;
    int panelWidth;
    int panelHeight;
    /**
     * Resource path of the tutorial script, picked by the constructor and reread by init for every
     * section.
     */
    String name;
    String contextText;
    /**
     * Frame counter for the outline blink, shared by both painters and wrapped back to 0 after
     * 499.
     */
    int blinkCounter;
    /**
     * Step total read from the NUM= line; it stays 0 when the key is absent or the read fails.
     */
    int stepCount;
    public Image fogSprite;
    Image dialogSprite;
    Image characterSprite;

    public TutorialScreen() {
        name = "";
        contextText = "";
        blinkCounter = 0;
        fogSprite = GameUtil.loadImage("fog");
        dialogSprite = GameUtil.loadImage("game/jiaocheng_kuang");
        characterSprite = GameUtil.loadImage("wujiang/wj_9");
        GameUtil.menuCursor = 0;

        // Each GameUtil.softKeyMode layout has its own script file, and init reads its sections
        // from the same one.
        if (GameUtil.softKeyMode) {
            name = "/jiaocheng_big.txt";
        } else {
            name = "/jiaocheng_small.txt";
        }
        DataInputStream in = null;
        byte[] bytes = null;
        try {
            in = new DataInputStream(getClass().getResourceAsStream(name));
            bytes = new byte[in.available()];
            in.readFully(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            System.gc();
        }
        // When the read failed, bytes stays null and stepCount keeps 0, but init(0) still runs.
        if (bytes != null) {
            String str = null;
            try {
                str = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String NUM_KEY = "NUM=";

            if (str.indexOf(NUM_KEY) != -1) {
                try {
                    // The value is taken from index 4 up to the next newline, so the key must open
                    // the text; for "NUM=12\r\n..." the substring is "12\r" and trim leaves "12".
                    int begin = NUM_KEY.length();
                    // 去空格
                    stepCount = Integer.parseInt(
                            str.substring(begin, str.indexOf('\n', begin)).trim());
                } catch (NumberFormatException e) {
                    // Rethrows with a message saying NUM= must be followed by a number, so
                    // construction fails on a malformed count.
                    throw new NumberFormatException("NUM=后面必须为数字");// 容错处理
                }
            }
        }
        // Applies section INDEX0 so the rectangles, text and GameUtil.frameDelay are set before
        // the first paint.
        init(0);
    }

    // Draws the fog around the given rectangle.
    public void drawHighlight(Graphics g, int x, int y, int w, int h) {
        // Each draw puts a corner of the fog image on the rectangle. The bottom-right anchor at
        // (x,y) covers the area above-left, top-right covers the left, bottom-left covers above,
        // and top-left at (x+w,y) covers the right.
        g.drawImage(fogSprite, x, y, 40);
        g.drawImage(fogSprite, x, y, 24);
        g.drawImage(fogSprite, x, y, 36);
        g.drawImage(fogSprite, x + w, y, 20);
        // Clipping to the rectangle's width makes this draw fill only the strip below it, so the
        // rectangle itself stays unfogged.
        g.setClip(x, y + h, w, 480);
        g.drawImage(fogSprite, x, y + h, 20);
        // Restores a clip of GameUtil.panelWidth by GameUtil.panelMaxWidth.
        g.setClip(0, 0, GameUtil.panelWidth, GameUtil.panelMaxWidth);
    }

    /**
     * Fogs around the panel rectangle; only when frameDelay is 2 does it blink the outline and
     * draw the dialog, and any exception silently ends the frame's drawing.
     */
    public void paintHint(Graphics g) {
        drawHighlight(g, panelX, panelY, panelWidth, panelHeight);
        g.setClip(0, 0, 480, 480);
        try {
            if (GameUtil.frameDelay == 2) {
                blinkCounter += 1;
                if (blinkCounter > 499) {
                    blinkCounter = 0;
                }
                // The outline is red (0xFF0000) when the counter is a multiple of 3, e.g. 0, 3, 6,
                // and yellow (0xFFFF00) otherwise.
                if (blinkCounter % 3 == 0) {
                    g.setColor(16711680);
                } else {
                    g.setColor(16776960);
                }
                g.drawRect(panelX, panelY, panelWidth, panelHeight);

                // Without soft keys the dialog is drawn here only while the game runs; the paused
                // case is left to the block below.
                if (!GameUtil.softKeyMode) {
                    if (!Midlet.paused) {
                        // The dialog's x is the character width minus 20, e.g. 80 for a 100-pixel
                        // character drawn at x 20, so it overlaps the character's last 40 pixels;
                        // its bottom meets the canvas bottom.
                        g.drawImage(dialogSprite, 60 - 80
                                        + characterSprite.getWidth(),
                                Midlet.menuCanvas.getHeight()
                                        - dialogSprite.getHeight(),
                                20);
                        g.drawImage(characterSprite, 20,
                                Midlet.menuCanvas.getHeight()
                                        - dialogSprite.getHeight(),
                                20);

                        g.setColor(0);
                        // Text is inset 10 pixels from the dialog's top-left corner in a box 190
                        // pixels wider than the dialog image.
                        GameUtil.drawPipeText(g, contextText, 60 - 80
                                        + characterSprite.getWidth() + 10,
                                Midlet.menuCanvas.getHeight()
                                        - dialogSprite.getHeight() + 10,
                                190 + dialogSprite.getWidth(),
                                dialogSprite.getHeight());
                    }
                } else {
                    g.drawImage(dialogSprite, 60 - 80
                                    + characterSprite.getWidth(),
                            Midlet.menuCanvas.getHeight()
                                    - dialogSprite.getHeight(),
                            20);
                    // Here the character's own height sets its top, so its bottom rests on the
                    // canvas bottom instead of lining up with the dialog top.
                    g.drawImage(characterSprite, 20,
                            Midlet.menuCanvas.getHeight()
                                    - characterSprite.getHeight(),
                            20);

                    g.setColor(0);
                    GameUtil.drawPipeText(g, contextText, 60 - 80
                                    + characterSprite.getWidth() + 10,
                            Midlet.menuCanvas.getHeight()
                                    - dialogSprite.getHeight() + 10,
                            190 + dialogSprite.getWidth(),
                            dialogSprite.getHeight());
                }
            }

            // Runs in every frameDelay mode, so a paused game without soft keys always shows the
            // current dialog.
            if (!GameUtil.softKeyMode && Midlet.paused) {
                g.drawImage(dialogSprite, 60 - 80 + characterSprite.getWidth(),
                        Midlet.menuCanvas.getHeight() - dialogSprite.getHeight(),
                        20);
                g.drawImage(characterSprite, 20,
                        Midlet.menuCanvas.getHeight() - dialogSprite.getHeight(),
                        20);

                g.setColor(0);
                GameUtil.drawPipeText(g, contextText, 60 - 80
                                + characterSprite.getWidth() + 10,
                        Midlet.menuCanvas.getHeight() - dialogSprite.getHeight()
                                + 10, 190 + dialogSprite.getWidth(),
                        dialogSprite.getHeight());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads section INDEXi, e.g. i = 2 reads the INDEX2 tag; GAME and PANEL must each give four
     * ';'-separated integers or parsing throws.
     */
    public void init(int i) {
        String section = GameUtil.readTextFile(name);
        section = GameUtil.extractTag(section, "INDEX" + i);

        String sectionGAME = GameUtil.extractValue(section, "GAME");
        String[] gameData = GameUtil.split(sectionGAME, ";");
        highlightX = Integer.parseInt(gameData[0]);
        highlightY = Integer.parseInt(gameData[1]);
        highlightWidth = Integer.parseInt(gameData[2]);
        highlightHeight = Integer.parseInt(gameData[3]);

        String str2 = GameUtil.extractValue(section, "PANEL");
        String[] PANEL = GameUtil.split(str2, ";");
        panelX = Integer.parseInt(PANEL[0]);
        panelY = Integer.parseInt(PANEL[1]);
        panelWidth = Integer.parseInt(PANEL[2]);
        panelHeight = Integer.parseInt(PANEL[3]);

        // PRESSED 0 selects mode 0 with no blink; otherwise a positive highlight width selects
        // mode 1, else a positive panel width selects mode 2, and if neither width is positive the
        // previous frameDelay is kept.
        int n = GameUtil.extractInt(section, "PRESSED");
        contextText = GameUtil.extractValue(section, "CONTEXT");
        if (n == 0) {
            GameUtil.frameDelay = 0;
        } else if (highlightWidth > 0) {
            GameUtil.frameDelay = 1;
        } else if (panelWidth > 0) {
            GameUtil.frameDelay = 2;
        }
        // OPEN 0 resumes and OPEN 1 pauses the game, each only without soft keys; other values
        // leave the pause state unchanged.
        int frame = GameUtil.extractInt(section, "OPEN");

        if (frame == 0) {
            if (!GameUtil.softKeyMode) {
                Midlet.resumeGame();
            }
        } else {
            if (frame == 1) {
                if (!GameUtil.softKeyMode) {
                    Midlet.pauseGame();
                }
            }
        }
    }

    /**
     * Fogs around the highlight rectangle, draws the dialog unless frameDelay is 2, and blinks the
     * highlight outline only in mode 1.
     */
    public void paint(Graphics g) {
        drawHighlight(g, highlightX, highlightY, highlightWidth, highlightHeight);
        g.setClip(0, 0, 480, 480);
        try {
            if (GameUtil.frameDelay != 2) {
                // A 480 by 480 highlight counts as the full screen, so the dialog is centred at
                // GameUtil.panelMaxWidth / 2 with anchor 6 (left edge, vertical centre) rather
                // than following the rectangle.
                if ((highlightWidth == 480) && (highlightHeight == 480)) {
                    if (GameUtil.softKeyMode) {
                        g.drawImage(dialogSprite, characterSprite.getWidth()
                                        - 80,
                                GameUtil.panelMaxWidth >> 1,
                                6);
                        g.drawImage(characterSprite, -40,
                                GameUtil.panelMaxWidth >> 1,
                                6);
                        g.setColor(0);
                        // The text y subtracts half the dialog height because the centred anchor
                        // puts the dialog's top there, then adds the 10-pixel inset.
                        GameUtil.drawPipeText(g, contextText,
                                characterSprite.getWidth() - 80 + 10,
                                (GameUtil.panelMaxWidth >> 1)
                                        - (dialogSprite.getHeight() >> 1) + 10,
                                120 + dialogSprite.getWidth(),
                                dialogSprite.getHeight());
                    } else {
                        // Without soft keys the centred dialog is hidden while the game is paused.
                        if (!Midlet.paused) {
                            g.drawImage(dialogSprite, characterSprite.getWidth()
                                            - 80,
                                    GameUtil.panelMaxWidth >> 1,
                                    6);
                            g.drawImage(characterSprite, -40,
                                    GameUtil.panelMaxWidth >> 1,
                                    6);
                            g.setColor(0);
                            GameUtil.drawPipeText(g, contextText,
                                    characterSprite.getWidth() - 80 + 10,
                                    (GameUtil.panelMaxWidth >> 1)
                                            - (dialogSprite.getHeight() >> 1) + 10,
                                    120 + dialogSprite.getWidth(),
                                    dialogSprite.getHeight());
                        }
                    }
                } else {

                    int y;
                    // The dialog goes 5 pixels below the highlight unless it would pass
                    // GameUtil.panelMaxWidth, then directly above it. With a 120-pixel dialog,
                    // height 100 and a limit of 480, y 100 gives 320, which fits, so the dialog
                    // goes at 205; y 300 gives 520, so it goes at 180.
                    if (highlightY + highlightHeight
                            + dialogSprite.getHeight() > GameUtil.panelMaxWidth) {
                        y = highlightY - dialogSprite.getHeight();
                    } else {
                        y = highlightHeight + highlightY + 5;
                    }
                    g.drawImage(dialogSprite, -80 + characterSprite.getWidth(),
                            y, 20);
                    // The character sits 30 pixels above the dialog top, starting at x -40 past
                    // the left edge.
                    g.drawImage(characterSprite, -40, y - 30,
                            20);
                    g.setColor(0);
                    GameUtil.drawPipeText(g, contextText,
                            characterSprite.getWidth() - 80 + 10, y + 10,
                            120 + dialogSprite.getWidth(),
                            dialogSprite.getHeight());
                }
            }
            // Drawn after the dialog so the blinking outline lies on top of it.
            if (GameUtil.frameDelay == 1) {
                blinkCounter += 1;
                if (blinkCounter > 499) {
                    blinkCounter = 0;
                }
                if (blinkCounter % 3 == 0) {
                    g.setColor(16711680);
                } else {
                    g.setColor(16776960);
                }
                g.drawRect(highlightX, highlightY, highlightWidth, highlightHeight);
            }
        } catch (Exception e) {
        }
    }
}
