/*
 * Contract for MenuScreen's scenes: titled, drawn and fed touch events; presses and releases may
 * throw IOException, which MenuScreen prints.
 */
package me.gall.main;

import javax.microedition.lcdui.Graphics;

import java.io.IOException;

public interface Scene {
	public abstract String getTitle();
	public abstract void paint(Graphics g);
	public abstract void pointerDragged(int x, int y);
	public abstract void pointerPressed(int x, int y) throws IOException;
	public abstract void pointerReleased(int x, int y) throws IOException;
}
