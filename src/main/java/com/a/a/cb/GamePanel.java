/*
 * Gives game panels one shared layout instead of the device canvas values. The width, height,
 * offsets and shown flag are static fields that every instance reports through the Canvas queries.
 * Notification, pointer and resize callbacks are empty, so a subclass only has to supply paint.
 */
package com.a.a.cb;

import javax.microedition.lcdui.Graphics;

import java.io.IOException;

/**
 * Layout state is static, so every GamePanel shares one offset, size and shown flag. ScreenManager
 * sets them through the package-private setters.
 */
public abstract class GamePanel extends BasePanel {
	private static int offsetY;
	private static int offsetX;
	private static int panelWidth;
	private static int panelHeight;
	private static boolean shown;

	/**
	 * Each setter returns the value it stored, so a caller can assign and use it in one
	 * expression.
	 */
	static boolean setShown(boolean b) {
		shown = b;
		return b;
	}

	static int setSharedOffsetX(int x) {
		offsetX = x;
		return x;
	}

	static int setSharedOffsetY(int y) {
		offsetY = y;
		return y;
	}

	static int setPanelWidth(int w) {
		panelWidth = w;
		return w;
	}

	static int setPanelHeight(int h) {
		panelHeight = h;
		return h;
	}
	
	static int getPanelWidth() {
		return panelWidth;
	}
	
	static int getPanelHeight() {
		return panelHeight;
	}

	static int getSharedOffsetX() {
		return offsetX;
	}

	static int getSharedOffsetY() {
		return offsetY;
	}

	/**
	 * Reports the shared panel height rather than the real canvas height, so subclasses lay out
	 * against the assigned region; it is 0 until the setter runs.
	 */
	@Override
	public int getHeight() {
		return panelHeight;
	}
	
	@Override
	public int getWidth() {
		return panelWidth;
	}

	/**
	 * Returns the shared flag, not whether this Canvas is actually on screen.
	 */
	@Override
	public boolean isShown() {
		return shown;
	}

	@Override
	public int getOffsetX() {
		return offsetX;
	}

	@Override
	public int getOffsetY() {
		return offsetY;
	}

	@Override
	public void showNotify() {
	}

	@Override
	public void hideNotify() {
	}

	@Override
	public void pointerDragged(int x, int y) {
	}

	@Override
	public void pointerPressed(int x, int y) {
	}

	@Override
	public void pointerReleased(int x, int y) {
	}

	@Override
	public void sizeChanged(int w, int h) {
	}

	@Override
	public abstract void paint(Graphics g);
}
