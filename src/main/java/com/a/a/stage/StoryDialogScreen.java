/*
 * Plays a story dialogue read from a per-hero text file, one four-token entry at a time. The
 * constructor loads the file and the first entry. paint then runs three phases in order: black
 * bars slide in by barHeight/5 per frame, a pending entry's frame slides sideways 160 pixels per
 * frame, and then the frame, portrait and wrapped speech are drawn still. pointerPressed pages the
 * text three lines at a time through TextUtil's shared scrollLine, loads the next entry, or leaves
 * for FinishScreen or LoadingScreen once every token is read. loadNextLine keeps the outgoing
 * entry in the prev fields so the slide can show it leaving.
 */
package com.a.a.stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.ui.menu.LoadingScreen;
import com.a.a.cb.ScreenManager;
import com.a.a.cd.GameUtil;
import com.a.a.cd.TextUtil;

import me.gall.main.Midlet;
import me.gall.main.Pane;

public class StoryDialogScreen implements Pane {
    /**
     * Fill colour drawn behind the dialog frame for the current entry; the matching prev fields
     * hold the outgoing entry's values during a slide.
     */
    int color;
    Image portrait;
    String speech;
    Image prevPortrait;
    int prevColor;
    String prevSpeech;
    /**
     * Set by loadNextLine for any non-zero speaker type; paint clears it when slideX reaches the
     * frame width.
     */
    boolean pendingSlide;
    boolean portraitOnRight;
    boolean prevPortraitOnRight;
    /**
     * Grows from 0 to barHeight while the bars slide in; pointerPressed ignores taps until the two
     * are equal.
     */
    public int slideY;
    public int barHeight;
    int speakerType;
    int prevSpeakerType;
    int lineIndex;
    String name;
    /**
     * Slide offset in pixels, stepped by 160 per frame and reset to 0 when the slide ends.
     */
    int slideX;
    /**
     * True until the first slide ends; while it is set there is no previous entry to slide out.
     */
    boolean firstLine;
    /**
     * Only entry [7][1] = 223 is read here, which puts the dialog frame at y 223 + 109 = 332.
     */
    public int[][] slotPositions;
    Image background;
    Image dialogFrame;
    String[] lines;
    public Image levelImage;

