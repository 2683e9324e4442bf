/*
 * Declares two paint hooks, one for behind and one for in front, each clipped to a given
 * rectangle.
 */
package com.a.a.cb;

import javax.microedition.lcdui.Graphics;

/**
 * 布景接口
 * */
public interface BackgroundRenderer {
	void drawBack(Graphics g, int x, int y, int width, int height);
	void drawFront(Graphics g, int x, int y, int width, int height);
}
