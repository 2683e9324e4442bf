/*
 * A button drawn as one fixed image normally and another while pressed, with the image's top-left
 * corner at the widget's position.
 */
package com.a.a.cb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageButton extends Widget {
    private Image normalImage;
    private Image pressedImage;

    public ImageButton(String name, int x, int y, int w, int h, Image normalImage, Image pressedImage) {
        super(name, x, y, w, h);
        this.normalImage = normalImage;
        this.pressedImage = pressedImage;
    }

    public void setNormalImage(Image normalImage) {
        this.normalImage = normalImage;
    }

    public void setPressedImage(Image pressedImage) {
        this.pressedImage = pressedImage;
    }

    @Override
    public void paintNormal(Graphics g) {
        if (this.normalImage != null && this.isVisible()) {
            // Anchor 0 is read by MIDP as TOP|LEFT, so the image's top-left corner goes at (x, y).
            g.drawImage(this.normalImage, this.getX(), this.getY(), 0);
        }

    }

    @Override
    public void paintPressed(Graphics g) {
        // A null pressed image draws nothing, so the button disappears while it is held.
        if (this.pressedImage != null && this.isVisible()) {
            g.drawImage(this.pressedImage, this.getX(), this.getY(), 0);
        }

    }

    public Image getNormalImage() {
        return this.normalImage;
    }

    public Image getPressedImage() {
        return this.pressedImage;
    }
}
