/*
 * The contract Panel uses to hit-test, press, release, drag, show, hide and paint each element.
 */
package com.a.a.cb;

import javax.microedition.lcdui.Graphics;

public interface Control {
    void drag(int x, int y);

    void disable();

    void enable();

    int getHeight();

    String getName();

    int getWidth();

    int getX();

    int getY();

    void hide();

    boolean isPressed();

    boolean isVisible();

    /**
     * Panel notifies its listener only when this returns false, so returning true handles the
     * press inside the control.
     */
    boolean onPress();

    boolean onRelease();

    boolean isEnabled();

    void paint(Graphics g);

    void show();
}