    /**
     * The script path is built only when GameUtil.mode is 0: wujiangId 3 gives /dh_jq_3.txt and
     * the banner game/level_3. loadNextLine must run after lines is filled, and it runs while
     * firstLine is true, so no previous entry is saved.
     */
    public StoryDialogScreen() {
        this.slideY = 0;
        this.barHeight = 0;
        this.speakerType = 0;
        this.prevSpeakerType = 0;
        this.lineIndex = 0;
        this.name = "";
        this.slideX = 0;
        this.firstLine = true;
        this.slotPositions = new int[][]{new int[]{0, 0}, new int[]{162, 0}, new int[]{324, 0}, new int[]{0, 111}, new int[]{324, 111}, new int[]{0, 223}, new int[]{162, 223}, new int[]{324, 223}};
        this.background = GameUtil.loadImage("bigmap/juup");
        this.dialogFrame = GameUtil.loadImage("gamemenu/duihua");
        this.barHeight = this.dialogFrame.getHeight();
        if (GameUtil.mode == 0) {
            this.name = new StringBuffer().append("/dh_jq_").append(GameUtil.wujiangId).append(".txt").toString();
        }
        this.lines = TextUtil.readLines(this.name);
        loadNextLine();
        this.levelImage = GameUtil.loadImage(new StringBuffer().append("game/level_").append(GameUtil.wujiangId).toString());
        if (!GameUtil.softKeyMode) {
            // When softKeyMode is off, the game panel is closed; any exception is printed and the
            // screen still opens.
            try {
                ScreenManager.getInstance().closeGamePanel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // each dialog entry is four tokens: portrait id, speaker side, frame colour, text
    public void loadNextLine() {
        int id;
        boolean music;
        // The outgoing entry is saved before its fields are overwritten; this is skipped for the
        // first entry, which has nothing to save.
        if (!this.firstLine) {
            this.prevPortrait = this.portrait;
            this.prevColor = this.color;
            this.prevSpeech = this.speech;
            this.prevSpeakerType = this.speakerType;
            this.prevPortraitOnRight = this.portraitOnRight;
        }
        id = Integer.parseInt(readNextToken());
        if (GameUtil.musicOn) {
            music = GameUtil.purchasedFlags[1];
        } else {
            music = false;
        }
        // With both musicOn and purchasedFlags[1] set, portrait id 28 is loaded as id 68 instead.
        if (music && id == 28) {
            id = 68;
        }
        this.portrait = GameUtil.loadImage(new StringBuffer().append("wujiang/wj_").append(id).toString());
        this.speakerType = Integer.parseInt(readNextToken());
        this.color = Integer.parseInt(readNextToken());
        this.speech = readNextToken();
        // Speaker type 0 starts no slide and keeps the previous side, so the new text replaces the
        // old in place; type 1 clears portraitOnRight and any other non-zero type sets it.
        if (this.speakerType != 0) {
            this.pendingSlide = true;
            if (this.speakerType == 1) {
                this.portraitOnRight = false;
            } else {
                this.portraitOnRight = true;
            }
        }
    }

    /**
     * Returns the next raw line and advances lineIndex with no bounds check; reading past the end
     * throws, so the file must hold whole four-token entries.
     */
    public String readNextToken() {
        String str = this.lines[this.lineIndex];
        this.lineIndex++;
        return str;
    }

    /**
     * Uses exact equality, so it is true only once every token has been consumed; with whole
     * entries, that means the last entry is on screen.
     */
    public boolean isFinished() {
        return this.lineIndex == this.lines.length;
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(this.background, 0, 0, 0);
        // A barHeight of 100 steps slideY by 20, so the bars reach full height after five frames.
        if (this.slideY != this.barHeight) {
            // black bars slide in from the top and bottom
            g.setColor(0);
            g.fillRect(0, this.slideY - this.barHeight, GameUtil.panelWidth, this.barHeight);
            g.fillRect(0, GameUtil.panelMaxWidth - this.slideY, GameUtil.panelWidth, this.barHeight);
            this.slideY += this.barHeight / 5;
        } else if (this.pendingSlide) {
            g.setColor(0);
            g.fillRect(0, this.slideY - this.barHeight, GameUtil.panelWidth, this.barHeight);
            g.drawImage(this.levelImage, GameUtil.panelWidth >> 1, this.barHeight >> 1, 3);
            g.fillRect(0, GameUtil.panelMaxWidth - this.slideY, GameUtil.panelWidth, this.barHeight);
            // With type 1, the new frame enters from the right at x = panelWidth - slideX and the
            // previous one leaves to the left at x = -slideX; on the first entry only the new
            // frame is drawn.
            switch (this.speakerType) {
                case 1:
                    if (this.firstLine) {
                        g.setColor(this.color);
                        g.fillRect((GameUtil.panelWidth + 0) - this.slideX, this.slotPositions[7][1] + 109, this.dialogFrame.getWidth(), this.dialogFrame.getHeight());
                        g.drawImage(this.dialogFrame, (GameUtil.panelWidth + 0) - this.slideX, this.slotPositions[7][1] + 109, 0);
                        g.drawImage(this.portrait, (GameUtil.panelWidth + this.dialogFrame.getWidth()) - this.slideX + 40, this.slotPositions[7][1] + 109, 24);
                        break;
                    }
                    g.setColor(this.prevColor);
                    g.fillRect(0 - this.slideX, this.slotPositions[7][1] + 109, this.dialogFrame.getWidth(), this.dialogFrame.getHeight());
                    g.drawImage(this.dialogFrame, 0 - this.slideX, this.slotPositions[7][1] + 109, 0);
                    if (this.prevPortraitOnRight) {
                        g.drawImage(this.prevPortrait, 0 - this.slideX - 40, this.slotPositions[7][1] + 109, 0);
                    } else {
                        g.drawImage(this.prevPortrait, (GameUtil.panelWidth + 0) - this.slideX + 40, this.slotPositions[7][1] + 109, 24);
                    }
                    g.setColor(this.color);
                    g.fillRect((GameUtil.panelWidth + 0) - this.slideX, this.slotPositions[7][1] + 109, this.dialogFrame.getWidth(), this.dialogFrame.getHeight());
                    g.drawImage(this.dialogFrame, (GameUtil.panelWidth + 0) - this.slideX, this.slotPositions[7][1] + 109, 0);
                    g.drawImage(this.portrait, (GameUtil.panelWidth + this.dialogFrame.getWidth()) - this.slideX + 40, this.slotPositions[7][1] + 109, 24);
                    break;
                // Type 2 mirrors this: the new frame enters from x = -frameWidth + slideX and the
                // previous one moves right from x = slideX.
                case 2:
                    if (this.firstLine) {
                        g.setColor(this.color);
                        g.fillRect((-this.dialogFrame.getWidth()) + this.slideX, this.slotPositions[7][1] + 109, this.dialogFrame.getWidth(), this.dialogFrame.getHeight());
                        g.drawImage(this.dialogFrame, (-this.dialogFrame.getWidth()) + this.slideX, this.slotPositions[7][1] + 109, 0);
                        g.drawImage(this.portrait, ((-this.dialogFrame.getWidth()) + this.slideX) - 40, this.slotPositions[7][1] + 109, 0);
                        break;
                    }
                    g.setColor(this.prevColor);
                    g.fillRect(0 + this.slideX, this.slotPositions[7][1] + 109, this.dialogFrame.getWidth(), this.dialogFrame.getHeight());
                    g.drawImage(this.dialogFrame, this.slideX, this.slotPositions[7][1] + 109, 0);
                    if (this.prevPortraitOnRight) {
                        g.drawImage(this.prevPortrait, this.slideX - 40, this.slotPositions[7][1] + 109, 0);
                    } else {
                        g.drawImage(this.prevPortrait, (GameUtil.panelWidth + 0) + this.slideX + 40, this.slotPositions[7][1] + 109, 24);
                    }
                    g.setColor(this.color);
                    g.fillRect((-this.dialogFrame.getWidth()) + this.slideX, this.slotPositions[7][1] + 109, this.dialogFrame.getWidth(), this.dialogFrame.getHeight());
                    g.drawImage(this.dialogFrame, (-this.dialogFrame.getWidth()) + this.slideX, this.slotPositions[7][1] + 109, 0);
                    g.drawImage(this.portrait, ((-this.dialogFrame.getWidth()) + this.slideX) - 40, this.slotPositions[7][1] + 109, 0);
                    break;
            }
            // With a frame 480 wide, the slide ends after three frames (160, 320, 480); firstLine
            // is cleared then, so later entries also slide the previous frame out.
            this.slideX += 160;
            if (this.slideX == this.dialogFrame.getWidth()) {
                this.pendingSlide = false;
                this.slideX = 0;
                if (this.firstLine) {
                    this.firstLine = false;
                    return;
                }
                return;
            }
            return;
        }
        // Still phase: the bars stay fully in, the frame rests at x 0, and the speech is drawn
        // through TextUtil.drawWrappedText.
        g.setColor(0);
        g.fillRect(0, this.slideY - this.barHeight, GameUtil.panelWidth, this.barHeight);
        g.fillRect(0, GameUtil.panelMaxWidth - this.slideY, GameUtil.panelWidth, this.barHeight);
        g.drawImage(this.levelImage, GameUtil.panelWidth >> 1, this.barHeight >> 1, 3);
        g.setColor(this.color);
        g.fillRect(0, this.slotPositions[7][1] + 109, this.dialogFrame.getWidth(), this.dialogFrame.getHeight());
        g.drawImage(this.dialogFrame, 0, this.slotPositions[7][1] + 109, 0);
        // With portraitOnRight set, the portrait is drawn left-anchored at x -40 and the text
        // starts at its width minus 60; otherwise the portrait is right-anchored (anchor 24) at
        // panelWidth + 40 and the text starts at x 90.
        if (this.portraitOnRight) {
            g.drawImage(this.portrait, 0 - 40, this.slotPositions[7][1] + 109, 0);
            g.setColor(328965);
            TextUtil.drawWrappedText(g, this.speech, (0 + this.portrait.getWidth()) - 60, (this.slotPositions[7][1] + 109) + 30, GameUtil.panelWidth - 80, this.dialogFrame.getHeight() - 60);
            return;
        }
        g.drawImage(this.portrait, GameUtil.panelWidth + 40, this.slotPositions[7][1] + 109, 24);
        g.setColor(328965);
        TextUtil.drawWrappedText(g, this.speech, 90, (this.slotPositions[7][1] + 109) + 30, (GameUtil.panelWidth - 80) - this.portrait.getWidth() + 150, this.dialogFrame.getHeight() - 60);
    }

    @Override
    public void run() {
    }

    @Override
    public void pointerDragged(int ix, int i) {
    }

    @Override
    public void pointerPressed(int ix, int i) {
        // Taps are ignored until the bars have fully slid in.
        if (this.slideY != this.barHeight) {
            return;
        }
        // Paging continues while three more lines remain: with lineCount 7 it pages at scrollLine
        // 0 and 3, and the next tap at 6 moves on. scrollLine is reset before any new text, so
        // that text starts at its top.
        if (TextUtil.scrollLine + 3 < TextUtil.lineCount) {
            TextUtil.scrollLine += 3;
        } else if (isFinished()) {
            TextUtil.scrollLine = 0;
            // Hero id 6 ends the story on FinishScreen and any other id goes to LoadingScreen(1);
            // both are set on Midlet.mainCanvas.
            if (GameUtil.wujiangId == 6) {
                Midlet.mainCanvas.setPane(new FinishScreen());
            } else {
                Midlet.mainCanvas.setPane(new LoadingScreen(1));
            }
        } else {
            TextUtil.scrollLine = 0;
            loadNextLine();
        }
    }

    @Override
    public void pointerReleased(int ix, int i) {
    }
}
