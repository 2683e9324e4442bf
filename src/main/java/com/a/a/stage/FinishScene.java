/*
 * Loads its image once, in the field initializer, and each paint draws it at anchor 0 at the
 * origin. The only other behaviour is getTitle, which returns the fixed key "finsh".
 */
package com.a.a.stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cd.GameUtil;

import me.gall.main.Scene;

/**
 * A scene that only draws the bigmap/judown image at the origin. It ignores all pointer input.
 */
class FinishScene implements Scene {
    Image bigMapSprite = GameUtil.loadImage("bigmap/judown");

    public FinishScene() {
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(bigMapSprite, 0, 0, 0);
    }

    @Override
    public void pointerPressed(int x, int y) {
    }

    @Override
    public void pointerDragged(int x, int y) {
    }

    @Override
    public void pointerReleased(int x, int y) {
    }

    @Override
    public String getTitle() {
        return "finsh";
    }

}
