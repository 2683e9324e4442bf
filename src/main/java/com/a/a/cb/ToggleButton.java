/*
 * An image button that switches between on and off on each press and draws the pressed image
 * whenever it is on.
 */
package com.a.a.cb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ToggleButton extends ImageButton {
    private boolean on;

    public ToggleButton(String name, int x, int y, int w, int h, Image normalImage, Image pressedImage) {
        super(name, x, y, w, h, normalImage, pressedImage);
    }

    public void setChecked(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return this.on;
    }

    @Override
    public boolean onPress() {
        // Flips on every press, including the presses Panel makes when a drag enters the button,
        // so dragging back in toggles the state again.
        this.on = !this.on;
        return super.onPress();
    }

    /**
     * Chooses the image from the on state and not the pressed state, so the look stays after the
     * pointer is lifted.
     */
    @Override
    public void paint(Graphics g) {
        if (this.on) {
            this.paintPressed(g);
        } else {
            this.paintNormal(g);
        }

    }
}
