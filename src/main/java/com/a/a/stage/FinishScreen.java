/*
 * Shows the ending screen: the constructor loads both images, sets a FinishScene pane on
 * Midlet.menuCanvas and resumes the game, paint draws the background and the context image centred
 * by anchor 3, and run counts ticks toward 10.
 */
package com.a.a.stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cd.GameUtil;

import me.gall.main.Midlet;
import me.gall.main.Pane;

public class FinishScreen implements Pane {
    Image finishContext;
    Image background = GameUtil.loadImage("game/finish");
    int ticks = 0;

    public FinishScreen() {
        this.finishContext = GameUtil.loadImage("game/finishContext");
        Midlet.menuCanvas.setPane(new FinishScene());
        Midlet.resumeGame();
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(this.background, 0, 0, 0);
        g.drawImage(this.finishContext, GameUtil.panelWidth >> 1, GameUtil.panelMaxWidth >> 1, 3);
    }

    @Override
    public void run() {
        if (this.ticks < 10) {
            this.ticks++;
        }
    }

    @Override
    public void pointerDragged(int ix, int iy) {
    }

    @Override
    public void pointerPressed(int ix, int iy) {
    }

    @Override
    public void pointerReleased(int ix, int iy) {
        // Releases do nothing until run has been called ten times; since ticks stops at 10, the
        // check then stays true.
        if (this.ticks == 10) {
            Midlet.instance.startGame();
        }
    }
}
