/*
 * A button that draws one image per paint from a frame array, using a separate array while
 * pressed. Both arrays share one frame counter. The counter advances on each paint while animating
 * is on and goes back to 0 on every press and release.
 */
package com.a.a.cb;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedButton extends Widget {
    private Image[] frames;
    private Image[] pressedFrames;
    private int count;
    private boolean animating;

    public AnimatedButton(String name, int x, int y, int w, int h, Image[] frames, Image[] pressedFrames) {
        super(name, x, y, w, h);
        this.frames = frames;
        this.pressedFrames = pressedFrames;
    }

    /**
     * Advances and wraps the counter only while animating; otherwise it returns the current frame
     * again. With three frames and count 2, the next call gives 3, which wraps to 0.
     */
    private int nextFrame(Image[] frames) {
        if (this.animating) {
            ++this.count;
            if (this.count >= frames.length) {
                this.count = 0;
            }
        }

        return this.count;
    }

    public void setFrames(Image[] frames) {
        this.frames = frames;
    }

    public void setPressedFrames(Image[] pressedFrames) {
        this.pressedFrames = pressedFrames;
    }

    @Override
    public void paintNormal(Graphics g) {
        if (this.frames != null && this.isVisible()) {
            // The frame index is chosen before drawing, so each visible paint moves the animation
            // one step.
            g.drawImage(this.frames[this.nextFrame(this.frames)], this.getX(), this.getY(), 0);
        }

    }

    @Override
    public void paintPressed(Graphics g) {
        // Repeats nextFrame's logic inline, wrapping against the pressed array's own length.
        if (this.animating && this.pressedFrames != null) {
            ++this.count;
            if (this.count >= this.pressedFrames.length) {
                this.count = 0;
            }
        }

        if (this.pressedFrames != null && this.isVisible()) {
            g.drawImage(this.pressedFrames[this.count], this.getX(), this.getY(), 0);
        }

    }

    public void startAnimation() {
        this.animating = true;
    }

    public void stopAnimation() {
        this.animating = false;
    }

    @Override
    public boolean onPress() {
        // Starts the pressed sequence from its first frame; onRelease does the same for the normal
        // sequence.
        this.count = 0;
        return super.onPress();
    }

    @Override
    public boolean onRelease() {
        this.count = 0;
        return super.onRelease();
    }

    public Image[] getFrames() {
        return this.frames;
    }

    public Image[] getPressedFrames() {
        return this.pressedFrames;
    }
}
