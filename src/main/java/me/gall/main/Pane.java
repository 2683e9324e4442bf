/*
 * Contract for the panes GameScreen drives: drawn, fed touch events and ticked once per frame.
 */
package me.gall.main;

import javax.microedition.lcdui.Graphics;

public abstract interface Pane {
	public abstract void paint(Graphics g);
	public abstract void pointerDragged(int x, int y);
	public abstract void pointerPressed(int x, int y);
	public abstract void pointerReleased(int x, int y);
	public abstract void run();
}
