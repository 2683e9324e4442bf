/*
 * The base for the drawable controls: it stores the name, bounds and the pressed, visible and
 * enabled flags. Panel drives the flags through onPress, onRelease, show and enable. paint picks
 * paintPressed or paintNormal from the pressed flag, and subclasses supply those two methods.
 */
package com.a.a.cb;

import javax.microedition.lcdui.Graphics;

public abstract class Widget implements Control {
    private boolean pressed;
    /**
     * Controls start visible and enabled, so a newly added widget draws at once and receives
     * input.
     */
    private boolean visible = true;
    private boolean enabled = true;
    private String name = null;
    private int x;
    private int y;
    private int width;
    private int height;

    public Widget(String name, int x, int y, int width, int height) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Does nothing by default; Panel calls it on every drag of an enabled control before testing
     * whether the pointer is over it.
     */
    @Override
    public void drag(int x, int y) {
    }

    @Override
    public void disable() {
        this.enabled = false;
    }

    @Override
    public void enable() {
        this.enabled = true;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getX() {
        return this.x;
    }

    @Override
    public int getY() {
        return this.y;
    }

    @Override
    public void hide() {
        this.visible = false;
    }

    @Override
    public boolean isPressed() {
        return this.pressed;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    public abstract void paintNormal(Graphics g);

    public abstract void paintPressed(Graphics g);

    /**
     * Returns false so Panel goes on to notify its listener; a subclass that returns true stops
     * that notification.
     */
    @Override
    public boolean onPress() {
        this.pressed = true;
        return false;
    }

    @Override
    public boolean onRelease() {
        this.pressed = false;
        return false;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Does not check visibility; Panel and the subclasses' paint methods do that check.
     */
    @Override
    public void paint(Graphics g) {
        if (this.isPressed()) {
            this.paintPressed(g);
        } else {
            this.paintNormal(g);
        }

    }

    @Override
    public void show() {
        this.visible = true;
    }
}
