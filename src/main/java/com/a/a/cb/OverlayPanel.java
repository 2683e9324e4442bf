/*
 * Gives overlays a shared size like the one game panels use: a static width and height replace the
 * Canvas dimensions. Painting is left to subclasses, and the pointer, key and size callbacks are
 * empty hooks they may override.
 */
package com.a.a.cb;

import javax.microedition.lcdui.Graphics;

/**
 * 操作浮层类
 */
public abstract class OverlayPanel extends BasePanel {
	/**
	 * Shared by all overlays; ScreenManager sets these, at most 480×480.
	 */
	private static int overlayWidth;
	private static int overlayHeight;
	private static int offsetX;
	private static int offsetY;

	/**
	 * Returns the stored value so the caller can assign and use it in one step.
	 */
	static int setOverlayWidth(int w) {
		overlayWidth = w;
		return w;
	}

	static int setOverlayHeight(int h) {
		overlayHeight = h;
		return h;
	}
	
	static int getOverlayWidth() {
		return overlayWidth;
	}

	static int getOverlayHeight() {
		return overlayHeight;
	}
	
	/**
	 * Reports the shared overlay height rather than the device canvas height; it is 0 until set.
	 */
	@Override
	public int getHeight() {
		return overlayHeight;
	}
	
	@Override
	public int getWidth() {
		return overlayWidth;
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
	public abstract void paint(Graphics g);
	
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
	
	/**
	 * The overlay is the only panel ScreenManager forwards keys to.
	 */
	@Override
	public void keyPressed(int keyCode){
		
	}
	@Override
	public void keyReleased(int keyCode){
		
	}
	@Override
	public void keyRepeated(int keyCode){
		
	}
	@Override
	public void sizeChanged(int w, int h) {
	}

}
